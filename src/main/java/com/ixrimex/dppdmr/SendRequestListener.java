/*
 * Handles the text reply to a request sent from the DPPMTSend screen, which it uses for every UI
 * update. The reply is cut down to its JSON object and parsed, and the STCODE in MRRESP decides
 * the outcome. Zero shows a success dialog, hides the OTP field and resend link, and calls
 * CustomerLogin again with the entered mobile number. Any other code shows STMSG as an error.
 * Network errors and parse failures both end with the common error dialog.
 */
package com.ixrimex.dppdmr;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class SendRequestListener implements StringRequestListener
{
    final DPPMTSend sender;

    SendRequestListener(DPPMTSend send)
    {
        sender = send;
    }

    @Override
    public void onResponse(String response)
    {
        Log.d(sender.TAG, response);
        // An empty reply is ignored, so the loading indicator and the button stay as they were.
        if(!response.isEmpty())
        {
            try
            {
                sender.hideLoading();
                sender.btnSubmit.loadingSuccessful();
                sender.btnSubmit.postDelayed(new ResetButtonRunnable(this), 2000);

                String s = response;
                // Keeps only the text from the first '{' to the last '}', dropping anything around
                // the JSON. With no brace, substring(-1, 0) throws, and the catch shows the common
                // error.
                String temp = s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(temp);

                jsonObject = jsonObject.getJSONObject("MRRESP");

                int statusCode = jsonObject.getInt("STCODE");

                if (statusCode == 0) {
                    sender.ShowSuccessDialog(sender, jsonObject.getString("STMSG"), null);
                    sender.editSenderOTP.setVisibility(View.GONE);
                    sender.txtSenderResendOTP.setVisibility(View.GONE);
                    sender.CustomerLogin(sender.editSenderMobile.getText().toString());

                } else {
                    sender.ShowErrorDialog(sender, jsonObject.getString("STMSG"), null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                sender.ShowErrorDialog(sender, sender.getResources().getString(R.string.common_error), null);
                sender.hideLoading();
            }
        }
    }

    @Override
    public void onError(ANError error)
    {
        // A non-zero code comes with a server reply, so its body is logged too; otherwise only the
        // detail is logged.
        if (error.getErrorCode() != 0)
        {
            Log.d(sender.TAG, "onError errorCode : " + error.getErrorCode());
            Log.d(sender.TAG, "onError errorBody : " + error.getErrorBody());
            Log.d(sender.TAG, "onError errorDetail : " + error.getErrorDetail());
        }
        else
        {
            Log.d(sender.TAG, "onError errorDetail : " + error.getErrorDetail());
        }
        sender.hideLoading();
        sender.btnSubmit.loadingFailed();
        sender.ShowErrorDialog(sender, sender.getResources().getString(R.string.common_error), null);
    }
}
