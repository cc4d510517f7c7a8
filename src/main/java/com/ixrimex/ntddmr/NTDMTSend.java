/*
 * Runs a money-transfer screen. The operator looks up a sender by mobile number, registers or
 * verifies that sender when the server asks, picks one of the sender's recipients, checks the
 * charge and then submits the transfer. Each server call builds an XML MRREQ payload that carries
 * the operator mobile and SMS password from ResponseString, wraps it with
 * CommonUtils.soapRequestdata, and posts it as SOAP through AndroidNetworking. Most replies are
 * read by cutting out the JSON object in the body and checking MRRESP.STCODE, where 0 takes the
 * success path. The field stage controls what the main button does, and OTPType controls whether
 * the shared OTP sheet verifies a sender or confirms a recipient deletion. Three bottom-sheet
 * views are inflated once in onCreate and reused: send, registration and OTP.
 */
package com.ixrimex.ntddmr;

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
import com.ixrimex.Beans.ListGeSe;
import com.ixrimex.Beans.NTDRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.NTDRecyclerViewAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jrizani.jrspinner.JRSpinner;

import mumayank.com.airlocationlibrary.AirLocation;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements onSendListener so that NTDRecyclerViewAdapter can report back to this activity. The
 * adapter calls it for recipient selection, addition, deletion, error messages and the loading
 * indicator. The screen's own layout is placed into containerLayout, which this class inherits.
 */
public class NTDMTSend extends BaseActivity implements onSendListener {
    LoadingButton btnSubmit;
    EditText editSenderMobile;
    EditText editSenderOTP;

    /**
     * Step of the sender lookup. It is 0 before a successful lookup, 1 once the sender details are
     * shown, and 2 while the sender must confirm an OTP. The submit button only issues a request
     * at 0 and 2. CustomerLogin resets it to 0 when parsing or the network fails.
     */
    private int stage = 0;

    private LinearLayout senderInputLayout;
    private LinearLayout senderDetailLayout;
    private FloatingActionButton fabAdd;

    String TAG = NTDMTSend.class.getSimpleName();
    private TextView txtNoRecp;
    private TextView txtSenderName;
    private TextView txtSenderMob;
    private TextView txtSenderLimit;
    TextView txtSenderResendOTP;
    /**
     * Charge text from the last accepted charge query. It is cleared to empty when the server
     * refuses the query, and it is used only in the confirmation summary.
     */
    private String TrnCharge = "";

    private AppPreferencesHelper session;
    /**
     * Recipients of the current sender, in the order the server sent them. CustomerLogin appends
     * to this list and does not clear it. A reload must therefore clear it first, as
     * onActivityResult does.
     */
    private ArrayList<NTDRecepientDetailGeSe> RecpArrayList;
    private NTDRecyclerViewAdapter adapter;
    private BottomDialog registrationBottomDialog;
    private BottomDialog bottomDialog;
    private BottomDialog btmOTPDialog;
    private View customView;
    /**
     * Recipient chosen in selectRecepient. The charge query and the transfer both read its number,
     * so it must be set before they run. Cancel on the send sheet sets it back to null.
     */
    private NTDRecepientDetailGeSe selectedRecp;
    private TextView summaryRecpName;
    private TextView summaryRecpAcNo;
    private EditText bd_amount;
    private EditText bd_smspin;
    private RadioButton rb_neft;
    private RadioButton rb_imps;

    private int color = 0;
    /**
     * Set to false after a successful sender lookup. invalidateOptionsMenu is then called so the
     * options menu is rebuilt.
     */
    private boolean isHideMenu = true;
    private AirLocation airLocation;
    /**
     * Latest AirLocation reading, kept as decimal strings. All three stay empty until the first
     * reading arrives. They are sent as LG, LT and GAC in both the charge and transfer requests.
     */
    private String longitude = "", latitude = "", accuracy = "";

    private View registrationCustomView;
    private EditText bd_sendMob;
    private EditText bd_sendFName;
    private EditText bd_sendLName;
    private EditText bd_sendAddress1;
    private EditText bd_sendAddress2;
    private EditText bd_sendAddress3;
    private EditText bd_sendPincode;
    private EditText bd_sendCity;
    private JRSpinner bd_sendState;

    private View otpCustomView;
    private EditText bd_db_sendOTP;
    private TextView bd_db_txtResendOTP;
    /**
     * Recipient number from the latest deleteRecepient call. Both the deletion OTP submit and the
     * deletion OTP resend send it as RNO.
     */
    private String deleteRecpNo;
    /**
     * Enrollment sets this to 1 and deleteRecepient sets it to 2. The OTP sheet's submit and
     * resend handlers check only for 1, so any other value takes their deletion branch.
     */
    private int OTPType = 0;//0-None 1-CustOTP,2-DB-OTP

    /**
     * Filled by GetStateList in reply order, together with strState. Spinner position i therefore
     * names the same state as stateArray entry i.
     */
    private ArrayList<ListGeSe> stateArray;
    private String[] strState;
    /**
     * State name sent in the enrollment request. It stays empty until a state is chosen or
     * preselected, and registration is refused while it is empty.
     */
    private String stateName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout is inflated and added at index 0 of the inherited containerLayout. The
        // findViewById calls that follow can only find its views after this addView.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sendView = inflater.inflate(R.layout.ntd_mt_sendmoney, null, false);
        containerLayout.addView(sendView, 0);

        btnSubmit = (LoadingButton)findViewById(R.id.btnSubmit);
        editSenderMobile = (EditText)findViewById(R.id.senderMob);
        senderInputLayout = (LinearLayout)findViewById(R.id.senderInputLayout);
        senderDetailLayout = (LinearLayout)findViewById(R.id.senderDetailLayout);
        fabAdd = (FloatingActionButton)findViewById(R.id.add_button);

