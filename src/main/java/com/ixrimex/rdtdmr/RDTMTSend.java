/*
 * Runs a money-transfer screen: the agent enters a sender mobile, and the activity looks the
 * sender up, verifies or registers them by OTP, lists their recipients, quotes a charge and
 * submits the transfer. Each step is a SOAP POST whose reply wraps a JSON MRRESP object holding
 * STCODE and STMSG. Control runs from Submit to CustomerLogin or OTP verify, then initView, then
 * adapter callbacks, selectRecepient, GetTransactionCharge and FinalNTDMTSend. The fields stage,
 * OTPType, selectedRecp, deleteRecpNo and RecpArrayList carry state between these callbacks.
 * Location fixes are written into ResponseString, and both Submit and the final send stop until it
 * holds coordinates.
 */
package com.ixrimex.rdtdmr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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
import com.ixrimex.Beans.RDTRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.RDTRecyclerViewAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jrizani.jrspinner.JRSpinner;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also the callback target handed to RDTRecyclerViewAdapter, through
 * RDTonSendListener, and the listener registered with LocationManager in getLocation. Location
 * fixes and recipient actions therefore arrive as method calls on this same instance and share its
 * fields.
 */
public class RDTMTSend extends BaseActivity implements RDTonSendListener , LocationListener {

    /**
     * Submit button for the sender lookup. startLoading, loadingSuccessful, loadingFailed and
     * reset mark how far the current lookup or OTP check has got.
     */
    LoadingButton btnSubmit;
    private FloatingActionButton fabAdd;
    private TextView txtSenderName,txtSenderMob,txtSenderLimit,txtNoRecp;
    TextView txtSenderResendOTP;
    private LinearLayout senderInputLayout,senderDetailLayout;
    private AppPreferencesHelper session;
    private RDTRecyclerViewAdapter adapter;
    EditText editSenderMobile,editSenderOTP;
    /**
     * bdRegistration, bottomDialog and btmOTPDialog are rebuilt each time they are shown. They
     * reuse the views in the next field, which are inflated only once in onCreate.
     */
    private BottomDialog bdRegistration,bottomDialog,btmOTPDialog;
    /**
     * The send-money, OTP and registration layouts are inflated once and passed to a new
     * BottomDialog builder on each show. The EditText fields found inside them therefore keep
     * their text between shows until a cancel or success handler clears them.
     */
    private View customView,otpCustomView,registrationCustomView;

