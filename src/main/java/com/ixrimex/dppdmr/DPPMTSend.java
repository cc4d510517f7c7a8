/*
 * Runs a money-transfer screen: it looks up a sender by mobile number, verifies or enrolls that
 * sender through OTP steps, lists the sender's recipients and sends money to a chosen one. Every
 * server call builds an MRREQ XML string with the agent mobile and SMS password from
 * ResponseString, wraps it with CommonUtils.soapRequestdata, posts it with AndroidNetworking and
 * branches on STCODE inside the reply's MRRESP object. The stage field drives the submit button,
 * and OTPType decides what the shared OTP dialog submits. Sending takes two calls, a charge quote
 * the user confirms and then the transaction, and both carry the latest AirLocation fix.
 */
package com.ixrimex.dppdmr;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrimex.Beans.DPPRecepientDetailGeSe;
import com.ixrimex.Beans.ListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.DPPRecyclerViewAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import jrizani.jrspinner.JRSpinner;

import mumayank.com.airlocationlibrary.AirLocation;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the DPPonSendListener callbacks: initView hands this activity to DPPRecyclerViewAdapter
 * both as context and as listener. Recipient taps, add and delete results, error messages and
 * progress requests therefore arrive in the overriding methods near the end of the class, and
 * those methods work on the same RecpArrayList and adapter that CustomerLogin fills.
 */
public class DPPMTSend extends BaseActivity implements DPPonSendListener {

    /**
     * Submit-button step. At 0 a click sends a sender lookup, and at 2 it sends the typed OTP for
     * customer verification. CustomerLogin sets 1 after a successful lookup and 2 when the server
     * answers STCODE 3. It sets 0 again when the lookup fails or cannot be parsed. At 1 neither
     * request branch in the click handler matches.
     */
    private int stage=0;
    String TAG = DPPMTSend.class.getSimpleName();
    //Bind Variable
    LoadingButton btnSubmit;
    EditText editSenderMobile,editSenderOTP;
    private TextView txtSenderName,txtSenderMob,txtSenderLimit,txtNoRecp,summaryRecpName,summaryRecpAcNo;
    TextView txtSenderResendOTP;
    private LinearLayout senderInputLayout,senderDetailLayout;
    private FloatingActionButton fabAdd;
    private RadioButton rb_neft,rb_imps;
    private EditText bd_amount,bd_smspin,bd_sendMob,bd_sendFName,bd_sendLName,bd_sendAddress1,bd_sendAddress2,bd_sendAddress3,bd_sendPincode,bd_sendCity,bd_db_sendOTP;
    private TextView bd_db_txtResendOTP;
    private static int birthYear,birthDay,birthMonth;
    private Calendar cal;
    private JRSpinner bd_sendState;
    //End

    //Variable Declaration
    private AppPreferencesHelper session;
    /**
     * Recipients of the current sender, in server order. CustomerLogin appends to this list and
     * does not clear it, so any caller that reloads a sender must clear it first. The adapter is
     * handed this same list, and selectRecepient indexes into it by position.
     */
    private ArrayList<DPPRecepientDetailGeSe> RecpArrayList;
    /**
     * State ids and names from GetStateList. Its entries keep the same order as strState, so a
     * spinner position picks the matching entry here.
     */
    private ArrayList<ListGeSe> stateArray;
    private DPPRecyclerViewAdapter adapter;
    /**
     * Each dialog is rebuilt when needed around a view inflated once in onCreate. bottomDialog is
     * rebuilt on every recipient tap around customView. btmOTPDialog wraps otpCustomView for
     * either OTP purpose. bdRegistration wraps registrationCustomView when a lookup answers STCODE
     * 2.
     */
    private BottomDialog bottomDialog,btmOTPDialog,bdRegistration;
    private View customView,otpCustomView,registrationCustomView;
    private DPPRecepientDetailGeSe selectedRecp;
    /**
     * deleteRecpNo holds the recipient number from the last deleteRecepient call and is sent as
     * RNO with the deletion OTP and its resend. TrnCharge holds the charge text returned by the
     * quote and is emptied when the quote fails.
     */
    private String deleteRecpNo,TrnCharge = "";
    private int color= 0;
    /**
     * Cleared after a successful sender lookup, just before invalidateOptionsMenu asks for the
     * options menu to be rebuilt.
     */
    private boolean isHideMenu = true;
    private String[] strState;
    /**
     * Latest location fix as decimal strings, empty until AirLocation reports one. These values
     * are sent as LG, LT and GAC in both the charge quote and the transaction request.
     */
    private String longitude = "",latitude = "", accuracy = "";
    private AirLocation airLocation;
    /**
     * Purpose of the shared OTP dialog: 1 verifies a newly enrolled customer, 2 confirms a
     * recipient deletion and 0 means neither. The submit and resend handlers test only for 1, so 0
     * and 2 both take the deletion path.
     */
    private int OTPType = 0;
    /**
     * Name of the chosen state, sent in the enrollment request. While it is empty, the
     * registration form refuses to submit.
     */
    private String stateName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout is inflated without a parent and inserted at index 0 of BaseActivity's
        // containerLayout, so it sits before any children the base layout already holds.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dpp_mt_sendmoney, null, false);
        containerLayout.addView(contentView, 0);

        btnSubmit = findViewById(R.id.btnSubmit);
        editSenderMobile = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        fabAdd = findViewById(R.id.add_button);
        txtSenderName = findViewById(R.id.sender_name);
        txtSenderMob = findViewById(R.id.sender_mobile);
        txtSenderLimit = findViewById(R.id.sender_limit);
        txtNoRecp = findViewById(R.id.nofound);
        editSenderOTP = findViewById(R.id.senderOTP);
        txtSenderResendOTP = findViewById(R.id.resendOTPTxt);

        session = new AppPreferencesHelper(DPPMTSend.this);
        RecpArrayList = new ArrayList<>();
        stateArray = new ArrayList<>();


        // The callbacks store the fix as strings each time one arrives. A failure only toasts the
        // enum name and keeps the earlier values, so the three fields stay empty if no fix ever
        // came. The activity-result and permission hooks below forward to this object so it can
        // finish its own flow.
        airLocation = new AirLocation(DPPMTSend.this, true, true, new AirLocation.Callbacks() {
            @Override
            public void onSuccess(Location location) {
                latitude = ""+location.getLatitude();
                longitude = ""+location.getLongitude();
                accuracy = ""+location.getAccuracy();
            }

            @Override
            public void onFailed(AirLocation.LocationFailedEnum locationFailedEnum) {
                Toast.makeText(DPPMTSend.this, locationFailedEnum.name(), Toast.LENGTH_LONG).show();
            }
        });

