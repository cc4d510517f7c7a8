// Stand-in for the Easebuzz payment page (served by no registry here; payments are outside this machine). It answers
// unpaid ("userCancelled"); only a test's own call to answerPaid(true) makes it answer paid ("success").
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PWECouponsActivity extends Activity {
    private static boolean paid = false;

    public static void answerPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String response = new JSONObject()
                    .put("status", paid ? "success" : "userCancelled")
                    .put("access_key", getIntent().getStringExtra("access_key")).toString();
            setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("payment_response", response));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
