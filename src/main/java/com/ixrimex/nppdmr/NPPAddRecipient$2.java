package com.ixrimex.nppdmr;

import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;

import org.json.JSONObject;

class NPPAddRecipient$2 implements StringRequestListener {
    final NPPAddRecipient this$0;

    NPPAddRecipient$2(NPPAddRecipient this$0) {
        this.this$0 = this$0;
    }

    public void onResponse(String encryptResponse) {
        Log.d(this.this$0.TAG, encryptResponse);
        if (!encryptResponse.isEmpty()) {
            try {
                this.this$0.hideLoading();
                JSONObject jSONObject = new JSONObject(encryptResponse.substring(encryptResponse.indexOf("{"), encryptResponse.lastIndexOf("}") + 1));
                Log.d(this.this$0.TAG, "" + jSONObject);
                JSONObject jsonObjMRREQ = jSONObject.getJSONObject("MRRESP");
                if (jsonObjMRREQ.getInt("STCODE") == 0) {
                    this.this$0.resendOTPtxt.setEnabled(false);
                }
                Toast.makeText(this.this$0, jsonObjMRREQ.getString("STMSG"), 1).show();
            } catch (Exception e) {
                e.printStackTrace();
                NPPAddRecipient nPPAddRecipient = this.this$0;
                nPPAddRecipient.ShowErrorDialog(nPPAddRecipient, nPPAddRecipient.getResources().getString(R.string.common_error), null);
            }
        }
    }

    public void onError(ANError anError) {
        if (anError.getErrorCode() != 0) {
            Log.d(this.this$0.TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(this.this$0.TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(this.this$0.TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(this.this$0.TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
        this.this$0.hideLoading();
        NPPAddRecipient nPPAddRecipient = this.this$0;
        nPPAddRecipient.ShowErrorDialog(nPPAddRecipient, nPPAddRecipient.getResources().getString(R.string.common_error), null);
    }
}
