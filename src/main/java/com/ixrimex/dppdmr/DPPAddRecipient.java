/*
 * Adds a bank beneficiary: the screen collects bank, account number, IFSC, name and mobile number,
 * sends them as XML wrapped by CommonUtils.soapRequestdata to a SOAP endpoint, and finishes the
 * addition with an OTP typed into a bottom sheet. The bank list comes from the local database
 * through AsyncBankList. When that is empty, or when the update text is tapped,
 * GetNTDBankListServer loads it from the server and AsyncDPPBankList overwrites the stored copy.
 * Picking a bank in the autocomplete sets selectedbankID and the IFSC field, and both the verify
 * and submit buttons require that pick. A successful verify or add response stores OTPRNO in
 * newRecpNo and opens the OTP sheet, whose submit and resend send that number back; a successful
 * OTP submit fills RecpArrayList and ends the screen with RESULT_OK. Every response is read by
 * cutting out the JSON between the first '{' and the last '}' and taking MRRESP, where STCODE 0
 * means success and STMSG carries either data or an error text.
 */
package com.ixrimex.dppdmr;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.ixrimex.Beans.DPPBankGeSe;
import com.ixrimex.Beans.DPPRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on containerLayout, showLoading, hideLoading, isNetworkConnected, ShowErrorDialog and
 * ShowSuccessDialog, which are not declared here and so come from BaseActivity or its parents.
 */
public class DPPAddRecipient extends BaseActivity {


    /**
     * Autocomplete fed with bankNameList. Its popup pick is the only place where selectedbankID is
     * set and the IFSC field is prefilled.
     */
    KMPAutoComplTextView autoCompleteBank;
    String TAG = DPPAddRecipient.class.getSimpleName();
    /**
     * editOTP is looked up in otpCustomView, not in the activity layout, so it exists only once
     * the OTP sheet view has been inflated.
     */
    EditText editAcNo, editIFSC, editRecName, editRecMobno, editOTP;
    TextView resendOTPtxt;
    /**
     * Inflated once in onCreate and given to every sheet that getOTP builds, so the OTP field
     * keeps its text between sheets unless a handler clears it.
     */
    View otpCustomView;
    /**
     * Set from the OTPRNO of a successful verify or add response and sent as RNO by both the OTP
     * submit and the resend, so those two always refer to the latest such response.
     */
    String newRecpNo;
    /**
     * Assigned only in getOTP. The cancel and successful-submit handlers dismiss it, and they can
     * only be clicked while a sheet built by getOTP is showing.
     */
    BottomDialog btmOTPDialog;
    /**
     * Cleared when a verify or add succeeds and filled only from the STMSG of a successful OTP
     * submit. onBackPressed returns it under the "Beneficiary" extra when it is not empty.
     */
    ArrayList<DPPRecepientDetailGeSe> RecpArrayList;
    /**
     * Holds the beans in the same order as bankNameList, so name i belongs to bean i. The server
     * path appends both lists together, and the database path copies the names from the beans.
     */
    private ArrayList<DPPBankGeSe> bankArray;
    private ArrayList<String> bankNameList;
    /**
     * Stays 0 until a bank is picked from the popup, and both buttons refuse to go on while it is
     * 0. Editing the text afterwards does not reset it; only another popup pick changes it.
     */
    private long selectedbankID;
    private TextView txtupdateBank;
    private Button btnVerify, btnSubmit;

    /**
     * Filled once in onCreate with the verify charge read from preferences.
     */
    private TextView txt_verifycharge;
    AppPreferencesHelper session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated without a parent and inserted at index 0 of containerLayout, so
        // it comes before any child the base layout already placed there.
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View contactView = inflater.inflate(R.layout.dpp_addrecepients, null, false);

        containerLayout.addView(contactView, 0);
        autoCompleteBank = findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();

        editAcNo = findViewById(R.id.acno);
        editIFSC = findViewById(R.id.ifsc);
        editRecName = findViewById(R.id.rec_name);
        editRecMobno = findViewById(R.id.rec_mobno);

        btnVerify = findViewById(R.id.btnVerify);
        btnSubmit = findViewById(R.id.btnSubmit);
        txt_verifycharge = findViewById(R.id.txt_verifycharge);

        txtupdateBank = findViewById(R.id.updateBank);

