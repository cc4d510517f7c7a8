/*
 * Adds a money-transfer beneficiary. The screen loads a bank list into an autocomplete box and
 * checks the account form. It can verify the account first, then posts an add request; the reply
 * may ask for an OTP before the beneficiary is saved. Every server call builds an MRREQ XML
 * string, wraps it with CommonUtils.soapRequestdata and posts it with AndroidNetworking. Each
 * reply is read as the JSON object between its first '{' and last '}', where MRRESP.STCODE 0 means
 * success and STMSG carries data or an error text. AppConstants.SPTP decides which controls show
 * and which verify path runs. A successful add rebuilds the static DMRCMNBMTSend.RecpArrayList,
 * and onBackPressed returns that list to the caller.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.SPStateAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNBankGeSe;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNPOLDRecepientDetailGeSe;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;
import com.ixrimex.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;
import com.ixrimex.dmrcmnmoneytransfer.Interface.AddBeneficiaryInf;
import com.ixrimex.dmrcmnmoneytransfer.adapter.OldBeneficiaryAdapter;
import com.ixrimex.utils.AppConstants;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMRCMNAddRecipient extends BaseActivity implements AddBeneficiaryInf {

    /**
     * Log tag taken from the class's simple name and passed to every Log.d call, except the one in
     * generateOTP's reply handler, which uses the literal "TAG".
     */
    private String TAG=DMRCMNAddRecipient.class.getSimpleName();
    private EditText editRecName;
    private EditText editRecMobno;
    private EditText editIFSC;
    /**
     * Bank ID sent as BKID. It stays 0 until a bank is picked from the autocomplete popup or
     * matched in bankdetails, and both Verify and Submit stop while it is 0. Editing or clearing
     * the bank text later does not reset it, so the last picked ID remains until another pick
     * replaces it.
     */
    private int selectedbankID;
    private EditText editAcNo;
    private KMPAutoComplTextView autoCompleteBank;
    /**
     * bankArray and bankNameList are filled side by side by GetIMWBankListServer. The names feed
     * the autocomplete box, and bankArray is searched by name to find the ID, IFSC and verify
     * flag.
     */
    private ArrayList<DMRCMNBankGeSe> bankArray;
    private ArrayList<String> bankNameList;
    private TextView resendOTPtxt;
    /**
     * RNO returned by an add reply that asked for an OTP. The OTP submit and resend requests send
     * it back so the server knows which pending beneficiary they belong to. A direct add with no
     * OTP sets it to "0".
     */
    private String newRecpNo;
    private Button btnSubmit, btnVerify,btnoldbeneficiary;
    /**
     * Results of the old-beneficiary search; each successful search replaces it with a new list.
     */
    private ArrayList<DMRCMNPOLDRecepientDetailGeSe> OLDRecpArrayList;
    /**
     * List dialog of old beneficiaries. It is created in viewbeneficiarylist and dismissed in
     * bankdetails when a row is chosen.
     */
    Dialog oldbeneficiarydilog;
    private TextView txt_verifycharge,txtupdateBank;
    TextView tvKycSubmit;
    private EditText editOTP,etOTPKYC;
    /**
     * btmOTPDialog is built only when an add reply has OTPREQ 1. fingerVerificationDialog is built
     * in showFingerprintDialog and stays null until the OTP-based verify path runs.
     */
    private BottomDialog btmOTPDialog,fingerVerificationDialog;
    /**
     * otpCustomView is inflated once in onCreate and reused each time the OTP sheet is built.
     * biometricCustomView is inflated again on every showFingerprintDialog call.
     */
    private View otpCustomView,biometricCustomView;
    EditText etAadhaar, etPan, etAddress, etCity, etPinCode, etEmail;
    Spinner spState;
    /**
     * The txt* values are captured when Verify is clicked, so the later OTP-based verify sends the
     * same account details even if the form changes meanwhile. OTPREF is set by generateOTP, OTP
     * is read from etOTPKYC, and DMRCMNRDCI is sent as PID and starts empty.
     */
    String txtAcNo, txtIFSC, txtRecName, txtRecMobNo,OTPREF="",OTP="",DMRCMNRDCI="";
    DMRCMNBSessionManager session;
    CheckBox cbVerify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater adduser = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View activityView = adduser.inflate(R.layout.dmrcmnbp_addrecepients, null, false);
        // The screen layout is inflated without a parent and then added at index 0 of
        // BaseActivity's containerLayout, so it comes before any views already in that container.
        containerLayout.addView(activityView, 0);

         // Focus goes to the bank box first because Verify and Submit both require a bank to be
         // chosen before anything else.
         autoCompleteBank = findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = findViewById(R.id.acno);
        editIFSC= findViewById(R.id.ifsc);
        editRecName= findViewById(R.id.rec_name);
        editRecMobno= findViewById(R.id.rec_mobno);
        btnVerify=findViewById(R.id.btnVerify);
        btnSubmit=findViewById(R.id.btnSubmit);
        btnoldbeneficiary=findViewById(R.id.btnoldbeneficiary);
        txt_verifycharge=findViewById(R.id.txt_verifycharge);
        txtupdateBank=findViewById(R.id.updateBank);
        cbVerify=findViewById(R.id.cb_verify);
        etAadhaar = findViewById(R.id.et_aadhaar);
        etPan = findViewById(R.id.et_pan);
        etAddress = findViewById(R.id.et_address);
        etCity = findViewById(R.id.et_city);
        spState = findViewById(R.id.sp_state);
        etPinCode = findViewById(R.id.et_pincode);
        etEmail = findViewById(R.id.et_email);
        // For SPTP "13", the cb_verify checkbox replaces the Verify button, and its state is sent
        // as BAV (1 or 0) with the add request. Every other SPTP shows the Verify button. "14"
        // also shows the payout KYC fields and pre-fills them through initPayoutView.
        if (AppConstants.SPTP.equals("13")){
            cbVerify.setVisibility(View.VISIBLE);
            btnVerify.setVisibility(View.GONE);
        }else {
            cbVerify.setVisibility(View.GONE);
            btnVerify.setVisibility(View.VISIBLE);
            if (AppConstants.SPTP.equals("14")) {
                initPayoutView();
            }
        }
        // Both lists must exist before the bank-list reply fills them and before a popup click
        // reads bankArray.
        bankArray=new ArrayList();
        bankNameList=new ArrayList<>();
        // The session supplies the sender mobile number, sent as CM or CUSTOMERNO in almost every
        // request below.
        session=new DMRCMNBSessionManager(DMRCMNAddRecipient.this);

        // Charge label comes from the session. If the key is not stored, the label ends with an
        // empty amount.
        txt_verifycharge.setText("A/C Verify Charge Rs. "+session.getString(DMRCMNBSessionManager.PREFS_Verify_Charge_KEY,""));
        // The recipient mobile field starts with the sender's number. The user may overwrite it,
        // and Submit accepts only a value exactly 10 characters long.
        editRecMobno.setText(session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, ""));

        // The bank fetch is asynchronous, so the autocomplete stays empty until its reply arrives.
        // The "update bank" link can repeat it.
        GetIMWBankListServer();

        // When the user picks a suggestion, the loop compares the picked text with each bank name
        // exactly. It has no break, so if two entries share a name, the last one wins. A match
        // sets selectedbankID, fills the IFSC box with that bank's master IFSC, and enables Verify
        // only when its ACCVERIFY value is nonzero. For example, ACCVERIFY 0 disables Verify.
        autoCompleteBank.setOnPopupItemClickListener(
                new KMPAutoComplTextView.OnPopupItemClickListener() {
                    @Override
                    public void onPopupItemClick(CharSequence text, int position) {
                        if (!bankArray.isEmpty()) {
                            for (int i = 0; i < bankArray.size(); i++) {
                                if (bankArray.get(i).getBankName().contentEquals(text)) {
                                    selectedbankID = bankArray.get(i).getBankId();
                                    editIFSC.setText(bankArray.get(i).getIFSCCode());
                                    btnVerify.setEnabled(bankArray.get(i).getAccountVerification() == 0 ? false : true);
                                }
                            }
                        }
                    }
                });

        // Builds the OTP bottom-sheet content once and wires its buttons. If anything here throws,
        // the catch shows the common error and the OTP sheet has no handlers.
        try {
            LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
            otpCustomView = layoutInflater.inflate(R.layout.dmrcmn_otp_custom_layout, null);
            Button   btn_btmOTPCancel =otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button   btn_btmOTPSubmit =otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP=otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt=otpCustomView.findViewById(R.id.resendOTPTxt);

            // Cancel clears the OTP text and closes the sheet. This button lives inside the sheet,
            // so btmOTPDialog has already been built whenever it can be clicked.
            btn_btmOTPCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  editOTP.setText("");
                  btmOTPDialog.dismiss();
                }
            });

            btn_btmOTPSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty OTP skips the request and shows "Kindly Enter OTP" from the else
                    // branch below.
                    String ACOTP = editOTP.getText().toString();

                    if (!ACOTP.isEmpty() && !ACOTP.equals("")) {
                        BaseActivity.showProgressDialog(DMRCMNAddRecipient.this);

                        // DMRSABO submits the OTP for the pending beneficiary named by newRecpNo.
                        // The OTP goes through xmlText so markup characters cannot break the XML.
                        String XMLdata="<MRREQ><REQTYPE>DMRSABO</REQTYPE><MOBILENO>"+ResponseString.getMobno()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd()+"</SMSPWD><CM>"+session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "")+"</CM><RNO>"+newRecpNo+"</RNO><OTP>"+xmlText(ACOTP)+"</OTP><SPTP>"+AppConstants.SPTP+"</SPTP><BNKPP>"+DMRCMNBMTSend.sAPIbankname+"</BNKPP></MRREQ>";
                        String soapXML = CommonUtils.soapRequestdata(XMLdata,"DMRCMN_SubmitABOTP");

                        AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody((soapXML.getBytes()))
                                .setTag("DMRCMN_SubmitABOTP")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {

                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                BaseActivity.closeProgressDialog();
                                                // The SOAP reply carries JSON inside it. Cutting
                                                // from the first '{' to the last '}' inclusive
                                                // isolates it; for example,
                                                // "<r>{"MRRESP":{"STCODE":0}}</r>" yields
                                                // {"MRRESP":{"STCODE":0}}. With no '{', indexOf
                                                // gives -1, substring throws, and the catch shows
                                                // the common error.
                                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                Log.d(TAG, "" + xmlJSONObj);
                                                JSONObject mrresp = xmlJSONObj.getJSONObject("MRRESP");
                                                // STCODE 0 is the only success code. Any other value
                                                // shows STMSG as an error and leaves the OTP sheet
                                                // open for another try.
                                                if (mrresp.getInt("STCODE") == 0)
                                                {
                                                    // The shared recipient list is emptied and rebuilt
                                                    // from the reply. STMSG arrives either as a
                                                    // JSONArray of records or as a single JSONObject,
                                                    // and both shapes are handled. Any other type leaves
                                                    // the list empty.
                                                    DMRCMNBMTSend.RecpArrayList.clear();

                                                    Object recobject = mrresp.get("STMSG");
                                                    if (recobject instanceof JSONArray)
                                                    {
                                                        JSONArray arrayrec = mrresp.getJSONArray("STMSG");
                                                        for (int i = 0; i < arrayrec.length(); i++) {
                                                            JSONObject recobj = arrayrec.getJSONObject(i);
                                                            DMRCMNRecepientDetailGeSe recDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                            recDetailGeSe.setRecepientNo(recobj.getString("RNO"));
                                                            recDetailGeSe.setRecepientId(recobj.getString("RID"));
                                                            recDetailGeSe.setRecepientName(recobj.getString("RNM"));
                                                            recDetailGeSe.setRecepientMob(recobj.getString("RMNO"));
                                                            recDetailGeSe.setRecepientBank(recobj.getString("RBNM"));
                                                            recDetailGeSe.setRecepientIFSC(recobj.getString("RIFSC"));
                                                            recDetailGeSe.setRecepientAcNo(recobj.getString("RACNO"));
                                                            // ASTATUS is read as an int. A missing or
                                                            // non-numeric field throws into the catch after the
                                                            // list has already been cleared, so the list may
                                                            // hold only part of the records.
                                                            recDetailGeSe.setAPIStatus(recobj.getInt("ASTATUS"));

                                                            DMRCMNBMTSend.RecpArrayList.add(recDetailGeSe);
                                                        }
                                                    }
                                                    else if (recobject instanceof  JSONObject){
                                                        JSONObject recobj = mrresp.getJSONObject("STMSG");
                                                        DMRCMNRecepientDetailGeSe  recDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                        recDetailGeSe.setRecepientNo(recobj.getString("RNO"));
                                                        recDetailGeSe.setRecepientId(recobj.getString("RID"));
                                                        recDetailGeSe.setRecepientName(recobj.getString("RNM"));
                                                        recDetailGeSe.setRecepientMob(recobj.getString("RMNO"));
                                                        recDetailGeSe.setRecepientBank(recobj.getString("RBNM"));
                                                        recDetailGeSe.setRecepientIFSC(recobj.getString("RIFSC"));
                                                        recDetailGeSe.setRecepientAcNo(recobj.getString("RACNO"));
                                                        recDetailGeSe.setAPIStatus(recobj.getInt("ASTATUS"));
                                                        DMRCMNBMTSend.RecpArrayList.add(recDetailGeSe);
                                                     }


                                                    // Clears the form so the entered account is not
                                                    // shown again behind the success dialog.
                                                    autoCompleteBank.setText("");
                                                    editAcNo.setText("");
                                                    editIFSC.setText("");
                                                    editRecMobno.setText("");
                                                    editRecName.setText("");
                                                    editOTP.setText("");
                                                    // Closes the OTP sheet before the success dialog
                                                    // appears.
                                                    btmOTPDialog.dismiss();
                                                    // The dialog cannot be cancelled, so the only way
                                                    // out is the OK button, which ends the screen.
                                                    new AwesomeSuccessDialog(DMRCMNAddRecipient.this)
                                                            .setTitle(ResponseString.getAppName())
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
                                                                    // Returns RESULT_OK with no intent data. Unlike
                                                                    // onBackPressed, this path does not attach the
                                                                    // recipient list; the caller gets it from the static
                                                                    // DMRCMNBMTSend.RecpArrayList.
                                                                    setResult(RESULT_OK);
                                                                    finish();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    // Shows the server's own failure text from STMSG.
                                                    showErrorDialog(DMRCMNAddRecipient.this, mrresp.getString("STMSG"));

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // The code and body are logged only when the error code is
                                        // nonzero. In every case the spinner closes and the common
                                        // error is shown.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        BaseActivity.closeProgressDialog();
                                        showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

                                    }
                                });


                    } else
                        showErrorDialog(DMRCMNAddRecipient.this, "Kindly Enter OTP");
                }
            });

            // Resending reuses newRecpNo, so it only makes sense after an add reply has asked for
            // an OTP.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BaseActivity.showProgressDialog(DMRCMNAddRecipient.this);

                    // DMRRABO carries the same identifiers as the OTP submit but no OTP.
                    String XMLdata = "<MRREQ><REQTYPE>DMRRABO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><RNO>" + newRecpNo + "</RNO><SPTP>" + AppConstants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.sAPIbankname + "</BNKPP></MRREQ>";
                    String soapXML = CommonUtils.soapRequestdata(XMLdata, "DMRCMN_ResendABOTP");

                    AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody((soapXML.getBytes()))
                            .setTag("DMRCMN_ResendABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {

                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BaseActivity.closeProgressDialog();
                                            JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            Log.d(TAG, "" + xmlJSONObj);
                                            JSONObject mrresp = xmlJSONObj.getJSONObject("MRRESP");
                                            if (mrresp.getInt("STCODE") == 0) {
                                                // After one successful resend the link is disabled,
                                                // and no code here enables it again.
                                                resendOTPtxt.setEnabled(false);
                                            }
                                            // The toast shows STMSG whether or not the resend
                                            // succeeded.
                                            Toast.makeText(DMRCMNAddRecipient.this,mrresp.getString("STMSG"), Toast.LENGTH_LONG).show();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));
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
                                    BaseActivity.closeProgressDialog();
                                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

                                }
                            });


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));
        }

        // Fetches the bank list again; the reply clears and refills both lists and the
        // autocomplete data.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetIMWBankListServer();
            }
        });

        // Opens the small account-number search dialog used to find old beneficiaries.
        btnoldbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getoldbeneficiarydialog();
            }
        });

        // Verify checks the bank, account number and IFSC, then runs one of two verify paths
        // chosen by SPTP.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fields, not locals, because the OTP path calls verifyBeneficiary later
                // from the fingerprint dialog using these captured values.
                txtAcNo=editAcNo.getText().toString().trim();
                txtIFSC=editIFSC.getText().toString().trim();
                txtRecName=editRecName.getText().toString().trim();
                txtRecMobNo=editRecMobno.getText().toString().trim();

                // The text check runs before the ID check. Both show the same message, so a
                // cleared box is caught even when an old selectedbankID remains.
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (selectedbankID == 0) {
                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                } else if (txtAcNo.isEmpty()) {
                    showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                } else if (txtIFSC.isEmpty()) {
                    showErrorDialog(DMRCMNAddRecipient.this, "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                    return;
                } else {

                    // SPTP "2" or "14" first asks for an OTP; the rest happens in generateOTP and
                    // showFingerprintDialog. Other values verify at once with empty OTP reference,
                    // PID and OTP and KYCTYPE 0. The name is not required here; a successful reply
                    // overwrites it with the server's RNM.
                    if (AppConstants.SPTP.equals("2") || AppConstants.SPTP.equals("14")){
                        generateOTP(false);
                    }else {
                        verifyBeneficiary(txtRecName,txtAcNo,txtIFSC,  "", "", "", 0);
                    }
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are read, including the KYC fields that stay hidden outside SPTP
                // "14"; only that type checks them and sends them.
                String ACno = editAcNo.getText().toString().trim();
                String BankIFSC = editIFSC.getText().toString().trim();
                String RecName = editRecName.getText().toString().trim();
                String RecMobNo = editRecMobno.getText().toString().trim();
                String ACAadhaar = etAadhaar.getText().toString().trim();
                String ACPan = etPan.getText().toString().trim();
                String ACAddress = etAddress.getText().toString().trim();
                String ACCity = etCity.getText().toString().trim();
                String ACEmail = etEmail.getText().toString().trim();
                String ACPinCode = etPinCode.getText().toString().trim();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (selectedbankID == 0) {
                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                } else if (ACno.isEmpty()) {
                    showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                } else if (RecName.isEmpty()) {
                    showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Recepient Name");
                    editRecName.requestFocus();
                    return;
                } else if (RecMobNo.length() != 10) {
                    showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                    return;
                }else if (BankIFSC.isEmpty()) {
                        showErrorDialog(DMRCMNAddRecipient.this, "Please Enter IFSC Code");
                        editIFSC.requestFocus();
                        return;
                } else {
                    // The state name stays empty except for SPTP "14", where it is taken from the
                    // spinner below.
                    String recState="";
                    if (AppConstants.SPTP.equals("14")){
                        if (ACEmail.isEmpty()) {
                            showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Email");
                            etEmail.requestFocus();
                            return;
                        }
                        // The Aadhaar field must hold exactly 4 characters, matching the "last 4
                        // digits" message.
                        if (ACAadhaar.length() != 4) {
                            showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Last 4 Digits of Aadhaar No");
                            etAadhaar.requestFocus();
                            return;
                        }
                        else if (ACPan.isEmpty()) {
                            showErrorDialog(DMRCMNAddRecipient.this, "Please Enter PAN No");
                            etPan.requestFocus();
                            return;
                        } else if (ACAddress.isEmpty()) {
                            showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Address");
                            etAddress.requestFocus();
                            return;
                        } else if (ACCity.isEmpty()) {
                            showErrorDialog(DMRCMNAddRecipient.this, "Please Enter City");
                            etCity.requestFocus();
                            return;
                        } else if (spState.getSelectedItemPosition() ==0) {
                            showErrorDialog(DMRCMNAddRecipient.this, "Please Select State");
                            spState.requestFocus();
                            return;
                        } else if (ACPinCode.isEmpty()) {
                            showErrorDialog(DMRCMNAddRecipient.this, "Please Enter Pin Code");
                            etPinCode.requestFocus();
                            return;
                        } ;
                        // Position lookup works because initPayoutView set the spinner's adapter
                        // over this same DMRCMNBMTSend.stateArray list.
                        recState=DMRCMNBMTSend.stateArray.get(spState.getSelectedItemPosition()).getStateName();
                    }


                    try {
                        // When offline no request is sent and no message appears.
                        if (BaseActivity.isInternetConnected(DMRCMNAddRecipient.this)) {
                            BaseActivity.showProgressDialog(DMRCMNAddRecipient.this);
                            String XMLdata="";
                            if (AppConstants.SPTP.equals("14")){
                                // SPTP "14" adds the KYC tags (BADNO, BPNNO, BADD, BCT, BSTT,
                                // BPCD, BEML) and the location, each user-entered value passed
                                // through xmlText.
                                XMLdata = "<MRREQ><REQTYPE>DMRAB</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><RNM>"+ xmlText(RecName) + "</RNM><RMNO>"+xmlText(RecMobNo)+"</RMNO><BKID>" + selectedbankID + "</BKID><ACNO>" + xmlText(ACno) + "</ACNO><IFSC>" + xmlText(BankIFSC) + "</IFSC><SPTP>"+AppConstants.SPTP+"</SPTP><BNKPP>"+DMRCMNBMTSend.sAPIbankname+"</BNKPP><BAV>" +(cbVerify.isChecked()?1:0)+ "</BAV><BADNO>"+xmlText(ACAadhaar)+"</BADNO><BPNNO>"+xmlText(ACPan)+"</BPNNO><BADD>"+xmlText(ACAddress)+"</BADD><BCT>"+xmlText(ACCity)+"</BCT><BSTT>"+xmlText(recState)+"</BSTT><BPCD>"+xmlText(ACPinCode)+"</BPCD><BEML>"+xmlText(ACEmail)+"</BEML><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG></MRREQ>";
                            }else {
                                // Other types send only the recipient, bank and account tags. BAV
                                // still reflects the checkbox, which is visible only for SPTP
                                // "13".
                                XMLdata = "<MRREQ><REQTYPE>DMRAB</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><RNM>" + xmlText(RecName) + "</RNM><RMNO>" + xmlText(RecMobNo) + "</RMNO><BKID>" + selectedbankID + "</BKID><ACNO>" + xmlText(ACno) + "</ACNO><IFSC>" + xmlText(BankIFSC) + "</IFSC><SPTP>" + AppConstants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.sAPIbankname + "</BNKPP><BAV>" + (cbVerify.isChecked() ? 1 : 0) + "</BAV></MRREQ>";
                            }
                            String soapXML = CommonUtils.soapRequestdata(XMLdata, "DMRCMN_AddBeneficiary");

                            AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody((soapXML.getBytes()))
                                    .setTag("DMRCMN_AddBeneficiary")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {

                                        @Override
                                        public void onResponse(String response) {
                                            Log.d(TAG, response);
                                            if (!response.isEmpty()) {
                                                try {
                                                    BaseActivity.closeProgressDialog();
                                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                    Log.d(TAG, "" + xmlJSONObj);
                                                    JSONObject mrresp = xmlJSONObj.getJSONObject("MRRESP");
                                                    if (mrresp.getInt("STCODE") == 0)
                                                    {
                                                        // If the reply contains OTPREQ, the beneficiary
                                                        // waits for an OTP. Without OTPREQ it is treated as
                                                        // added at once.
                                                        if (mrresp.has("OTPREQ"))
                                                        {

                                                            // OTPREQ 1 stores the RNO and pre-fills the OTP box
                                                            // when the reply includes an OTP. It then builds a
                                                            // non-cancellable sheet around the shared
                                                            // otpCustomView. Any other OTPREQ value only closes
                                                            // the spinner and shows nothing.
                                                            if (mrresp.getInt("OTPREQ")==1)
                                                            {
                                                                newRecpNo = mrresp.getString("RNO");
                                                                editOTP.setText(mrresp.has("OTP") ? mrresp.getString("OTP") : "");
                                                                btmOTPDialog = new BottomDialog.Builder(DMRCMNAddRecipient.this)
                                                                        .setTitle("Add Beneficiary OTP")
                                                                        .setIcon(getDrawable(R.drawable.icon))
                                                                        .setCancelable(false)
                                                                        .setCustomView(otpCustomView)
                                                                        .build();
                                                                btmOTPDialog.show();
                                                            }
                                                        }

                                                        else
                                                           {
                                                            // "0" marks that no OTP-pending beneficiary exists.
                                                            newRecpNo = "0";
                                                               // Same rebuild as the OTP submit handler: STMSG may
                                                               // be an array of recipients or a single object.
                                                               DMRCMNBMTSend.RecpArrayList.clear();

                                                            Object recobject = mrresp.get("STMSG");
                                                            if (recobject instanceof JSONArray)
                                                            {
                                                                JSONArray arrayrec = mrresp.getJSONArray("STMSG");
                                                                for (int i = 0; i < arrayrec.length(); i++) {
                                                                    JSONObject recobj = arrayrec.getJSONObject(i);
                                                                    DMRCMNRecepientDetailGeSe recDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                                    recDetailGeSe.setRecepientNo(recobj.getString("RNO"));
                                                                    recDetailGeSe.setRecepientId(recobj.getString("RID"));
                                                                    recDetailGeSe.setRecepientName(recobj.getString("RNM"));
                                                                    recDetailGeSe.setRecepientMob(recobj.getString("RMNO"));
                                                                    recDetailGeSe.setRecepientBank(recobj.getString("RBNM"));
                                                                    recDetailGeSe.setRecepientIFSC(recobj.getString("RIFSC"));
                                                                    recDetailGeSe.setRecepientAcNo(recobj.getString("RACNO"));
                                                                    recDetailGeSe.setAPIStatus(recobj.getInt("ASTATUS"));

                                                                    DMRCMNBMTSend.RecpArrayList.add(recDetailGeSe);
                                                                }
                                                            }
                                                            else if (recobject instanceof  JSONObject){
                                                                JSONObject recobj = mrresp.getJSONObject("STMSG");
                                                                DMRCMNRecepientDetailGeSe  recDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                                recDetailGeSe.setRecepientNo(recobj.getString("RNO"));
                                                                recDetailGeSe.setRecepientId(recobj.getString("RID"));
                                                                recDetailGeSe.setRecepientName(recobj.getString("RNM"));
                                                                recDetailGeSe.setRecepientMob(recobj.getString("RMNO"));
                                                                recDetailGeSe.setRecepientBank(recobj.getString("RBNM"));
                                                                recDetailGeSe.setRecepientIFSC(recobj.getString("RIFSC"));
                                                                recDetailGeSe.setRecepientAcNo(recobj.getString("RACNO"));
                                                                recDetailGeSe.setAPIStatus(recobj.getInt("ASTATUS"));
                                                                DMRCMNBMTSend.RecpArrayList.add(recDetailGeSe);
                                                            }

                                                            autoCompleteBank.setText("");
                                                            editAcNo.setText("");
                                                            editIFSC.setText("");
                                                            editRecMobno.setText("");
                                                            editRecName.setText("");
                                                            editOTP.setText("");

                                                            // The KYC fields are cleared only where they were
                                                            // shown, and the state spinner returns to its "none"
                                                            // position 0.
                                                            if (AppConstants.SPTP.equals("14")){
                                                                etAadhaar.setText("");
                                                                etPan.setText("");
                                                                etAddress.setText("");
                                                                etCity.setText("");
                                                                etEmail.setText("");
                                                                etPinCode.setText("");
                                                                spState.setSelection(0);
                                                            }

                                                            // Same non-cancellable success dialog as the OTP
                                                            // path; OK sets RESULT_OK and finishes.
                                                            new AwesomeSuccessDialog(DMRCMNAddRecipient.this)
                                                                    .setTitle(ResponseString.getAppName())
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
                                                        }
                                                    }
                                                    else {
                                                        showErrorDialog(DMRCMNAddRecipient.this, mrresp.getString("STMSG"));

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));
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
                                            BaseActivity.closeProgressDialog();
                                            showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

                                        }
                                    });

                        }
                    } catch (Exception e) {
                        // Exceptions thrown while building the request are only printed; no dialog
                        // is shown here.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets up the payout-only fields: a state spinner over DMRCMNBMTSend.stateArray, visible KYC
     * inputs, and defaults taken from ResponseString.
     */
    void initPayoutView() {
        SPStateAdapter adapter = new SPStateAdapter(this, R.layout.listview_raw, DMRCMNBMTSend.stateArray);
        adapter.notifyDataSetChanged();
        spState.setAdapter(adapter);
        etAadhaar.setVisibility(View.VISIBLE);
        etPan.setVisibility(View.VISIBLE);
        etAddress.setVisibility(View.VISIBLE);
        etCity.setVisibility(View.VISIBLE);
        spState.setVisibility(View.VISIBLE);
        etPinCode.setVisibility(View.VISIBLE);
        etEmail.setVisibility(View.VISIBLE);
        // Selects the first state whose ID equals ResponseString.getStateID() and stops there. If
        // no ID matches, the spinner keeps its default position, which Submit rejects as no state.
        boolean stateSet = false;
        for (int i = 0; i < DMRCMNBMTSend.stateArray.size(); i++) {
            if (DMRCMNBMTSend.stateArray.get(i).getStateID() == ResponseString.getStateID()) {
                spState.setSelection(i);
                stateSet = true;
            }
            if (stateSet) {
                break;
            }
        }
        // Pre-fills address, city, email and pin code from ResponseString; appending an empty
        // string turns each value into text for setText.
        etAddress.setText(ResponseString.getFirmCity()+"");
        etCity.setText(ResponseString.getFirmCity()+"");
        etEmail.setText(ResponseString.getFirmEmail()+"");
        etPinCode.setText(ResponseString.getPincode()+"");
    }

    /**
     * Escapes text for an XML element with TextUtils.htmlEncode. For example, "A&B <Ltd>" becomes
     * "A&amp;B &lt;Ltd&gt;". A null input returns null, which string concatenation then writes as
     * "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Loads the bank list from the server into bankArray, bankNameList and the autocomplete box;
     * used at start and by the update-bank link.
     */
    private void GetIMWBankListServer() {
        // The database helper is closed in the finally block of the response handler, so it stays
        // open until a non-empty reply arrives.
        DMRCMNDatabaseHelper dbb = new DMRCMNDatabaseHelper(DMRCMNAddRecipient.this);

        // When offline, no request is sent and the current lists are kept.
        if (BaseActivity.isInternetConnected(this)) {
            BaseActivity.showProgressDialog(DMRCMNAddRecipient.this);
            // DMRGBL needs only the account mobile number and password.
            String XMLdata="<MRREQ><REQTYPE>DMRGBL</REQTYPE><MOBILENO>"+ResponseString.getMobno()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd()+"</SMSPWD></MRREQ>";
            String soapXML = CommonUtils.soapRequestdata(XMLdata,"DMRCMN_GetBankList");

            AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody((soapXML.getBytes()))
                    .setTag("DMRCMN_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    BaseActivity.closeProgressDialog();
                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, "" + xmlJSONObj);
                                    JSONObject mrresp = xmlJSONObj.getJSONObject("MRRESP");
                                    if (mrresp.getInt("STCODE") == 0) {
                                        // Both lists are cleared together so their positions stay
                                        // aligned with one another.
                                        bankNameList.clear();
                                        bankArray.clear();
                                        Object bankobject = mrresp.get("STMSG");
                                        if (bankobject instanceof JSONArray)
                                        {
                                            JSONArray BankArray = mrresp.getJSONArray("STMSG");

                                            for (int i = 0; i < BankArray.length(); i++) {
                                                JSONObject bnkobj = BankArray.getJSONObject(i);
                                                DMRCMNBankGeSe bankGeSe = new DMRCMNBankGeSe();
                                                bankGeSe.setBankId(bnkobj.getInt("BANKID"));
                                                bankGeSe.setBankName(bnkobj.getString("BANKNAME"));
                                                bankGeSe.setIFSCCode(bnkobj.getString("MASTERIFSC"));
                                                bankGeSe.setAccountVerification(bnkobj.getInt("ACCVERIFY"));

                                                bankArray.add(bankGeSe);
                                                bankNameList.add(bnkobj.getString("BANKNAME"));
                                            }
                                        }
                                        else if (bankobject instanceof JSONObject){
                                            JSONObject bnkobj = mrresp.getJSONObject("STMSG");
                                            DMRCMNBankGeSe bankGeSe = new DMRCMNBankGeSe();
                                            bankGeSe.setBankId(bnkobj.getInt("BANKID"));
                                            bankGeSe.setBankName(bnkobj.getString("BANKNAME"));
                                            bankGeSe.setIFSCCode(bnkobj.getString("MASTERIFSC"));
                                            bankGeSe.setAccountVerification(bnkobj.getInt("ACCVERIFY"));

                                            bankArray.add(bankGeSe);
                                            bankNameList.add(bnkobj.getString("BANKNAME"));
                                        }

                                        // The autocomplete shows only the names; IDs and IFSCs are
                                        // looked up in bankArray by name when a suggestion is
                                        // picked.
                                        autoCompleteBank.setDatas(bankNameList);

                                    } else {
                                        showErrorDialog(DMRCMNAddRecipient.this, mrresp.getString("STMSG"));

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));
                                } finally {
                                    dbb.close();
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
                            BaseActivity.closeProgressDialog();
                            showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

                        }
                    });

        }
    }

    /**
     * Shows a dialog asking for an account number, then searches for old beneficiaries with it.
     */
    private void Getoldbeneficiarydialog() {
        final Dialog alertdilog = new Dialog(DMRCMNAddRecipient.this);
        alertdilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdilog.setContentView(R.layout.dmrcmn_oldbenlist);
        alertdilog.setCancelable(true);

        final EditText etaccountno=alertdilog.findViewById(R.id.acno);
        final Button btnsubmit=alertdilog.findViewById(R.id.btnSubmit);

        // This dialog shares its layout with the result list in viewbeneficiarylist. In search
        // mode the account input and submit button are shown; in list mode they are hidden.
        btnsubmit.setVisibility(View.VISIBLE);
        etaccountno.setVisibility(View.VISIBLE);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search dialog closes before the request is sent. The account number is
                // trimmed, and an empty value is still sent.
                alertdilog.dismiss();
                getoldbeneficiary(etaccountno.getText().toString().trim());
            }
        });

        alertdilog.show();
    }

    /**
     * Searches for earlier beneficiaries by account number and, when any are found, shows them in
     * a list dialog.
     */
    private void getoldbeneficiary(String acountnumber) {
        try {
            if (BaseActivity.isInternetConnected(this)) {
                BaseActivity.showProgressDialog(DMRCMNAddRecipient.this);
                // DSB sends the trimmed credentials, the sender number and the encoded account
                // number. Unlike the other calls, it posts to DMRService.asmx instead of
                // AppService.asmx.
                String XMLdata = "<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() + "</CM><AN>" + xmlText(acountnumber) + "</AN><CTN>DMRCMN_Beneficiary</CTN></MRREQ>";
                String soapXML = CommonUtils.soapRequestdata(XMLdata, "DMR_SearchBeneficiary");

                AndroidNetworking.post("https://service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody((soapXML.getBytes()))
                        .setTag("DMR_SearchBeneficiary")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {

                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BaseActivity.closeProgressDialog();
                                        JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(TAG, "" + xmlJSONObj);
                                        JSONObject mrresp = xmlJSONObj.getJSONObject("MRRESP");
                                        if (mrresp.getInt("STCODE") == 0) {
                                            // A new list on each successful search, so earlier
                                            // results never mix with new ones.
                                            OLDRecpArrayList = new ArrayList<>();

                                            Object recobject = mrresp.get("STMSG");
                                            if (recobject instanceof JSONArray) {
                                                JSONArray arrayrec = mrresp.getJSONArray("STMSG");
                                                for (int i = 0; i < arrayrec.length(); i++) {
                                                    JSONObject recobj = arrayrec.getJSONObject(i);
                                                    DMRCMNPOLDRecepientDetailGeSe recDetailGeSe = new DMRCMNPOLDRecepientDetailGeSe();
                                                    recDetailGeSe.setRecepientName(recobj.getString("BN"));
                                                    recDetailGeSe.setRecepientBank(recobj.getString("BKN"));
                                                    recDetailGeSe.setRecepientIFSC(recobj.getString("IFS"));
                                                    recDetailGeSe.setRecepientAcNo(recobj.getString("ACN"));
                                                    // VER is read as a string here, while ASTATUS is an
                                                    // int in the add replies; the two record types store
                                                    // status differently.
                                                    recDetailGeSe.setAPIStatus(recobj.getString("VER"));
                                                    recDetailGeSe.setLsttrndate(recobj.getString("LTD"));

                                                    OLDRecpArrayList.add(recDetailGeSe);
                                                }

                                            } else if (recobject instanceof JSONObject) {
                                                JSONObject recobj = mrresp.getJSONObject("STMSG");
                                                DMRCMNPOLDRecepientDetailGeSe recDetailGeSe = new DMRCMNPOLDRecepientDetailGeSe();
                                                recDetailGeSe.setRecepientName(recobj.getString("BN"));
                                                recDetailGeSe.setRecepientBank(recobj.getString("BKN"));
                                                recDetailGeSe.setRecepientIFSC(recobj.getString("IFS"));
                                                recDetailGeSe.setRecepientAcNo(recobj.getString("ACN"));
                                                recDetailGeSe.setAPIStatus(recobj.getString("VER"));
                                                recDetailGeSe.setLsttrndate(recobj.getString("LTD"));

                                                OLDRecpArrayList.add(recDetailGeSe);
                                            }

                                            // An empty result closes the spinner and shows
                                            // nothing, with no message.
                                            if (OLDRecpArrayList.size() > 0)
                                                viewbeneficiarylist(OLDRecpArrayList);

                                        } else {
                                            showErrorDialog(DMRCMNAddRecipient.this, mrresp.getString("STMSG"));

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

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
                                BaseActivity.closeProgressDialog();
                                showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

                            }
                        });


                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

        /**
         * Builds the list dialog whose rows call back into bankdetails through
         * OldBeneficiaryAdapter.
         */
        private void viewbeneficiarylist(ArrayList<DMRCMNPOLDRecepientDetailGeSe> recepientArrayList) {

            oldbeneficiarydilog= new Dialog(DMRCMNAddRecipient.this);
            oldbeneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            oldbeneficiarydilog.setContentView(R.layout.dmrcmn_oldbenlist);
            oldbeneficiarydilog.setCancelable(true);

            RecyclerView recpList_rv =oldbeneficiarydilog.findViewById(R.id.benlist_lv);
            Button btnsubmit=oldbeneficiarydilog.findViewById(R.id.btnSubmit);
            EditText etaccountno=oldbeneficiarydilog.findViewById(R.id.acno);

            // The activity is passed twice, once as Context and once as the AddBeneficiaryInf
            // listener, so a row tap can reach bankdetails.
            OldBeneficiaryAdapter oldBeneficiaryAdapter = new OldBeneficiaryAdapter(DMRCMNAddRecipient.this, recepientArrayList, R.layout.oldbeneficiary_list,DMRCMNAddRecipient.this);
            recpList_rv.setLayoutManager(new LinearLayoutManager(DMRCMNAddRecipient.this));
            recpList_rv.setItemAnimator(new DefaultItemAnimator());
            recpList_rv.setAdapter(oldBeneficiaryAdapter);

            // List mode hides the search controls that Getoldbeneficiarydialog shows in the same
            // layout.
            btnsubmit.setVisibility(View.GONE);
            etaccountno.setVisibility(View.GONE);

            oldbeneficiarydilog.show();

        }


        /**
         * Back returns the current shared recipient list to the caller when it has entries, and
         * otherwise reports cancellation.
         */
        @Override
        public void onBackPressed () {

            // The list goes under the "Beneficiary" key. ArrayList is Serializable, so this calls
            // putExtra's Serializable overload. The result code -1 is the value of RESULT_OK.
            if (!DMRCMNBMTSend.RecpArrayList.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("Beneficiary", DMRCMNBMTSend.RecpArrayList);
                setResult(-1, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            // finish() runs before super.onBackPressed(), so the result set just above is already
            // in place when the activity closes.
            finish();

            super.onBackPressed();

        }

        /**
         * Fills the form from an old beneficiary chosen in the list dialog. This is the
         * AddBeneficiaryInf callback, invoked through OldBeneficiaryAdapter.
         */
        @Override
        public void bankdetails (String Bank_name, String fundTransferType, String acountnumber,
                String Beneficiary_name, String ifsccode){

            // The list dialog exists here because this callback comes from its adapter.
            oldbeneficiarydilog.dismiss();
            if (!bankArray.isEmpty()) {
                for (int i = 0; i < bankArray.size(); i++) {
                    // A bank matches when the lowercased chosen bank name contains the list
                    // entry's lowercased name. For example, "State Bank of India Main" matches
                    // "State Bank of India". Every match overwrites the form, so the last match in
                    // list order wins. With no match, the form and selectedbankID stay unchanged.
                    if (Bank_name.toLowerCase().contains(bankArray.get(i).getBankName().toLowerCase())) {
                        selectedbankID = bankArray.get(i).getBankId();
                        // The old record's own IFSC is used here rather than the bank's master
                        // IFSC that a popup pick would fill in.
                        editIFSC.setText(ifsccode);
                        editAcNo.setText(acountnumber);
                        editRecName.setText(Beneficiary_name);
                        autoCompleteBank.setText(Bank_name);
                    }
                }
            }
        }

    /**
     * Asks the server to send an OTP to the sender before an OTP-based verify. isResend false
     * opens the fingerprint/OTP dialog on success; true only refreshes OTPREF.
     */
    public void generateOTP(final boolean isResend) {
        try {
            BaseActivity.showProgressDialog(this);
            // DMRGO sends the sender number as CUSTOMERNO together with latitude, longitude and
            // accuracy (GAC) from ResponseString.
            String XMLdata = "<MRREQ><REQTYPE>DMRGO</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CUSTOMERNO>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "").trim() + "</CUSTOMERNO><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><SPTP>" + AppConstants.SPTP + "</SPTP><BNKPP>"+ DMRCMNBMTSend.sAPIbankname +"</BNKPP></MRREQ>";
            String soapXML = CommonUtils.soapRequestdata(XMLdata, "DMRCMN_GenerateOTP");

            AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody((soapXML.getBytes()))
                    .setTag("DMRCMN_GenerateOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            Log.d(TAG, response);
                            if (!response.isEmpty()) {
                                try {
                                    BaseActivity.closeProgressDialog();
                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("TAG", "" + xmlJSONObj);
                                    JSONObject mrresp = xmlJSONObj.getJSONObject("MRRESP");
                                    if (mrresp.getInt("STCODE") == 0) {
                                        // Each success overwrites OTPREF, so after a resend the
                                        // verify request carries the newest reference.
                                        OTPREF = mrresp.getString("OTPREF");
                                        if (!isResend) {
                                            // Only the first request opens the dialog; a resend
                                            // from inside the dialog must not stack another one.
                                            showFingerprintDialog();
                                        }
                                    } else {
                                        showErrorDialog(DMRCMNAddRecipient.this, mrresp.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));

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
                            BaseActivity.closeProgressDialog();
                            showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds and shows the OTP dialog for the verify path. It inflates a new view each time, so
     * its handlers read the newest etOTPKYC.
     */
    public void showFingerprintDialog() {
        LayoutInflater biometriclayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        biometricCustomView = biometriclayoutInflater.inflate(R.layout.dmrcmn_biometric_dialog, null);
        TextView tv_resent_otp = biometricCustomView.findViewById(R.id.tv_resend_otp);
        etOTPKYC = biometricCustomView.findViewById(R.id.et_otp);
        tvKycSubmit = biometricCustomView.findViewById(R.id.tv_kyc_submit);

        tv_resent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend calls generateOTP(true), which updates OTPREF without opening a second
                // dialog.
                generateOTP(true);
            }
        });

        tvKycSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Stored in the OTP field. An empty value marks the input with an error instead of
               // sending.
               OTP = etOTPKYC.getText().toString().trim();
                if (OTP.isEmpty()) {
                    etOTPKYC.setError("Please Enter OTP");
                } else {

                    // KYCTYPE 2 marks this OTP path. The account details are the ones captured
                    // when Verify was clicked, and DMRCMNRDCI goes out as PID.
                    verifyBeneficiary(txtRecName,txtAcNo,txtIFSC, OTPREF, DMRCMNRDCI, OTP, 2);
              }
            }
        });

        // Unlike the add-beneficiary OTP sheet, this one can be cancelled.
        fingerVerificationDialog = new BottomDialog.Builder(this)
                .setTitle("Verify")
                .setIcon(R.drawable.icon)
                .setCancelable(true)
                .setCustomView(biometricCustomView)
                .build();
        fingerVerificationDialog.show();
    }

    /**
     * Sends a DMRVB verify request for the account. On success it closes the fingerprint dialog if
     * one exists and replaces the recipient name with the server's RNM. KycType 0 is the direct
     * path and 2 the OTP path.
     */
    public void verifyBeneficiary(final String rName, String rAccnt, String rIFSC, String OTPRef, String KYCR, String OTPNo,final int KycType) {

        try
        {
            if (BaseActivity.isInternetConnected(this)) {
                BaseActivity.showProgressDialog(DMRCMNAddRecipient.this);
                // Every user-supplied string, plus the OTP reference, PID and OTP, passes through
                // xmlText. selectedbankID and KycType are numbers and need no escaping.
                String XMLdata = "<MRREQ><REQTYPE>DMRVB</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><BN>" + xmlText(rName) + "</BN><BKID>" + selectedbankID + "</BKID><ACNO>" + xmlText(rAccnt) + "</ACNO><IFSC>" + xmlText(rIFSC) + "</IFSC><SPTP>"+AppConstants.SPTP+"</SPTP><TMOD>APP</TMOD><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><PID>" + xmlText(KYCR) + "</PID><OTPREF>" + xmlText(OTPRef) + "</OTPREF><OTP>" + xmlText(OTPNo) + "</OTP><KYCTYPE>" + KycType + "</KYCTYPE><BNKPP>"+DMRCMNBMTSend.sAPIbankname+"</BNKPP></MRREQ>";
                String soapXML = CommonUtils.soapRequestdata(XMLdata, "DMRCMN_VerifyBeneficiary");
                // A dedicated client with 3-minute connect, read and write timeouts is used only
                // for this call.
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build();
                AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody((soapXML.getBytes()))
                        .setTag("DMRCMN_VerifyBeneficiary")
                        .setOkHttpClient(okHttpClient)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {

                            @Override
                            public void onResponse(String response) {

                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BaseActivity.closeProgressDialog();
                                        JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(TAG, "" + xmlJSONObj);
                                        JSONObject mrresp = xmlJSONObj.getJSONObject("MRRESP");
                                        if (mrresp.getInt("STCODE") == 0) {
                                            // The null check covers the direct path, where the
                                            // fingerprint dialog was never built.
                                            if (fingerVerificationDialog != null)
                                                fingerVerificationDialog.dismiss();
                                            showSuccessDialog(DMRCMNAddRecipient.this,mrresp.getString("STMSG"));
                                            // RNM is read after the success dialog is shown. If
                                            // RNM is missing, getString throws, and the catch
                                            // shows the common error on top of the success
                                            // message.
                                            editRecName.setText(mrresp.getString("RNM"));

                                        } else {
                                            showErrorDialog(DMRCMNAddRecipient.this,mrresp.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Closing the spinner again in the catch is harmless,
                                        // since the try already closed it before parsing.
                                        BaseActivity.closeProgressDialog();
                                        showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));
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
                                BaseActivity.closeProgressDialog();
                                showErrorDialog(DMRCMNAddRecipient.this, getResources().getString(R.string.common_error));
                            }
                        });


            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }


}
