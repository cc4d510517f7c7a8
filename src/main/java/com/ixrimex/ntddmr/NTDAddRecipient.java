/*
 * Lets a user add a money-transfer recipient: pick a bank, enter account number, IFSC, name and
 * mobile, optionally verify the account, then submit and confirm with an OTP. Bank choices come
 * first from a local database table and fall back to a server fetch, which also rewrites that
 * table; the refresh link refetches on demand. Every server call builds an XML request string,
 * passes it with an operation name to CommonUtils.soapRequestdata, posts the result to one service
 * endpoint, and cuts the JSON object out of the reply to read STCODE and STMSG under MRRESP. The
 * add call must succeed first, because its STMSG becomes newRecpNo, which the OTP submit and
 * resend calls send.
 */
package com.ixrimex.ntddmr;

import android.content.Context;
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
import com.ixrimex.Beans.NTDBankGeSe;
import com.ixrimex.Beans.NTDRecepientDetailGeSe;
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

public class NTDAddRecipient extends BaseActivity {
    /**
     * Log tag used by every request callback on this screen, so all request and error output can
     * be filtered together.
     */
    String TAG = NTDAddRecipient.class.getSimpleName();

    KMPAutoComplTextView autoCompleteBank;
    EditText editAcNo, editIFSC, editRecName, editRecMobno;
    private Button btnVerify, btnSubmit;
    /**
     * Bank records, index-aligned with bankNameList when filled by AsyncBankList or
     * GetNTDBankListServer. The popup listener searches it by name to recover the picked bank's
     * ID, IFSC code and account-verification flag.
     */
    private ArrayList<NTDBankGeSe> bankArray;
    /**
     * Recipients returned by a successful OTP submit. It is cleared before each refill and sent
     * back as the Beneficiary extra in onBackPressed when it is not empty.
     */
    ArrayList<NTDRecepientDetailGeSe> RecpArrayList;
    /**
     * Plain bank names handed to the autocomplete view through setDatas; the popup returns one of
     * these strings as the picked item.
     */
    private ArrayList<String> bankNameList;
    /**
     * ID of the bank last picked from the popup. It stays 0 until a pick matches a record, and
     * both button handlers treat 0 as no bank chosen. Only a popup pick sets it; typing in the
     * field leaves it as it was.
     */
    private long selectedbankID;
    private TextView txt_verifycharge;
    /**
     * Preference store read for the verify charge shown on screen and for the sender mobile number
     * sent in the CM tag of every recipient request.
     */
    AppPreferencesHelper session;
    private TextView txtupdateBank;

    //Bottom Dialog
    BottomDialog btmOTPDialog;
    /**
     * OTP layout inflated once in onCreate, with its cancel, submit and resend handlers wired
     * there. Each successful add builds a new bottom dialog around this same view.
     */
    View otpCustomView;
    TextView resendOTPtxt;
    EditText editOTP;
    /**
     * Recipient number taken from the add response's STMSG. OTP submit and resend send it as RNO,
     * so it is unset until an add succeeds; the OTP dialog only appears after that.
     */
    String newRecpNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout and inserts it at index 0 of containerLayout from
        // BaseActivity, so the base activity's layout frames this content.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ntd_addrecepients, null, false);
        containerLayout.addView(contentView, 0);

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

        // The lists are created before AsyncBankList starts, because its onPostExecute and the
        // popup listener both write to or read from them.
        bankArray = new ArrayList<>();
        RecpArrayList = new ArrayList<>();
        bankNameList = new ArrayList<String>();

        session = new AppPreferencesHelper(this);