        // These lists must exist before AsyncBankList runs, because its onPostExecute and the
        // popup listener both write to them and read them.
        bankArray = new ArrayList<DPPBankGeSe>();
        RecpArrayList = new ArrayList<DPPRecepientDetailGeSe>();
        bankNameList = new ArrayList<String>();
        session = new AppPreferencesHelper(this);
        // Reads stored banks on a background thread. If there are none, onPostExecute falls back
        // to the server fetch.
        AsyncBankList asyncTask = new AsyncBankList();
        asyncTask.execute();

        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getStrValue("Paymatrix_Verify_Charge_KEY"));
        // Prefilled with the same preference value that every request sends as CM. The submit
        // check later requires exactly 10 characters here.
        editRecMobno.setText(session.getStrValue("Paymatrix_Sender_Mob_No_KEY"));

        // Finds the bean whose name equals the picked text. The loop has no break, so if two banks
        // share a name the last one wins. Example: a bean with id 12, its master IFSC and
        // ACCVERIFY 0 sets selectedbankID to 12, fills that IFSC and disables Verify; any other
        // ACCVERIFY value enables it. If no name matches, nothing changes.
        autoCompleteBank.setOnPopupItemClickListener((s, position) -> {
            if (bankArray.size() > 0) {
                for (int i = 0; i < bankArray.size(); i++) {
                    if (bankArray.get(i).getBankName().equals(s)) {
                        selectedbankID = bankArray.get(i).getBankId();
                        editIFSC.setText(bankArray.get(i).getIFSCCode());
                        if (bankArray.get(i).getAccountVerification() == 0) {
                            btnVerify.setEnabled(false);
                        } else {
                            btnVerify.setEnabled(true);
                        }
                    }
                }

            }
        });

        // Any failure while inflating or wiring the OTP sheet shows the common error, and the rest
        // of onCreate still runs afterwards.
        try {
            final LayoutInflater inflater1 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            otpCustomView = inflater1.inflate(R.layout.dpp_otp_custom_layout, null);

            final Button cancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            final Button submit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Clears the OTP text before closing, so the next sheet opened on the same view starts
            // blank.
            cancel.setOnClickListener((v) -> {
                editOTP.setText("");
                btmOTPDialog.dismiss();

            });

            submit.setOnClickListener((v) -> {
                String OTP = editOTP.getText().toString();
                // Only an empty string is rejected. Whitespace passes this check and is trimmed to
                // an empty OTP when sent.
                if (OTP.isEmpty()) {
                    ShowErrorDialog(this, "Kindly Enter OTP", null);
                    return;
                }

                showLoading();
                // Sends newRecpNo as RNO together with the trimmed OTP. The OTP is passed through
                // htmlEncode so characters such as & or < cannot break the XML element.
                String inputxml = "<MRREQ><REQTYPE>NSABOTP</REQTYPE><MOBILENO>" +
                        ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                        ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" +
                        session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM><RNO>" +
                        newRecpNo + "</RNO><OTP>" + TextUtils.htmlEncode(OTP.trim()) + "</OTP></MRREQ>";

                // The operation name given to soapRequestdata is also used as the request tag
                // below, one per call type.
                String requestxml = CommonUtils.soapRequestdata(inputxml, "DPP_SubmitABOTP");
                AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestxml.getBytes())
                        .setTag("DPP_SubmitABOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // SUCCESS RESPONSE
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        hideLoading();
                                        // The response is a SOAP envelope with JSON inside, and
                                        // this keeps everything from the first '{' through the
                                        // last '}'. Example: for <r>{"MRRESP":{"STCODE":0}}</r>
                                        // the cut starts at the outer brace and ends one past the
                                        // final one. With no '{', indexOf gives -1, substring
                                        // throws, and the catch shows the common error;
                                        // hideLoading has already run by then.
                                        String responseJsonData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject obj = new JSONObject(responseJsonData);
                                        Log.d(TAG, "" + obj);
                                        JSONObject jsonObject = obj.getJSONObject("MRRESP");
                                        int STCODE = jsonObject.getInt("STCODE");
                                        // STCODE 0 means the OTP was accepted. Any other value
                                        // carries its error text in STMSG.
                                        if (STCODE == 0) {
                                            DPPRecepientDetailGeSe bean;
                                            RecpArrayList.clear();
                                            // STMSG may be a JSON array or a single object, and
                                            // both shapes build the same beans. Any other type
                                            // leaves RecpArrayList empty while still reporting
                                            // success.
                                            Object checkSTMSG = jsonObject.get("STMSG");
                                            if (checkSTMSG instanceof JSONArray) {
                                                JSONArray array = jsonObject.getJSONArray("STMSG");

                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject innerObj = array.getJSONObject(i);
                                                    bean = new DPPRecepientDetailGeSe();
                                                    bean.setRecepientNo(innerObj.getString("RNO"));
                                                    bean.setRecepientId(innerObj.getString("RID"));
                                                    bean.setRecepientName(innerObj.getString("RNM"));
                                                    bean.setRecepientMob(innerObj.getString("RMNO"));
                                                    bean.setRecepientBank(innerObj.getString("RBNM"));
                                                    bean.setRecepientIFSC(innerObj.getString("RIFSC"));
                                                    bean.setRecepientAcNo(innerObj.getString("RACNO"));
                                                    bean.setAPIStatus(innerObj.getInt("ASTATUS"));
                                                    RecpArrayList.add(bean);
                                                }
                                            } else if (checkSTMSG instanceof JSONObject) {
                                                JSONObject innerObj = jsonObject.getJSONObject("STMSG");
                                                bean = new DPPRecepientDetailGeSe();
                                                bean.setRecepientNo(innerObj.getString("RNO"));
                                                bean.setRecepientId(innerObj.getString("RID"));
                                                bean.setRecepientName(innerObj.getString("RNM"));
                                                bean.setRecepientMob(innerObj.getString("RMNO"));
                                                bean.setRecepientBank(innerObj.getString("RBNM"));
                                                bean.setRecepientIFSC(innerObj.getString("RIFSC"));
                                                bean.setRecepientAcNo(innerObj.getString("RACNO"));
                                                bean.setAPIStatus(innerObj.getInt("ASTATUS"));
                                                RecpArrayList.add(bean);
                                            }
                                            // Resets every entry field and the OTP text before the
                                            // success dialog, so nothing from the added
                                            // beneficiary stays on screen.
                                            autoCompleteBank.setText("");
                                            editAcNo.setText("");
                                            editIFSC.setText("");
                                            editRecMobno.setText("");
                                            editRecName.setText("");
                                            editOTP.setText("");
                                            btmOTPDialog.dismiss();

                                            // The dialog cannot be cancelled, so only its OK
                                            // button ends the flow. That button sets RESULT_OK
                                            // with no data and finishes the activity.
                                            AwesomeSuccessDialog dialog = new AwesomeSuccessDialog(DPPAddRecipient.this)
                                                    .setTitle(getResources().getString(R.string.app_name))
                                                    .setMessage("Beneficiary added successfully")
                                                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                    .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                    .setCancelable(false);

                                            dialog.setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                    .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                    .setPositiveButtonTextColor(R.color.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    })
                                                    .show();

                                        } else {
                                            // On failure STMSG is read as plain text, unlike the
                                            // success branch where it holds data.
                                            ShowErrorDialog(DPPAddRecipient.this, jsonObject.getString("STMSG"), null);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                    }
                                }
                            }

                            // A non-zero error code means the server answered with an error status
                            // and a body to log; with code 0 only the detail is logged. Both paths
                            // hide the loader and show the common error.
                            @Override
                            public void onError(ANError anError) {
                                // ERROR RESPONSE
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                hideLoading();
                                ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                            }
                        });
            });

            // Resends the OTP for the same newRecpNo with an empty OTP element. The sheet stays
            // open so the user can type the new code.
            resendOTPtxt.setOnClickListener((v) -> {
                showLoading();

                String inputxml = "<MRREQ><REQTYPE>NROTP</REQTYPE><MOBILENO>" +
                        ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                        ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" +
                        session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM><RNO>" +
                        newRecpNo + "</RNO><OTP></OTP></MRREQ>";

                String requestxml = CommonUtils.soapRequestdata(inputxml, "DPP_ResendROTP");
                AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestxml.getBytes())
                        .setTag("DPP_ResendROTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // SUCCESS RESPONSE
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        hideLoading();
                                        String responseJsonData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject obj = new JSONObject(responseJsonData);
                                        Log.d(TAG, "" + obj);
                                        JSONObject jsonObject = obj.getJSONObject("MRRESP");
                                        int STCODE = jsonObject.getInt("STCODE");
                                        if (STCODE == 0) {

                                            // On success the server's STMSG text is shown as the
                                            // message, and the sheet is left open.
                                            ShowSuccessDialog(DPPAddRecipient.this, jsonObject.getString("STMSG"), null);
                                        } else {
                                            ShowErrorDialog(DPPAddRecipient.this, jsonObject.getString("STMSG"), null);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // ERROR RESPONSE
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                hideLoading();
                                ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                            }
                        });


            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ShowErrorDialog(this, getResources().getString(R.string.common_error), null);
        }


        // Forces a server fetch even when the database already holds banks, and then replaces the
        // stored copy.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNTDBankListServer();
            }
        });

        // Verify checks, in order, the bank text, selectedbankID, the account number and the IFSC,
        // and focuses the first field that fails. Name and mobile number are not required for this
        // request.
        btnVerify.setOnClickListener((v) -> {
            String acno = editAcNo.getText().toString();
            String ifsc = editIFSC.getText().toString();
            String recName = editRecName.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
                return;
            }

            if (selectedbankID == 0) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
                return;
            }
            if (acno.length() <= 0) {
                ShowErrorDialog(this, "Please Enter Account No", null);
                editAcNo.requestFocus();
                return;
            }
            if (ifsc.length() <= 0) {
                ShowErrorDialog(this, "Please Enter IFSC Code", null);
                editIFSC.requestFocus();
                return;
            }
            try {
                // With no network the click does nothing. Exceptions thrown while building the
                // request are only printed.
                if (isNetworkConnected()) {
                    showLoading();

                    // The recipient name is sent as BN, encoded but not trimmed, while the account
                    // number and IFSC are both trimmed and encoded.
                    String inputxml = "<MRREQ><REQTYPE>NVB</REQTYPE><MOBILENO>" +
                            ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                            ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" +
                            session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM><BN>" +
                            TextUtils.htmlEncode(recName) + "</BN><BKID>" +
                            selectedbankID + "</BKID><ACNO>" +
                            TextUtils.htmlEncode(acno.trim()) + "</ACNO><IFSC>" +
                            TextUtils.htmlEncode(ifsc.trim()) + "</IFSC></MRREQ>";
                    String requestxml = CommonUtils.soapRequestdata(inputxml, "DPP_VerifyBeneficiary");

                    // Only this request gets its own client, with 3-minute connect, read and write
                    // timeouts. The other requests use the library's default client.
                    OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                            .connectTimeout(3, TimeUnit.MINUTES)
                            .readTimeout(3, TimeUnit.MINUTES)
                            .writeTimeout(3, TimeUnit.MINUTES)
                            .build();

                    AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestxml.getBytes())
                            .setTag("DPP_VerifyBeneficiary")
                            .setOkHttpClient(okHttpClient)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    // SUCCESS RESPONSE
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            hideLoading();
                                            String responseJsonData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject obj = new JSONObject(responseJsonData);
                                            Log.d(TAG, "" + obj);
                                            JSONObject jsonObject = obj.getJSONObject("MRRESP");
                                            int STCODE = jsonObject.getInt("STCODE");

                                            // On success the returned OTPRNO becomes newRecpNo,
                                            // any earlier recipient data is dropped, and the OTP
                                            // sheet opens for the verify-and-add step.
                                            if (STCODE == 0) {

                                                newRecpNo = jsonObject.getString("OTPRNO");
                                                RecpArrayList.clear();
                                                getOTP(DPPAddRecipient.this);
                                            } else {
                                                ShowErrorDialog(DPPAddRecipient.this, jsonObject.getString("STMSG"), null);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    Log.d("TEST", "onError: " + anError.getMessage());
                                    // ERROR RESPONSE
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    hideLoading();
                                    ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        });

        // Submit runs the verify checks plus name and mobile number, in the order shown, so the
        // first failing field gets focus.
        btnSubmit.setOnClickListener((v) -> {

            String acno = editAcNo.getText().toString();
            String ifsc = editIFSC.getText().toString();
            String recName = editRecName.getText().toString();
            String recmobNO = editRecMobno.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
                return;
            }

            if (selectedbankID == 0) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
                return;
            }
            if (acno.length() <= 0) {
                ShowErrorDialog(this, "Please Enter Account No", null);
                editAcNo.requestFocus();
                return;
            }
            if (recName.length() <= 0) {
                ShowErrorDialog(this, "Please Enter Recepient Name", null);
                editRecName.requestFocus();
                return;
            }
            // Only the length is checked. "9876543210" passes, "98765" fails with 5 characters,
            // and an 11-character entry fails as well.
            if (recmobNO.length() != 10) {
                ShowErrorDialog(this, "Please Enter Recepient Mobile No", null);
                editRecMobno.requestFocus();
                return;
            }
            if (ifsc.length() <= 0) {
                ShowErrorDialog(this, "Please Enter IFSC Code", null);
                editIFSC.requestFocus();
                return;
            }
            try {
                if (isNetworkConnected()) {
                    showLoading();

                    // Unlike the other requests, CM is trimmed here. All user-entered values are
                    // trimmed and HTML-encoded before going into the XML.
                    String inputxml = "<MRREQ><REQTYPE>NAB</REQTYPE><MOBILENO>" +
                            ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                            ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" +
                            session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM><RNM>" +
                            TextUtils.htmlEncode(recName.trim()) + "</RNM><BKID>" +
                            selectedbankID + "</BKID><RMNO>" +
                            TextUtils.htmlEncode(recmobNO.trim()) + "</RMNO><ACNO>" +
                            TextUtils.htmlEncode(acno.trim()) + "</ACNO><IFSC>" +
                            TextUtils.htmlEncode(ifsc.trim()) + "</IFSC></MRREQ>";
                    String requestxml = CommonUtils.soapRequestdata(inputxml, "DPP_AddBeneficiary");

                    AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestxml.getBytes())
                            .setTag("DPP_AddBeneficiary")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    // SUCCESS RESPONSE
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            hideLoading();
                                            String responseJsonData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject obj = new JSONObject(responseJsonData);
                                            Log.d(TAG, "" + obj);
                                            JSONObject jsonObject = obj.getJSONObject("MRRESP");
                                            int STCODE = jsonObject.getInt("STCODE");

                                            if (STCODE == 0) {

                                                // Same success path as verify: the response's OTPRNO
                                                // drives the following OTP submit or resend through
                                                // the newly opened sheet.
                                                newRecpNo = jsonObject.getString("OTPRNO");
                                                RecpArrayList.clear();
                                                getOTP(DPPAddRecipient.this);
                                            } else {
                                                ShowErrorDialog(DPPAddRecipient.this, jsonObject.getString("STMSG"), null);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // ERROR RESPONSE
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    hideLoading();
                                    ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });
    }

    /**
     * Fetches the full bank list. Without network it returns at once and shows no loader or
     * message.
     */
    private void GetNTDBankListServer() {
        if (isNetworkConnected()) {
            showLoading();
            String inputxml = "<MRREQ><REQTYPE>NGBL</REQTYPE><MOBILENO>" +
                    ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" +
                    ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            String requestxml = CommonUtils.soapRequestdata(inputxml, "DPP_GetBankList");

            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestxml.getBytes())
                    .setTag("DPP_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    hideLoading();
                                    String responseJsonData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                    JSONObject obj = new JSONObject(responseJsonData);
                                    Log.d(TAG, "" + obj);
                                    JSONObject jsonObject = obj.getJSONObject("MRRESP");
                                    int STCODE = jsonObject.getInt("STCODE");

                                    // Both lists are cleared only after a successful status, so a
                                    // failed refresh keeps the banks already loaded.
                                    if (STCODE == 0) {
                                        bankNameList.clear();
                                        bankArray.clear();
                                        DPPBankGeSe bean;
                                        // As with recipients, STMSG may be an array or a single
                                        // object, and each entry is appended to both lists at the
                                        // same index.
                                        Object checkSTMSG = jsonObject.get("STMSG");
                                        if (checkSTMSG instanceof JSONArray) {
                                            JSONArray array = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject innerObj = array.getJSONObject(i);
                                                bean = new DPPBankGeSe();
                                                bean.setBankId(innerObj.getInt("BANKID"));
                                                bean.setBankName(innerObj.getString("BANKNAME"));
                                                bean.setIFSCCode(innerObj.getString("MASTERIFSC"));
                                                bean.setAccountVerification(innerObj.getInt("ACCVERIFY"));
                                                bankArray.add(bean);
                                                bankNameList.add(innerObj.getString("BANKNAME"));
                                            }
                                        } else if (checkSTMSG instanceof JSONObject) {
                                            JSONObject innerObj = jsonObject.getJSONObject("STMSG");
                                            bean = new DPPBankGeSe();
                                            bean.setBankId(innerObj.getInt("BANKID"));
                                            bean.setBankName(innerObj.getString("BANKNAME"));
                                            bean.setIFSCCode(innerObj.getString("MASTERIFSC"));
                                            bean.setAccountVerification(innerObj.getInt("ACCVERIFY"));
                                            bankArray.add(bean);
                                            bankNameList.add(innerObj.getString("BANKNAME"));
                                        }
                                        // Rebinds the autocomplete to the refreshed names.
                                        // bankArray itself, the list the UI holds, is handed to
                                        // AsyncDPPBankList to be saved.
                                        autoCompleteBank.setDatas(bankNameList);
                                        new AsyncDPPBankList(bankArray).execute();

                                    } else {
                                        ShowErrorDialog(DPPAddRecipient.this, jsonObject.getString("STMSG"), null);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(DPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the recipients gathered by a successful OTP submit under the "Beneficiary"
        // extra. With none, the result is RESULT_CANCELED.
        if (RecpArrayList.size() > 0) {
            Intent in = new Intent();
            in.putExtra("Beneficiary", RecpArrayList);
            setResult(RESULT_OK, in);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Loads the stored banks off the main thread and publishes them to the autocomplete on the
     * main thread.
     */
    private class AsyncBankList extends AsyncTask<Void, Void, List<DPPBankGeSe>> {
        AsyncBankList() {
        }

        @Override
        protected List<DPPBankGeSe> doInBackground(Void... voids) {
            // The database query runs on the background thread, so it never blocks the UI.
            List<DPPBankGeSe> dppbankList = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().dppBankModel().getAll();
            return dppbankList;
        }

        @Override
        protected void onPostExecute(List<DPPBankGeSe> Banklist) {
            // A non-empty result is appended to the lists created in onCreate, with names copied
            // in bean order. An empty table triggers the server fetch, which saves its result for
            // the next launch.
            if (Banklist.size() > 0) {
                bankArray.addAll(Banklist);
                for (int i = 0; i < bankArray.size(); i++) {
                    bankNameList.add(bankArray.get(i).getBankName());
                }
                autoCompleteBank.setDatas(bankNameList);
            } else {
                GetNTDBankListServer();
            }
        }
    }

    /**
     * Saves a freshly fetched bank list to the database off the main thread. Its result is not
     * used.
     */
    private class AsyncDPPBankList extends AsyncTask<Void, Void, List<DPPBankGeSe>> {

        List<DPPBankGeSe> newData;

        AsyncDPPBankList(List<DPPBankGeSe> newData) {
            this.newData = newData;
        }

        @Override
        protected List<DPPBankGeSe> doInBackground(Void... voids) {
            // Only a non-empty list replaces the table, so an empty fetch never wipes the stored
            // banks. deleteAll runs before insertAll so the table ends up an exact copy of the
            // latest list.
            if (newData.size() > 0) {
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .dppBankModel().deleteAll();

                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .dppBankModel().insertAll(newData);
            }
            // Nothing is returned, and onPostExecute is empty because no UI update follows the
            // write.
            return null;
        }

        @Override
        protected void onPostExecute(List<DPPBankGeSe> notes) {

        }
    }

    // the OTP sheet for the beneficiary the service has just answered for
    private void getOTP(Context context) {
        // Builds a new non-cancelable sheet around the shared otpCustomView on each call and keeps
        // it in btmOTPDialog, so the cancel and submit handlers dismiss the sheet currently
        // showing.
        btmOTPDialog = new BottomDialog.Builder(context)
                .setTitle("Add Beneficiary OTP")
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(otpCustomView)
                .build();
        btmOTPDialog.show();
    }
}
