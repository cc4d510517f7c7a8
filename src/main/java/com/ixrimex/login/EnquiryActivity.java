/*
 * Collects a membership enquiry and posts it to the MembershipEnquiry endpoint as an escaped XML
 * string in the sRequest form field. The form holds firm, first and last name, city, mobile, an
 * optional email and a member type. Each tap checks connectivity, then email format, then mobile
 * length, and only then shows the loading indicator and sends. GetJSON from BaseActivity turns the
 * string reply into JSON. A zero STCODE inside MRRESP clears the form and shows STMSG as a
 * success, and any other code shows STMSG as an error.
 */
package com.ixrimex.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import life.sabujak.roundedbutton.RoundedButton;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/**
 * The view fields are set once in onCreate, and the response callback reads and clears them after
 * the request returns.
 */
public class EnquiryActivity extends BaseActivity {
    private RoundedButton btnSubmit;
    EditText edtFirm, edtEmail, edtMobile, edtFName, edtLName, edtCity;
    SegmentedControl memberType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        edtFirm = (EditText) findViewById(R.id.et_firmname);
        edtEmail = (EditText) findViewById(R.id.et_email);
        edtMobile = (EditText) findViewById(R.id.et_mobile);
        edtFName = (EditText) findViewById(R.id.et_firstname);
        edtLName = (EditText) findViewById(R.id.et_lastname);
        edtCity = (EditText) findViewById(R.id.et_city);
        memberType = (SegmentedControl) findViewById(R.id.memtype_control);

        btnSubmit = (RoundedButton) findViewById(R.id.btnSubmit);
        // Each tap runs the checks in order and returns at the first failure, so rejected input
        // never sends a request or shows the loading indicator.
        btnSubmit.setOnClickListener(v -> {
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            // Email is optional: an empty field skips the format check, and only non-empty text
            // must pass isValidEmail.
            if (!edtEmail.getText().toString().isEmpty() && !isValidEmail(edtEmail.getText().toString())) {
                ShowErrorDialog(this, "Enter Email Id in Proper Format", null);
                edtEmail.requestFocus();
                return;
            }
            // This counts characters of the raw text, not digits, so "98765 43210" (11 characters
            // with the space) is rejected while any 10-character entry passes.
            if (edtMobile.getText().toString().length() != 10) {
                ShowErrorDialog(this, "Enter 10 Digits Mobile No.", null);
                edtMobile.requestFocus();
                return;
            }
            // Loading is shown before the request is built, and every callback path below calls
            // hideLoading. MTYPE is the selected segment's absolute position plus one, so the
            // second segment (position 1) sends 2, and MNAME and REFMOBILE are always sent empty.
            showLoading();
            // user input is escaped so it cannot break the XML request
            String sRequest = "<MRREQ><REQTYPE>MENQ</REQTYPE><MTYPE>" + (memberType.getSelectedAbsolutePosition() + 1) + "</MTYPE><FIRM>" + TextUtils.htmlEncode(edtFirm.getText().toString().trim()) +
                    "</FIRM><FNAME>" + TextUtils.htmlEncode(edtFName.getText().toString().trim()) + "</FNAME><MNAME></MNAME><LNAME>" + TextUtils.htmlEncode(edtLName.getText().toString().trim()) +
                    "</LNAME><CITY>" + TextUtils.htmlEncode(edtCity.getText().toString().trim()) + "</CITY><MOBILE>" + TextUtils.htmlEncode(edtMobile.getText().toString().trim()) + "</MOBILE>" +
                    "<EMAIL>" + TextUtils.htmlEncode(edtEmail.getText().toString().trim()) + "</EMAIL><REFMOBILE></REFMOBILE></MRREQ>";
            // The XML travels as a form body parameter, not as the raw body, and the reply is read
            // as a plain string.
            AndroidNetworking.post("https://www.merchant-gateway.example/mRechargeWSA/Service.asmx/MembershipEnquiry")
                    .setContentType("application/soap+xml")
                    .addBodyParameter("sRequest", sRequest)
                    .setPriority(Priority.HIGH)
                    .setTag("MembershipEnquiry")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String result) {
                            // A null result from GetJSON means the reply could not be converted,
                            // and it leads to the Data Parsing Error dialog.
                            JSONObject response = GetJSON(result);
                            if (response != null) {
                                WriteLog("Rinaldo", response.toString());
                                try {
                                    hideLoading();
                                    // This expects MRRESP to hold an integer STCODE and a STMSG
                                    // string. A missing key throws JSONException, which is only
                                    // printed, so no dialog appears, though hideLoading below
                                    // still runs.
                                    JSONObject jsonResp = response.getJSONObject("MRRESP");
                                    if (jsonResp.getInt("STCODE") == 0) {
                                        // On success every input is cleared, focus returns to the
                                        // firm field for a new enquiry, and clearSelection resets
                                        // the member type.
                                        edtFirm.setText("");
                                        edtFirm.requestFocus();
                                        edtEmail.setText("");
                                        edtMobile.setText("");
                                        edtFName.setText("");
                                        edtCity.setText("");
                                        edtLName.setText("");
                                        memberType.clearSelection();
                                        ShowSuccessDialog(EnquiryActivity.this, jsonResp.getString("STMSG"), null);
                                    } else {
                                        ShowErrorDialog(EnquiryActivity.this, jsonResp.getString("STMSG"), null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShowErrorDialog(EnquiryActivity.this, "Data Parsing Error", null);
                            }
                            // This runs on every onResponse path, including after a JSONException,
                            // so the indicator is removed once any reply arrives.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network or HTTP failures end here with a generic message, and the
                            // form keeps its contents so the user can resend.
                            hideLoading();
                            ShowErrorDialog(EnquiryActivity.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });
        });
    }
}