        // Reads cached banks off the main thread; when the table is empty, the task falls through
        // to a server fetch.
        AsyncBankList asyncBankList = new AsyncBankList();
        asyncBankList.execute();

        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getStrValue("Paymatrix_Verify_Charge_KEY"));
        // Prefills the recipient mobile with the sender's own number; the user may overwrite it
        // before submitting.
        editRecMobno.setText(session.getStrValue("Paymatrix_Sender_Mob_No_KEY"));

        // Maps the picked name back to its bank record by exact string match. The loop does not
        // stop at the first hit, so with duplicate names the last matching record sets the ID,
        // IFSC and Verify state. Example: picking a bank whose record has AccountVerification 0
        // fills its IFSC and disables Verify; a record with 1 enables it again.
        autoCompleteBank.setOnPopupItemClickListener((item, position) -> {
            if (bankArray.size() > 0) {
                for (int i = 0; i < bankArray.size(); i++) {
                    if (bankArray.get(i).getBankName().equals(item)) {
                        selectedbankID = bankArray.get(i).getBankId();
                        editIFSC.setText(bankArray.get(i).getIFSCCode());
                        if(bankArray.get(i).getAccountVerification() == 0){
                            btnVerify.setEnabled(false);
                        } else {
                            btnVerify.setEnabled(true);
                        }
                    }
                }
            }
        });


        // Builds the OTP view and its handlers once. Any exception while inflating or wiring shows
        // the common error dialog instead of ending onCreate abruptly.
        try {
            LayoutInflater bottomDialog = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            otpCustomView = bottomDialog.inflate(R.layout.ntd_otp_custom_layout, null);

            Button btncancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            // This local btnSubmit is the OTP dialog's submit button and shadows the field of the
            // same name; the field's add handler is attached further down.
            Button btnSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);

            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Clears the typed OTP so the next dialog opens empty, then closes the dialog.
            // btmOTPDialog exists here because this view is only shown after an add succeeded.
            btncancel.setOnClickListener(v -> {
                editOTP.setText("");
                btmOTPDialog.dismiss();
            });

            //Submit OTP
            btnSubmit.setOnClickListener(v -> {
                // Sends the OTP with newRecpNo under request type NSABOTP. An empty entry stops
                // with a message before any request. Only the OTP is trimmed and HTML-escaped, so
                // an input such as 1<2 goes out as 1&lt;2 and cannot close the OTP tag early.
                String otpnum = editOTP.getText().toString();
                if (otpnum.isEmpty()) {
                    ShowErrorDialog(NTDAddRecipient.this, "Kindly Enter OTP", null);
                } else {
                    showLoading();
                    String soap_req = "<MRREQ>" +
                            "<REQTYPE>NSABOTP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM>" +
                            "<RNO>" + newRecpNo + "</RNO>" +
                            "<OTP>" + TextUtils.htmlEncode(otpnum.trim()) + "</OTP>" +
                            "</MRREQ>";
                    // The XML and the operation name go to CommonUtils.soapRequestdata; its
                    // returned string is posted as the raw body with the SOAP 1.2 content type.
                    String data = CommonUtils.soapRequestdata(soap_req, "NTD_SubmitABOTP");

                    AndroidNetworking.post("https://dmr.service.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(data.getBytes())
                            .setTag("NTD_SubmitABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            // The loader is hidden before parsing, so a parse
                                            // failure below still clears it before the error
                                            // dialog appears.
                                            hideLoading();
                                            // Takes the span from the first { to the last }
                                            // inclusive, which lifts JSON out of an XML wrapper.
                                            // Example: a reply ending in
                                            // <R>{"MRRESP":{"STCODE":0}}</R> yields
                                            // {"MRRESP":{"STCODE":0}}. With no brace, indexOf
                                            // gives -1, substring throws, and the catch below
                                            // shows the common error.
                                            String tagCDATA = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                                            JSONObject jobjStatus = new JSONObject(tagCDATA);
                                            Log.d(TAG, "" + jobjStatus);

                                            JSONObject jobjmsg = jobjStatus.getJSONObject("MRRESP");
                                            // STCODE 0 is success; any other code shows STMSG as
                                            // the message text.
                                            if (jobjmsg.getInt("STCODE") == 0) {
                                                // Cleared first so a repeated success replaces the
                                                // list rather than appending to it.
                                                RecpArrayList.clear();
                                                Object respdataObject = jobjmsg.get("STMSG");
                                                // STMSG may be an array of recipients or a single
                                                // object; both shapes are read into the same fields.
                                                // Any other type, such as a plain string, leaves the
                                                // list empty while the success path still runs.
                                                if (respdataObject instanceof JSONArray) {
                                                    JSONArray jarray = jobjmsg.getJSONArray("STMSG");
                                                    for (int i = 0; i < jarray.length(); i++) {
                                                        JSONObject object = jarray.getJSONObject(i);
                                                        NTDRecepientDetailGeSe ntdRecepientDetailGeSe = new NTDRecepientDetailGeSe();
                                                        ntdRecepientDetailGeSe.setRecepientNo(object.getString("RNO"));
                                                        ntdRecepientDetailGeSe.setRecepientId(object.getString("RID"));
                                                        ntdRecepientDetailGeSe.setRecepientName(object.getString("RNM"));
                                                        ntdRecepientDetailGeSe.setRecepientMob(object.getString("RMNO"));
                                                        ntdRecepientDetailGeSe.setRecepientBank(object.getString("RBNM"));
                                                        ntdRecepientDetailGeSe.setRecepientIFSC(object.getString("RIFSC"));
                                                        ntdRecepientDetailGeSe.setRecepientAcNo(object.getString("RACNO"));
                                                        ntdRecepientDetailGeSe.setAPIStatus(object.getInt("ASTATUS"));
                                                        RecpArrayList.add(ntdRecepientDetailGeSe);
                                                    }
                                                } else if (respdataObject instanceof JSONObject) {
                                                    JSONObject object = jobjmsg.getJSONObject("STMSG");
                                                    NTDRecepientDetailGeSe ntdRecepientDetailGeSe = new NTDRecepientDetailGeSe();
                                                    ntdRecepientDetailGeSe.setRecepientNo(object.getString("RNO"));
                                                    ntdRecepientDetailGeSe.setRecepientId(object.getString("RID"));
                                                    ntdRecepientDetailGeSe.setRecepientName(object.getString("RNM"));
                                                    ntdRecepientDetailGeSe.setRecepientMob(object.getString("RMNO"));
                                                    ntdRecepientDetailGeSe.setRecepientBank(object.getString("RBNM"));
                                                    ntdRecepientDetailGeSe.setRecepientIFSC(object.getString("RIFSC"));
                                                    ntdRecepientDetailGeSe.setRecepientAcNo(object.getString("RACNO"));
                                                    ntdRecepientDetailGeSe.setAPIStatus(object.getInt("ASTATUS"));
                                                    RecpArrayList.add(ntdRecepientDetailGeSe);
                                                }
                                                // Clears the whole form and the OTP, then closes the
                                                // OTP dialog before the success dialog opens.
                                                autoCompleteBank.setText("");
                                                editAcNo.setText("");
                                                editIFSC.setText("");
                                                editRecMobno.setText("");
                                                editRecName.setText("");
                                                editOTP.setText("");
                                                btmOTPDialog.dismiss();

                                                // The success dialog is not cancelable, so OK is the
                                                // only way on. It sets RESULT_OK with no data and
                                                // finishes, whereas onBackPressed attaches
                                                // RecpArrayList as an extra.
                                                new AwesomeSuccessDialog(NTDAddRecipient.this)
                                                        .setTitle(getResources().getString(R.string.app_name))
                                                        .setMessage("Beneficiary added successfully")
                                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                        .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                        .setCancelable(false)
                                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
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
                                                // On a non-zero code, STMSG holds the server's
                                                // message text rather than recipient data.
                                                ShowErrorDialog(NTDAddRecipient.this, jobjmsg.getString("STMSG"), null);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Missing keys, wrong JSON types or a reply without
                                            // braces all end here with the common error text.
                                            ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // A non-zero error code means the server answered with an
                                    // error status, so its body is logged too; code 0 carries only
                                    // a detail, such as a connection failure. Either way the
                                    // loader is hidden and the common error is shown.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    hideLoading();
                                    ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            });
            //Resend OTP
            resendOTPtxt.setOnClickListener(v -> {
                // Asks for a fresh OTP for newRecpNo under request type NROTP with an empty OTP
                // tag. The server's STMSG is shown in the same dialog whether STCODE is 0 or not,
                // so the user always sees the server's own wording.
                showLoading();
                    String soap_req1 = "<MRREQ>" +
                            "<REQTYPE>NROTP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM>" +
                            "<RNO>" + newRecpNo + "</RNO>" +
                            "<OTP></OTP>" +
                            "</MRREQ>";
                    // Same request path as OTP submit, under its own operation name and request
                    // tag.
                    String data1 = CommonUtils.soapRequestdata(soap_req1, "NTD_ResendROTP");
                    AndroidNetworking.post("https://dmr.service.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(data1.getBytes())
                            .setTag("NTD_ResendROTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            hideLoading();
                                            // Same brace-span extraction as the OTP submit reply;
                                            // a reply with no braces goes to the catch.
                                            String tagCDATA = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                                            JSONObject jobjStatus = new JSONObject(tagCDATA);
                                            Log.d(TAG, "" + jobjStatus);

                                            JSONObject jObjMsg = jobjStatus.getJSONObject("MRRESP");
                                            if (jObjMsg.getInt("STCODE") == 0) {
                                                ShowErrorDialog(NTDAddRecipient.this, jObjMsg.getString("STMSG"), null);
                                            } else {
                                                ShowErrorDialog(NTDAddRecipient.this, jObjMsg.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                        }
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    hideLoading();
                                    ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            });
            });
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
        }

        // Refetches the bank list from the server on demand; the result also replaces the rows in
        // the local bank table.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetNTDBankListServer();
            }
        });

        // Checks bank text, a picked bank ID, account and IFSC in that order, showing a message
        // and focusing the first field that fails. Name and mobile are not required here, although
        // the name is sent as BN.
        btnVerify.setOnClickListener(v -> {
            String acno = editAcNo.getText().toString();
            String ifsc = editIFSC.getText().toString();
            String bname = editRecName.getText().toString();
            String bmobno = editRecMobno.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (selectedbankID == 0) {
                ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (acno.length() <= 0) {
                ShowErrorDialog(NTDAddRecipient.this, "Please Enter Account No", null);
                editAcNo.requestFocus();
            } else if (ifsc.length() <= 0) {
                ShowErrorDialog(NTDAddRecipient.this, "Please Enter IFSC Code", null);
                editIFSC.requestFocus();
            } else {
                try {
                    // The request is built and sent only when isNetworkConnected reports a
                    // connection.
                    if (isNetworkConnected()) {
                        showLoading();
                        // User-typed values are HTML-escaped so they cannot break the XML; for
                        // example an account typed as 12&34 goes out as 12&amp;34. The bank ID is
                        // inserted as a number.
                        String soap_req = "<MRREQ>" +
                                "<REQTYPE>NVB</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM>" +
                                "<BN>" + TextUtils.htmlEncode(bname) + "</BN>" +
                                "<BKID>" + selectedbankID + "</BKID>" +
                                "<ACNO>" + TextUtils.htmlEncode(acno.trim()) + "</ACNO>" +
                                "<IFSC>" + TextUtils.htmlEncode(ifsc.trim()) + "</IFSC>" +
                                "</MRREQ>";

                        String data = CommonUtils.soapRequestdata(soap_req, "NTD_VerifyBeneficiary");
                        // Verification gets its own OkHttp client with three-minute connect, read
                        // and write timeouts, passed through setOkHttpClient; the other requests
                        // here do not set a client.
                        final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                                .connectTimeout(3, TimeUnit.MINUTES)
                                .readTimeout(3, TimeUnit.MINUTES)
                                .writeTimeout(3, TimeUnit.MINUTES)
                                .build();
                        AndroidNetworking.post("https://dmr.service.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(data.getBytes())
                                .setTag("NTD_VerifyBeneficiary")
                                .setOkHttpClient(okHttpClient)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                hideLoading();
                                                String tagCDATA = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                                                JSONObject jobjStatus = new JSONObject(tagCDATA);
                                                Log.d(TAG, "" + jobjStatus);
                                                JSONObject jobjmsg = jobjStatus.getJSONObject("MRRESP");
                                                // STMSG is shown in the same dialog for success and
                                                // failure, so the result text comes entirely from
                                                // the server.
                                                if (jobjmsg.getInt("STCODE") == 0) {
                                                    ShowErrorDialog(NTDAddRecipient.this, jobjmsg.getString("STMSG"), null);
                                                } else {
                                                    ShowErrorDialog(NTDAddRecipient.this, jobjmsg.getString("STMSG"), null);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        hideLoading();
                                        ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Exceptions while building or sending are only printed; the loader is not
                    // touched here.
                    e.printStackTrace();
                }
            }
        });

        // Validation order: bank text, bank ID, account, name, a mobile of exactly 10 characters,
        // then IFSC; the first failure shows a message and focuses its field. Example: a 9-digit
        // mobile with an empty IFSC stops at the mobile message, because that check comes first.
        btnSubmit.setOnClickListener(v -> {
            String acno = editAcNo.getText().toString();
            String ifsc = editIFSC.getText().toString();
            String bname = editRecName.getText().toString();
            String bmobno = editRecMobno.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (selectedbankID == 0) {
                ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (acno.length() <= 0) {
                ShowErrorDialog(NTDAddRecipient.this, "Please Enter Account No", null);
                editAcNo.requestFocus();
            } else if (bname.length() <= 0) {
                ShowErrorDialog(NTDAddRecipient.this, "Please Enter Recepient Name", null);
                editRecName.requestFocus();
            } else if (bmobno.length() != 10) {
                ShowErrorDialog(NTDAddRecipient.this, "Please Enter Recepient Mobile No", null);
                editRecMobno.requestFocus();
            } else if (ifsc.length() <= 0) {
                ShowErrorDialog(NTDAddRecipient.this, "Please Enter IFSC Code", null);
                editIFSC.requestFocus();
            } else {
                try {
                    if (isNetworkConnected()) {
                        showLoading();
                        // Adds the recipient under request type NAB with the name, bank ID,
                        // mobile, account and IFSC; the typed values are trimmed and HTML-escaped
                        // before insertion.
                        String soap_req = "<MRREQ>" +
                                "<REQTYPE>NAB</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM>" +
                                "<RNM>" + TextUtils.htmlEncode(bname.trim()) + "</RNM>" +
                                "<BKID>" + selectedbankID + "</BKID>" +
                                "<RMNO>" + TextUtils.htmlEncode(bmobno.trim()) + "</RMNO>" +
                                "<ACNO>" + TextUtils.htmlEncode(acno.trim()) + "</ACNO>" +
                                "<IFSC>" + TextUtils.htmlEncode(ifsc.trim()) + "</IFSC>" +
                                "</MRREQ>";

                        String data = CommonUtils.soapRequestdata(soap_req, "NTD_AddBeneficiary");

                        AndroidNetworking.post("https://dmr.service.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(data.getBytes())
                                .setTag("NTD_AddBeneficiary")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                hideLoading();
                                                String tagCDATA = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                                                JSONObject jobjStatus = new JSONObject(tagCDATA);
                                                Log.d(TAG, "" + jobjStatus);
                                                JSONObject jobjmsg = jobjStatus.getJSONObject("MRRESP");
                                                // On success Verify is hidden and STMSG is stored as
                                                // newRecpNo, which the OTP dialog's submit and
                                                // resend handlers then send as RNO.
                                                if (jobjmsg.getInt("STCODE") == 0) {
                                                    btnVerify.setVisibility(View.GONE);
                                                    newRecpNo = jobjmsg.getString("STMSG");
                                                    // A new bottom dialog is built around the shared
                                                    // otpCustomView on each success, with the entered
                                                    // mobile in its text. It is not cancelable, so the
                                                    // view's own cancel button or a successful OTP
                                                    // submit closes it.
                                                    btmOTPDialog = new BottomDialog.Builder(NTDAddRecipient.this)
                                                            .setTitle("Verify Recepient OTP")
                                                            .setContent("OTP has been sent to recepient's mobile no " + bmobno)
                                                            .setCustomView(otpCustomView)
                                                            .build();
                                                    btmOTPDialog.setCancelable(false);
                                                    btmOTPDialog.show();
                                                } else {
                                                    ShowErrorDialog(NTDAddRecipient.this, jobjmsg.getString("STMSG"), null);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        hideLoading();
                                        ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                    }
                                });
                    }
                } catch (Exception e) {
                    // As in the verify handler, exceptions here are only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads every cached bank from the local database on a background thread, then fills the lists
     * and the popup on the main thread in onPostExecute.
     */
    private class AsyncBankList extends AsyncTask<Void, Void, List<NTDBankGeSe>> {
        @Override
        protected List<NTDBankGeSe> doInBackground(Void... voids) {
            List<NTDBankGeSe> taskList = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .ntdBankModel()
                    .getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<NTDBankGeSe> tasks) {
            // An empty table triggers GetNTDBankListServer, so an empty cache is filled from the
            // server; otherwise the cache is used until the refresh link is pressed.
            if (tasks.size() > 0) {
                // Appends rather than replaces; this task runs once from onCreate, when both lists
                // are still empty, so the two lists stay index-aligned.
                bankArray.addAll(tasks);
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
     * Fetches the bank list under request type NGBL, replaces bankArray and bankNameList, updates
     * the popup and hands the new list to AsyncNTDBankList to rewrite the local table. It sends
     * nothing when isNetworkConnected reports no connection.
     */
    private void GetNTDBankListServer() {
        if (isNetworkConnected()) {
            showLoading();
            String soap_req = "<MRREQ>" +
                    "<REQTYPE>NGBL</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";

            String data = CommonUtils.soapRequestdata(soap_req, "NTD_GetBankList");

            AndroidNetworking.post("https://dmr.service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(data.getBytes())
                    .setTag("NTD_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()
                            ) {
                                try {
                                    hideLoading();
                                    // Same brace-span extraction as the other replies; the loader
                                    // is hidden first so a failure still clears it.
                                    String tagCDATA = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                                    JSONObject jobjStatus = new JSONObject(tagCDATA);
                                    Log.d(TAG, "" + jobjStatus);
                                    JSONObject jobjmsg = jobjStatus.getJSONObject("MRRESP");
                                    if (jobjmsg.getInt("STCODE") == 0) {
                                        // Both lists are cleared together so they stay
                                        // index-aligned for the popup listener's name lookup.
                                        bankNameList.clear();
                                        bankArray.clear();
                                        Object respdataObject = jobjmsg.get("STMSG");
                                        // As with recipients, STMSG may be an array or a single
                                        // object; a single object yields a one-bank list.
                                        if (respdataObject instanceof JSONArray) {
                                            JSONArray jarray = jobjmsg.getJSONArray("STMSG");
                                            for (int i = 0; i < jarray.length(); i++) {
                                                JSONObject object = jarray.getJSONObject(i);
                                                NTDBankGeSe ntdBankGeSe = new NTDBankGeSe();
                                                // Each record takes BANKID, BANKNAME, MASTERIFSC and
                                                // ACCVERIFY; ACCVERIFY later decides whether Verify
                                                // is enabled, and MASTERIFSC prefills the IFSC
                                                // field.
                                                ntdBankGeSe.setBankId(object.getInt("BANKID"));
                                                ntdBankGeSe.setBankName(object.getString("BANKNAME"));
                                                ntdBankGeSe.setIFSCCode(object.getString("MASTERIFSC"));
                                                ntdBankGeSe.setAccountVerification(object.getInt("ACCVERIFY"));
                                                bankArray.add(ntdBankGeSe);
                                                bankNameList.add(object.getString("BANKNAME"));
                                            }
                                        } else if (respdataObject instanceof JSONObject) {
                                            JSONObject object = jobjmsg.getJSONObject("STMSG");
                                            NTDBankGeSe ntdBankGeSe = new NTDBankGeSe();
                                            ntdBankGeSe.setBankId(object.getInt("BANKID"));
                                            ntdBankGeSe.setBankName(object.getString("BANKNAME"));
                                            ntdBankGeSe.setIFSCCode(object.getString("MASTERIFSC"));
                                            ntdBankGeSe.setAccountVerification(object.getInt("ACCVERIFY"));
                                            bankArray.add(ntdBankGeSe);
                                            bankNameList.add(object.getString("BANKNAME"));
                                        }
                                        autoCompleteBank.setDatas(bankNameList);
                                        // The popup is updated first, and the database rewrite
                                        // then runs on a background thread with the freshly built
                                        // list.
                                        new AsyncNTDBankList(bankArray).execute();
                                    } else {
                                        // A non-zero STCODE leaves both lists cleared only if they
                                        // were already cleared above; on this branch they keep
                                        // their previous contents.
                                        ShowErrorDialog(NTDAddRecipient.this, jobjmsg.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(NTDAddRecipient.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        }
    }

    /**
     * Replaces the stored bank table with the given list on a background thread; it is started
     * only from GetNTDBankListServer after a successful reply.
     */
    private class AsyncNTDBankList extends AsyncTask<Void, Void, List<NTDBankGeSe>> {
        /**
         * The list handed in; GetNTDBankListServer passes bankArray itself.
         */
        List<NTDBankGeSe> newData;

        AsyncNTDBankList(List<NTDBankGeSe> newData) {
            this.newData = newData;
        }

        @Override
        protected List<NTDBankGeSe> doInBackground(Void... voids) {
            //Delete All Old Data
            if (newData.size() > 0) {
                // An empty list skips both steps, so an empty reply never wipes the cache. Delete
                // runs before insert, so banks missing from the new list are removed from the
                // table.
                DatabaseClient
                        .getInstance(getApplicationContext())
                        .getAppDatabase()
                        .ntdBankModel()
                        .deleteAll();

                DatabaseClient
                        .getInstance(getApplicationContext())
                        .getAppDatabase()
                        .ntdBankModel()
                        .insertAll(newData);
            }
            // No result is needed; onPostExecute is empty.
            return null;
        }

        @Override
        protected void onPostExecute(List<NTDBankGeSe> tasks) {

        }
    }

    @Override
    public void onBackPressed() {
        // Returns the recipients from a successful OTP submit as the Beneficiary extra with
        // RESULT_OK; with none, the result is RESULT_CANCELED with no data.
        Intent intent = new Intent();
        if (RecpArrayList.size() > 0){
            intent.putExtra("Beneficiary",  RecpArrayList);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }
}
