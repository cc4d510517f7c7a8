/*
 * Handles the reply to a recipient-name lookup made from NPPAddRecipient. The JSON is cut out of
 * the SOAP text and its MRRESP object read; STCODE 0 shows the server message in a success dialog
 * and writes the returned name into the name field, while any other code shows STMSG as an error.
 * Parse and network failures hide the loader and show the generic error dialog.
 */
package com.ixrimex.nppdmr;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class UpdateRecipientNameListener implements StringRequestListener {
    final NPPAddRecipient activity;

    UpdateRecipientNameListener(NPPAddRecipient activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        Log.d(this.activity.TAG, response);
        if (!response.isEmpty()) {
            try {
                this.activity.hideLoading();
                // Keeps only the text from the first '{' to the last '}'; a reply without a '{'
                // makes substring throw and falls to the catch.
                JSONObject jSONObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.activity.TAG, "" + jSONObject);
                JSONObject jsonObjMRRESP = jSONObject.getJSONObject("MRRESP");
                // STCODE decides between the success and the error dialog; a missing STCODE throws
                // and falls to the catch.
                if (jsonObjMRRESP.getInt("STCODE") == 0) {
                    this.activity.ShowSuccessDialog(this.activity, jsonObjMRRESP.getString("STMSG"), null);
                    // The name comes from the RNM key; if it is missing, getString throws after
                    // the success dialog is already shown, and the catch then shows the generic
                    // error as well.
                    this.activity.editRecName.setText(jsonObjMRRESP.getString("RNM"));
                } else {
                    this.activity.ShowErrorDialog(this.activity, jsonObjMRRESP.getString("STMSG"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // hideLoading runs again here because the exception may come from before the first
                // call in the try.
                this.activity.hideLoading();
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
