/*
 * Requests a password reset by sending a mobile number, a four-character SMS PIN and an optional
 * email to the ForgotPassword endpoint as an escaped XML string. All field checks run before
 * connectivity is checked, so format errors are reported even when offline. GetJSON converts the
 * string reply. A zero STCODE inside MRRESP shows STMSG as a success and clears the form, and any
 * other code shows STMSG as an error.
 */
package com.ixrimex.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import life.sabujak.roundedbutton.RoundedButton;

public class ForgotPwdActivity extends BaseActivity {
    private RoundedButton btnSubmit;
    private TextInputLayout TIL_Smspin;
    EditText edtmobile, edtSMSPin, edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        edtmobile = (EditText) findViewById(R.id.et_mobile);
        edtSMSPin = (EditText) findViewById(R.id.et_smspin);
        edtEmail = (EditText) findViewById(R.id.et_email);

        btnSubmit = (RoundedButton) findViewById(R.id.btnSubmit);
        // The values are read once per tap. Mobile and PIN are not trimmed, so their length checks
        // and the request both use the exact typed text.
        btnSubmit.setOnClickListener(v -> {
            String mobile = edtmobile.getText().toString();
            String smspin = edtSMSPin.getText().toString();
            String email = edtEmail.getText().toString();
            // An empty email skips the format check, and only non-empty text must pass
            // isValidEmail.
            if (!email.isEmpty() && !isValidEmail(email)) {
                ShowErrorDialog(this, "Enter Email Id in Proper Format", null);
                edtEmail.requestFocus();
                return;
            }

            // Empty and wrong-length numbers get separate messages, and both move focus to the
            // mobile field. For example, a 9-digit entry passes the first check and fails the
            // second.
            if (mobile.isEmpty()) {
                ShowErrorDialog(this, "Enter Mobile No", null);
                edtmobile.requestFocus();
                return;
            }
            if (mobile.length() != 10) {
                ShowErrorDialog(this, "Enter 10 Digits Mobile No", null);
                edtmobile.requestFocus();
                return;
            }
            // The PIN checks leave focus where it is. "12345" fails the four-character rule and
            // "1234" passes.
            if (smspin.isEmpty()) {
                ShowErrorDialog(this, "Enter SMSPin", null);
                return;
            }
            if (smspin.length() != 4) {
                ShowErrorDialog(this, "Enter 4 Digits SMSPin", null);
                return;
            }
            // Connectivity is checked last, only after every field check has passed.
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            // user input is escaped so it cannot break the XML request
            String sRequest = "<MRREQ><REQTYPE>FORPAS</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(mobile) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(smspin) + "</SMSPWD><EMAIL>" + TextUtils.htmlEncode(email.trim()) +
                    "</EMAIL></MRREQ>";
            // Only the email is trimmed before encoding. The request goes out as form field
            // sRequest and is read back as a string.
            AndroidNetworking.post("https://www.merchant-gateway.example/mRechargeWSA/Service.asmx/ForgotPassword")
                    .setContentType("application/soap+xml")
                    .addBodyParameter("sRequest", sRequest)
                    .setPriority(Priority.HIGH)
                    .setTag("ForgotPassword")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String result) {
                            // A null result from GetJSON means the reply could not be converted,
                            // and it falls through to the Data Parsing Error dialog.
                            JSONObject response = GetJSON(result);
                            if (response != null) {
                                WriteLog("Rinaldo", response.toString());
                                try {
                                    // A missing MRRESP, STCODE or STMSG throws JSONException,
                                    // which is only printed, so no dialog is shown for it.
                                    JSONObject jsonResp = response.getJSONObject("MRRESP");
                                    if (jsonResp.getInt("STCODE") == 0) {
                                        // The success dialog is opened first, then all three
                                        // fields are cleared and focus returns to mobile for
                                        // another request.
                                        ShowSuccessDialog(ForgotPwdActivity.this, jsonResp.getString("STMSG"), null);
                                        edtmobile.setText("");
                                        edtmobile.requestFocus();
                                        edtSMSPin.setText("");
                                        edtEmail.setText("");
                                    } else {
                                        ShowErrorDialog(ForgotPwdActivity.this, jsonResp.getString("STMSG"), null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShowErrorDialog(ForgotPwdActivity.this, "Data Parsing Error", null);
                            }
                            // This runs on every onResponse path, so the indicator is removed once
                            // any reply arrives.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network or HTTP failures show a generic message, and the typed
                            // values are kept.
                            hideLoading();
                            ShowErrorDialog(ForgotPwdActivity.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });
        });
    }
}
