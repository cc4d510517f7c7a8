/*
 * Handles the reply to a send request made by RDTMTSend, reading and updating that activity's
 * fields and button directly. A non-empty reply first ends the loading state, marks the button
 * successful and schedules its reset, then parses the embedded JSON. A zero STCODE shows the
 * success message, hides the OTP input and resend link, and calls CustomerLogin with the sender
 * mobile. Any other code, a parse failure, an empty reply or a network error shows an error
 * dialog.
 */
package com.ixrimex.rdtdmr;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class RDTMTSendResponseListener implements StringRequestListener {
    /**
     * The activity whose views and dialogs this listener drives; it is fixed at construction.
     */
    final RDTMTSend owner;
    RDTMTSendResponseListener(RDTMTSend ob){
        owner=ob;
    }
    @Override
    public void onResponse(String response) {
        Log.d(owner.TAG,response);
        if(!response.isEmpty()){
            try {
                // These run before STCODE is read, so the button shows success even when the
                // server returns an error code.
                owner.hideLoading();
                owner.btnSubmit.loadingSuccessful();
                // RDTMTSendResetTask is posted on the button to run after 2000 ms.
                owner.btnSubmit.postDelayed(new RDTMTSendResetTask(this), 2000);
                // Same extraction as elsewhere: the JSON between the first '{' and the last '}' of
                // the SOAP reply, with MRRESP as its root.
                JSONObject jsonRoot = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}")+1)).getJSONObject("MRRESP");
                int strCode=jsonRoot.getInt("STCODE");
                if(strCode==0){
                    owner.ShowSuccessDialog(owner,jsonRoot.getString("STMSG"),null);
                    owner.editSenderOTP.setVisibility(View.GONE);
                    owner.txtSenderResendOTP.setVisibility(View.GONE);
                    owner.CustomerLogin(owner.editSenderMobile.getText().toString());
                }
                else{
                    owner.ShowErrorDialog(owner,jsonRoot.getString("STMSG"),null);

                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.ShowErrorDialog(owner,owner.getResources().getString(R.string.common_error),null);
                owner.hideLoading();
            }

        }
        else{
            // An empty reply fails the button and shows the common error without parsing.
            owner.hideLoading();
            owner.btnSubmit.loadingFailed();
            owner.ShowErrorDialog(owner,owner.getResources().getString(R.string.common_error),null);
        }
    }
    @Override
    public void onError(ANError error) {
        // A zero code has no HTTP response behind it, so only the detail is logged.
        if (error.getErrorCode() != 0) {
            Log.d(owner.TAG, "onError errorCode : " + error.getErrorCode());
            Log.d(owner.TAG, "onError errorBody : " + error.getErrorBody());
            Log.d(owner.TAG, "onError errorDetail : " + error.getErrorDetail());
        } else {
            Log.d(owner.TAG, "onError errorDetail : " + error.getErrorDetail());
        }
        owner.hideLoading();
        owner.btnSubmit.loadingFailed();
        owner.ShowErrorDialog(owner,owner.getResources().getString(R.string.common_error),null);
    }
}
