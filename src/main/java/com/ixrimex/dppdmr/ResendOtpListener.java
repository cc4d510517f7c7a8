/*
 * Handles the reply to a resend-OTP request from DPPAddRecipient. A parsed reply's STMSG is always
 * shown as a long toast, and on STCODE 0 the activity's resendOTPtxt is disabled too. Parse
 * failures and network errors show the generic common_error dialog instead.
 */
package com.ixrimex.dppdmr;

import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class ResendOtpListener implements StringRequestListener {
    final DPPAddRecipient activity;

    ResendOtpListener(DPPAddRecipient activity) {
        this.activity = activity;
    }

    /**
     * Only a non-empty body is parsed; the loader is hidden before the JSON between the first {
     * and the last } is read.
     */
    public void onResponse(String response) {
        Log.d(this.activity.TAG, response);
        if (!response.isEmpty())
            try {
                this.activity.hideLoading();
                // Keep only the JSON object part of the response body
                JSONObject baseJSONObj = new JSONObject(response.substring(response.indexOf("{"),
                        response.lastIndexOf("}") + 1));
                Log.d(this.activity.TAG, "" + baseJSONObj);
                JSONObject respBlobJSONOBJ = baseJSONObj.getJSONObject("MRRESP");
                // The resend control is disabled only on success, so after a failed resend the
                // user can still try again.
                if (respBlobJSONOBJ.getInt("STCODE") == 0)
                    this.activity.resendOTPtxt.setEnabled(false);
                // The toast appears for both success and failure codes, carrying the server's own
                // message.
                Toast.makeText(activity, respBlobJSONOBJ.getString("STMSG"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.ShowErrorDialog(this.activity,this.activity.getResources()
                 .getString(R.string.common_error),null);
            }
    }

    /**
     * Logs the error code and body only for a non-zero code and the detail in both cases, then
     * hides the loader and shows the generic error dialog.
     */
    public void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            Log.d(this.activity.TAG, "onError errorCode : " + error
                    .getErrorCode());
            Log.d(this.activity.TAG, "onError errorBody : " + error
                    .getErrorBody());
            Log.d(this.activity.TAG, "onError errorDetail : " + error
                    .getErrorDetail());
        } else {
            Log.d(this.activity.TAG, "onError errorDetail : " + error
                    .getErrorDetail());
        }
        this.activity.hideLoading();
        this.activity.ShowErrorDialog(this.activity,this.activity.getResources()
                .getString(R.string.common_error),null);
    }
}