    private static int birthYear,birthMonth,birthDay;
    private TextView summaryRecpName,summaryRecpAcNo,bd_db_txtResendOTP;
    private EditText bd_amount,bd_smspin,bd_sendFName,bd_sendLName,bd_sendMob,bd_sendAddress1,bd_sendAddress2,bd_sendAddress3,bd_sendPincode,bd_sendCity,bd_db_sendOTP;
    private RadioButton rb_neft, rb_imps;
    /**
     * Flow step for the Submit button. 0 means no sender is loaded, so Submit calls CustomerLogin.
     * 1 is set after a successful lookup or verify. 2 means the server asked for OTP verification,
     * so Submit sends the OTP typed in editSenderOTP. Parse and network failures put it back to 0.
     */
    private int stage = 0;
    private JRSpinner bd_sendState;
    private Calendar cal;
    /**
     * Recipient picked in selectRecepient. GetTransactionCharge and FinalNTDMTSend read it, and
     * the send sheet's cancel button sets it back to null.
     */
    private RDTRecepientDetailGeSe selectedRecp;
    /**
     * strState and stateArray are filled together by GetStateList in the same order. A spinner
     * position from bd_sendState therefore indexes stateArray directly.
     */
    private String[] strState;
    private ArrayList<ListGeSe> stateArray;
    /**
     * Recipients currently bound to the adapter. The CustomerLogin parsers append to it, and the
     * delete and verify callbacks clear it and refill it.
     */
    private ArrayList<RDTRecepientDetailGeSe> RecpArrayList;
    String TAG = RDTMTSend.class.getSimpleName();
    /**
     * TrnCharge holds the STMSG of the last successful charge quote and is blanked when a quote
     * fails. deleteRecpNo is the recipient number of a pending delete, which the OTP sheet sends
     * with the delete OTP or its resend.
     */
    private String TrnCharge = "",deleteRecpNo;
    private int color=0;
    /**
     * Starts true and is set to false once a sender is loaded, just before invalidateOptionsMenu
     * asks for the options menu to be rebuilt.
     */
    private boolean isHideMenu = true;
    /**
     * Chooses what the shared OTP sheet does. 1 verifies a newly registered customer with RDTVC. 2
     * is set by deleteRecepient and confirms a recipient delete. Any value other than 1, including
     * 0, takes the delete path in the submit and resend handlers.
     */
    private int OTPType=0;
    /**
     * Name of the state chosen in the registration spinner. The Register button refuses to send
     * while it is empty, and cancel or a finished registration clears it.
     */
    private String stateName = "";
    protected LocationManager locationManager;
    /**
     * Provider flags and coordinates filled by getLocation. The same values are also copied as
     * strings into ResponseString, which is what the requests read.
     */
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    Location location;
    double latitude; // latitude
    double longitude; // longitude
    double accurcy;
    /**
     * Minimum movement in metres before the location manager sends another fix.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Minimum interval between location updates in milliseconds: 1000 * 60 * 1 = 60000 ms, one
     * minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;

    /**
     * Inflates the content into the base layout, binds the main views and wires every click
     * handler. It then inflates the three bottom-sheet views. Each of the three inflation blocks
     * has its own try, so a failure in one leaves the others wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.rtd_mt_sendmoney, null, false);
        // containerLayout comes from BaseActivity. Adding at index 0 puts this screen's content
        // before anything the base layout already holds.
        containerLayout.addView(contentView, 0);

        btnSubmit = (LoadingButton) findViewById(R.id.btnSubmit);
        editSenderMobile = (EditText) findViewById(R.id.senderMob);
        senderInputLayout = (LinearLayout) findViewById(R.id.senderInputLayout);
        senderDetailLayout = (LinearLayout) findViewById(R.id.senderDetailLayout);
        fabAdd    = (FloatingActionButton) findViewById(R.id.add_button);
        txtSenderName = (TextView) findViewById(R.id.sender_name);
        txtSenderMob = (TextView) findViewById(R.id.sender_mobile);
        txtSenderLimit = (TextView) findViewById(R.id.sender_limit);
        txtNoRecp = (TextView) findViewById(R.id.nofound);
        editSenderOTP = (EditText) findViewById(R.id.senderOTP);
        txtSenderResendOTP = (TextView) findViewById(R.id.resendOTPTxt);
        session = new AppPreferencesHelper(this);
        RecpArrayList = new ArrayList<RDTRecepientDetailGeSe>();
        stateArray = new ArrayList<ListGeSe>();

        // Starts the state-list request now. Its reply arrives later, after the registration
        // spinner below has been inflated, and fills that spinner.
        GetStateList();

        // Submit handler. It first requires a location fix, then a sender mobile, then either
        // looks the sender up (stage 0) or verifies the typed OTP (stage 2).
        btnSubmit.setOnClickListener(view -> {
                String strSenderMob = editSenderMobile.getText().toString();
            // No location yet: ask for permission or fetch it, and stop here
            if(ResponseString.getLongitude().isEmpty() && ResponseString.getLattitude().isEmpty() && ResponseString.getAccuracy().isEmpty()) {
                // Both coarse and fine location are requested together under request code 1.
                String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                // Without permission it only asks for it; onRequestPermissionsResult just defers
                // to super, so the user has to tap Submit again once a fix exists.
                if (!hasPermissions(this, permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, 1);

                } else {
                    getLocation();
                }
                // Returning here means no lookup is sent until onLocationChanged or getLocation
                // has stored longitude, latitude and accuracy strings.
                return;
            }
                    // An empty mobile stops here, before the button enters its loading state, so
                    // nothing needs resetting.
                    if (strSenderMob.isEmpty()) {
                        ShowErrorDialog(this, "Kindly Provide Sender Mobile No.", null);
                        return;
                    }
                    btnSubmit.startLoading();
                    // The same button does two jobs: the first lookup, or OTP verification after
                    // the server answered a lookup with STCODE 3.
                    if (stage == 0) {
                        CustomerLogin(strSenderMob);
                    } else if (stage == 2) {
                        // loadingFailed must be called on this early return, because startLoading
                        // already ran above.
                        if (editSenderOTP.getText().toString().length() == 0) {
                            ShowErrorDialog(this, "Kindly Provide OTP", null);
                            btnSubmit.loadingFailed();
                            return;
                        }
                        showLoading();
                        // The XML carries the agent's mobile and SMS password from ResponseString,
                        // the customer mobile and the OTP. CommonUtils.soapRequestdata wraps it
                        // with the RDT_VerifyCustomer operation name.
                        String VCSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTVC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><OTP>" + editSenderOTP.getText().toString() + "</OTP></MRREQ>", "RDT_VerifyCustomer");

                        // Posted as a raw soap+xml byte body. The tag names the request inside the
                        // networking library.
                        AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(VCSoapData.getBytes())
                                .setTag("RDT_VerifyCustomer")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        hideLoading();
                                        if (!response.isEmpty()) {
                                            try {

                                                // Keeps only the text from the first '{' to the last
                                                // '}'. For example, <r>{"MRRESP":{"STCODE":0}}</r>
                                                // becomes {"MRRESP":{"STCODE":0}}. A reply without
                                                // braces makes substring throw, and the catch shows
                                                // the common error.
                                                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject = new JSONObject(response);
                                                Log.d(TAG, "" + jsonObject);
                                                JSONObject jObject = jsonObject.getJSONObject("MRRESP");
                                                int statusCode = jObject.getInt("STCODE");
                                                // STCODE 0 loads the sender. 2 offers registration.
                                                // 3 asks for OTP verification. Any other value shows
                                                // STMSG and returns to the mobile entry layout.
                                                if (statusCode == 0) {
                                                    btnSubmit.loadingSuccessful();
                                                    // Shows the success state for two seconds, then
                                                    // returns the button to normal so it can be pressed
                                                    // again.
                                                    btnSubmit.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            btnSubmit.reset();
                                                        }
                                                    }, 2000);
                                                    stage = 1;
                                                    // Hides the soft keyboard, if a view has focus,
                                                    // before the layout switches to the sender details.
                                                    View view = RDTMTSend.this.getCurrentFocus();
                                                    if (view != null) {
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                                    }
                                                    // On success STMSG is an object, not text. Its CNO,
                                                    // CMNO, CNM, LIMIT, RVC, IMPS, NEFT and LOCATION
                                                    // values are stored through session.setSenderDetail
                                                    // for later requests.
                                                    JSONObject SenderObj = jObject.getJSONObject("STMSG");
                                                    int CNO = SenderObj.getInt("CNO");
                                                    String CMNO = SenderObj.getString("CMNO");
                                                    String CNM = SenderObj.getString("CNM");
                                                    String LIMIT = SenderObj.getString("LIMIT");
                                                    String RVC = SenderObj.getString("RVC");
                                                    int IMPS = SenderObj.getInt("IMPS");
                                                    int NEFT = SenderObj.getInt("NEFT");
                                                    int LOCATION = SenderObj.getInt("LOCATION");
                                                    session.setSenderDetail(CNO, CMNO, CNM, LIMIT, RVC, IMPS, NEFT, LOCATION);
                                                    txtSenderName.setText(SenderObj.getString("CNM"));
                                                    txtSenderMob.setText(SenderObj.getString("CMNO"));
                                                    txtSenderLimit.setText(SenderObj.getString("LIMIT"));
                                                    // RECP may be missing, a JSON array, or a single
                                                    // JSON object when there is one recipient. Both
                                                    // shapes build the same RDTRecepientDetailGeSe
                                                    // entries, appended to RecpArrayList.
                                                    if (SenderObj.has("RECP")) {
                                                        Object obj = SenderObj.get("RECP");
                                                        if (obj instanceof JSONArray) {
                                                            JSONArray RecpArray = SenderObj.getJSONArray("RECP");
                                                            for (int i = 0; i < RecpArray.length(); i++) {
                                                                JSONObject RecpObj = RecpArray.getJSONObject(i);
                                                                RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                                                geSe.setRecepientNo(RecpObj.getString("RNO"));
                                                                geSe.setRecepientId(RecpObj.getString("RID"));
                                                                geSe.setRecepientName(RecpObj.getString("RNM"));
                                                                geSe.setRecepientMob(RecpObj.getString("RMNO"));
                                                                geSe.setRecepientBank(RecpObj.getString("RBNM"));
                                                                geSe.setRecepientIFSC(RecpObj.getString("RIFSC"));
                                                                geSe.setRecepientAcNo(RecpObj.getString("RACNO"));
                                                                geSe.setAPIStatus(RecpObj.getInt("ASTATUS"));
                                                                RecpArrayList.add(geSe);
                                                            }
                                                        } else if (obj instanceof JSONObject) {
                                                            JSONObject RecpObj = SenderObj.getJSONObject("RECP");
                                                            RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                                            geSe.setRecepientNo(RecpObj.getString("RNO"));
                                                            geSe.setRecepientId(RecpObj.getString("RID"));
                                                            geSe.setRecepientName(RecpObj.getString("RNM"));
                                                            geSe.setRecepientMob(RecpObj.getString("RMNO"));
                                                            geSe.setRecepientBank(RecpObj.getString("RBNM"));
                                                            geSe.setRecepientIFSC(RecpObj.getString("RIFSC"));
                                                            geSe.setRecepientAcNo(RecpObj.getString("RACNO"));
                                                            geSe.setAPIStatus(RecpObj.getInt("ASTATUS"));
                                                            RecpArrayList.add(geSe);
                                                        }
                                                        // initView builds a new adapter over the whole list.
                                                        // When the list is empty, any existing adapter is
                                                        // emptied and the "no recipients" text is shown
                                                        // instead.
                                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                            initView();
                                                        } else {
                                                            if(adapter != null) adapter.removeItems();
                                                            txtNoRecp.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                    // These run whether or not RECP was present: menu
                                                    // shown, input panel hidden, sender panel shown.
                                                    isHideMenu = false;
                                                    invalidateOptionsMenu();
                                                    senderInputLayout.setVisibility(View.GONE);
                                                    senderDetailLayout.setVisibility(View.VISIBLE);
                                                } else if (statusCode == 2) {
                                                    btnSubmit.loadingFailed();
                                                    new AwesomeErrorDialog(RDTMTSend.this)
                                                            .setTitle(getResources().getString(R.string.app_name))
                                                            .setMessage(jObject.getString("STMSG"))
                                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                                            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                                            .setCancelable(true)
                                                            .setButtonText(RDTMTSend.this.getString(R.string.dialog_ok_button))
                                                            .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                                                            .setButtonText(getString(R.string.dialog_ok_button))
                                                            .setErrorButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    bd_sendMob.setText(strSenderMob);
                                                                    // A new BottomDialog is built around the one
                                                                    // registrationCustomView each time, so the fields
                                                                    // keep whatever was typed in them earlier.
                                                                    bdRegistration = new BottomDialog.Builder(RDTMTSend.this)
                                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                                            .setIcon(R.drawable.icon)
                                                                            .setCancelable(false)
                                                                            .setCustomView(registrationCustomView)
                                                                            .build();
                                                                    bdRegistration.show();
                                                                }
                                                            })
                                                            .show();
                                                } else if (statusCode == 3) {
                                                    editSenderOTP.setVisibility(View.VISIBLE);
                                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                                    stage = 2;
                                                    ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                                    String ROTPSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>", "NPP_ResendCOTP");
                                                    ResendOTP(ROTPSoapData, "NPP_ResendCOTP");
                                                    btnSubmit.loadingFailed();
                                                } else {
                                                    btnSubmit.loadingFailed();
                                                    ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                                    senderInputLayout.setVisibility(View.VISIBLE);
                                                    senderDetailLayout.setVisibility(View.GONE);
                                                }
                                            } catch (Exception e) {
                                                btnSubmit.loadingFailed();
                                                e.printStackTrace();
                                                ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                                                stage = 0;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // A non-zero error code comes with a server reply, so its
                                        // code and body are logged. Otherwise only the detail is
                                        // available.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        hideLoading();
                                        btnSubmit.loadingFailed();
                                        ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                                        stage = 0;
                                    }
                                });
                    }
                });

        // Resend link next to the sender OTP field. It posts an NRCOTP request for the mobile
        // currently in editSenderMobile.
        txtSenderResendOTP.setOnClickListener(v -> {
                    String ROTPSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>", "NPP_ResendCOTP");
                    ResendOTP(ROTPSoapData, "NPP_ResendCOTP");
                });

        // Opens the add-recipient screen. onActivityResult reloads the sender when that screen
        // returns RESULT_OK for the same request code.
        fabAdd.setOnClickListener(v -> startActivityForResult(new Intent(RDTMTSend.this, RDTAddRecipient.class), add_recepient_code));

        try {

            // Send-money sheet. Its fields are found once here and read later by selectRecepient,
            // GetTransactionCharge and FinalNTDMTSend.
            LayoutInflater inflater1 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            customView = inflater1.inflate(R.layout.npp_send_detail_custom_view, null);
            Button btnCancel = (Button) customView.findViewById(R.id.bottomDialog_cancel);
            Button btnSend = (Button) customView.findViewById(R.id.bottomDialog_send);
            bd_amount = (EditText) customView.findViewById(R.id.send_amount);
            bd_smspin = (EditText) customView.findViewById(R.id.smsPin);
            rb_neft = (RadioButton) customView.findViewById(R.id.radioNEFT);
            rb_imps = (RadioButton) customView.findViewById(R.id.radioIMPS);
            summaryRecpName = (TextView) customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = (TextView) customView.findViewById(R.id.summary_recepient_acno);

            // Send is refused while both stored mode status keys are 0. After that it needs an
            // amount, and the typed SMS pin must equal ResponseString.getSmspwd(). Only then is a
            // charge quote requested.
            btnSend.setOnClickListener( v -> {
                    if(session.getInt("Paymatrix_NEFT_Status_KEY",0)==0 && session.getInt("Paymatrix_IMPS_Status_KEY",0)==0) {
                        ShowErrorDialog(RDTMTSend.this, "Temporary Services Not Available", null);
                    } else {
                        String strAmount = bd_amount.getText().toString();
                        String strSMSPIN = bd_smspin.getText().toString();
                        if (strAmount.length() <= 0) {
                            ShowErrorDialog(RDTMTSend.this, "Kindly Enter Amount", null);
                        } else if (!strSMSPIN.equals(ResponseString.getSmspwd())) {
                            ShowErrorDialog(RDTMTSend.this, "Kindly Check SMS Pin", null);
                        } else {
                            // Mode code sent to the server: 1 when IMPS is checked, otherwise 2.
                            // GetTransactionCharge shows 2 as NEFT.
                            int TrnMode = (rb_imps.isChecked() ? 1 : 2);
                            GetTransactionCharge(strAmount, TrnMode);
                        }
                    }
                });

                // Cancel clears the selection and every sheet field and puts the radio back on
                // IMPS, so the next selectRecepient starts clean.
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
                ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
        }

        try {

            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Registration sheet, shown only from the STCODE 2 branch of a lookup.
            registrationCustomView = inflater2.inflate(R.layout.rtd_registration_custom_layout, null);
            Button btnCancel = (Button) registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnRegister = (Button) registrationCustomView.findViewById(R.id.bottomDialog_register);

            bd_sendMob = (EditText) registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = (EditText) registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = (EditText) registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = (EditText) registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = (EditText) registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = (JRSpinner) registrationCustomView.findViewById(R.id.senderState);

            // The spinner reports a position, which is looked up in stateArray to get the name
            // sent as STATE.
            bd_sendState.setOnItemClickListener( position -> stateName = stateArray.get(position).getName());
            int found = 0;
            for (int i = 0; i < stateArray.size(); i++) {
                if (stateArray.get(i).getId() == ResponseString.getStateID()) {
                    bd_sendAddress3.setText(stateArray.get(i).getName());
                    bd_sendState.setSelection(i);
                    bd_sendState.setText(stateArray.get(i).getName());
                    stateName = stateArray.get(i).getName();
                    found = 1;
                }
                if (found == 1)
                    break;
            }

            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            btnRegister.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks run in this order, and the first failure shows its message, focuses
                    // that field and returns: mobile empty, mobile not exactly 10 characters,
                    // first name, last name, address 1 to 3, pincode, city, state. For example,
                    // "98765" fails the length check.
                    String strSenderMob = bd_sendMob.getText().toString();
                    String strFName = bd_sendFName.getText().toString();
                    String strLName = bd_sendLName.getText().toString();
                    String strAddress1 = bd_sendAddress1.getText().toString();
                    String strAddress2 = bd_sendAddress2.getText().toString();
                    String strAddress3 = bd_sendAddress3.getText().toString();
                    String strPincode = bd_sendPincode.getText().toString();
                    String strCity = bd_sendCity.getText().toString();

                    if (strSenderMob.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                        return;
                    } else if (strSenderMob.length() != 10) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                        return;
                    } else if (strFName.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendFName.requestFocus();
                        return;
                    } else if (strLName.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendLName.requestFocus();
                        return;
                    } else if (strAddress1.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress1.requestFocus();
                        return;
                    } else if (strAddress2.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress2.requestFocus();
                        return;
                    } else if (strAddress3.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress3.requestFocus();
                        return;
                    } else if (strPincode.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender Pincode", null);
                        bd_sendPincode.requestFocus();
                        return;
                    } else if (strCity.isEmpty()) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Provide Sender City", null);
                        bd_sendCity.requestFocus();
                        return;
                    } else if (stateName.length() <= 0) {
                        ShowErrorDialog(RDTMTSend.this, "Kindly Select Sender State", null);
                        bd_sendState.requestFocus();
                        return;
                    }

                    // Names, addresses, city and state go through TextUtils.htmlEncode, so
                    // characters such as '&' or '<' do not break the XML. The mobile and pincode
                    // are inserted as typed.
                    String regSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTCENR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CUSTOMERNO>" + strSenderMob + "</CUSTOMERNO><FNAME>" + TextUtils.htmlEncode(strFName.trim()) + "</FNAME><LNAME>" + TextUtils.htmlEncode(strLName.trim()) + "</LNAME><AD1>" + TextUtils.htmlEncode(strAddress1) + "</AD1><AD2>" + TextUtils.htmlEncode(strAddress2) + "</AD2><AD3>" + TextUtils.htmlEncode(strAddress3) + "</AD3><PC>" + strPincode + "</PC><CITY>" + TextUtils.htmlEncode(strCity) + "</CITY><STATE>" + TextUtils.htmlEncode(stateName) + "</STATE></MRREQ>", "RDT_CustomerEnroll");
                    showLoading();
                    AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(regSoapData.getBytes())
                            .setTag("RDT_CustomerEnroll")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {

                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(response);
                                            Log.d(TAG, "" + jsonObject);
                                            JSONObject jObject = jsonObject.getJSONObject("MRRESP");
                                            int statusCode = jObject.getInt("STCODE");
                                            hideLoading();
                                            // STCODE 0 closes the registration sheet. OTPREQ 1
                                            // opens the OTP sheet to verify the new customer.
                                            // Otherwise a success dialog whose OK runs a fresh
                                            // lookup for the new mobile.
                                            if (statusCode == 0) {
                                                int OTPReq = jObject.getInt("OTPREQ");
                                               OTPType=1;
                                                bd_sendMob.setText("");
                                                bdRegistration.dismiss();
                                                if (OTPReq == 1) {
                                                    OTPType=1;
                                                    // The OTP submit and resend handlers read the
                                                    // customer mobile from editSenderMobile, so it is
                                                    // set to the registered number before the sheet
                                                    // opens.
                                                    editSenderMobile.setText(strSenderMob);
                                                    btmOTPDialog = new BottomDialog.Builder(RDTMTSend.this)
                                                            .setTitle("Add Customer OTP")
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(otpCustomView)
                                                            .build();
                                                    btmOTPDialog.show();
                                                } else {
                                                    // No OTP is needed, so OTPType goes back to 0 before
                                                    // the follow-up lookup.
                                                    OTPType=0;
                                                    new AwesomeSuccessDialog(RDTMTSend.this)
                                                            .setTitle(getResources().getString(R.string.app_name))
                                                            .setMessage(jObject.getString("STMSG"))
                                                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                            .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                            .setCancelable(false)
                                                            .setPositiveButtonText(RDTMTSend.this.getString(R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                            .setPositiveButtonTextColor(R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    // The lookup callbacks end with loadingSuccessful or
                                                                    // loadingFailed, so the button is put into its
                                                                    // loading state first.
                                                                    btnSubmit.startLoading();
                                                                    editSenderMobile.setText(strSenderMob);
                                                                    // Clearing stateName means a later registration
                                                                    // cannot go through without a state being chosen
                                                                    // again.
                                                                    stateName = "";
                                                                    CustomerLogin(strSenderMob);
                                                                }
                                                            })
                                                            .show();
                                                }
                                            } else {
                                                // A non-zero status leaves the registration sheet
                                                // open, so the user can correct the fields and
                                                // retry.
                                                ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            hideLoading();
                                            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    hideLoading();
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            });

            // Cancel clears every registration field, resets the spinner and stateName, closes the
            // sheet and sets OTPType to 0.
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
                    OTPType=0;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Shared OTP sheet, used both for new-customer verification and for recipient
            // deletion. OTPType decides which.
            otpCustomView = inflater2.inflate(R.layout.rdt_db_otp_custom_layout, null);
            Button btnCancelOTP = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmitOTP = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = (TextView) otpCustomView.findViewById(R.id.resendDBOTPTxt);

            // Cancel clears the OTP and re-enables the resend link, which a successful resend had
            // disabled.
            btnCancelOTP.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bd_db_sendOTP.setText("");
                            bd_db_txtResendOTP.setEnabled(true);
                            btmOTPDialog.dismiss();
                        }
                    });

            // Needs a non-empty OTP. It then builds an RDTVC request when OTPType is 1, or an
            // RDTSDBOTP request for deleteRecpNo and the stored sender mobile otherwise. The tag
            // and operation name follow the same choice.
            btnSubmitOTP.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strOTP = bd_db_sendOTP.getText().toString();
                            if (strOTP.isEmpty()) {
                                ShowErrorDialog(RDTMTSend.this, "Kindly Enter OTP", null);
                                return;
                            }
                            showLoading();

                            String request_type ="",tagTxt="";
                            if (OTPType == 1){
                                request_type = "<MRREQ><REQTYPE>RDTVC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><OTP>" + strOTP.trim() + "</OTP></MRREQ>";
                                tagTxt   = "RDT_VerifyCustomer";
                            }else {
                                request_type = "<MRREQ><REQTYPE>RDTSDBOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM><RNO>" + deleteRecpNo + "</RNO><OTP>" + strOTP.trim() + "</OTP></MRREQ>";
                                tagTxt   = "RDT_SubmitDBOTP";
                            }

                            String SDBOTPSoapData = CommonUtils.soapRequestdata(request_type, tagTxt);

                            AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(SDBOTPSoapData.getBytes())
                                    .setTag(tagTxt)
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d(TAG, response);
                                            if (!response.isEmpty()) {
                                                try {
                                                    hideLoading();
                                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    Log.d(TAG, "" + jsonObject);
                                                    JSONObject jObject = jsonObject.getJSONObject("MRRESP");
                                                    int statusCode = jObject.getInt("STCODE");
                                                    // STCODE 0 closes the sheet. For verification it
                                                    // reloads the sender. For deletion STMSG holds the
                                                    // remaining recipients and replaces the list.
                                                    if (statusCode == 0) {
                                                        btmOTPDialog.dismiss();
                                                        if (OTPType==1) {
                                                            ShowSuccessDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                                            CustomerLogin(editSenderMobile.getText().toString());
                                                        }else {
                                                            // The list is cleared first because STMSG holds the
                                                            // full remaining set, not just the change.
                                                            RecpArrayList.clear();
                                                            Object object = jObject.get("STMSG");
                                                            // STMSG may be an array, or a single object. An
                                                            // object without RNO adds nothing, so the list ends
                                                            // up empty and the "no recipients" text shows.
                                                            if(object instanceof JSONArray) {
                                                                JSONArray RecpArray = jObject.getJSONArray("STMSG");
                                                                for (int i = 0; i < RecpArray.length(); i++) {
                                                                    JSONObject RecpObj = RecpArray.getJSONObject(i);
                                                                    RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                                                    geSe.setRecepientNo(RecpObj.getString("RNO"));
                                                                    geSe.setRecepientId(RecpObj.getString("RID"));
                                                                    geSe.setRecepientName(RecpObj.getString("RNM"));
                                                                    geSe.setRecepientMob(RecpObj.getString("RMNO"));
                                                                    geSe.setRecepientBank(RecpObj.getString("RBNM"));
                                                                    geSe.setRecepientIFSC(RecpObj.getString("RIFSC"));
                                                                    geSe.setRecepientAcNo(RecpObj.getString("RACNO"));
                                                                    geSe.setAPIStatus(RecpObj.getInt("ASTATUS"));
                                                                    RecpArrayList.add(geSe);
                                                                }
                                                            }else if(object instanceof JSONObject){
                                                                JSONObject RecpObj = jObject.getJSONObject("STMSG");
                                                                if(RecpObj.has("RNO")){
                                                                    RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                                                    geSe.setRecepientNo(RecpObj.getString("RNO"));
                                                                    geSe.setRecepientId(RecpObj.getString("RID"));
                                                                    geSe.setRecepientName(RecpObj.getString("RNM"));
                                                                    geSe.setRecepientMob(RecpObj.getString("RMNO"));
                                                                    geSe.setRecepientBank(RecpObj.getString("RBNM"));
                                                                    geSe.setRecepientIFSC(RecpObj.getString("RIFSC"));
                                                                    geSe.setRecepientAcNo(RecpObj.getString("RACNO"));
                                                                    geSe.setAPIStatus(RecpObj.getInt("ASTATUS"));
                                                                    RecpArrayList.add(geSe);
                                                                }
                                                            }
                                                            bd_db_sendOTP.setText("");
                                                            ShowSuccessDialog(RDTMTSend.this, "Beneficiary Deleted Successfully", null);
                                                            // Here adapter is used without a null check; by this
                                                            // point a recipient list was built before, because a
                                                            // delete could only start from a listed item.
                                                            if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                                adapter.removeItems();
                                                                adapter.setItems(RecpArrayList);
                                                                adapter.notifyDataSetChanged();
                                                            } else {
                                                                adapter.removeItems();
                                                                txtNoRecp.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    } else {
                                                        // On failure the sheet stays open with the typed
                                                        // OTP, so the user can retry or resend.
                                                        ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                                                    hideLoading();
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
                                            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                                        }
                                    });
                        }
                    });

            // Resend in the shared sheet: RDTRCOTP for the customer mobile when OTPType is 1,
            // otherwise RDTRDBOTP for the sender and deleteRecpNo.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    String ROTPSoapData = "", Tag = "";
                    if (OTPType == 1){
                        ROTPSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>", "RDT_ResendCOTP");
                        Tag      = "RDT_ResendCOTP";
                    }else {
                        ROTPSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTRDBOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM><RNO>" + deleteRecpNo.trim() + "</RNO></MRREQ>", "RDT_ResendDBOTP");
                        Tag      = "RDT_ResendDBOTP";
                    }
                    ResendOTP(ROTPSoapData, Tag);
                }
            });


        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Posts a prepared OTP-resend payload. STCODE 0 disables both resend links, so the user cannot
     * resend repeatedly. Whatever the status, the sender OTP field is set from an OTP key in the
     * reply (or cleared) and STMSG is shown as a toast. Callers may or may not have called
     * showLoading; hideLoading runs here either way.
     */
    private void ResendOTP(String soapData, String tagTxt) {

        try {
            AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapData.getBytes())
                    .setTag(tagTxt)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {

                                    hideLoading();
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jObject = jsonObject.getJSONObject("MRRESP");
                                    int statusCode = jObject.getInt("STCODE");
                                    if (statusCode == 0) {
                                        if (bd_db_txtResendOTP != null)
                                            bd_db_txtResendOTP.setEnabled(false);
                                        txtSenderResendOTP.setEnabled(false);
                                    }
                                    // When the reply has no OTP key the field is set to an empty
                                    // string, so a value left over from before is wiped.
                                    editSenderOTP.setText(jObject.has("OTP") ? jObject.getString("OTP") : "");
                                    Toast.makeText(RDTMTSend.this, jObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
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
                            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Looks a sender up by mobile with an RDTCSL request. The reply is handled exactly as the
     * verify reply in Submit: status 0 loads details, 2 offers registration, 3 asks for an OTP,
     * anything else shows the message. Recipients are appended to RecpArrayList without clearing
     * it; onActivityResult clears it before calling. Callers are expected to have called
     * btnSubmit.startLoading.
     */
    final void CustomerLogin(String strSenderMob) {

        String LoginSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTCSL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + strSenderMob.trim() + "</CM></MRREQ>", "RDT_CustomerLogin");

        AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(LoginSoapData.getBytes())
                .setTag("RDT_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty()) {
                            try {
                                // Same brace extraction as the other replies: the text from the
                                // first '{' to the last '}' is parsed as JSON.
                                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(response);
                                Log.d(TAG, "" + jsonObject);
                                JSONObject jObject = jsonObject.getJSONObject("MRRESP");
                                int statusCode = jObject.getInt("STCODE");
                                if (statusCode == 0) {
                                    btnSubmit.loadingSuccessful();
                                    btnSubmit.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSubmit.reset();
                                        }
                                    }, 2000);
                                    // Marks the sender as loaded. The keyboard is hidden next, so
                                    // the detail panel is not covered.
                                    stage = 1;
                                    View view = RDTMTSend.this.getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                    JSONObject SenderObj = jObject.getJSONObject("STMSG");
                                    int CNO   = SenderObj.getInt("CNO");
                                    String CMNO    = SenderObj.getString("CMNO");
                                    String CNM     = SenderObj.getString("CNM");
                                    String LIMIT   = SenderObj.getString("LIMIT");
                                    String RVC     = SenderObj.getString("RVC");
                                    int IMPS  = SenderObj.getInt("IMPS");
                                    int NEFT  = SenderObj.getInt("NEFT");
                                    int LOCATION = SenderObj.getInt("LOCATION");
                                    // The sender mobile stored here is read back through
                                    // session.getStrValue by the charge, transfer and delete-OTP
                                    // requests.
                                    session.setSenderDetail(CNO,CMNO,CNM,LIMIT,RVC,IMPS,NEFT,LOCATION);
                                    txtSenderName.setText(SenderObj.getString("CNM"));
                                    txtSenderMob.setText(SenderObj.getString("CMNO"));
                                    txtSenderLimit.setText(SenderObj.getString("LIMIT"));
                                    // Same array-or-object handling as the Submit verify branch. A
                                    // missing RECP leaves the list and the adapter as they were.
                                    if(SenderObj.has("RECP")){
                                        Object obj = SenderObj.get("RECP");
                                        if(obj instanceof JSONArray) {
                                            JSONArray RecpArray = SenderObj.getJSONArray("RECP");
                                            for (int i = 0; i < RecpArray.length(); i++) {
                                                JSONObject RecpObj = RecpArray.getJSONObject(i);
                                                RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                                geSe.setRecepientNo(RecpObj.getString("RNO"));
                                                geSe.setRecepientId(RecpObj.getString("RID"));
                                                geSe.setRecepientName(RecpObj.getString("RNM"));
                                                geSe.setRecepientMob(RecpObj.getString("RMNO"));
                                                geSe.setRecepientBank(RecpObj.getString("RBNM"));
                                                geSe.setRecepientIFSC(RecpObj.getString("RIFSC"));
                                                geSe.setRecepientAcNo(RecpObj.getString("RACNO"));
                                                geSe.setAPIStatus(RecpObj.getInt("ASTATUS"));
                                                RecpArrayList.add(geSe);
                                            }
                                        }else if(obj instanceof JSONObject){
                                            JSONObject RecpObj = SenderObj.getJSONObject("RECP");
                                            RDTRecepientDetailGeSe geSe = new RDTRecepientDetailGeSe();
                                            geSe.setRecepientNo(RecpObj.getString("RNO"));
                                            geSe.setRecepientId(RecpObj.getString("RID"));
                                            geSe.setRecepientName(RecpObj.getString("RNM"));
                                            geSe.setRecepientMob(RecpObj.getString("RMNO"));
                                            geSe.setRecepientBank(RecpObj.getString("RBNM"));
                                            geSe.setRecepientIFSC(RecpObj.getString("RIFSC"));
                                            geSe.setRecepientAcNo(RecpObj.getString("RACNO"));
                                            geSe.setAPIStatus(RecpObj.getInt("ASTATUS"));
                                            RecpArrayList.add(geSe);
                                        }
                                        if(RecpArrayList!=null && RecpArrayList.size()>0){
                                            initView();
                                        }else {
                                            if(adapter != null) adapter.removeItems();
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    isHideMenu = false;
                                    invalidateOptionsMenu();
                                    senderInputLayout.setVisibility(View.GONE);
                                    senderDetailLayout.setVisibility(View.VISIBLE);
                                }
                                else if(statusCode == 2) {
                                    btnSubmit.loadingFailed();
                                    new AwesomeErrorDialog(RDTMTSend.this)
                                            .setTitle(getResources().getString(R.string.app_name))
                                            .setMessage(jObject.getString("STMSG"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_error,R.color.white)
                                            .setCancelable(true)
                                            .setButtonText(RDTMTSend.this.getString(R.string.dialog_ok_button))
                                            .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setErrorButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                    bd_sendMob.setText(strSenderMob);
                                                    bdRegistration = new BottomDialog.Builder(RDTMTSend.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView)
                                                            .build();
                                                    bdRegistration.show();
                                                }
                                            })
                                            .show();
                                }  else if(statusCode == 3) {
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                    stage = 2;
                                    ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                    String ROTPSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim()+"</CM></MRREQ>", "NPP_ResendCOTP");
                                    ResendOTP(ROTPSoapData, "NPP_ResendCOTP");
                                    btnSubmit.loadingFailed();
                                } else {
                                    btnSubmit.loadingFailed();
                                    ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                btnSubmit.loadingFailed();
                                e.printStackTrace();
                                ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                                stage=0;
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
                        btnSubmit.loadingFailed();
                        ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                        stage=0;
                    }
                });
    }

    /**
     * Quotes the charge for the selected recipient with an RDTGTC request. It sends the stored
     * sender mobile, recipient number, amount, mode and the stored location. On STCODE 0 it shows
     * a confirm dialog listing the recipient, amount, mode and STMSG as the charge; Yes calls
     * FinalNTDMTSend with the same amount and mode. If selectedRecp is null the call throws inside
     * the try and only hides the loader.
     */
    private void GetTransactionCharge(final String strAmount , final int trnMode) {
        try {
            showLoading();
            String GetChargeSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTGTC</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM><RNO>"+selectedRecp.getRecepientNo().trim()+"</RNO><AMT>"+strAmount.trim()+"</AMT><MODE>"+trnMode+"</MODE><LG>" + ResponseString.getLongitude() + "</LG><LT>" + ResponseString.getLattitude() + "</LT><GAC>" + ResponseString.getAccuracy() + "</GAC></MRREQ>","RDT_GetTransactionCharge");

            AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(GetChargeSoapData.getBytes())
                    .setTag("RMG_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject jObject = jsonObject.getJSONObject("MRRESP");
                                    int statusCode = jObject.getInt("STCODE");
                                    hideLoading();
                                    if (statusCode == 0) {

                                        // The mode code is turned back into a label: 1 shows IMPS,
                                        // and any other value (2 from the send sheet) shows NEFT.
                                        String TrnModeName = (trnMode==1 ? "IMPS" : "NEFT");
                                        TrnCharge = jObject.getString("STMSG");
                                        final String strMSG = "Recpient Name : "+selectedRecp.getRecepientName()+"\n" +
                                                "Bank Name : "+selectedRecp.getRecepientBank()+"\n" +
                                                "A/c no : "+selectedRecp.getRecepientAcNo()+"\n"+
                                                "Mobile No : "+selectedRecp.getRecepientMob()+"\n"+
                                                "Amount : "+strAmount+"\n"+
                                                "TrnMode : "+TrnModeName+"\n"+
                                                "Charge : "+TrnCharge;
                                        new AwesomeInfoDialog(RDTMTSend.this)
                                                .setTitle(getResources().getString(R.string.app_name))
                                                .setMessage(strMSG)
                                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                .setCancelable(true)
                                                .setPositiveButtonText(RDTMTSend.this.getString(R.string.dialog_yes_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setNegativeButtonText(RDTMTSend.this.getString(R.string.dialog_no_button))
                                                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                .setNegativeButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                        FinalNTDMTSend(strAmount,trnMode);
                                                    }
                                                })
                                                .setNegativeButtonClick(new Closure() {
                                                    // No only closes the dialog. The send sheet stays
                                                    // open with its values, so the user can change the
                                                    // amount or mode.
                                                    @Override
                                                    public void exec() {
                                                    }
                                                })
                                                .show();
                                    }else {
                                        // A failed quote blanks TrnCharge.
                                        ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                        TrnCharge = "";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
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
                            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        }catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * RESULT_OK from the add-recipient screen clears the list and reloads the sender with
     * CustomerLogin, which rebuilds the recipients from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==add_recepient_code && resultCode==RESULT_OK){
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }
    }

    /**
     * Binds RecpArrayList to a new RDTRecyclerViewAdapter, with this activity as listener. Column
     * count depends on the screen width in dp: 1200 or more gives 3 columns, 800 to 1199 gives 2,
     * narrower gives a plain list. For example, a 411 dp phone gets the list and a 960 dp tablet
     * gets 2 columns. The add button hides while scrolling.
     */
    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_recycler_view);
        int Screen_size = getScreenWidthDp();
        if (Screen_size>=1200){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }else if (Screen_size>=800){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // The adapter gets this activity twice, as context and as the RDTonSendListener that
        // receives selectRecepient, verifyRecepient and deleteRecepient.
        adapter = new RDTRecyclerViewAdapter(this,this);
        recyclerView.setAdapter(adapter);

        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so this reads dy > 0 || (dy < 0 && shown). Scrolling
                // down hides the button every time; scrolling up hides it only if it is showing.
                if (dy > 0 || dy < 0 && fabAdd.isShown()) {
                    fabAdd.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabAdd.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Sends the transfer with an RDTTR request, using the same fields as the quote. If no location
     * strings are stored yet, it asks for permission or a fix and returns without sending, so the
     * user has to confirm again. STCODE 0 closes the send sheet and updates balance, discount,
     * outstanding and the shown limit from the reply. It then resets the sheet fields and calls
     * UpdateBalance.
     */
    private void FinalNTDMTSend(String amount,int trnMode) {

       try {
           if (ResponseString.getLongitude().isEmpty() && ResponseString.getLattitude().isEmpty() && ResponseString.getAccuracy().isEmpty()) {
               String[] permissions = {
                       Manifest.permission.ACCESS_COARSE_LOCATION,
                       Manifest.permission.ACCESS_FINE_LOCATION
               };
               if (!hasPermissions(this, permissions)) {
                   ActivityCompat.requestPermissions(this, permissions, 1);
               } else {
                   getLocation();
               }
               return;
           }
            showLoading();
            String TrnSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>RDTTR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM><RNO>" + selectedRecp.getRecepientNo().trim() + "</RNO><AMT>" + amount.trim() + "</AMT><MODE>" + trnMode + "</MODE><LG>" + ResponseString.getLongitude() + "</LG><LT>" + ResponseString.getLattitude() + "</LT><GAC>" + ResponseString.getAccuracy() + "</GAC></MRREQ>", "RDT_TransactionRequest");



            // This request gets its own client with three-minute connect, read and write timeouts
            // instead of the library's shared client, so a slow transfer reply is waited for
            // rather than cut off early.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(TrnSoapData.getBytes())
                    .setTag("RDT_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject jObject = jsonObject.getJSONObject("MRRESP");
                                    int statusCode = jObject.getInt("STCODE");
                                    hideLoading();
                                    if (statusCode == 0) {
                                        // The success path clears the sheet but leaves
                                        // selectedRecp set; the next selectRecepient overwrites
                                        // it.
                                        bottomDialog.dismiss();
                                        ShowSuccessDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                        // BALANCE, DISCOUNT and OS are stored as text in
                                        // ResponseString before UpdateBalance, so the refreshed
                                        // balance display uses the new values.
                                        ResponseString.setBal(jObject.getString("BALANCE"));
                                        ResponseString.setCommision(jObject.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jObject.getString("OS"));
                                        txtSenderLimit.setText(jObject.getString("LIMIT"));
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        UpdateBalance();
                                    } else {
                                        ShowErrorDialog(RDTMTSend.this, jObject.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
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
                            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }


    /**
     * Adapter callback for a tapped recipient. If both mode status keys are 0 it clears both
     * radios and shows an error. Otherwise it hides the radio of each disabled mode, checks a
     * default, stores the recipient at that position and opens the send sheet with its summary.
     */
    @Override
    public void selectRecepient(int position) {
        if(session.getInt("Paymatrix_NEFT_Status_KEY",0)==0 && session.getInt("Paymatrix_IMPS_Status_KEY",0)==0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            ShowErrorDialog(RDTMTSend.this,  "Temporary Services Not Available", null);
        }else {
            if (session.getInt("Paymatrix_IMPS_Status_KEY", 0) == 0) {
                rb_imps.setVisibility(View.GONE);
            } else {
                rb_imps.setVisibility(View.VISIBLE);
            }
            if (session.getInt("Paymatrix_NEFT_Status_KEY", 0) == 0) {
                rb_neft.setVisibility(View.GONE);
            } else {
                rb_neft.setVisibility(View.VISIBLE);
            }
            // Default mode: NEFT off means IMPS; IMPS off means NEFT; both on means IMPS. For
            // example, NEFT 1 and IMPS 0 checks NEFT, and NEFT 0 with IMPS 1 checks IMPS.
            if (session.getInt("Paymatrix_NEFT_Status_KEY", 0) == 0) {
                rb_imps.setChecked(true);
            } else if (session.getInt("Paymatrix_IMPS_Status_KEY", 0) == 0) {
                rb_neft.setChecked(true);
            } else {
                rb_imps.setChecked(true);
            }
            // position must be a valid index in RecpArrayList; the adapter was given this same
            // list, so its positions match.
            selectedRecp = RecpArrayList.get(position);
            summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
            summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

            // A new dialog wraps the one send-money view, which holds the fields set just above.
            bottomDialog = new BottomDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.ntd_send_money))
                    .setIcon(R.drawable.icon)
                    .setCancelable(false)
                    .setCustomView(customView)
                    .build();
            bottomDialog.show();
        }
    }

    /**
     * Adapter callback after a recipient is verified, with the list the server returned. A
     * non-empty list is copied into the activity's own list, replacing its contents, and rebound.
     * An empty or null one empties the adapter and shows the "no recipients" text.
     */
    @Override
    public void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> RecpArrayList) {
        ShowSuccessDialog(RDTMTSend.this, "Beneficiary Added Successfully", null);
        if (RecpArrayList != null && RecpArrayList.size() > 0) {
            this.RecpArrayList.clear();
            this.RecpArrayList.addAll(RecpArrayList);
            adapter.removeItems();
            adapter.setItems(this.RecpArrayList);
        } else {
            adapter.removeItems();
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter callback for a delete. OTPRequired 1 stores the recipient number and sets OTPType to
     * 2. It puts the given OTP into the OTP field and opens the OTP sheet, whose submit finishes
     * the delete. Otherwise the delete is done, and the supplied list replaces the shown one in
     * the same way as verifyRecepient.
     */
    @Override
    public void deleteRecepient(String RecpNo, int OTPRequired , String OTP, ArrayList<RDTRecepientDetailGeSe> RecpArrayList) {
        try {
            deleteRecpNo = RecpNo;
            if (OTPRequired==1){
                OTPType = 2;
                bd_db_sendOTP.setText(OTP);
                btmOTPDialog = new BottomDialog.Builder(RDTMTSend.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();

            }else {
                OTPType = 0;
                ShowSuccessDialog(RDTMTSend.this, "Beneficiary Deleted Successfully", null);
                if (RecpArrayList != null && RecpArrayList.size() > 0) {
                    this.RecpArrayList.clear();
                    this.RecpArrayList.addAll(RecpArrayList);
                    adapter.removeItems();
                    adapter.setItems(this.RecpArrayList);
                } else {
                    adapter.removeItems();
                    txtNoRecp.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Error, showProgress and hideProgress callbacks from the adapter simply reuse this activity's
     * dialog and loader.
     */
    @Override
    public void ShowErrorMsg(String strMsg) {
        ShowErrorDialog(RDTMTSend.this, strMsg, null);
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
     * Screen width in dp, truncated toward zero: widthPixels / density. For example, 1080 px at
     * density 2.625 gives 411.43, returned as 411.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        return (int)(widthPixels / density);
    }

    /**
     * Loads the state list for the registration spinner with a GSTL request to a different service
     * path than the transfer calls. With no network it shows the connection error and sends
     * nothing. STMSG may be an array or a single object; each entry's STID and STNM are appended
     * to stateArray, and the names go into strState in the same order before being set on the
     * spinner.
     */
    public void GetStateList() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(RDTMTSend.this, getResources().getString(R.string.checkinternet), null);
                hideLoading();
                return;
            }

            String StateListSoapData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>", "GetStateList");
            AndroidNetworking.post("https://www.merchant-api.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(StateListSoapData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetStateList")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON comes from BaseActivity; a null result means the reply could
                            // not be parsed, which shows a toast instead.
                            JSONObject jsonObject = GetJSON(response);
                            if (jsonObject != null) {
                                WriteLog("Tester", jsonObject.toString());
                                try {
                                    JSONObject leadData = jsonObject.getJSONObject("MRRESP");
                                    int STCode = leadData.getInt("STCODE");
                                    if (STCode == 0) {
                                        if (leadData.get("STMSG") instanceof JSONArray) {
                                            JSONArray dirArray = leadData.getJSONArray("STMSG");
                                            // strState is sized from the reply, so it always
                                            // matches the entries added by this call.
                                            strState = new String[dirArray.length()];
                                            for (int i = 0; i < dirArray.length(); i++) {
                                                JSONObject list__item_node = dirArray.getJSONObject(i);
                                                ListGeSe geSe = new ListGeSe();
                                                geSe.setId(list__item_node.getInt("STID"));
                                                geSe.setName(list__item_node.getString("STNM"));
                                                stateArray.add(geSe);
                                                strState[i] = list__item_node.getString("STNM");
                                            }
                                        } else {
                                            JSONObject list_item_node = leadData.getJSONObject("STMSG");
                                            strState = new String[1];
                                            ListGeSe geSe = new ListGeSe();
                                            geSe.setId(list_item_node.getInt("STID"));
                                            geSe.setName(list_item_node.getString("STNM"));
                                            stateArray.add(geSe);
                                            strState[0] = list_item_node.getString("STNM");
                                        }
                                        bd_sendState.setItems(strState);
                                    } else {
                                        ShowErrorDialog(RDTMTSend.this, leadData.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(RDTMTSend.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            Toast.makeText(RDTMTSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only defers to super, so granting permission does not fetch a location by itself; the next
     * Submit or confirm calls getLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads and subscribes to location. If GPS is off it only shows the settings dialog, even when
     * the network provider is on. Otherwise it registers this activity for GPS updates while no
     * fix is cached, then for network updates. A non-null last known fix is copied into the fields
     * and into ResponseString. The network fix is read second, so it replaces a GPS one. Returns
     * the cached Location, which may be null. Exceptions, such as a missing permission, are caught
     * and logged.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) RDTMTSend.this.getSystemService(LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled) {
                showSettingsAlert();
            } else {
                this.canGetLocation = true;
                // The GPS subscription and last-known read happen only when no fix is cached yet;
                // the network block below does not check this.
                if (isGPSEnabled && location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {

                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                accurcy = location.getAccuracy();
                                ResponseString.setLongitude(String.valueOf(longitude));
                                ResponseString.setLattitude(String.valueOf(latitude));
                                ResponseString.setAccuracy(String.valueOf(accurcy));
                            }
                        }
                }

                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                          .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {

                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            accurcy = location.getAccuracy();
                            ResponseString.setLongitude(String.valueOf(longitude));
                            ResponseString.setLattitude(String.valueOf(latitude));
                            ResponseString.setAccuracy(String.valueOf(accurcy));
                        }
                     }
                 }
             }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // Callers at Submit and FinalNTDMTSend ignore the return value and rely on the
        // ResponseString strings set above or by onLocationChanged.
        return location;
    }
    /**
     * Unregisters this activity from every provider it was registered with. If getLocation never
     * ran, locationManager is null and nothing happens.
     */
    public void stopUsingGPS(){
        if(locationManager != null){
            locationManager.removeUpdates(RDTMTSend.this);
        }
    }

    /**
     * Stops location updates before the activity goes away, so the manager no longer calls back
     * into it.
     */
    @Override
    protected void onDestroy() {
        stopUsingGPS();
        super.onDestroy();
    }

    /**
     * Refreshes from the cached fix when there is one; otherwise returns the last stored value,
     * which is 0.0 until a fix arrives.
     */
    public double getLatitude(){
        if(location != null){
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }
    public double getLongitude(){
        if(location != null){
            longitude = location.getLongitude();
        }

        // return longitude
        return longitude;
    }
    /**
     * True once getLocation found GPS enabled; it is not set back to false in the shown code.
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }
    /**
     * Offers to open the system location settings; Cancel only closes the dialog. After enabling
     * GPS the user has to repeat the action that needed a location.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RDTMTSend.this);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Each fix updates the fields and the ResponseString strings. The location checks in Submit
     * and FinalNTDMTSend pass once these are non-empty.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accurcy = location.getAccuracy();
        ResponseString.setLongitude(String.valueOf(longitude));
        ResponseString.setLattitude(String.valueOf(latitude));
        ResponseString.setAccuracy(String.valueOf(accurcy));
    }

    /**
     * The remaining LocationListener methods just run the interface defaults.
     */
    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
