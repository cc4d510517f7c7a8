/*
 * Runs a screen that adds a bank beneficiary. It loads a bank list, lets the user pick a bank, can
 * verify the account, submits the new beneficiary and then confirms it with an OTP. Every server
 * call builds an MRREQ XML string with the credentials from ResponseString and wraps it through
 * CommonUtils.soapRequestdata with an operation name. It posts that as a SOAP body to one service
 * endpoint and reads the JSON object embedded in the reply, where STCODE 0 means success and STMSG
 * carries either data or an error message. The bank list comes from the local database first, and
 * from the server when the database is empty or the user asks for a refresh; a server list is then
 * written back to the database. bankArray, bankNameList and selectedbankID are shared by the
 * loaders, the autocomplete popup and the button handlers.
 */
package com.ixrimex.rdtdmr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.ixrimex.Beans.RDTBankGeSe;
import com.ixrimex.Beans.RDTRecepientDetailGeSe;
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
 * Inflates its own layout into the container supplied by BaseActivity. It uses BaseActivity's
 * showLoading, hideLoading, ShowErrorDialog and isNetworkConnected around every request.
 */
public class RDTAddRecipient extends BaseActivity  {
    String TAG = RDTAddRecipient.class.getSimpleName();
    /**
     * Fed with bankNameList through setDatas. A chosen popup entry is mapped back to a bank record
     * by comparing names, not positions.
     */
    KMPAutoComplTextView autoCompleteBank;
    /**
     * Full bank records (id, name, master IFSC, verification flag). Filled either by AsyncBankList
     * from the database or by GetNTDBankListServer from the server.
     */
    private ArrayList<RDTBankGeSe> bankArray;
    private Button btnVerify,btnSubmit;
    EditText editAcNo,editIFSC,editRecName,editRecMobno;
    /**
     * Bank names in the same order as bankArray, built in the same loop that fills bankArray, so
     * index i in both lists describes the same bank.
     */
    private ArrayList<String> bankNameList;
    /**
     * Stays at its default 0 until a popup selection matches a bank. Verify and Submit both treat
     * 0 as "no bank chosen", even when the text field is not empty.
     */
    private long selectedbankID;
    AppPreferencesHelper session;
    private TextView txt_verifycharge,txtupdateBank;