        // Started once per screen. The reply arrives later and fills stateArray and the spinner
        // items on the registration form.
        GetStateList();

        // An empty mobile stops here with an error. Otherwise the button spinner starts before
        // stage is checked, and stage then picks either the lookup or the OTP verify request.
        btnSubmit.setOnClickListener(view -> {
            String strSenderMob = editSenderMobile.getText().toString();
            if (strSenderMob.isEmpty()) {
                ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Mobile No.",null);
            }else {
                btnSubmit.startLoading();
                if(stage==0){
                    CustomerLogin(strSenderMob);
                } else if(stage==2){
                    if(editSenderOTP.getText().toString().length()==0){
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide OTP",null);
                        btnSubmit.loadingFailed();
                    } else{
                        showLoading();
                        // Customer verification request NVC, carrying the sender mobile as CM and
                        // the typed OTP.
                        String strXmlString = "<MRREQ><REQTYPE>NVC</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+editSenderMobile.getText().toString()+"</CM><OTP>"+editSenderOTP.getText().toString()+"</OTP></MRREQ>";
                        // soapRequestdata receives the XML and the SOAP method name. Its result is
                        // posted as bytes with the SOAP 1.2 content type, and the same method name
                        // is used as the request tag.
                        String Sendstring = CommonUtils.soapRequestdata(strXmlString,"DPP_VerifyCustomer");
                        AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(Sendstring.getBytes())
                                .setTag("DPP_VerifyCustomer")
                                .setPriority(Priority.HIGH)
                                .build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                // Only a non-empty body is parsed. An empty one runs none of the
                                // branches below.
                                if(!response.isEmpty()){
                                    try {
                                        // The reply is SOAP text with JSON inside, so the text
                                        // from the first "{" through the last "}" is parsed. For
                                        // example, <r>{"MRRESP":{"STCODE":0}}</r> yields
                                        // {"MRRESP":{"STCODE":0}}. With no brace at all, indexOf
                                        // returns -1, substring throws, and the catch shows the
                                        // common error.
                                        JSONObject jObj = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));
                                        Log.d(TAG, "" + jObj);

                                        JSONObject root = jObj.getJSONObject("MRRESP");

                                        if (root.getInt("STCODE") == 0) {
                                            hideLoading();
                                            // Resetting to 0 and then calling CustomerLogin reruns
                                            // the lookup. Now that the customer is verified, a
                                            // successful lookup moves stage to 1 and shows the
                                            // sender details.
                                            stage = 0;
                                            btnSubmit.loadingSuccessful();
                                            btnSubmit.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btnSubmit.reset();
                                                }
                                            }, 2000);
                                            // The mobile is read again from the field when the
                                            // reply arrives, so the lookup uses whatever the field
                                            // holds at that moment.
                                            String senderMob = editSenderMobile.getText().toString();
                                            if (senderMob.isEmpty()) {
                                                ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Mobile No.",null);
                                            }else{
                                                CustomerLogin(senderMob);
                                            }

                                        } else {
                                            hideLoading();
                                            // For a non-zero STCODE, STMSG is shown as the error
                                            // and the button shows failure. Stage stays 2, so the
                                            // next submit retries the OTP.
                                            ShowErrorDialog(DPPMTSend.this,root.getString("STMSG"),null);
                                            btnSubmit.loadingFailed();
                                        }



                                    } catch (Exception e) {
                                        hideLoading();
                                        ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                                        btnSubmit.loadingFailed();
                                        e.printStackTrace();
                                    }
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                hideLoading();
                                if (error.getErrorCode() != 0) {
                                    // received ANError from server
                                    // error.getErrorCode() - the ANError code from server
                                    // error.getErrorBody() - the ANError body from server
                                    // error.getErrorDetail() - just a ANError detail
                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                }
                                // Every error kind ends with the same common error text for the
                                // user. The code and body appear only in the log.
                                ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                            }
                        });
                    }
                }
            }
        });

        // Asks for a new customer OTP (NRCOTP) for the mobile now in the field. ResendOTP disables
        // this link once the server answers STCODE 0.
        txtSenderResendOTP.setOnClickListener(v -> {
            String strSoap = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
            String soapString = CommonUtils.soapRequestdata(strSoap,"DPP_ResendCOTP");
            ResendOTP(soapString,"DPP_ResendCOTP");
        });

        // Opens DPPAddRecipient under add_recepient_code. An OK result comes back through
        // onActivityResult, which reloads the sender.
        fabAdd.setOnClickListener(view -> {
            Intent addRecp = new Intent(DPPMTSend.this, DPPAddRecipient.class);
            startActivityForResult(addRecp, add_recepient_code);
        });

        // Builds the send-money dialog content once. selectRecepient builds the dialog around
        // customView on each tap, so these fields and listeners are reused for every recipient.
        try {
            final LayoutInflater layoutInflaterAndroid2 = (android.view.LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            customView = layoutInflaterAndroid2.inflate(R.layout.dpp_send_detail_custom_view, null);
            Button bd_Cancel = customView.findViewById(R.id.bottomDialog_cancel);
            Button bd_Send = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);
            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);
            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);

            bd_Send.setOnClickListener(v -> {
                // When both service status flags read from the session are 0, no send is allowed.
                // 0 is also the default when a flag is unset.
                if(session.getInt("Paymatrix_NEFT_Status_KEY",0)  == 0 && session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){

                    ShowErrorDialog(DPPMTSend.this,"Temporary Services Not Available",null);

                }else{
                    String strAmt = bd_amount.getText().toString();
                    String strPin = bd_smspin.getText().toString();
                    // A checked IMPS button gives mode 1, and anything else gives 2, which
                    // GetTransactionCharge labels NEFT. For example, when IMPS is hidden and NEFT
                    // is checked, the mode sent is 2.
                    int trmMode = rb_imps.isChecked() ? 1 : 2;
                    // Checks run in order, and only the first failure is reported. The amount must
                    // be non-empty. The pin must equal ResponseString's SMS password exactly,
                    // untrimmed. The amount is not parsed here and is sent trimmed as typed.
                    if(strAmt.length() <= 0){
                        ShowErrorDialog(DPPMTSend.this,"Kindly Enter Amount",null);
                    }else if(!strPin.equals(ResponseString.getSmspwd())){
                        ShowErrorDialog(DPPMTSend.this,"Kindly Check SMS Pin",null);
                    }else{
                        GetTransactionCharge(strAmt,trmMode);
                    }
                }
            });

            // Cancel clears the chosen recipient and the form and resets the mode to IMPS before
            // closing, so the next recipient tap starts with a blank form.
            bd_Cancel.setOnClickListener(v -> {
                selectedRecp = null;
                bd_amount.setText("");
                bd_smspin.setText("");
                summaryRecpName.setText("");
                summaryRecpAcNo.setText("");
                rb_imps.setChecked(true);
                bottomDialog.dismiss();
            });
        }catch (Exception ex){
            ex.printStackTrace();
            ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
        }

        // Registration form content, inflated once. bdRegistration is built around it in
        // CustomerLogin when a lookup answers STCODE 2.
        try {
            final LayoutInflater layoutInflaterAndroid22 = (android.view.LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            registrationCustomView= layoutInflaterAndroid22.inflate(R.layout.dpp_registration_custom_layout, null);
            Button bd_Cancel = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bd_Registration = registrationCustomView.findViewById(R.id.bottomDialog_register);
            bd_sendMob = registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);

            // The spinner position indexes stateArray directly. This works because GetStateList
            // fills stateArray and strState in the same order.
            bd_sendState.setOnItemClickListener(position -> stateName = stateArray.get(position).getName());

            // Preselects the agent's own state by matching ResponseString.getStateID against the
            // stored ids and stops at the first match; the matched name also fills the third
            // address line. Because stateArray is filled by the asynchronous GetStateList reply, a
            // match is found only if entries are already present when this loop runs.
            boolean isFounded = false;
            for (int i=0;i<stateArray.size();i++){
                if(stateArray.get(i).getId() == ResponseString.getStateID()){
                    bd_sendAddress3.setText(stateArray.get(i).getName());
                    bd_sendState.setSelection(i);
                    bd_sendState.setText(stateArray.get(i).getName());
                    stateName = stateArray.get(i).getName();
                    isFounded = true;
                }
                if(isFounded)
                    break;
            }

            // Fills both address lines and the city with ResponseString's firm city and fills the
            // pincode from ResponseString. The user may overwrite all of these before registering.
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            bd_Registration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strSenderMob = bd_sendMob.getText().toString();
                    String strFName = bd_sendFName.getText().toString();
                    String strLName = bd_sendLName.getText().toString();
                    String strAddr1 = bd_sendAddress1.getText().toString();
                    String strAddr2 = bd_sendAddress2.getText().toString();
                    String strAddr3 = bd_sendAddress3.getText().toString();
                    String strPincode = bd_sendPincode.getText().toString();
                    String strCity  = bd_sendCity.getText().toString();

                    // Only the first empty or invalid field is reported, and focus moves to it. An
                    // exact length of 10 characters is the only mobile check. Both names share one
                    // message and the three address lines share another, so the focused field
                    // shows which one is meant.
                    if (strSenderMob.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Mobile No.",null);
                        bd_sendMob.requestFocus();
                    } else if (strSenderMob.length() != 10) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide 10 Digit Sender Mobile No.",null);
                        bd_sendMob.requestFocus();
                    } else if (strFName.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Name",null);
                        bd_sendFName.requestFocus();
                    } else if (strLName.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Name",null);
                        bd_sendLName.requestFocus();
                    } else if (strAddr1.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress1.requestFocus();
                    } else if (strAddr2.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress2.requestFocus();
                    } else if (strAddr3.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress3.requestFocus();
                    } else if (strPincode.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender Pincode",null);
                        bd_sendPincode.requestFocus();
                    } else if (strCity.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Provide Sender City",null);
                        bd_sendCity.requestFocus();
                    } else if (stateName.length() <= 0) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Select Sender State",null);
                        bd_sendState.requestFocus();
                    } else {
                        // Enrollment request NCENR. Free-text fields pass through
                        // TextUtils.htmlEncode so characters such as & and < cannot break the XML;
                        // for example, "A & B" becomes "A &amp; B". Mobile and pincode are
                        // inserted as typed.
                        String strSoap = "<MRREQ><REQTYPE>NCENR</REQTYPE>"+
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"+
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"+
                                "<CUSTOMERNO>"+ strSenderMob+"</CUSTOMERNO>"+
                                "<FNAME>"+TextUtils.htmlEncode(strFName.trim())+"</FNAME>"+
                                "<LNAME>"+TextUtils.htmlEncode(strLName.trim())+"</LNAME>"+
                                "<AD1>"+TextUtils.htmlEncode(strAddr1)+"</AD1>"+
                                "<AD2>"+TextUtils.htmlEncode(strAddr2)+"</AD2>"+
                                "<AD3>"+TextUtils.htmlEncode(strAddr3)+"</AD3>"+
                                "<PC>"+strPincode+"</PC>"+
                                "<CITY>"+TextUtils.htmlEncode(strCity)+"</CITY>"+
                                "<STATE>"+TextUtils.htmlEncode(stateName)+"</STATE>"+
                                "</MRREQ>";
                        String strXmlString = CommonUtils.soapRequestdata(strSoap,"DPP_CustomerEnroll");
                        showLoading();
                        AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strXmlString.getBytes())
                                .setTag("DPP_CustomerEnroll")
                                .setPriority(Priority.HIGH)
                                .build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if(!response.isEmpty()){
                                    try {
                                        JSONObject jObj = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));
                                        Log.d(TAG, "" + jObj);

                                        JSONObject root = jObj.getJSONObject("MRRESP");
                                        int STCODE = root.getInt("STCODE");
                                        // The loader is hidden before the STCODE branch, so
                                        // neither outcome leaves it showing.
                                        hideLoading();
                                        if(STCODE == 0){

                                            // OTPREQ decides the next step. A value of 1 opens the
                                            // OTP dialog in verification mode. Any other value
                                            // shows STMSG as a success, and its OK button runs a
                                            // lookup. A missing OTPREQ throws and lands in the
                                            // catch.
                                            int otpReq = root.getInt("OTPREQ");
                                            OTPType = 1;
                                            
                                            
                                            bd_sendMob.setText("");

                                            // The registration dialog closes before either
                                            // follow-up. It closes only on STCODE 0, so after an
                                            // error the form stays open for correction.
                                            bdRegistration.dismiss();

                                            if(otpReq == 1){
                                                OTPType = 1;
                                                // The OTP dialog's verify and resend requests read
                                                // editSenderMobile, so the newly enrolled number is
                                                // copied there before the dialog opens.
                                                editSenderMobile.setText(strSenderMob);
                                                // Built non-cancelable, so the OTP dialog closes
                                                // only through its own cancel button or a successful
                                                // submit.
                                                btmOTPDialog = new BottomDialog.Builder(DPPMTSend.this)
                                                        .setTitle("Add Customer OTP")
                                                        .setIcon(R.drawable.icon)
                                                        .setCancelable(false)
                                                        .setCustomView(otpCustomView)
                                                        .build();
                                                btmOTPDialog.show();

                                            } else{
                                                OTPType = 0;

                                                AwesomeSuccessDialog successResp = new AwesomeSuccessDialog(DPPMTSend.this);
                                                successResp
                                                        .setTitle(getResources().getString(R.string.app_name))
                                                        .setMessage(root.getString("STMSG"))
                                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                        .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                        .setCancelable(false)
                                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                        .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                        .setPositiveButtonTextColor(R.color.white)
                                                        .setPositiveButtonClick(new Closure() {
                                                            @Override
                                                            public void exec() {
                                                                // OK reruns the lookup for the new number with the
                                                                // button spinner on. Its reply then sets stage and
                                                                // shows the sender view.
                                                                btnSubmit.startLoading();
                                                                editSenderMobile.setText(strSenderMob);
                                                                stateName = "";
                                                                CustomerLogin(strSenderMob);
                                                            }
                                                        })
                                                        .show();

                                            }

                                            
                                        }else{
                                            // A failed enrollment shows STMSG and keeps the
                                            // registration dialog and its values in place.
                                            ShowErrorDialog(DPPMTSend.this,root.getString("STMSG"),null);
                                        }

                                    }catch (Exception ex){
                                        hideLoading();
                                        ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                                        ex.printStackTrace();

                                    }
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                hideLoading();
                                if (error.getErrorCode() != 0) {
                                    // received ANError from server
                                    // error.getErrorCode() - the ANError code from server
                                    // error.getErrorBody() - the ANError body from server
                                    // error.getErrorDetail() - just a ANError detail
                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                }
                                ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);

                            }
                        });
                    }
                }
            });

            // Cancel empties every registration field, the spinner selection and stateName, closes
            // the dialog and resets OTPType. The address, city and pincode defaults are written
            // only in onCreate, so they stay empty the next time this form opens.
            bd_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    bd_sendMob.setText("");
                    bd_sendFName.setText("");
                    bd_sendLName.setText("");
                    bd_sendAddress1.setText("");
                    bd_sendAddress2.setText("");
                    bd_sendAddress3.setText("");
                    bd_sendPincode.setText("");
                    bd_sendCity.setText("");
                    bd_sendState.setSelection(0);
                    bd_sendState.setText("");
                    stateName = "";
                    bdRegistration.dismiss();
                    OTPType = 0;


                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }

        // OTP dialog content shared by enrollment verification and recipient deletion. OTPType
        // must be set before the dialog is shown, because it picks the request that submit and
        // resend send.
        try {
            final LayoutInflater layoutInflaterAndroid3 = (android.view.LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            otpCustomView = layoutInflaterAndroid3.inflate(R.layout.dpp_db_otp_custom_layout, null);
            Button bd_Cancel_OTP = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bd_Send_OTP = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            bd_Cancel_OTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Cancel clears the typed OTP and re-enables this dialog's resend link, which
                    // ResendOTP may have disabled.
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);

                    btmOTPDialog.dismiss();
                }
            });

            bd_Send_OTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String strOTP = bd_db_sendOTP.getText().toString();

                    if (strOTP.isEmpty()) {
                        ShowErrorDialog(DPPMTSend.this,"Kindly Enter OTP",null);

                    } else {

                        showLoading();

                        String strSoap = "";
                        String strMethodName = "";

                        // OTPType 1 sends customer verification with the mobile from
                        // editSenderMobile. Any other value sends the deletion OTP (NSDBOTP) with
                        // the session's sender mobile and deleteRecpNo as RNO.
                        if(OTPType == 1){
                            strSoap = "<MRREQ><REQTYPE>NVC</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+editSenderMobile.getText().toString()+"</CM><OTP>"+strOTP.trim()+"</OTP></MRREQ>";
                            strMethodName = "DPP_VerifyCustomer";
                        }else{
                            strSoap = "<MRREQ><REQTYPE>NSDBOTP</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY")+"</CM><RNO>"+deleteRecpNo+"</RNO><OTP>"+strOTP.trim()+"</OTP></MRREQ>";
                            strMethodName = "DPP_SubmitDBOTP";
                        }

                        String Sendstring = CommonUtils.soapRequestdata(strSoap,strMethodName);
                        AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(Sendstring.getBytes())
                                .setTag(strMethodName)
                                .setPriority(Priority.HIGH)
                                .build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if(!response.isEmpty()){
                                    try {
                                        // The loader is hidden before parsing, so every outcome of
                                        // a non-empty reply leaves it hidden.
                                        hideLoading();
                                        JSONObject jObj = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));
                                        Log.d(TAG, "" + jObj);

                                        JSONObject root = jObj.getJSONObject("MRRESP");
                                        int STCODE = root.getInt("STCODE");

                                        if(STCODE == 0){
                                            //BottomDialog - Close
                                            btmOTPDialog.dismiss();
                                            // After verification, a success dialog shows and the
                                            // lookup reruns to display the sender. After a
                                            // deletion, the STMSG returned by the server replaces
                                            // the recipient list.
                                            if(OTPType == 1){
                                                ShowSuccessDialog(DPPMTSend.this,root.getString("STMSG"),null);
                                                CustomerLogin(editSenderMobile.getText().toString());
                                            }else{
                                                // STMSG may be an array of recipients or a single
                                                // object. An object without RNO adds nothing, which
                                                // leaves the list empty and shows the no-recipients
                                                // label.
                                                RecpArrayList.clear();
                                                if (root.get("STMSG") instanceof JSONArray) {
                                                    JSONArray arrPrdArray = root.getJSONArray("STMSG");
                                                    for (int i = 0; i < arrPrdArray.length(); i++) {
                                                        JSONObject resp = arrPrdArray.getJSONObject(i);
                                                        DPPRecepientDetailGeSe recpDetail = new DPPRecepientDetailGeSe();
                                                        recpDetail.setRecepientNo(resp.getString("RNO"));
                                                        recpDetail.setRecepientId(resp.getString("RID"));
                                                        recpDetail.setRecepientName(resp.getString("RNM"));
                                                        recpDetail.setRecepientMob(resp.getString("RMNO"));
                                                        recpDetail.setRecepientBank(resp.getString("RBNM"));
                                                        recpDetail.setRecepientIFSC(resp.getString("RIFSC"));
                                                        recpDetail.setRecepientAcNo(resp.getString("RACNO"));
                                                        recpDetail.setAPIStatus(resp.getInt("ASTATUS"));
                                                        RecpArrayList.add(recpDetail);
                                                    }
                                                } else if (root.get("STMSG") instanceof JSONObject) {
                                                    JSONObject resp = root.getJSONObject("STMSG");
                                                    if (resp.has("RNO")){
                                                        DPPRecepientDetailGeSe recpDetail = new DPPRecepientDetailGeSe();
                                                        recpDetail.setRecepientNo(resp.getString("RNO"));
                                                        recpDetail.setRecepientId(resp.getString("RID"));
                                                        recpDetail.setRecepientName(resp.getString("RNM"));
                                                        recpDetail.setRecepientMob(resp.getString("RMNO"));
                                                        recpDetail.setRecepientBank(resp.getString("RBNM"));
                                                        recpDetail.setRecepientIFSC(resp.getString("RIFSC"));
                                                        recpDetail.setRecepientAcNo(resp.getString("RACNO"));
                                                        recpDetail.setAPIStatus(resp.getInt("ASTATUS"));
                                                        RecpArrayList.add(recpDetail);
                                                    }
                                                }
                                                bd_db_sendOTP.setText("");
                                                ShowSuccessDialog(DPPMTSend.this,"Beneficiary Deleted Successfully",null);

                                                // A non-empty list is reloaded into the adapter. An
                                                // empty one clears the adapter and shows the label.
                                                // The adapter exists here only if initView ran after
                                                // an earlier lookup returned recipients.
                                                if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                    adapter.removeItems();
                                                    adapter.setItems(RecpArrayList);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    adapter.removeItems();
                                                    txtNoRecp.setVisibility(View.VISIBLE);
                                                }

                                            }

                                        }else{
                                            ShowErrorDialog(DPPMTSend.this,root.getString("STMSG"),null);
                                        }
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                        ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                                        hideLoading();
                                    }
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                if (error.getErrorCode() != 0) {
                                    // received ANError from server
                                    // error.getErrorCode() - the ANError code from server
                                    // error.getErrorBody() - the ANError body from server
                                    // error.getErrorDetail() - just a ANError detail
                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                }
                                hideLoading();
                                ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                            }
                        });
                    }
                }
            });

            // Resend uses the same OTPType test as submit. Type 1 sends NRCOTP for the customer
            // mobile. Other types send NRDBOTP with the session sender mobile and deleteRecpNo,
            // which deleteRecepient must have set because trim is called on it.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String strSoap = "";
                    String strMethod = "";
                    // The loader shown here is hidden by ResendOTP when the reply parses, fails to
                    // parse or errors.
                    showLoading();

                    if(OTPType == 1){
                        strSoap = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
                        strMethod = "DPP_ResendCOTP";
                    }else{
                        strSoap = "<MRREQ><REQTYPE>NRDBOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM><RNO>"+deleteRecpNo.trim()+"</RNO></MRREQ>";
                        strMethod = "DPP_ResendDBOTP";
                    }

                    String soapString = CommonUtils.soapRequestdata(strSoap,strMethod);
                    ResendOTP(soapString,strMethod);
                }
            });


        }catch (Exception ex){
            ex.printStackTrace();
            hideLoading();
            ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
        }

    }

    /**
     * Posts an already wrapped SOAP string under the given method name as tag. When STCODE is 0,
     * both resend links are disabled, and the OTP dialog's link is enabled again only by its
     * cancel button. STMSG is toasted whatever the STCODE.
     */
    private void ResendOTP(String soapString, String strMethodName){
        try{
            AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapString.getBytes())
            .setTag(strMethodName)
            .setPriority(Priority.HIGH)
            .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // The response carries the OTP, so it is not logged
                    if(!response.isEmpty()){
                        try {
                            hideLoading();
                            JSONObject jObj = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));

                            JSONObject root = jObj.getJSONObject("MRRESP");

                            if (root.getInt("STCODE") == 0) {
                                // bd_db_txtResendOTP stays null if inflating the OTP dialog
                                // content in onCreate failed, so it is checked before use.
                                if(bd_db_txtResendOTP != null){
                                    bd_db_txtResendOTP.setEnabled(false);
                                }
                                txtSenderResendOTP.setEnabled(false);
                            }
                            editSenderOTP.setText(root.has("OTP") ? root.getString("OTP") : "");
                            // The server message is toasted for success and failure alike, so the
                            // user sees why a resend was refused.
                            Toast.makeText(DPPMTSend.this, root.getString("STMSG"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            ShowErrorDialog(DPPMTSend.this, getResources().getString(R.string.common_error),null);
                        }
                    }
                }
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        // received ANError from server
                        // error.getErrorCode() - the ANError code from server
                        // error.getErrorBody() - the ANError body from server
                        // error.getErrorDetail() - just a ANError detail
                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                    } else {
                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                    }
                    hideLoading();
                    ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            hideLoading();
            ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
        }

    }

    /**
     * Looks up the sender (NCSL) by the given mobile and switches the screen on STCODE: 0 shows
     * the sender and recipients, 2 offers registration, 3 starts OTP verification, and other codes
     * return to the input form. It is called from the submit button, after verification, after
     * enrollment and after a recipient is added.
     */
    final void CustomerLogin(String strSenderMob) {
        String strSoap = "<MRREQ><REQTYPE>NCSL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + strSenderMob.trim() + "</CM></MRREQ>";
        String strXmlString = CommonUtils.soapRequestdata(strSoap,"DPP_CustomerLogin");

        AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strXmlString.getBytes())
                .setTag("DPP_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {

                if(!response.isEmpty()){
                    try{
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));
                        Log.d(TAG, "" + jsonObject);

                        JSONObject root = jsonObject.getJSONObject("MRRESP");
                        int STCODE = root.getInt("STCODE");

                        if (STCODE == 0) {

                            // The button shows success for two seconds and then resets, so it is
                            // ready if the user returns to the input form.
                            btnSubmit.loadingSuccessful();
                            btnSubmit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnSubmit.reset();
                                }
                            }, 2000);

                            stage = 1;
                            // Hides the soft keyboard of whichever view has focus. When no view
                            // has focus, there is nothing to hide.
                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            JSONObject senderObj = root.getJSONObject("STMSG");
                            // Saves CNO, CMNO, CNM, LIMIT, RVC, IMPS, NEFT and LOCATION through
                            // the session helper. The send dialog and FinalNTDMTSend later read
                            // service and location flags and the sender mobile from that same
                            // helper.
                            session.setSenderDetail(senderObj.getInt("CNO"),senderObj.getString("CMNO"),senderObj.getString("CNM"),senderObj.getString("LIMIT"),senderObj.getString("RVC"),senderObj.getInt("IMPS"),senderObj.getInt("NEFT"),senderObj.getInt("LOCATION"));

                            txtSenderName.setText(senderObj.getString("CNM"));
                            txtSenderMob.setText(senderObj.getString("CMNO"));
                            txtSenderLimit.setText(senderObj.getString("LIMIT"));

                            // RECP may be absent, an array or a single object. When it is absent
                            // the list is left untouched and not shown. Entries are appended, so a
                            // reload without a prior clear would repeat them; onActivityResult
                            // clears the list before calling this method.
                            if(senderObj.has("RECP")){
                                if (senderObj.get("RECP") instanceof JSONArray) {
                                    JSONArray arrPrdArray = senderObj.getJSONArray("RECP");
                                    for (int i = 0; i < arrPrdArray.length(); i++) {
                                        JSONObject resp = arrPrdArray.getJSONObject(i);
                                        DPPRecepientDetailGeSe recpDetail = new DPPRecepientDetailGeSe();
                                        recpDetail.setRecepientNo(resp.getString("RNO"));
                                        recpDetail.setRecepientId(resp.getString("RID"));
                                        recpDetail.setRecepientName(resp.getString("RNM"));
                                        recpDetail.setRecepientMob(resp.getString("RMNO"));
                                        recpDetail.setRecepientBank(resp.getString("RBNM"));
                                        recpDetail.setRecepientIFSC(resp.getString("RIFSC"));
                                        recpDetail.setRecepientAcNo(resp.getString("RACNO"));
                                        recpDetail.setAPIStatus(resp.getInt("ASTATUS"));
                                        RecpArrayList.add(recpDetail);
                                    }
                                } else if (senderObj.get("RECP") instanceof JSONObject) {
                                    JSONObject resp = senderObj.getJSONObject("RECP");
                                    DPPRecepientDetailGeSe recpDetail = new DPPRecepientDetailGeSe();
                                    recpDetail.setRecepientNo(resp.getString("RNO"));
                                    recpDetail.setRecepientId(resp.getString("RID"));
                                    recpDetail.setRecepientName(resp.getString("RNM"));
                                    recpDetail.setRecepientMob(resp.getString("RMNO"));
                                    recpDetail.setRecepientBank(resp.getString("RBNM"));
                                    recpDetail.setRecepientIFSC(resp.getString("RIFSC"));
                                    recpDetail.setRecepientAcNo(resp.getString("RACNO"));
                                    recpDetail.setAPIStatus(resp.getInt("ASTATUS"));
                                    RecpArrayList.add(recpDetail);
                                }

                                if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                    // initView builds a fresh layout manager and adapter each time
                                    // it runs and binds RecpArrayList.
                                    initView();
                                } else {
                                    if(adapter != null) adapter.removeItems();
                                    txtNoRecp.setVisibility(View.VISIBLE);
                                }
                            }

                            // After the menu is refreshed, the input layout is hidden and the
                            // sender details layout is shown.
                            isHideMenu = false;
                            invalidateOptionsMenu();
                            senderInputLayout.setVisibility(View.GONE);
                            senderDetailLayout.setVisibility(View.VISIBLE);
                        }else if(STCODE == 2){
                            btnSubmit.loadingFailed();

                            new AwesomeErrorDialog(DPPMTSend.this)
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setMessage(root.getString("STMSG"))
                                    .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                    .setCancelable(true)
                                    .setButtonText(getString(R.string.dialog_ok_button))
                                    .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                                    .setButtonText(getString(R.string.dialog_ok_button))
                                    .setErrorButtonClick(new Closure() {
                                        @Override
                                        public void exec() {
                                            bd_sendMob.setText(strSenderMob);
                                            bdRegistration = new BottomDialog.Builder(DPPMTSend.this)
                                                    .setTitle(getResources().getString(R.string.ntd_registration))
                                                    .setIcon(R.drawable.icon)
                                                    .setCancelable(false)
                                                    .setCustomView(registrationCustomView)
                                                    .build();
                                            
                                            bdRegistration.show();
                                        }
                                    })
                                    .show();

                        } else if (STCODE == 3) {
                            // STCODE 3 reveals the OTP field and its resend link and sets stage 2
                            // so the next submit verifies. It also requests a customer OTP through
                            // ResendOTP straight away.
                            editSenderOTP.setVisibility(View.VISIBLE);
                            txtSenderResendOTP.setVisibility(View.VISIBLE);
                            stage =2;

                            ShowErrorDialog(DPPMTSend.this,root.getString("STMSG"),null);

                            String strSoap = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
                            String soapString = CommonUtils.soapRequestdata(strSoap,"DPP_ResendCOTP");
                            ResendOTP(soapString,"DPP_ResendCOTP");

                            btnSubmit.loadingFailed();
                        } else {
                            // Any other STCODE shows STMSG and returns to the input layout.
                            btnSubmit.loadingFailed();
                            ShowErrorDialog(DPPMTSend.this,root.getString("STMSG"),null);
                            senderInputLayout.setVisibility(View.VISIBLE);
                            senderDetailLayout.setVisibility(View.GONE);

                        }
                    }catch (Exception ex){
                        btnSubmit.loadingFailed();
                        ex.printStackTrace();
                        ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                        // A reply that cannot be parsed resets stage to 0, so the next submit
                        // starts with a fresh lookup.
                        stage =0;
                    }
                }
            }

            @Override
            public void onError(ANError error) {
                if (error.getErrorCode() != 0) {
                    // received ANError from server
                    // error.getErrorCode() - the ANError code from server
                    // error.getErrorBody() - the ANError body from server
                    // error.getErrorDetail() - just a ANError detail
                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                } else {
                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                }

                btnSubmit.loadingFailed();
                ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                // A network or server error also resets stage to 0.
                stage = 0;
            }
        });
    }

    /**
     * Requests the charge quote (NGTC) for the selected recipient, the trimmed amount, the mode
     * and the location. selectedRecp must be non-null, as set by selectRecepient; otherwise the
     * call throws and the catch below only hides the loader. On STCODE 0, STMSG holds the charge
     * text, and confirming the summary calls FinalNTDMTSend with the same amount and mode.
     */
    private void GetTransactionCharge(String strAmount,int trnMode){
        try{
            showLoading();

            String strxml = "<MRREQ><REQTYPE>NGTC</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM><RNO>"+selectedRecp.getRecepientNo().trim()+"</RNO><AMT>"+strAmount.trim()+"</AMT><MODE>" + trnMode + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC></MRREQ>";
            String Sendstring = CommonUtils.soapRequestdata(strxml,"DPP_GetTransactionCharge");
            AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(Sendstring.getBytes())
                    .setTag("DPP_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {

                    if(!response.isEmpty()){
                        try {
                            JSONObject jObj = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));
                            Log.d(TAG, "" + jObj);

                            JSONObject root = jObj.getJSONObject("MRRESP");
                            int STCODE = root.getInt("STCODE");
                            hideLoading();
                            if (STCODE == 0) {
                                // Mode 1 is labelled IMPS and any other value NEFT, which matches
                                // how the send button maps the radio buttons.
                                String strTrnMode = (trnMode == 1) ? "IMPS" : "NEFT";
                                TrnCharge = root.getString("STMSG");

                                // Summary lines joined with newlines. For example, an amount of
                                // 500 in mode 1 shows "Amount : 500", "TrnMode : IMPS" and "Charge
                                // : " followed by the STMSG text.
                                String sMessage = "Recpient Name : " + selectedRecp.getRecepientName() + "\n" +
                                        "Bank Name : " + selectedRecp.getRecepientBank() + "\n" +
                                        "A/c no : " + selectedRecp.getRecepientAcNo() + "\n" +
                                        "Mobile No : " + selectedRecp.getRecepientMob() + "\n" +
                                        "Amount : " + strAmount + "\n" +
                                        "TrnMode : " + strTrnMode + "\n" +
                                        "Charge : " + TrnCharge;

                                AwesomeInfoDialog infoDialog = new AwesomeInfoDialog(DPPMTSend.this);
                                infoDialog
                                        .setTitle(getResources().getString(R.string.app_name))
                                        .setMessage(sMessage)
                                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setNegativeButtonText(getString(R.string.dialog_no_button))
                                        .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setNegativeButtonTextColor(R.color.white)
                                        .setPositiveButtonClick(new Closure() {
                                            @Override
                                            public void exec() {
                                                // Yes sends the transaction with the amount and mode
                                                // that were quoted, not re-read from the form.
                                                FinalNTDMTSend(strAmount, trnMode);
                                            }
                                        })
                                        .setNegativeButtonClick(new Closure() {
                                            // No does nothing, and the send dialog stays open with
                                            // its values.
                                            @Override
                                            public void exec() {

                                            }
                                        })
                                        .show();

                            } else {
                                // A refused quote shows STMSG and empties TrnCharge.
                                ShowErrorDialog(DPPMTSend.this,root.getString("STMSG"),null);
                                TrnCharge = "";
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            hideLoading();
                            ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                        }
                    }
                }
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        // received ANError from server
                        // error.getErrorCode() - the ANError code from server
                        // error.getErrorBody() - the ANError body from server
                        // error.getErrorDetail() - just a ANError detail
                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    } else {
                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    }
                    hideLoading();
                    ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                }
            });



        }catch (Exception ex){
            // Failures while building the request, such as a null selectedRecp, end here by hiding
            // the loader without any dialog.
            hideLoading();
            ex.printStackTrace();
        }
    }

    /**
     * Binds RecpArrayList to the recycler view and picks its layout from the width in dp. A width
     * of 1200 or more gives 3 columns, 800 or more gives 2, and anything narrower a single list.
     * The scroll listener hides the add button while the list moves and shows it when scrolling
     * stops.
     */
    private void initView() {

        RecyclerView recyclerView = findViewById(R.id.recycler_view_recycler_view);

        // For example, 1080 px at density 2.625 gives 411 dp, so a single-column list is used.
        int _screen = getScreenWidthDp();

        if (_screen >= 1200) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (_screen >= 800) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // The adapter receives this activity as context and as DPPonSendListener, so its events
        // call the overrides below.
        adapter = new DPPRecyclerViewAdapter(this, this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so this reads dy > 0 || (dy < 0 && shown). Any
                // downward scroll hides the button, while an upward scroll hides it only when it
                // is showing.
                if (dy > 0 || dy < 0 && fabAdd.isShown()) {
                    fabAdd.hide();

                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The button returns each time scrolling comes to rest.
                    fabAdd.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Sends the transaction (NTR) for the selected recipient with the same fields as the quote. On
     * STCODE 0, it closes the send dialog, stores the new balance, discount, outstanding amount
     * and limit, resets the form and calls UpdateBalance.
     */
    private void FinalNTDMTSend(String strAmount, int trnMode) {
        try{
            // This is blocked only when the session location flag is 1 and latitude, longitude and
            // accuracy are all still empty. If any one of them holds a value, the request goes
            // ahead.
            if(session.getInt("Paymatrix_LOCATION_Enable_KEY",0) == 1 && longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()){
                ShowErrorDialog(DPPMTSend.this,"Location detail not found",null);
            }else{
                showLoading();

                String strxml = "<MRREQ><REQTYPE>NTR</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM><RNO>"+selectedRecp.getRecepientNo().trim()+"</RNO><AMT>"+strAmount.trim()+"</AMT><MODE>" + trnMode + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC></MRREQ>";
                String Sendstring = CommonUtils.soapRequestdata(strxml,"DPP_TransactionRequest");

                // Three-minute connect, read and write timeouts apply to this transaction call
                // alone. Every other request uses the library's default client.
                final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build();

                AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(Sendstring.getBytes())
                        .setTag("DPP_TransactionRequest")
                        .setPriority(Priority.HIGH)
                        .setOkHttpClient(okHttpClient)
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if(!response.isEmpty()){
                            try {
                                JSONObject jObj = new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1));
                                Log.d(TAG, "" + jObj);

                                JSONObject root = jObj.getJSONObject("MRRESP");
                                int STCODE = root.getInt("STCODE");
                                hideLoading();

                                if (STCODE == 0) {
                                    bottomDialog.dismiss();
                                    ShowSuccessDialog(DPPMTSend.this,root.getString("STMSG"),null);
                                    // BALANCE, DISCOUNT and OS are stored in ResponseString before
                                    // UpdateBalance runs, so UpdateBalance reads the new values.
                                    ResponseString.setBal(root.getString("BALANCE"));
                                    ResponseString.setCommision(root.getString("DISCOUNT"));
                                    ResponseString.setOutstanding(root.getString("OS"));

                                    // The sender limit comes from this reply, not from a new
                                    // lookup.
                                    txtSenderLimit.setText(root.getString("LIMIT"));
                                    summaryRecpName.setText("");
                                    summaryRecpAcNo.setText("");
                                    rb_imps.setChecked(true);
                                    bd_amount.setText("");
                                    bd_smspin.setText("");

                                    UpdateBalance();
                                } else {
                                    // On a refused transaction, STMSG is shown and the send dialog
                                    // stays open with its values.
                                    ShowErrorDialog(DPPMTSend.this,root.getString("STMSG"),null);
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                                hideLoading();
                                ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                            }
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received ANError from server
                            // error.getErrorCode() - the ANError code from server
                            // error.getErrorBody() - the ANError body from server
                            // error.getErrorDetail() - just a ANError detail
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        hideLoading();
                        ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
                    }
                });

            }
        }catch (Exception ex){
            ex.printStackTrace();
            hideLoading();
            ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.common_error),null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from DPPAddRecipient reloads the sender. The list is cleared first
        // because CustomerLogin appends recipients.
        if (requestCode == add_recepient_code &&
                resultCode == RESULT_OK) {
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }
        // Every result is also passed to AirLocation so it can complete any step it started
        // through an activity result.
        airLocation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void selectRecepient(int pos) {

        // When both services are off, the dialog is not shown and both buttons are unchecked, so
        // selectedRecp stays as it was.
        if(session.getInt("Paymatrix_NEFT_Status_KEY",0)  == 0 && session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            ShowErrorDialog(DPPMTSend.this,"Temporary Services Not Available",null);
            
        }else{
            // Each radio button is shown only while its service flag is non-zero.
            if(session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
                rb_imps.setVisibility(View.GONE);
            }else{
                rb_imps.setVisibility(View.VISIBLE);
            }

            if(session.getInt("Paymatrix_NEFT_Status_KEY",0)  == 0){
                rb_neft.setVisibility(View.GONE);
            }else{
                rb_neft.setVisibility(View.VISIBLE);
            }

            // Default choice: IMPS when NEFT is off, NEFT when IMPS is off, and IMPS when both are
            // on. For example, NEFT=1 and IMPS=0 gives NEFT checked with IMPS hidden.
            if(session.getInt("Paymatrix_NEFT_Status_KEY",0)  == 0){
                rb_imps.setChecked(true);
            }else if(session.getInt("Paymatrix_IMPS_Status_KEY",0)  == 0){
                rb_neft.setChecked(true);
            } else{
                rb_imps.setChecked(true);
            }

            // pos is an index into RecpArrayList, the same list the adapter displays. The chosen
            // recipient is kept for the quote and the transaction.
            selectedRecp = RecpArrayList.get(pos);
            summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
            summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());
            // Rebuilt on every tap around the shared customView. It is non-cancelable, so it
            // closes through its cancel button or after a successful transaction.
            bottomDialog = new BottomDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.ntd_send_money))
                    .setIcon(R.drawable.icon)
                    .setCancelable(false)
                    .setCustomView(customView)
                    .build();

            bottomDialog.show();
        }

    }

    @Override
    public void verifyRecepient(ArrayList<DPPRecepientDetailGeSe> arrRecp) {
        // The success message is shown first. The list passed in then replaces RecpArrayList, or
        // the adapter is cleared and the label shown when that list is null or empty. The adapter
        // must already exist.
        ShowSuccessDialog(DPPMTSend.this,"Beneficiary Added Successfully",null);
        
        if (arrRecp != null && arrRecp.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(arrRecp);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        } else {
            adapter.removeItems();
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteRecepient(String strRNo,int type,String smsOTP,ArrayList<DPPRecepientDetailGeSe> arrRecp) {
        try{
            // deleteRecpNo is stored before the type check, so a later OTP submit or resend sends
            // this number.
            deleteRecpNo = strRNo;
            // Type 1 needs an OTP: the dialog opens in deletion mode with smsOTP already in its
            // field. Any other type treats the deletion as done and replaces the list with the one
            // passed in.
            if(type == 1){
                OTPType = 2;
                bd_db_sendOTP.setText(smsOTP);

                btmOTPDialog = new BottomDialog.Builder(DPPMTSend.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            } else{
                OTPType = 0;
                ShowSuccessDialog(DPPMTSend.this,"Beneficiary Deleted Successfully",null);

                if(arrRecp != null && arrRecp.size() > 0){
                    RecpArrayList.clear();
                    RecpArrayList.addAll(arrRecp);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else{
                    adapter.removeItems();
                    txtNoRecp.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception ex){

        }
    }

    @Override
    public void ShowErrorMsg(String msg) {
        ShowErrorDialog(DPPMTSend.this,msg,null);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Width in dp is pixels divided by density, truncated. For example, 1440 px at density 3.5
     * gives 411.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (((float) displayMetrics.widthPixels) / displayMetrics.density);
    }

    //Get State List
    public void GetStateList(){
        // Loads the state list (GSTL) from a different service path than the money-transfer calls.
        // A reply with STCODE 0 appends to stateArray, replaces strState and hands the names to
        // the registration spinner. With no network, an error dialog is shown instead of a
        // request.
        try{

            if (!isNetworkConnected()) {
                ShowErrorDialog(DPPMTSend.this,getResources().getString(R.string.checkinternet), null);
                hideLoading();
            } else {
                String strXml = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD></MRREQ>";
                String Sendstring = CommonUtils.soapRequestdata(strXml,"GetStateList");
                AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(Sendstring.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetStateList")
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // GetJSON returning null is reported as a parsing toast for the state
                        // list.
                        JSONObject jObject = GetJSON(response);
                        if (jObject != null) {
                            WriteLog("DevTag", jObject.toString());
                            try {
                                JSONObject objRequest = jObject.getJSONObject("MRRESP");
                                if (objRequest.getInt("STCODE") == 0) {
                                    // STMSG is either an array of states or a single object. In
                                    // the single case both containers get exactly one entry, so
                                    // spinner position 0 still matches stateArray.
                                    if (objRequest.get("STMSG") instanceof JSONArray) {
                                        JSONArray arrPrdArray = objRequest.getJSONArray("STMSG");
                                        strState = new String[arrPrdArray.length()];
                                        for (int i = 0; i < arrPrdArray.length(); i++) {
                                            JSONObject resp = arrPrdArray.getJSONObject(i);
                                            ListGeSe alist = new ListGeSe();
                                            alist.setId(resp.getInt("STID"));
                                            alist.setName(resp.getString("STNM"));
                                            stateArray.add(alist);
                                            strState[i] = resp.getString("STNM");
                                        }
                                    } else {
                                        JSONObject resp = objRequest.getJSONObject("STMSG");
                                        strState = new String[1];
                                        ListGeSe alist = new ListGeSe();
                                        alist.setId(resp.getInt("STID"));
                                        alist.setName(resp.getString("STNM"));
                                        stateArray.add(alist);
                                        strState[0] = resp.getString("STNM");
                                    }

                                    // The spinner receives names only. Its click listener maps the
                                    // chosen position back to stateArray to get stateName.
                                    bd_sendState.setItems(strState);


                                } else {
                                    ShowErrorDialog(DPPMTSend.this,objRequest.getString("STMSG"),null);
                                }
                            } catch (Exception e) {
                                // A parse failure is only logged, which leaves the spinner with
                                // whatever items it already had.
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(DPPMTSend.this, "Data Parsing Error" + " - State", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A request error is shown as a toast, not a dialog, and stateArray stays
                        // empty.
                        Toast.makeText(DPPMTSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so AirLocation can continue fetching a fix once the
        // location permission is granted.
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
