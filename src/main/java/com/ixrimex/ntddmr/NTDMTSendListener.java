/*
 * Handles the string reply to a request made from NTDMTSend. A non-empty reply stops the loading
 * indicators, then the JSON object in it is parsed and MRRESP.STCODE is read. Code 0 shows STMSG
 * as a success, hides the OTP field and resend link, and starts CustomerLogin with the sender
 * mobile. Any other code shows STMSG as an error. Network failures and parse exceptions show a
 * generic error dialog.
 */
package com.ixrimex.ntddmr;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class NTDMTSendListener implements StringRequestListener {

    final NTDMTSend sendActivity;

    NTDMTSendListener(NTDMTSend sendActivity) {
        this.sendActivity = sendActivity;
    }

    public void onResponse(String resultResponse) {

        Log.d(sendActivity.TAG, resultResponse);
        // An empty reply is ignored, so the loading indicator is left showing.
        if (!resultResponse.isEmpty()){
            try{

                sendActivity.hideLoading();
                sendActivity.btnSubmit.loadingSuccessful();
                // The button returns to its normal state 2000 ms after showing success.
                sendActivity.btnSubmit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendActivity.btnSubmit.reset();
                    }
                }, 2000);

                // Keeps only the text from the first '{' to the last '}', so text around the JSON
                // is dropped; if no '{' is found, substring gets -1, throws, and the catch block
                // reports a generic error.
                String TempString = resultResponse.substring(resultResponse.indexOf("{"), resultResponse.lastIndexOf("}") + 1);
                JSONObject respMsg = new JSONObject(TempString);
                JSONObject MRRESP = respMsg.getJSONObject("MRRESP");
                int StatusCode = MRRESP.getInt("STCODE");


                if(StatusCode==0){
                    sendActivity.ShowSuccessDialog(sendActivity, MRRESP.getString("STMSG"),null);
                    sendActivity.editSenderOTP.setVisibility(View.GONE);
                    sendActivity.txtSenderResendOTP.setVisibility(View.GONE);
                    sendActivity.CustomerLogin(sendActivity.editSenderMobile.getText().toString());
                }
                else {
                    sendActivity.ShowErrorDialog(sendActivity, MRRESP.getString("STMSG"),null);
                }

            } catch (Exception e) {
                // The button was already marked successful above, so a parse failure shows an
                // error dialog while the button still shows success.
                e.printStackTrace();
                sendActivity.ShowErrorDialog(sendActivity, sendActivity.getResources().getString(R.string.common_error),null);
                sendActivity.hideLoading();
            }

        }
    }

    public void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            Log.d(sendActivity.TAG, "onError errorCode : " + error.getErrorCode());
            Log.d(sendActivity.TAG, "onError errorBody : " + error.getErrorBody());
            Log.d(sendActivity.TAG, "onError errorDetail : " + error.getErrorDetail());
        } else {
            Log.d(sendActivity.TAG, "onError errorDetail : " + error.getErrorDetail());
        }
        sendActivity.hideLoading();
        sendActivity.btnSubmit.loadingFailed();
        sendActivity.ShowErrorDialog(sendActivity, sendActivity.getResources().getString(R.string.common_error),null);

    }
}