    /**
     * Rebuilt from STMSG after a successful OTP submission, holding only the recipients from that
     * one reply.
     */
    ArrayList<RDTRecepientDetailGeSe> RecpArrayList;
    /**
     * The OTP bottom-sheet content is inflated once in onCreate. Its submit, cancel and resend
     * listeners all read the same editOTP instance.
     */
    View otpCustomView;
    EditText editOTP;
    TextView resendOTPtxt;
    BottomDialog btmOTPDialog;
    /**
     * Sent as RNO in both the OTP submit request and the resend request, identifying which
     * recipient the OTP confirms.
     */
    String newRecpNo;
    /**
     * Sets up views and listeners, then starts the database load of banks. Every request handler
     * here validates input on the UI thread and fires an asynchronous post; results arrive later
     * in listener callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.rtd_addrecepients, null, false);
        // Index 0 places this screen's content ahead of any other children already in
        // containerLayout.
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

        bankArray = new ArrayList<>();
        RecpArrayList = new ArrayList<>();
        bankNameList = new ArrayList<>();
        session = new AppPreferencesHelper(this);

        // The database read runs in the background. The autocomplete has no entries until
        // AsyncBankList.onPostExecute, or the server fallback it triggers, calls setDatas.
        new AsyncBankList().execute();

        // The charge text is read from session once at startup; later changes to that stored value
        // are not shown until the screen is recreated.
        txt_verifycharge.setText("A/c Verify Charge Rs. "+session.getStrValue("Paymatrix_Verify_Charge_KEY"));
        // Prefills the recipient mobile with the stored sender mobile; the same session value is
        // sent as CM in every recipient request.
        editRecMobno.setText(session.getStrValue("Paymatrix_Sender_Mob_No_KEY"));

        // Scans every bank and has no break, so with duplicate names the last match decides the id
        // and IFSC. For example, picking a bank whose record has AccountVerification 0 disables
        // Verify; a value of 1 enables it. A text with no match leaves the earlier id, IFSC and
        // button state unchanged.
        autoCompleteBank.setOnPopupItemClickListener((text, position) -> {
            if(bankArray.size()>0){
                for(int i = 0; i < bankArray.size(); i++) {
                    if(bankArray.get(i).getBankName().equals(text)){
                        selectedbankID = bankArray.get(i).getBankId();
                        editIFSC.setText(bankArray.get(i).getIFSCCode());
                        if(bankArray.get(i).getAccountVerification()==0){
                            btnVerify.setEnabled(false);
                        }
                        else{
                            btnVerify.setEnabled(true);
                        }
                    }
                }
            }
        });
        // If inflating the OTP layout or finding any of its views throws, a generic error dialog
        // is shown and the OTP listeners after the failing step stay unset.
        try {
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            otpCustomView = inflater2.inflate(R.layout.rtd_otp_custom_layout, null);

            Button bottomDialog_close = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bottomDialog_submit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Clearing the field before dismissing means the next time the dialog opens it starts
            // empty.
            bottomDialog_close.setOnClickListener(v ->{
                editOTP.setText("");
                btmOTPDialog.dismiss();
            });
            bottomDialog_submit.setOnClickListener(v -> {
                    String otp = editOTP.getText().toString();

                    // Only an empty field is rejected; the OTP is not checked for length or digits
                    // here and is trimmed only when placed in the request.
                    if(otp.isEmpty()){
                        ShowErrorDialog(this,"Kindly Enter OTP",null);
                    }
                    else{
                        showLoading();

                        // REQTYPE RDTSABOTP carries the sender mobile as CM, the pending recipient
                        // number as RNO and the typed OTP.
                        String requestData = "<MRREQ>" +
                                "<REQTYPE>RDTSABOTP</REQTYPE>" +
                                "<MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO>" +
                                "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                                "<CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY")+"</CM>" +
                                "<RNO>"+newRecpNo+"</RNO>" +
                                "<OTP>"+otp.trim()+"</OTP>" +
                                "</MRREQ>";

                        String obj=CommonUtils.soapRequestdata(requestData,"RDT_SubmitABOTP");

                        String URL = "https://api.service.example/mRechargeWSA/DMRService.asmx";
                        // Uses the library's default client, unlike the verify request, which
                        // supplies its own client with longer timeouts.
                        AndroidNetworking.post(URL)
                                .setContentType("application/soap+xml")
                                .addByteBody(obj.getBytes())
                                .setTag("RDT_SubmitABOTP")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG,response);
                                        // An empty reply skips all handling, including hideLoading
                                        // and any dialog.
                                        if(!response.isEmpty()) {
                                            try {
                                                // hideLoading runs before parsing so the loader is
                                                // removed even when the parsing below throws.
                                                hideLoading();
                                                // Cuts the JSON out of the SOAP text from the first
                                                // "{" to the last "}". For "ab{"k":1}cd", indexOf
                                                // gives 2 and lastIndexOf gives 8, so substring(2,
                                                // 9) yields {"k":1}. With no braces, indexOf returns
                                                // -1, substring throws, and the catch shows the
                                                // generic error.
                                                String jsonres = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                                JSONObject jsonObject = new JSONObject(jsonres);
                                                Log.d(TAG, "" + jsonObject);
                                                JSONObject jsonObj2 = jsonObject.getJSONObject("MRRESP");

                                                // Any STCODE other than 0 is treated as failure, and
                                                // STMSG is then shown as a plain message string.
                                                if (jsonObj2.getInt("STCODE") == 0) {
                                                    RecpArrayList.clear();

                                                    // On success STMSG arrives as an array for several
                                                    // recipients or as a bare object for one. Both
                                                    // shapes are handled with the same field mapping;
                                                    // any other type leaves RecpArrayList empty.
                                                    Object object3 = jsonObj2.get("STMSG");
                                                    if (object3 instanceof JSONArray) {
                                                        JSONArray jsonArray = jsonObj2.getJSONArray("STMSG");

                                                        for (int j = 0; j < jsonArray.length(); j++) {
                                                            JSONObject obj = jsonArray.getJSONObject(j);
                                                            RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                                            geSe.setRecepientNo(obj.getString("RNO"));
                                                            geSe.setRecepientId(obj.getString("RID"));
                                                            geSe.setRecepientName(obj.getString("RNM"));
                                                            geSe.setRecepientMob(obj.getString("RMNO"));
                                                            geSe.setRecepientBank(obj.getString("RBNM"));
                                                            geSe.setRecepientIFSC(obj.getString("RIFSC"));
                                                            geSe.setRecepientAcNo(obj.getString("RACNO"));
                                                            geSe.setAPIStatus(obj.getInt("ASTATUS"));

                                                            RecpArrayList.add(geSe);
                                                        }
                                                    } else if (object3 instanceof JSONObject) {
                                                        JSONObject obj = jsonObj2.getJSONObject("STMSG");

                                                        RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                                        geSe.setRecepientNo(obj.getString("RNO"));
                                                        geSe.setRecepientId(obj.getString("RID"));
                                                        geSe.setRecepientName(obj.getString("RNM"));
                                                        geSe.setRecepientMob(obj.getString("RMNO"));
                                                        geSe.setRecepientBank(obj.getString("RBNM"));
                                                        geSe.setRecepientIFSC(obj.getString("RIFSC"));
                                                        geSe.setRecepientAcNo(obj.getString("RACNO"));
                                                        geSe.setAPIStatus(obj.getInt("ASTATUS"));

                                                        RecpArrayList.add(geSe);
                                                    }

                                                    // Resets every input and the OTP field before the
                                                    // success dialog, so the form is blank behind it.
                                                    autoCompleteBank.setText("");
                                                    editAcNo.setText("");
                                                    editIFSC.setText("");
                                                    editRecMobno.setText("");
                                                    editRecName.setText("");
                                                    editOTP.setText("");

                                                    btmOTPDialog.dismiss();

                                                    // Not cancelable, so only the OK button closes it.
                                                    // That button returns RESULT_OK to the caller and
                                                    // finishes the activity.
                                                    AwesomeSuccessDialog alert = new AwesomeSuccessDialog(RDTAddRecipient.this);
                                                    alert.setTitle(getResources().getString(R.string.app_name))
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
                                                    ShowErrorDialog(RDTAddRecipient.this, jsonObj2.getString("STMSG"),null);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Covers missing braces, missing MRRESP or STCODE,
                                                // and missing or wrongly typed recipient fields
                                                // alike with one generic message.
                                                ShowErrorDialog(RDTAddRecipient.this, getResources().getString(R.string.common_error),null);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        // A nonzero code means the server answered with an error
                                        // status, so its body is logged too; for code 0 only the
                                        // detail is available.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        hideLoading();
                                        ShowErrorDialog(RDTAddRecipient.this, getResources().getString(R.string.common_error), null);
                                    }

                                });
                    }
            });
            // Requests a new OTP with REQTYPE RDTROTP for the same RNO and an empty OTP tag. The
            // reply is handled by ResendOtpListener, which receives this activity.
            resendOTPtxt.setOnClickListener(v -> {
                showLoading();

                String requestData = "<MRREQ>" +
                        "<REQTYPE>RDTROTP</REQTYPE>" +
                        "<MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO>" +
                        "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                        "<CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY")+"</CM>" +
                        "<RNO>"+newRecpNo+"</RNO>" +
                        "<OTP></OTP>" +
                        "</MRREQ>";

                String obj=CommonUtils.soapRequestdata(requestData,"RDT_ResendROTP");

                String URL = "https://api.service.example/mRechargeWSA/DMRService.asmx";
                AndroidNetworking.post(URL)
                        .setContentType("application/soap+xml")
                        .addByteBody(obj.getBytes())
                        .setTag("RDT_ResendROTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new ResendOtpListener(this));

            });

        }
        catch (Exception e) {
            // Reached when the OTP view setup above fails; the rest of onCreate still runs
            // afterward.
            e.printStackTrace();
            ShowErrorDialog(RDTAddRecipient.this, getResources().getString(R.string.common_error),null);
        }

        // Forces a server fetch even when the database already has banks. A successful reply
        // replaces both lists and rewrites the database.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNTDBankListServer();
            }
        });
        // Checks bank, account number and IFSC in that order and stops at the first failure,
        // focusing that field. Name and mobile are not required for verification.
        btnVerify.setOnClickListener(v -> {
            String acno = editAcNo.getText().toString();
            String ifsc = editIFSC.getText().toString();
            String rec_name = editRecName.getText().toString();
            String rec_mobno = editRecMobno.getText().toString();

            // The empty-text check catches an untouched field. The next check catches typed text
            // that never matched a popup item, since selectedbankID is then still 0.
            if(autoCompleteBank.getText().toString().isEmpty()){
                ShowErrorDialog(this,getResources().getString(R.string.plsselectbank),null);
                autoCompleteBank.requestFocus();
            }
            else if(selectedbankID==0){
                ShowErrorDialog(this,getResources().getString(R.string.plsselectbank),null);
                autoCompleteBank.requestFocus();
            }
            else if(acno.length()<=0){
                ShowErrorDialog(this,"Please Enter Account No",null);
                editAcNo.requestFocus();
            }
            else if(ifsc.length()<=0){
                ShowErrorDialog(this,"Please Enter IFSC Code",null);
                editIFSC.requestFocus();
            }
            else{
                try{
                    // With no network the click ends silently here: no loader and no request.
                    if(!isNetworkConnected()){ }
                    else{
                        showLoading();

                        // REQTYPE RDTVB sends the name as BN without trimming, while ACNO and IFSC
                        // are trimmed.
                        String requestData = "<MRREQ>" +
                                "<REQTYPE>RDTVB</REQTYPE>" +
                                "<MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO>" +
                                "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                                "<CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY")+"</CM>" +
                                "<BN>"+rec_name+"</BN>" +
                                "<BKID>"+selectedbankID+"</BKID>" +
                                "<ACNO>"+acno.trim()+"</ACNO>" +
                                "<IFSC>"+ifsc.trim()+"</IFSC>" +
                                "</MRREQ>";

                        String obj=CommonUtils.soapRequestdata(requestData,"RDT_VerifyBeneficiary");

                        String URL = "https://api.service.example/mRechargeWSA/DMRService.asmx";
                        OkHttpClient okHttpClient;
                        // Connect, read and write timeouts of 3 minutes each, applied to this
                        // verification request only.
                        okHttpClient = new OkHttpClient().newBuilder().connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES).build();
                        // The reply goes to UpdateRecipientNameListener, which receives this
                        // activity.
                        AndroidNetworking.post(URL)
                                .setContentType("application/soap+xml")
                                .addByteBody(obj.getBytes())
                                .setTag("RDT_VerifyBeneficiary")
                                .setOkHttpClient(okHttpClient)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new UpdateRecipientNameListener(this));
                    }
                }
                catch(Exception e)
                {
                    // Exceptions while building or posting the request are only logged, so the
                    // user sees no dialog for them.
                    e.printStackTrace();
                }
            }
        });


        // Validates bank, account number, name, mobile and IFSC in that order, showing one error
        // at a time and focusing the failing field.
        btnSubmit.setOnClickListener(v -> {
            String acno = editAcNo.getText().toString();
            String ifsc = editIFSC.getText().toString();
            String rec_name = editRecName.getText().toString();
            String rec_mobno = editRecMobno.getText().toString();

            if(autoCompleteBank.getText().toString().isEmpty()){
                ShowErrorDialog(this,getResources().getString(R.string.plsselectbank),null);
                autoCompleteBank.requestFocus();
            }
            else if(selectedbankID==0){
                ShowErrorDialog(this,getResources().getString(R.string.plsselectbank),null);
                autoCompleteBank.requestFocus();
            }
            else if(acno.length()<=0){
                ShowErrorDialog(this,"Please Enter Account No",null);
                editAcNo.requestFocus();
            }
            else if(rec_name.length()<=0){
                ShowErrorDialog(this,"Please Enter Recepient Name",null);
                editRecName.requestFocus();
            }
            else if(rec_mobno.length()!=10){
                ShowErrorDialog(this,"Please Enter Recepient Mobile No",null);
                editRecMobno.requestFocus();
            }
            else if(ifsc.length()<=0){
                ShowErrorDialog(this,"Please Enter IFSC Code",null);
                editIFSC.requestFocus();
            }
            else{
                try{
                    if(!isNetworkConnected()){ }
                    else{
                        showLoading();

                        // REQTYPE RDTAB carries the recipient name, bank id, mobile, account
                        // number and IFSC, all trimmed; CM is trimmed here too, unlike the other
                        // requests.
                        String requestData = "<MRREQ>" +
                                "<REQTYPE>RDTAB</REQTYPE>" +
                                "<MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO>" +
                                "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                                "<CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM>" +
                                "<RNM>"+rec_name.trim()+"</RNM>" +
                                "<BKID>"+selectedbankID+"</BKID>" +
                                "<RMNO>"+rec_mobno.trim()+"</RMNO>" +
                                "<ACNO>"+acno.trim()+"</ACNO>" +
                                "<IFSC>"+ifsc.trim()+"</IFSC>" +
                                "</MRREQ>";

                        String obj=CommonUtils.soapRequestdata(requestData,"RDT_AddBeneficiary");

                        String URL = "https://api.service.example/mRechargeWSA/DMRService.asmx";
                        // The reply goes to AddRecipientListener, which receives this activity.
                        AndroidNetworking.post(URL)
                                .setContentType("application/soap+xml")
                                .addByteBody(obj.getBytes())
                                .setTag("RDT_AddBeneficiary")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new AddRecipientListener(this));
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the bank list with REQTYPE RDTGBL using only the credentials. On success it replaces
     * both in-memory lists, refreshes the autocomplete, and hands the new list to AsyncNPPBankList
     * for storage.
     */
    private void GetNTDBankListServer() {
        // Without a network this returns without a loader, a request or an error dialog.
        if(isNetworkConnected())
        {
            showLoading();

            String requestData = "<MRREQ>" +
                    "<REQTYPE>RDTGBL</REQTYPE>" +
                    "<MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO>" +
                    "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                    "</MRREQ>";

            String obj=CommonUtils.soapRequestdata(requestData,"RDT_GetBankList");

            String URL = "https://api.service.example/mRechargeWSA/DMRService.asmx";
            AndroidNetworking.post(URL)
                    .setContentType("application/soap+xml")
                    .addByteBody(obj.getBytes())
                    .setTag("RDT_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if(!response.isEmpty()) {
                                try {
                                    hideLoading();
                                    // Same extraction as in the OTP reply: the text from the first
                                    // "{" to the last "}" inclusive, with a missing brace ending
                                    // in the catch below.
                                    String jsonres = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                    JSONObject jsonObject = new JSONObject(jsonres);
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject jsonObj2 = jsonObject.getJSONObject("MRRESP");

                                    if (jsonObj2.getInt("STCODE") == 0) {
                                        // Both lists are cleared together before refilling so
                                        // their indexes stay aligned, and a refresh does not
                                        // append duplicates.
                                        bankNameList.clear();
                                        bankArray.clear();
                                        // A success reply may hold an array of banks or a single
                                        // bank object. Any other type leaves both lists empty, and
                                        // the empty list then makes AsyncNPPBankList skip the
                                        // database.
                                        Object object2 = jsonObj2.get("STMSG");
                                        if (object2 instanceof JSONArray) {
                                            JSONArray jsonArray1 = jsonObj2.getJSONArray("STMSG");

                                            for(int j=0; j<jsonArray1.length(); j++) {
                                                JSONObject obj = jsonArray1.getJSONObject(j);
                                                RDTBankGeSe geSe = new RDTBankGeSe();
                                                geSe.setBankId(obj.getInt("BANKID"));
                                                geSe.setBankName(obj.getString("BANKNAME"));
                                                geSe.setIFSCCode(obj.getString("MASTERIFSC"));
                                                geSe.setAccountVerification(obj.getInt("ACCVERIFY"));
                                                bankArray.add(geSe);
                                                bankNameList.add(obj.getString("BANKNAME"));
                                            }
                                        }
                                        else if (object2 instanceof JSONObject) {
                                            JSONObject obj = jsonObj2.getJSONObject("STMSG");
                                            RDTBankGeSe geSe = new RDTBankGeSe();
                                            geSe.setBankId(obj.getInt("BANKID"));
                                            geSe.setBankName(obj.getString("BANKNAME"));
                                            geSe.setIFSCCode(obj.getString("MASTERIFSC"));
                                            geSe.setAccountVerification(obj.getInt("ACCVERIFY"));
                                            bankArray.add(geSe);
                                            bankNameList.add(obj.getString("BANKNAME"));
                                        }
                                        // Pushes the rebuilt names to the autocomplete;
                                        // selectedbankID is not reset here and keeps any earlier
                                        // choice.
                                        autoCompleteBank.setDatas(bankNameList);

                                        //Save in Database...
                                        new AsyncNPPBankList(bankArray).execute();

                                    }
                                    else{
                                        // A non-success STCODE leaves the previous lists cleared
                                        // only if parsing reached the success branch; here they
                                        // are untouched.
                                        ShowErrorDialog(RDTAddRecipient.this,jsonObj2.getString("STMSG"),null);
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(RDTAddRecipient.this,getResources().getString(R.string.common_error),null);
                                }
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            // Nonzero code means an HTTP error response, logged with its body;
                            // otherwise only the detail is logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(RDTAddRecipient.this,getResources().getString(R.string.common_error),null);
                        }

                    });
        }
    }

    //This async task replaces the bank list saved in the local database with the given one...
    private class AsyncNPPBankList extends AsyncTask<Void, Void, List<RDTBankGeSe>> {
        /**
         * Holds the same list object passed to the constructor (GetNTDBankListServer passes
         * bankArray itself), and it is read on the background thread.
         */
        List<RDTBankGeSe> newData;

        AsyncNPPBankList(List<RDTBankGeSe> newData) {
            this.newData = newData;
        }

        @Override
        protected List<RDTBankGeSe> doInBackground(Void... voids) {
            // An empty list skips both steps, so the stored banks stay as they were. Deleting
            // first and then inserting makes the table end up holding only the new list.
            if(newData.size()>0){
                //Delete All old records...
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().rdtBankModel()
                        .deleteAll();
                //Insert new records....
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().rdtBankModel()
                        .insertAll(newData);
            }

            // No result is needed, since onPostExecute does nothing with it.
            return null;
        }

        @Override
        protected void onPostExecute(List<RDTBankGeSe> dataList) {
        }
    }
    //This async task is used to load bank list from local database...
    private class AsyncBankList extends AsyncTask<Void, Void, List<RDTBankGeSe>> {

        /**
         * Reads all stored banks off the UI thread; the result is delivered to onPostExecute on
         * the UI thread.
         */
        @Override
        protected List<RDTBankGeSe> doInBackground(Void... voids) {
            List<RDTBankGeSe> taskList = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .rdtBankModel()
                    .getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<RDTBankGeSe> dataList) {
            // Stored banks are appended to bankArray. An empty table falls back to fetching from
            // the server, which also saves the fetched list for the next start.
            if(dataList.size()>0){
                bankArray.addAll(dataList);
                // Builds names from the whole of bankArray, so the names line up one-to-one with
                // the records in it.
                for(int i = 0; i < bankArray.size(); i++) {
                    bankNameList.add(bankArray.get(i).getBankName());
                }
                autoCompleteBank.setDatas(bankNameList);
            }
            else{
                GetNTDBankListServer();
            }

        }
    }
}
