/*
 * Handles the reply to an OTP resend request made from NPPAddRecipient. The JSON is cut out of the
 * SOAP text and its MRRESP object read; success disables the resend link, and the server message
 * is toasted whether or not STCODE is 0. Parse and network failures hide the loader and show the
 * generic error dialog.
 */
package com.ixrimex.nppdmr;

import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class ResendOtpListener implements StringRequestListener {
    final NPPAddRecipient activity;

    ResendOtpListener(NPPAddRecipient activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        Log.d(this.activity.TAG, response);
        if (!response.isEmpty()) {
            try {
                this.activity.hideLoading();
                // Keeps only the text from the first '{' to the last '}'; without a '{' substring
                // throws and the catch shows the common error.
                JSONObject jSONObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.activity.TAG, "" + jSONObject);
                JSONObject jsonObjMRRESP = jSONObject.getJSONObject("MRRESP");
                // Disabling the link after a successful resend stops the user from requesting
                // another OTP from this screen.
                if (jsonObjMRRESP.getInt("STCODE") == 0) {
                    this.activity.resendOTPtxt.setEnabled(false);
                }
                // STMSG is toasted for both success and failure codes.
                Toast.makeText(this.activity, jsonObjMRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                // The loader was already hidden at the top of the try, so only the dialog is
                // needed here.
                this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
            }
        }
    }

    public void onError(ANError anError) {
        // A non-zero code is an HTTP status with a body; 0 means no HTTP response, so only the
        // detail is logged.
        if (anError.getErrorCode() != 0) {
            Log.d(this.activity.TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(this.activity.TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
        this.activity.hideLoading();
        this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
    }
}
