/*
 * Handles the reply to a recipient-name update sent from NTDAddRecipient. It keeps the text from
 * the first "{" to the last "}" and reads MRRESP. On STCODE 0 it shows STMSG as a success and
 * writes the returned RNM into the name field; any other code shows STMSG as an error. Parse
 * failures and network errors hide loading and show the common error message.
 */
package com.ixrimex.ntddmr;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class UpdateRecipientNameListener implements StringRequestListener {
    final NTDAddRecipient activity;

    UpdateRecipientNameListener(NTDAddRecipient activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        Log.d(activity.TAG, response);
        // An empty reply does nothing, leaving the loading indicator shown.
        if (!response.isEmpty()) {

            try {
                activity.hideLoading();
                // For example, "x{"MRRESP":{"STCODE":0}}" is cut to its braces. A reply without
                // "{" makes substring throw, which the catch below handles.
                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(activity.TAG, "" + jsonObject);
                JSONObject jsonObjectMRRESP = jsonObject.getJSONObject("MRRESP");
                int nSTCODE = jsonObjectMRRESP.getInt("STCODE");
                if (nSTCODE == 0) {
                    activity.ShowSuccessDialog(activity, jsonObjectMRRESP.getString("STMSG"), null);
                    // The field takes the name from the server reply rather than the user's input,
                    // so it shows the stored value.
                    activity.editRecName.setText(jsonObjectMRRESP.getString("RNM"));
                } else {
                    activity.ShowErrorDialog(activity, jsonObjectMRRESP.getString("STMSG"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The catch hides loading as well, so the indicator is cleared on every failure
                // path.
                activity.hideLoading();
                activity.ShowErrorDialog(activity, activity.getResources().getString(R.string.common_error), null);
            }
        }
    }

    @Override
    public void onError(ANError anError) {
        // A zero error code logs only the detail.
        if (anError.getErrorCode() != 0) {
            Log.d(activity.TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(activity.TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
        activity.hideLoading();
        activity.ShowErrorDialog(activity, activity.getResources().getString(R.string.common_error), null);
    }
}