        txtSenderName = (TextView)findViewById(R.id.sender_name);
        txtSenderMob = (TextView)findViewById(R.id.sender_mobile);
        txtSenderLimit = (TextView)findViewById(R.id.sender_limit);
        txtNoRecp = (TextView)findViewById(R.id.nofound);

        editSenderOTP = (EditText)findViewById(R.id.senderOTP);
        txtSenderResendOTP = (TextView)findViewById(R.id.resendOTPTxt);

        session = new AppPreferencesHelper(this);
        RecpArrayList = new ArrayList<>();

        stateArray = new ArrayList<>();

        // Each successful reading overwrites the three location strings, and a failure toasts the
        // failure enum name. onActivityResult and onRequestPermissionsResult forward their
        // arguments to this object so that its permission and settings requests can finish.
        airLocation = new AirLocation(this, true, true, new AirLocation.Callbacks() {
            @Override
            public void onSuccess(Location location) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                accuracy = location.getAccuracy() + "";
            }

            @Override
            public void onFailed(AirLocation.LocationFailedEnum locationFailedEnum) {
                Toast.makeText(NTDMTSend.this, locationFailedEnum.name(), Toast.LENGTH_LONG).show();
            }
        });

        // The state list is requested once at startup. Its reply fills the registration spinner
        // later, without blocking the rest of onCreate.
        GetStateList();

        // The main button depends on stage. At 0 it looks up the sender. At 2 it checks the OTP
        // field, sends an NVC request, and repeats the lookup when that request succeeds. An empty
        // mobile number is refused before the loading animation starts.
        btnSubmit.setOnClickListener(v -> {
            final String strSenderMob = editSenderMobile.getText().toString();

            if(strSenderMob.isEmpty()){
                ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Mobile No.",null);
                return ;
            }
            btnSubmit.startLoading();

            if(stage == 0){
                CustomerLogin(strSenderMob);
            }
            else if(stage == 2){
                if(editSenderOTP.getText().toString().length() == 0){
                    ShowErrorDialog(NTDMTSend.this,"Kindly Provide OTP",null);
                    // loadingFailed stops the animation started just above, because no request is
                    // sent on this path.
                    btnSubmit.loadingFailed();
                    return;
                }

                showLoading();
                // The operator mobile and SMS password are trimmed. The customer mobile and OTP
                // are inserted exactly as typed.
                String chkVerifyCust = "<MRREQ><REQTYPE>NVC</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()
                        +"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()
                        +"</SMSPWD><CM>"+editSenderMobile.getText().toString()+"</CM><OTP>"+ editSenderOTP.getText().toString() +"</OTP></MRREQ>";
                String soapRequestdata = CommonUtils.soapRequestdata(chkVerifyCust, "NTD_VerifyCustomer");

                AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapRequestdata.getBytes())
                .setTag("NTD_VerifyCustomer")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG,response);
                        if(!response.isEmpty())
                        {
                            try {
                                // Unlike the other handlers, this reply is parsed with GetJSON
                                // rather than the brace substring.
                                JSONObject jo = GetJSON(response);
                                Log.d(TAG, jo+"");
                                JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                int statusCode = jsonObject.getInt("STCODE");
                                // On success the button animation is not stopped here.
                                // CustomerLogin, called next, ends it with success or failure once
                                // its reply or error arrives.
                                if(statusCode == 0){
                                    hideLoading();
                                    CustomerLogin(strSenderMob);
                                    ShowSuccessDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                }
                                else{
                                    hideLoading();
                                    btnSubmit.loadingFailed();
                                    ShowErrorDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                }
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                                ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                                hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Error details are written only to the log. The user sees the generic
                        // common_error text.
                        hideLoading();
                        if (anError.getErrorCode() != 0) {
                            // received error from server
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }

                        ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                    }
                });
            }
        });

        // Resend link for the sender OTP, shown at stage 2. It uses the typed customer mobile and
        // the NTD_ResendCOTP action. ResendOTP disables this link once the server accepts the
        // resend.
        txtSenderResendOTP.setOnClickListener(view -> {
            String chkReqTrn = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
            String updateRequest = CommonUtils.soapRequestdata(chkReqTrn, "NTD_ResendCOTP");
            ResendOTP(updateRequest,"NTD_ResendCOTP");
        });

        // Opens NTDAddRecipient for a result. A RESULT_OK reply makes onActivityResult reload the
        // sender, so the new recipient appears in the list.
        fabAdd.setOnClickListener(view -> {
            Intent intent = new Intent(NTDMTSend.this,NTDAddRecipient.class);
            startActivityForResult(intent,add_recepient_code);
        });

        // The send sheet's view is built once here. A new BottomDialog wraps it each time a
        // recipient is selected, so its fields keep their values between showings until Cancel or
        // a successful transfer clears them.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            customView = layoutInflater.inflate(R.layout.ntd_send_detail_custom_view, null);
            Button btnCancel = (Button) customView.findViewById(R.id.bottomDialog_cancel);
            Button btnSend = (Button) customView.findViewById(R.id.bottomDialog_send);
            bd_amount = (EditText) customView.findViewById(R.id.send_amount);
            bd_smspin = (EditText) customView.findViewById(R.id.smsPin);
            rb_neft = (RadioButton) customView.findViewById(R.id.radioNEFT);
            rb_imps = (RadioButton) customView.findViewById(R.id.radioIMPS);
            summaryRecpName = (TextView) customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = (TextView) customView.findViewById(R.id.summary_recepient_acno);

            btnSend.setOnClickListener(view -> {
                // Both channel flags are read from session with a default of 0, so a missing key
                // counts as disabled. When both are 0, sending is refused before any field is
                // read.
                if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0 && session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
                    ShowErrorDialog(NTDMTSend.this,"Temporary Services Not Available",null);
                    return;
                }

                String strAmount = bd_amount.getText().toString();
                String strsmspin = bd_smspin.getText().toString();

                // Only emptiness is checked here. The amount string is trimmed and sent to the
                // server, which decides whether it is valid.
                if(strAmount.length() <= 0){
                    ShowErrorDialog(NTDMTSend.this,"Kindly Enter Amount",null);
                    return;
                }

                // The SMS pin must equal the operator's stored SMS password exactly, with no
                // trimming on either side.
                if(!strsmspin.equals(ResponseString.getSmspwd())){
                    ShowErrorDialog(NTDMTSend.this,"Kindly Check SMS Pin",null);
                    return;
                }

                // Mode code is 1 when IMPS is checked and 2 otherwise. The same code goes to the
                // charge query and later to the transfer. GetTransactionCharge maps it back to a
                // label for the summary.
                int trnMode = rb_imps.isChecked() ? 1 : 2;
                GetTransactionCharge(strAmount,trnMode);
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the sheet to its defaults before dismissing: no recipient, empty
                    // amount and pin, summary cleared, IMPS checked.
                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
        }

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            registrationCustomView = layoutInflater.inflate(R.layout.ntd_registration_custom_layout, null);
            Button bd_registration_btnCancel = (Button) registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bd_registration_btnSubmit = (Button) registrationCustomView.findViewById(R.id.bottomDialog_register);
            bd_sendMob = (EditText) registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = (EditText) registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = (EditText) registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = (EditText) registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = (EditText) registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = (JRSpinner)registrationCustomView.findViewById(R.id.senderState);

            // The clicked position indexes stateArray. This works because strState, which the
            // spinner shows, was built in the same order.
            bd_sendState.setOnItemClickListener((position) -> {
                stateName = stateArray.get(position).getName();
            });

            boolean isStateId = false;
            for(int i = 0;i < stateArray.size() ; i++){
                if(stateArray.get(i).getId() == ResponseString.getStateID()){
                    bd_sendAddress3.setText(stateArray.get(i).getName());
                    bd_sendState.setSelection(i);
                    bd_sendState.setText(stateArray.get(i).getName());
                    stateName = stateArray.get(i).getName();
                    isStateId = true;
                }

                if(isStateId){
                    break;
                }
            }

            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            bd_registration_btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String sendMobile = bd_sendMob.getText().toString();
                    final String sendFName = bd_sendFName.getText().toString();
                    final String sendLName = bd_sendLName.getText().toString();
                    String sendAddr1 = bd_sendAddress1.getText().toString();
                    String sendAddr2 = bd_sendAddress2.getText().toString();
                    String sendAddr3 = bd_sendAddress3.getText().toString();
                    String sendPincode = bd_sendPincode.getText().toString();
                    String sendCity = bd_sendCity.getText().toString();

                    // The checks run in field order and stop at the first failure, moving focus to
                    // that field. Mobile must be exactly 10 characters. The two names, three
                    // address lines, pincode and city must be non-empty, and a state must be
                    // chosen.
                    if(sendMobile.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Mobile No.",null);
                        bd_sendMob.requestFocus();
                        return ;
                    }

                    if(sendMobile.length() != 10){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide 10 Digit Sender Mobile No.",null);
                        bd_sendMob.requestFocus();
                        return ;
                    }

                    if(sendFName.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Name",null);
                        bd_sendFName.requestFocus();
                        return ;
                    }

                    if(sendLName.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Name",null);
                        bd_sendLName.requestFocus();
                        return ;
                    }

                    if(sendAddr1.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress1.requestFocus();
                        return ;
                    }

                    if(sendAddr2.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress2.requestFocus();
                        return ;
                    }

                    if(sendAddr3.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress3.requestFocus();
                        return ;
                    }

                    if(sendPincode.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender Pincode",null);
                        bd_sendPincode.requestFocus();
                        return ;
                    }

                    if(sendCity.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Provide Sender City",null);
                        bd_sendCity.requestFocus();
                        return ;
                    }

                    if(stateName.length() <= 0){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Select Sender State",null);
                        bd_sendState.requestFocus();
                        return ;
                    }

                    // Names, address lines, city and state are escaped with TextUtils.htmlEncode
                    // before going into the XML. Mobile and pincode are inserted as typed.
                    String chkReqTrn = "<MRREQ><REQTYPE>NCENR</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CUSTOMERNO>"+ sendMobile+"</CUSTOMERNO><FNAME>"+TextUtils.htmlEncode(sendFName.trim())+"</FNAME><LNAME>"+TextUtils.htmlEncode(sendLName.trim())+"</LNAME><AD1>"+TextUtils.htmlEncode(sendAddr1)+"</AD1><AD2>"+TextUtils.htmlEncode(sendAddr2)+"</AD2><AD3>"+TextUtils.htmlEncode(sendAddr3)+"</AD3><PC>"+sendPincode+"</PC><CITY>"+TextUtils.htmlEncode(sendCity)+"</CITY><STATE>"+TextUtils.htmlEncode(stateName)+"</STATE></MRREQ>";
                    String soapRequestdata = CommonUtils.soapRequestdata(chkReqTrn, "NTD_CustomerEnroll");
                    showLoading();
                    AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequestdata.getBytes())
                            .setTag("NTD_CustomerEnroll")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG,response);
                                    if(!response.isEmpty())
                                    {
                                        try {
                                            // The JSON is taken from the first '{' to the last '}'
                                            // of the SOAP body. For example, a body like
                                            // <r>{"MRRESP":{...}}</r> yields {"MRRESP":{...}}. A
                                            // body with no braces makes substring get -1 and 0,
                                            // which throws and lands in the catch.
                                            JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            Log.d(TAG, jo+"");
                                            JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                            int statusCode = jsonObject.getInt("STCODE");
                                            hideLoading();
                                            if(statusCode == 0){
                                                // OTPREQ picks the next step. A value of 1 opens the
                                                // OTP sheet in sender-verification mode and copies
                                                // the new mobile into the main field. Any other
                                                // value shows STMSG, and its OK button starts a
                                                // fresh lookup for that mobile.
                                                int isOTP = jsonObject.getInt("OTPREQ");
                                                OTPType = 1;

                                                bd_sendMob.setText("");
                                                // The mobile field is cleared and the sheet is
                                                // closed only on success. A refusal leaves the form
                                                // filled so it can be corrected.
                                                registrationBottomDialog.dismiss();

                                                if(isOTP == 1){
                                                    OTPType = 1;
                                                    editSenderMobile.setText(sendMobile);
                                                    // A new BottomDialog wraps the shared otpCustomView
                                                    // each time it is shown. The same view also serves
                                                    // the deletion OTP flow.
                                                    btmOTPDialog = new BottomDialog.Builder(NTDMTSend.this)
                                                            .setTitle("Add Customer OTP")
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(otpCustomView)
                                                            .build();
                                                    btmOTPDialog.show();
                                                }
                                                else{
                                                    OTPType = 0;
                                                    new AwesomeSuccessDialog(NTDMTSend.this)
                                                            .setTitle(getResources().getString(R.string.app_name))
                                                            .setMessage(jsonObject.getString("STMSG"))
                                                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                            .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                            .setCancelable(false)
                                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                            .setPositiveButtonTextColor(R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    btnSubmit.startLoading();
                                                                    editSenderMobile.setText(sendMobile);
                                                                    // stateName is cleared before the lookup. The next
                                                                    // registration then needs a state chosen again,
                                                                    // because the spinner text is not reset on this
                                                                    // path.
                                                                    stateName = "";
                                                                    CustomerLogin(sendMobile);
                                                                }
                                                            })
                                                            .show();
                                                }
                                            }
                                            else{
                                                ShowErrorDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                            }
                                        }
                                        catch (Exception ex){
                                            hideLoading();
                                            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                                            ex.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    hideLoading();
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }

                                    ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                                }
                            });
                }
            });

            // Clears every registration field and the chosen state, resets OTPType to 0, and
            // closes the sheet.
            bd_registration_btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                    registrationBottomDialog.dismiss();
                    OTPType = 0;
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // OTP sheet shared by sender verification (OTPType 1) and recipient deletion (any other
        // value). Its submit and resend handlers branch on OTPType when they run, not when the
        // sheet opens.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            otpCustomView = layoutInflater.inflate(R.layout.ntd_db_otp_custom_layout, null);
            Button btnCancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnOTP = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = (TextView) otpCustomView.findViewById(R.id.resendDBOTPTxt);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-enables the sheet's resend link, which ResendOTP disables after an
                    // accepted resend. This is the only place that link is enabled again.
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            btnOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String otp = bd_db_sendOTP.getText().toString();
                    if(otp.isEmpty()){
                        ShowErrorDialog(NTDMTSend.this,"Kindly Enter OTP",null);
                        return;
                    }
                    showLoading();
                    String request ="";
                    String tag = "";

                    // With OTPType 1, the OTP verifies the sender typed on the main screen through
                    // NVC. Otherwise it confirms deleting recipient deleteRecpNo for the sender
                    // mobile stored in session, through NSDBOTP. The request and its tag are
                    // chosen together.
                    if(OTPType == 1){
                        request = "<MRREQ><REQTYPE>NVC</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim()
                                +"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()
                                +"</SMSPWD><CM>"+editSenderMobile.getText().toString()+"</CM><OTP>"+ otp.trim() +"</OTP></MRREQ>";

                        tag = "NTD_VerifyCustomer";
                    }
                    else{
                        request = "<MRREQ><REQTYPE>NSDBOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+ session.getStrValue("Paymatrix_Sender_Mob_No_KEY") +"</CM><RNO>"+deleteRecpNo+"</RNO><OTP>" + otp.trim() + "</OTP></MRREQ>";
                        tag = "NTD_SubmitDBOTP";
                    }

                    String updateRequest = CommonUtils.soapRequestdata(request, tag);
                    AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(updateRequest.getBytes())
                            .setTag(tag)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG,response);
                                    if(!response.isEmpty()){
                                        try {
                                            // The loader is hidden before parsing, so it stops
                                            // even when the body is malformed. The catch hides it
                                            // again.
                                            hideLoading();
                                            JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            Log.d(TAG, jo+"");
                                            JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                            int statusCode = jsonObject.getInt("STCODE");
                                            if(statusCode == 0){
                                                btmOTPDialog.dismiss();
                                                // Verification success reloads the sender.
                                                // CustomerLogin appends recipients without clearing
                                                // RecpArrayList first.
                                                if(OTPType == 1){
                                                    ShowSuccessDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                                    CustomerLogin(editSenderMobile.getText().toString());
                                                }
                                                else{
                                                    // After a deletion, STMSG carries the recipients
                                                    // that remain. It is either an array or a single
                                                    // object. A single object without RNO adds nothing,
                                                    // which leaves the list empty and shows the
                                                    // no-recipients text.
                                                    RecpArrayList.clear();
                                                    Object strMSG = jsonObject.get("STMSG");

                                                    if(strMSG instanceof JSONArray){
                                                        JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                        for(int i = 0; i < jsonArray.length(); i++){
                                                            JSONObject recpObj = jsonArray.getJSONObject(i);
                                                            NTDRecepientDetailGeSe recepient = new NTDRecepientDetailGeSe();
                                                            recepient.setRecepientNo(recpObj.getString("RNO"));
                                                            recepient.setRecepientId(recpObj.getString("RID"));
                                                            recepient.setRecepientName(recpObj.getString("RNM"));
                                                            recepient.setRecepientMob(recpObj.getString("RMNO"));
                                                            recepient.setRecepientBank(recpObj.getString("RBNM"));
                                                            recepient.setRecepientIFSC(recpObj.getString("RIFSC"));
                                                            recepient.setRecepientAcNo(recpObj.getString("RACNO"));
                                                            recepient.setAPIStatus(recpObj.getInt("ASTATUS"));
                                                            RecpArrayList.add(recepient);
                                                        }
                                                    }
                                                    else if(strMSG instanceof JSONObject){
                                                        JSONObject recpObj = jsonObject.getJSONObject("STMSG");
                                                        if(recpObj.has("RNO")) {
                                                            NTDRecepientDetailGeSe recepient = new NTDRecepientDetailGeSe();
                                                            recepient.setRecepientNo(recpObj.getString("RNO"));
                                                            recepient.setRecepientId(recpObj.getString("RID"));
                                                            recepient.setRecepientName(recpObj.getString("RNM"));
                                                            recepient.setRecepientMob(recpObj.getString("RMNO"));
                                                            recepient.setRecepientBank(recpObj.getString("RBNM"));
                                                            recepient.setRecepientIFSC(recpObj.getString("RIFSC"));
                                                            recepient.setRecepientAcNo(recpObj.getString("RACNO"));
                                                            recepient.setAPIStatus(recpObj.getInt("ASTATUS"));
                                                            RecpArrayList.add(recepient);
                                                        }
                                                    }

                                                    bd_db_sendOTP.setText("");

                                                    ShowSuccessDialog(NTDMTSend.this,"Beneficiary Deleted Successfully",null);

                                                    // adapter must already exist here. It is created by
                                                    // initView after a lookup that returned recipients.
                                                    if(RecpArrayList != null && RecpArrayList.size() > 0){
                                                        adapter.removeItems();
                                                        adapter.setItems(RecpArrayList);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    else{
                                                        adapter.removeItems();
                                                        txtNoRecp.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                            else{
                                                ShowErrorDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                            }
                                        }
                                        catch (Exception ex){
                                            ex.printStackTrace();
                                            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                                            hideLoading();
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
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }

                                    hideLoading();

                                    ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                                }
                            });
                }
            });

            // Picks the resend request by OTPType, in the same way as the submit handler. Sender
            // verification resends NRCOTP for the typed mobile, and deletion resends NRDBOTP for
            // the session sender and deleteRecpNo.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();

                    String request ="";
                    String tag = "";
                    if(OTPType == 1){
                        request = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
                        tag = "NTD_ResendCOTP";
                    }
                    else{
                        request = "<MRREQ><REQTYPE>NRDBOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM><RNO>"+ deleteRecpNo.trim() +"</RNO></MRREQ>";
                        tag = "NTD_ResendDBOTP";
                    }
                    String updateRequest = CommonUtils.soapRequestdata(request, tag);
                    ResendOTP(updateRequest,tag);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
        }
    }

    /**
     * Posts an already built resend request under the given tag. On STCODE 0 it disables both
     * resend links, the sheet link only if its view was created. Whatever the code, it writes the
     * reply's OTP value (empty when absent) into the main OTP field and toasts STMSG. The
     * main-screen link is never enabled again afterwards.
     */
    private void ResendOTP(String soapRequestdata,String tag){
        try {
            AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestdata.getBytes())
                    .setTag(tag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body skips all handling, so the loader shown by the caller
                            // stays up.
                            if(!response.isEmpty())
                            {
                                try {
                                    hideLoading();
                                    JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    if(statusCode == 0){
                                        if(bd_db_txtResendOTP != null){
                                            bd_db_txtResendOTP.setEnabled(false);
                                        }
                                        txtSenderResendOTP.setEnabled(false);
                                    }
                                    String otp = "";
                                    if(jsonObject.has("OTP")){
                                        otp = jsonObject.getString("OTP");
                                    }
                                    // The OTP goes into the main screen field even when the resend
                                    // came from the OTP sheet.
                                    editSenderOTP.setText(otp);
                                    Toast.makeText(NTDMTSend.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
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
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
        }
    }

    /**
     * Looks up the sender by mobile through NCSL and moves the screen according to STCODE. A code
     * of 0 shows the sender and recipients and sets stage 1. A code of 2 offers the registration
     * sheet. A code of 3 shows the OTP field, sets stage 2 and requests an OTP. Any other code
     * shows STMSG and the input form. Parse or network failure resets stage to 0. Recipients are
     * appended, so a reload needs RecpArrayList cleared first.
     */
    final void CustomerLogin(final String strSenderMob) {
        String chkSenderTrn = "<MRREQ><REQTYPE>NCSL</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+strSenderMob.trim()+"</CM></MRREQ>";
        String chkSenderRequest = CommonUtils.soapRequestdata(chkSenderTrn, "NTD_CustomerLogin");
        AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(chkSenderRequest.getBytes())
                .setTag("NTD_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                       if(!response.isEmpty())
                        {
                            try {
                                JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(TAG, jo+"");
                                JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                int statusCode = jsonObject.getInt("STCODE");
                                if(statusCode == 0){
                                    btnSubmit.loadingSuccessful();
                                    // The success look stays for 2000 ms, then the button returns
                                    // to its normal state.
                                    btnSubmit.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSubmit.reset();
                                        }
                                    }, 2000);

                                    stage = 1;

                                    // Hides the soft keyboard from whichever view has focus. If no
                                    // view has focus, there is nothing to hide.
                                    View view = NTDMTSend.this.getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
                                    }

                                    // From here on, jsonObject is the STMSG sender record rather
                                    // than MRRESP, and the reads below use its keys.
                                    jsonObject = jsonObject.getJSONObject("STMSG");

                                    // Stores the sender number, mobile, name, limit, RVC value,
                                    // IMPS and NEFT flags, and LOCATION flag through
                                    // setSenderDetail. Later charge, transfer and deletion
                                    // requests read a sender mobile from session rather than from
                                    // the text field.
                                    session.setSenderDetail(jsonObject.getInt("CNO"),
                                            jsonObject.getString("CMNO"),
                                            jsonObject.getString("CNM"),
                                            jsonObject.getString("LIMIT"),
                                            jsonObject.getString("RVC"),
                                            jsonObject.getInt("IMPS"),
                                            jsonObject.getInt("NEFT"),
                                            jsonObject.getInt("LOCATION"));

                                    txtSenderName.setText(jsonObject.getString("CNM"));
                                    txtSenderMob.setText(jsonObject.getString("CMNO"));
                                    txtSenderLimit.setText(jsonObject.getString("LIMIT"));

                                    // RECP may be an array or a single object, and both are mapped
                                    // key by key into NTDRecepientDetailGeSe. When RECP is absent,
                                    // neither the list nor the adapter is touched.
                                    if(jsonObject.has("RECP")){
                                        Object strMSG = jsonObject.get("RECP");
                                        if(strMSG instanceof JSONArray){
                                            JSONArray jsonArray = jsonObject.getJSONArray("RECP");
                                            for(int i = 0; i < jsonArray.length(); i++){
                                                JSONObject recpObj = jsonArray.getJSONObject(i);
                                                NTDRecepientDetailGeSe recepient = new NTDRecepientDetailGeSe();
                                                recepient.setRecepientNo(recpObj.getString("RNO"));
                                                recepient.setRecepientId(recpObj.getString("RID"));
                                                recepient.setRecepientName(recpObj.getString("RNM"));
                                                recepient.setRecepientMob(recpObj.getString("RMNO"));
                                                recepient.setRecepientBank(recpObj.getString("RBNM"));
                                                recepient.setRecepientIFSC(recpObj.getString("RIFSC"));
                                                recepient.setRecepientAcNo(recpObj.getString("RACNO"));
                                                recepient.setAPIStatus(recpObj.getInt("ASTATUS"));
                                                RecpArrayList.add(recepient);
                                            }
                                        }
                                        else if(strMSG instanceof JSONObject){
                                            JSONObject recpObj = jsonObject.getJSONObject("RECP");
                                            NTDRecepientDetailGeSe recepient = new NTDRecepientDetailGeSe();
                                            recepient.setRecepientNo(recpObj.getString("RNO"));
                                            recepient.setRecepientId(recpObj.getString("RID"));
                                            recepient.setRecepientName(recpObj.getString("RNM"));
                                            recepient.setRecepientMob(recpObj.getString("RMNO"));
                                            recepient.setRecepientBank(recpObj.getString("RBNM"));
                                            recepient.setRecepientIFSC(recpObj.getString("RIFSC"));
                                            recepient.setRecepientAcNo(recpObj.getString("RACNO"));
                                            recepient.setAPIStatus(recpObj.getInt("ASTATUS"));
                                            RecpArrayList.add(recepient);
                                        }

                                        // initView creates a new adapter and layout manager each
                                        // time. With no recipients, only an existing adapter is
                                        // emptied and the no-recipients text is shown.
                                        if(RecpArrayList != null && RecpArrayList.size() > 0){
                                            initView();
                                        }
                                        else{
                                            if(adapter != null) adapter.removeItems();
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    isHideMenu = false;
                                    invalidateOptionsMenu();

                                    // The sender detail panel replaces the mobile input panel,
                                    // which hides the main submit button's form.
                                    senderInputLayout.setVisibility(View.GONE);
                                    senderDetailLayout.setVisibility(View.VISIBLE);
                                }
                                else if(statusCode == 2){
                                    btnSubmit.loadingFailed();

                                    new AwesomeErrorDialog(NTDMTSend.this)
                                            .setTitle(getResources().getString(R.string.app_name))
                                            .setMessage(jsonObject.getString("STMSG"))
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
                                                    registrationBottomDialog = new BottomDialog.Builder(NTDMTSend.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView)
                                                            .build();
                                                    registrationBottomDialog.show();
                                                }
                                            })
                                            .show();
                                }
                                else if(statusCode == 3){
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);

                                    // stage 2 makes the next submit verify the typed OTP. The OTP
                                    // is requested right away, without waiting for the user.
                                    stage = 2;

                                    ShowErrorDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);

                                    String chkReqTrn = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
                                    String updateRequest = CommonUtils.soapRequestdata(chkReqTrn, "NTD_ResendCOTP");
                                    ResendOTP(updateRequest,"NTD_ResendCOTP");

                                    btnSubmit.loadingFailed();
                                }
                                else{
                                    // Other codes return the screen to the input form with the
                                    // message shown.
                                    btnSubmit.loadingFailed();
                                    ShowErrorDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);

                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }
                            }
                            catch (Exception ex){
                                btnSubmit.loadingFailed();
                                ex.printStackTrace();
                                ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                                // The next submit repeats the lookup from stage 0.
                                stage = 0;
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
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }

                        btnSubmit.loadingFailed();
                        ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                        stage = 0;
                    }
                });
    }

    /**
     * Asks for the charge on the amount and mode to the selected recipient through NGTC, sending
     * the current location strings. On STCODE 0 it keeps STMSG as the charge and shows a summary.
     * Yes calls FinalNTDMTSend with the same amount and mode, and No does nothing, leaving the
     * send sheet open. If selectedRecp is null, building the request throws and the catch only
     * hides the loader.
     */
    private void GetTransactionCharge(final String strAmount, final int trnMode) {
        try{
            showLoading();
            String chkReqTrn = "<MRREQ><REQTYPE>NGTC</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+ session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM><RNO>"+selectedRecp.getRecepientNo().trim()+"</RNO><AMT>"+strAmount.trim()+"</AMT><MODE>" + trnMode + "</MODE><LG>"+longitude+"</LG><LT>"+latitude+"</LT><GAC>"+accuracy+"</GAC></MRREQ>";
            String chkReqRequest = CommonUtils.soapRequestdata(chkReqTrn, "NTD_GetTransactionCharge");
            AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(chkReqRequest.getBytes())
                    .setTag("NTD_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if(!response.isEmpty())
                            {
                                try {
                                    JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, jo+"");
                                    JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    // The loader is hidden before branching, so it stops for both
                                    // outcomes. The catch hides it again for malformed bodies.
                                    hideLoading();
                                    if(statusCode == 0){
                                        // Example: trnMode 1 shows IMPS and 2 shows NEFT, matching
                                        // the radio mapping in the send button handler.
                                        String mode = trnMode == 1 ? "IMPS" : "NEFT";
                                        TrnCharge = jsonObject.getString("STMSG");

                                        String sendSummary = "Recpient Name : " + selectedRecp.getRecepientName() +
                                                "\nBank Name : " + selectedRecp.getRecepientBank() +
                                                "\nA/c no : " + selectedRecp.getRecepientAcNo() +
                                                "\nMobile No : " + selectedRecp.getRecepientMob() +
                                                "\nAmount : " + strAmount +
                                                "\nTrnMode : " + mode +
                                                "\nCharge : " + TrnCharge;

                                        new AwesomeInfoDialog(NTDMTSend.this)
                                                .setTitle(getResources().getString(R.string.app_name))
                                                .setMessage(sendSummary)
                                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_dialog_info,R.color.white)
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
                                                        FinalNTDMTSend(strAmount,trnMode);
                                                    }
                                                })
                                                .setNegativeButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {

                                                    }
                                                })
                                                .show();
                                    }
                                    else{
                                        // A refused charge clears TrnCharge and leaves the send
                                        // sheet open for another try.
                                        ShowErrorDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                        TrnCharge = "";
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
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
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                        }
                    });
        }
        catch (Exception e){
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Chooses the list layout from the screen width in dp. A width of 1200 or more gives a
     * 3-column grid, 800 to 1199 gives 2 columns, and anything narrower a single list. Example:
     * 1280 px at density 2.0 is 640 dp, so a single list.
     */
    private void initView() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_recycler_view);

        if(getScreenWidthDp() >= 1200){
            final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(mGridLayoutManager);
        }
        else if(getScreenWidthDp() >= 800 ){
            final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(mGridLayoutManager);
        }
        else{
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
        }

        // The adapter receives this activity twice: once as its context and once as the
        // onSendListener for its callbacks.
        adapter = new NTDRecyclerViewAdapter(this,this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();

        // Hides the add button during scrolling and shows it again when scrolling becomes idle. A
        // scroll listener is added on every initView call.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Because && binds tighter than ||, this reads as dy > 0, or dy < 0 while the
                // button is shown.
                if (dy > 0 || dy < 0 && fabAdd.isShown())
                    fabAdd.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabAdd.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Sends the transfer through NTR with the same fields as the charge query. On STCODE 0 it
     * dismisses the send sheet and shows STMSG. It then updates balance, discount and outstanding
     * in ResponseString and the limit label, clears the sheet fields, and calls UpdateBalance. Any
     * other code only shows STMSG and keeps the sheet open.
     */
    private void FinalNTDMTSend(String amount,int trnMode) {
        try{

            // Refuses only when the session location flag is 1 and all three location strings are
            // empty. A missing flag defaults to 0 and skips this check.
            if(session.getInt("Paymatrix_LOCATION_Enable_KEY",0) == 1 && longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()){
                ShowErrorDialog(NTDMTSend.this,"Location detail not found",null);
                return;
            }

            showLoading();
            String chkReqTrn = "<MRREQ><REQTYPE>NTR</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+ session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM><RNO>"+selectedRecp.getRecepientNo().trim()+"</RNO><AMT>"+amount.trim()+"</AMT><MODE>" + trnMode + "</MODE><LG>"+longitude+"</LG><LT>"+latitude+"</LT><GAC>"+accuracy+"</GAC></MRREQ>";
            String soapRequestdata = CommonUtils.soapRequestdata(chkReqTrn, "NTD_TransactionRequest");
            //Transaction OkHTTPClient Call
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            // A dedicated OkHttpClient with 3-minute connect, read and write timeouts is used for
            // this request only. The other calls keep the library's default client.
            AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestdata.getBytes())
                    .setTag("NTD_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if(!response.isEmpty())
                            {
                                try {
                                    JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, jo+"");
                                    JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                    int statusCode = jsonObject.getInt("STCODE");
                                    hideLoading();
                                    if(statusCode == 0){
                                        bottomDialog.dismiss();
                                        ShowSuccessDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                        // Balance, discount and outstanding are saved as the
                                        // strings the server returned.
                                        ResponseString.setBal(jsonObject.getString("BALANCE"));
                                        ResponseString.setCommision(jsonObject.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jsonObject.getString("OS"));
                                        txtSenderLimit.setText(jsonObject.getString("LIMIT"));

                                        /* Clear Data */
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");

                                        UpdateBalance();
                                    }
                                    else{
                                        ShowErrorDialog(NTDMTSend.this,jsonObject.getString("STMSG"),null);
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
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
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();

                            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
                        }
                    });
        }
        catch (Exception ex){
            ex.printStackTrace();
            hideLoading();
            ShowErrorDialog(NTDMTSend.this,getResources().getString(R.string.common_error),null);
        }
    }

    /**
     * RecpArrayList is cleared before the reload because CustomerLogin appends. Every result is
     * also passed to airLocation, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == add_recepient_code && resultCode == RESULT_OK) {
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }

        airLocation.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Called by the adapter when a row is picked. It hides whichever channel session marks as
     * disabled and checks IMPS unless only NEFT is enabled. Example: NEFT 1 and IMPS 0 hides IMPS
     * and checks NEFT, while both at 1 checks IMPS. With both at 0 it unchecks both and stops
     * before opening the sheet.
     */
    @Override
    public void selectRecepient(int position) {
        if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0 && session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            ShowErrorDialog(NTDMTSend.this,"Temporary Services Not Available",null);
            return;
        }

        if(session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
            rb_imps.setVisibility(View.GONE);
        }
        else{
            rb_imps.setVisibility(View.VISIBLE);
        }

        if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0){
            rb_neft.setVisibility(View.GONE);
        }
        else{
            rb_neft.setVisibility(View.VISIBLE);
        }

        if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0){
            rb_imps.setChecked(true);
        }
        else if(session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
            rb_neft.setChecked(true);
        }
        else{
            rb_imps.setChecked(true);
        }

        // position indexes RecpArrayList, so it must be below the list size.
        selectedRecp = RecpArrayList.get(position);

        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

        // A new non-cancelable BottomDialog wraps the same customView on each selection. Cancel or
        // a successful transfer is the way it closes.
        bottomDialog = new BottomDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(customView)
                .build();
        bottomDialog.show();
    }

    /**
     * Replaces the list with the recipients the adapter supplies. A null or empty array empties
     * the adapter and shows the no-recipients text. The adapter must already exist.
     */
    @Override
    public void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> recepientArray) {
        ShowSuccessDialog(NTDMTSend.this,"Beneficiary Added Successfully",null);

        if(recepientArray != null && recepientArray.size() > 0){
            RecpArrayList.clear();
            RecpArrayList.addAll(recepientArray);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        }
        else{
            adapter.removeItems();
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * deleteRecpNo is recorded first, because the OTP handlers send it. isDelete 1 means an OTP is
     * needed: OTPType becomes 2, strOTP is prefilled and the OTP sheet opens, and the submit there
     * finishes the deletion. Any other value treats the deletion as complete and replaces the list
     * with recepientArray. Exceptions are caught and ignored.
     */
    @Override
    public void deleteRecepient(String recpNo, int isDelete, String strOTP,ArrayList<NTDRecepientDetailGeSe> recepientArray) {
        try{
            deleteRecpNo = recpNo;
            if(isDelete == 1){
                OTPType = 2;

                bd_db_sendOTP.setText(strOTP);

                btmOTPDialog = new BottomDialog.Builder(NTDMTSend.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            }
            else{
                OTPType = 0;
                ShowSuccessDialog(NTDMTSend.this,"Beneficiary Deleted Successfully",null);

                if(recepientArray != null && recepientArray.size() > 0){
                    RecpArrayList.clear();
                    RecpArrayList.addAll(recepientArray);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                }
                else{
                    adapter.removeItems();
                    txtNoRecp.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception ex){

        }


    }

    /**
     * These adapter callbacks pass straight to the activity's error dialog and loading indicator.
     */
    @Override
    public void ShowErrorMsg(String msg) {
        ShowErrorDialog(NTDMTSend.this,msg,null);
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
     * Converts the pixel width to dp by dividing by density, then truncates. Example: 1080 px at
     * 2.625 gives 411.43, returned as 411.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Fetches the state list with a GSTL request on a different service path from the other calls.
     * Without a network connection it shows the checkinternet message and returns. On STCODE 0,
     * STMSG is either an array or a single object. Each entry is appended to stateArray and its
     * name put at the same index of a new strState, which then becomes the spinner's items.
     */
    public void GetStateList() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.checkinternet), null);
                hideLoading();
                return;
            }

            String StateListReq = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD></MRREQ>";
            final String soapRequestdata = CommonUtils.soapRequestdata(StateListReq, "GetStateList");
            AndroidNetworking.post("https://api.remitgate.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestdata.getBytes()).setPriority(Priority.HIGH).setTag("GetStateList").build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {JSONObject jsonObject = GetJSON(response);
                    // A null result from GetJSON means the body could not be read, and that case
                    // is toasted.
                    if(jsonObject!=null){
                        WriteLog("DevTag",jsonObject.toString());                            try {
                            JSONObject responseObject = jsonObject.getJSONObject("MRRESP");
                            int statusCode = responseObject.getInt("STCODE");
                            if(statusCode == 0){
                                Object oj = responseObject.get("STMSG");

                                if(oj instanceof JSONArray){
                                    JSONArray jsonArray = responseObject.getJSONArray("STMSG");

                                    // strState is recreated for each reply, but stateArray is only
                                    // appended to. Their indexes line up for the single call made
                                    // from onCreate.
                                    strState = new String[jsonArray.length()];
                                    for(int i = 0;i<jsonArray.length();i++)
                                    {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        ListGeSe listGeSe = new ListGeSe();

                                        listGeSe.setId(object.getInt("STID"));

                                        listGeSe.setName(object.getString("STNM"));
                                        stateArray.add(listGeSe);
                                        strState[i]  = object.getString("STNM");
                                    }
                                }
                                else{
                                    // Single-object replies are handled the same way, with a
                                    // one-entry name array.
                                    JSONObject object = responseObject.getJSONObject("STMSG");

                                    strState = new String[1];


                                    ListGeSe listGeSe = new ListGeSe();
                                    listGeSe.setId(object.getInt("STID"));

                                    listGeSe.setName(object.getString("STNM"));
                                    stateArray.add(listGeSe);
                                    strState[0]  = object.getString("STNM");
                                }

                                bd_sendState.setItems(strState);
                            }
                            else{
                                // A refused request shows STMSG. Errors while parsing are only
                                // printed, leaving the spinner without items.
                                ShowErrorDialog(NTDMTSend.this,responseObject.getString("STMSG"),null);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(NTDMTSend.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onError(ANError error) {
                    Toast.makeText(NTDMTSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards permission answers to airLocation so it can continue requesting location after the
     * user responds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        airLocation.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
