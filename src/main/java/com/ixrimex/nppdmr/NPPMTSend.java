/*
 * Runs a money-transfer screen for one sender, who is found by mobile number: the code looks the
 * sender up, enrols or verifies them by OTP, lists their beneficiaries, quotes a charge and then
 * submits a transfer. Each server call builds an MRREQ XML string holding the agent's mobile
 * number and SMS password from ResponseString, plus the stored GPS fields for every call except
 * the state list. The string is passed through CommonUtils.soapRequestdata with an action name and
 * posted with AndroidNetworking, and a reply counts as a success when MRRESP.STCODE is 0. The
 * fields stage and OTPType decide what the shared Submit button and the shared OTP dialog send.
 * RecpArrayList feeds NPPRecyclerViewAdapter, which calls back through NPPonSendListener. A
 * transfer always goes through GetTransactionCharge first, and its confirmation dialog then calls
 * FinalNTDMTSend.
 */
package com.ixrimex.nppdmr;

import android.Manifest;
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
import com.ixrimex.Beans.NPPRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.NPPRecyclerViewAdapter;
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
 * Serves as the NPPonSendListener handed to NPPRecyclerViewAdapter in initView, so taps in the
 * beneficiary list arrive at selectRecepient and deleteRecepient. It is also the LocationListener
 * that getLocation registers with LocationManager, so location callbacks arrive at
 * onLocationChanged below.
 */
public class NPPMTSend extends BaseActivity implements NPPonSendListener, LocationListener {

    /**
     * These inputs live in the registration, send and OTP bottom-dialog views inflated in
     * onCreate, not in the activity layout. They are looked up on those custom views, and because
     * the same views are reused, text stays in them between openings unless a cancel or success
     * handler clears it.
     */
    private EditText bd_sendMob,bd_sendFName,bd_sendLName,bd_sendAddress1,bd_sendAddress2,bd_sendAddress3,bd_sendPincode,bd_sendCity,bd_amount,bd_smspin,bd_db_sendOTP;
    private JRSpinner bd_sendState;
    private TextView txtSenderName,txtSenderMob, txtSenderLimit, txtNoRecp,summaryRecpName,summaryRecpAcNo,bd_db_txtResendOTP;
    private RadioButton rb_neft,rb_imps;
    /**
     * Drives the Submit button. 0 means no sender has been loaded yet, 1 means a sender and
     * beneficiaries are on screen, and 2 means the server asked for a sender OTP (CustomerLogin
     * code 3). Failures in CustomerLogin put it back to 0.
     */
    private int stage = 0;
    /**
     * Beneficiaries of the current sender, in the order the server sent them. selectRecepient
     * indexes into it by adapter position, so the adapter must be given this list or a copy in the
     * same order.
     */
    private ArrayList<NPPRecepientDetailGeSe> RecpArrayList;
    /**
     * Filled by GetStateList. Index i here matches strState[i], which is how a spinner position is
     * turned back into a state name.
     */
    private ArrayList<ListGeSe> stateArray;
    private LinearLayout senderInputLayout, senderDetailLayout;
    private Calendar cal;
    private static int birthYear, birthMonth, birthDay;
    String TAG = NPPMTSend.class.getSimpleName();
    private FloatingActionButton fabAdd;
    /**
     * Both dialogs are rebuilt every time they are shown (selectRecepient and the CustomerLogin
     * code 2 branch), and each rebuild wraps the single custom view inflated in onCreate.
     */
    private BottomDialog bottomDialog,bdRegistration;
    /**
     * Inflated once in onCreate and reused by every dialog built later. otpCustomView serves both
     * the enrolment OTP dialog and the delete-beneficiary OTP dialog.
     */
    private View customView, registrationCustomView,otpCustomView;
    TextView txtSenderResendOTP;
    EditText editSenderMobile, editSenderOTP;
    /**
     * Set in selectRecepient and read by GetTransactionCharge and FinalNTDMTSend for the RNO tag
     * and the summary text. The send dialog's cancel button sets it back to null.
     */
    private NPPRecepientDetailGeSe selectedRecp;
    private AppPreferencesHelper session;
    /**
     * TrnCharge holds the STMSG text from the last successful charge quote, and an empty string
     * after a failed one. deleteRecpNo is stored by deleteRecepient and used by both the
     * delete-OTP submit and the delete-OTP resend request.
     */
    private String TrnCharge = "",deleteRecpNo;
    /**
     * Set to false once a sender has loaded, followed by invalidateOptionsMenu so the options menu
     * is rebuilt.
     */
    private boolean isHideMenu = true;
    private NPPRecyclerViewAdapter adapter;
    /**
     * Same length and order as stateArray; it is handed to the state spinner through setItems.
     */
    private String[] strState = null;
    /**
     * Picks the request made by the shared OTP dialog. 1 is the customer OTP after enrolment, 2 is
     * the delete-beneficiary OTP, and 0 means no OTP is pending. The submit and resend handlers
     * test only for 1, so both 0 and 2 take the delete path.
     */
    private int color = 0,OTPType = 0;
    /**
     * Name of the chosen state, sent as STATE on enrolment. An empty value blocks registration,
     * and the registration cancel and no-OTP success paths clear it.
     */
    private String stateName = "";
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    /**
     * 1000 * 60 * 1 = 60000 ms, the minimum interval requested between location updates from each
     * provider.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    /**
     * Last coordinates read in getLocation or onLocationChanged. They are also copied as strings
     * into ResponseString, which is what the requests actually send.
     */
    double latitude;
    double longitude;
    double accurcy;
    protected LocationManager locationManager;
    /**
     * Refreshed on every getLocation call from the provider states. canGetLocation only turns
     * true, once the GPS provider is found enabled.
     */
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * Last fix read by getLocation. While it is non-null, getLocation skips registering for GPS
     * updates, though it still reads the network provider.
     */
    Location location;
    /**
     * Sits on the sender input form. The login and verify callbacks end its animation with
     * loadingSuccessful, then reset after 2000 ms, or with loadingFailed.
     */
    LoadingButton btnSubmit;
    /**
     * Shared by the enrolment OTP flow and the delete OTP flow. The variable is rebuilt each time
     * around otpCustomView and is dismissed by that view's buttons.
     */
    private BottomDialog btmOTPDialog;

    /**
     * Sets up every view, dialog body and click handler before any request returns. GetStateList
     * is started first, but its reply comes back through a callback, so the state preselection
     * loop further down sees only what stateArray holds at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.npp_mt_sendmoney, null, false);
        // containerLayout is provided by BaseActivity. The screen's own layout goes in at index 0,
        // ahead of whatever that container already holds.
        containerLayout.addView(contentView, 0);

        btnSubmit = (LoadingButton) findViewById(R.id.btnSubmit);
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
        // Preferences helper. setSenderDetail writes the sender record into it, and later requests
        // read the sender mobile number and the IMPS and NEFT status flags back from it.
        session = new AppPreferencesHelper(this);
        RecpArrayList = new ArrayList<>();
        stateArray = new ArrayList<>();

        GetStateList();

        // What the button does depends on stage. Stage 0 calls CustomerLogin with the typed mobile
        // number, stage 2 posts an NVC verify with the typed OTP, and other values send no
        // request.
        btnSubmit.setOnClickListener(view -> {

            String strSenderMob = editSenderMobile.getText().toString();

            // This check comes before startLoading, so an empty mobile number shows the error
            // without leaving the button spinning.
            if(strSenderMob.isEmpty()){
                ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Mobile No.",null);
                return;
            }

            btnSubmit.startLoading();

            if (stage == 0) {
                CustomerLogin(strSenderMob);
            } else if (stage == 2) { // Verify OTP

                // The empty-OTP case has to call loadingFailed itself, because startLoading has
                // already run above.
                if (editSenderOTP.getText().toString().length() == 0) {
                    ShowErrorDialog(NPPMTSend.this, "Kindly Provide OTP", null);
                    btnSubmit.loadingFailed();
                    return;
                }

                showLoading();
                // The verify request sends the sender mobile number as CM and the OTP untrimmed,
                // together with the agent credentials and the GPS strings from ResponseString.
                String strRequest = "<MRREQ><REQTYPE>NVC</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "<CM>" + editSenderMobile.getText().toString() + "</CM>" +
                        "<OTP>" + editSenderOTP.getText().toString() + "</OTP>" +
                        "<LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG>" +
                        "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                        "</MRREQ>";
                String actionRequest = "NPP_VerifyCustomer";
                strRequest = CommonUtils.soapRequestdata(strRequest, actionRequest);
                // The AndroidNetworking tag is the action name, so a request can be told apart or
                // cancelled by that name.
                AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(strRequest.getBytes())
                        .setTag(actionRequest)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        hideLoading();
                                        // The reply text is cut from its first '{' to its last
                                        // '}', so a body such as <x>{"MRRESP":{..}}</x> yields
                                        // just the JSON object. A reply with no braces makes
                                        // substring throw, and the catch below turns that into the
                                        // common error dialog.
                                        String strResponce = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(strResponce);
                                        Log.d(TAG, "" + jsonObject);
                                        // MRRESP is the envelope of every reply. STCODE 0 means
                                        // success, and any other value carries a message in STMSG.
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                        int code = jsonObject1.getInt("STCODE");
                                        if (code == 0) {

                                            btnSubmit.loadingSuccessful();
                                            // The delayed reset leaves the success state showing
                                            // on the button for two seconds.
                                            btnSubmit.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btnSubmit.reset();
                                                }
                                            }, 2000);

                                            // The success branch repeats CustomerLogin's code 0
                                            // handling, because a verified OTP returns the same
                                            // sender record that a login does.
                                            stage = 1;
                                            // The soft keyboard is hidden only when a view has
                                            // focus, since the window token comes from that view.
                                            View view = getCurrentFocus();
                                            if (view != null) {
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                            }

                                            JSONObject senderJObj = jsonObject1.getJSONObject("STMSG");
                                            // The sender record is stored in the preferences. Its
                                            // mobile number is read back later for charge,
                                            // transfer and delete-OTP requests, and its IMPS and
                                            // NEFT flags are read by the send dialog and by
                                            // selectRecepient.
                                            session.setSenderDetail(senderJObj.getInt("CNO"),
                                                    senderJObj.getString("CMNO"),
                                                    senderJObj.getString("CNM"),
                                                    senderJObj.getString("LIMIT"),
                                                    senderJObj.getString("RVC"),
                                                    senderJObj.getInt("IMPS"),
                                                    senderJObj.getInt("NEFT"),
                                                    senderJObj.getInt("LOCATION")
                                            );
                                            txtSenderName.setText(senderJObj.getString("CNM"));
                                            txtSenderMob.setText(senderJObj.getString("CMNO"));
                                            txtSenderLimit.setText(senderJObj.getString("LIMIT"));
                                            // RECP can arrive as an array of beneficiaries or as a
                                            // single object when there is only one. When it is
                                            // missing, neither the list nor the no-beneficiary
                                            // text is touched.
                                            if (senderJObj.has("RECP")) {
                                                Object object = senderJObj.get("RECP");
                                                if (object instanceof JSONArray) {
                                                    JSONArray recpArray = senderJObj.getJSONArray("RECP");
                                                    for (int i = 0; i < recpArray.length(); i++) {
                                                        JSONObject jRecpObj = recpArray.getJSONObject(i);
                                                        NPPRecepientDetailGeSe recepientDetailGeSe = new NPPRecepientDetailGeSe();

                                                        recepientDetailGeSe.setRecepientNo(jRecpObj.getString("RNO"));
                                                        recepientDetailGeSe.setRecepientId(jRecpObj.getString("RID"));
                                                        recepientDetailGeSe.setRecepientName(jRecpObj.getString("RNM"));
                                                        recepientDetailGeSe.setRecepientMob(jRecpObj.getString("RMNO"));
                                                        recepientDetailGeSe.setRecepientBank(jRecpObj.getString("RBNM"));
                                                        recepientDetailGeSe.setRecepientIFSC(jRecpObj.getString("RIFSC"));
                                                        recepientDetailGeSe.setRecepientAcNo(jRecpObj.getString("RACNO"));
                                                        recepientDetailGeSe.setAPIStatus(jRecpObj.getInt("ASTATUS"));
                                                        // Entries are appended to RecpArrayList without
                                                        // clearing it first. onActivityResult clears the
                                                        // list before it logs in again.
                                                        RecpArrayList.add(recepientDetailGeSe);
                                                    }
                                                } else if (object instanceof JSONObject) {
                                                    JSONObject jRecpObj = senderJObj.getJSONObject("RECP");
                                                    NPPRecepientDetailGeSe recepientDetailGeSe = new NPPRecepientDetailGeSe();

                                                    recepientDetailGeSe.setRecepientNo(jRecpObj.getString("RNO"));
                                                    recepientDetailGeSe.setRecepientId(jRecpObj.getString("RID"));
                                                    recepientDetailGeSe.setRecepientName(jRecpObj.getString("RNM"));
                                                    recepientDetailGeSe.setRecepientMob(jRecpObj.getString("RMNO"));
                                                    recepientDetailGeSe.setRecepientBank(jRecpObj.getString("RBNM"));
                                                    recepientDetailGeSe.setRecepientIFSC(jRecpObj.getString("RIFSC"));
                                                    recepientDetailGeSe.setRecepientAcNo(jRecpObj.getString("RACNO"));
                                                    recepientDetailGeSe.setAPIStatus(jRecpObj.getInt("ASTATUS"));
                                                    RecpArrayList.add(recepientDetailGeSe);
                                                }

                                                // initView builds a fresh adapter over
                                                // RecpArrayList. With no entries, only an adapter
                                                // that already exists is emptied, and the "none
                                                // found" text is shown.
                                                if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                    initView();
                                                } else {
                                                    if(adapter != null) adapter.removeItems();
                                                    txtNoRecp.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            isHideMenu = false;
                                            invalidateOptionsMenu();
                                            // The mobile and OTP form is swapped for the sender
                                            // details and beneficiary list.
                                            senderInputLayout.setVisibility(View.GONE);
                                            senderDetailLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            btnSubmit.loadingFailed();
                                            ShowErrorDialog(NPPMTSend.this, jsonObject1.getString("STMSG"), null);
                                        }

                                    } catch (Exception e) {
                                        // Parse failures, such as a missing key or a reply with no
                                        // braces, end the spinner and show the generic error. The
                                        // stage is left unchanged.
                                        hideLoading();
                                        btnSubmit.loadingFailed();
                                        ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                hideLoading();
                                btnSubmit.loadingFailed();
                                // AndroidNetworking reports error code 0 when no HTTP status came
                                // back, for example on a connection failure, so only the detail is
                                // logged. Otherwise the status and body are logged too.
                                if (anError.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                } else Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
                            }
                        });
            }
        });

        // Asks the server to send the sender OTP again (NRCOTP). ResendOTP disables this link
        // after a successful reply.
        txtSenderResendOTP.setOnClickListener(view -> {
            String strRequest = "<MRREQ><REQTYPE>NRCOTP</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<CM>" + editSenderMobile.getText().toString().trim() + "</CM>" +
                    "<LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG>" +
                    "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                    "</MRREQ>";
            String actionRequest = "NPP_ResendCOTP";
            strRequest = CommonUtils.soapRequestdata(strRequest, actionRequest);
            ResendOTP(strRequest, actionRequest);
        });

        // Opens the add-beneficiary screen. onActivityResult reloads the sender when that screen
        // returns RESULT_OK.
        fabAdd.setOnClickListener(view -> startActivityForResult(new Intent(NPPMTSend.this, NPPAddRecipient.class), add_recepient_code));

        try {
            /** Initializing confirmation custom view */
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The send dialog body, which holds the amount, the SMS PIN, the IMPS and NEFT radios
            // and the beneficiary summary. selectRecepient fills the summary and shows the body in
            // bottomDialog.
            customView = li.inflate(R.layout.npp_send_detail_custom_view, null);
            Button dialogDismissButton = customView.findViewById(R.id.bottomDialog_cancel);
            Button dialogOkButton = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);
            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);
            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);
            // The Send button checks its inputs and asks for a charge quote. No transfer is made
            // here; it happens only after the user accepts the quote in GetTransactionCharge.
            dialogOkButton.setOnClickListener(view -> {
                // The status flags come from the sender record saved by setSenderDetail. When both
                // are 0, no mode is usable, so the send is refused before anything is read.
                if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0 && session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
                    ShowErrorDialog(NPPMTSend.this,"Temporary Services Not Available",null);
                    return;
                }

                String strAmount, strSMSPin;
                int iTrnMode = 1;
                strAmount = bd_amount.getText().toString();
                strSMSPin = bd_smspin.getText().toString();
                // Only emptiness is checked here. The amount text goes unchanged into the AMT tag,
                // apart from trimming.
                if (strAmount.length() <= 0) {
                    ShowErrorDialog(NPPMTSend.this, "Kindly Enter Amount", null);
                    return;
                }

                // The typed PIN must equal the stored SMS password exactly, without trimming. A
                // trailing space therefore fails the check, although requests send the password
                // trimmed.
                if (!strSMSPin.equals(ResponseString.getSmspwd())) {
                    ShowErrorDialog(NPPMTSend.this, "Kindly Check SMS Pin", null);
                    return;
                }

                // IMPS maps to mode 1 and any other state maps to 2 (NEFT). The later dialog text
                // maps the numbers back the same way.
                iTrnMode = rb_imps.isChecked() ? 1 : 2;
                GetTransactionCharge(strAmount, iTrnMode);
            });

            // Cancelling clears the form and selectedRecp and checks IMPS again, so the next
            // selectRecepient starts from a blank dialog.
            dialogDismissButton.setOnClickListener(new View.OnClickListener() {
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
            ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
        }

        try{
            /** Initializing sender registration custom view */
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The registration dialog body. It is shown only from the CustomerLogin code 2 branch,
            // wrapped in bdRegistration.
            registrationCustomView = li.inflate(R.layout.npp_registration_custom_layout, null);
            Button dialogDismissButton = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button dialogOkButton = registrationCustomView.findViewById(R.id.bottomDialog_register);

            bd_sendMob = registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);

            // The spinner position is used as an index into stateArray. This relies on
            // GetStateList filling stateArray and strState in the same order.
            bd_sendState.setOnItemClickListener(position -> stateName = stateArray.get(position).getName());

            // The loop stops after the first state whose id matches ResponseString.getStateID().
            // That state fills AD3, the spinner and stateName, so the user can register without
            // choosing a state when a match is found.
            boolean IsStateSel = false;
            for (int i = 0; i < stateArray.size(); i++) {
                if (stateArray.get(i).getId() == ResponseString.getStateID()) {
                    bd_sendAddress3.setText(stateArray.get(i).getName());
                    bd_sendState.setSelection(i);
                    bd_sendState.setText(stateArray.get(i).getName());
                    stateName = stateArray.get(i).getName();
                    IsStateSel = true;
                }
                if (IsStateSel)
                    break;
            }
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are read raw. Only the names are trimmed, and only later, when
                    // the request is built.
                    String strSenderMob = bd_sendMob.getText().toString();
                    String strFName = bd_sendFName.getText().toString();
                    String strLName = bd_sendLName.getText().toString();
                    String strSenderAddr1 = bd_sendAddress1.getText().toString();
                    String strSenderAddr2 = bd_sendAddress2.getText().toString();
                    String strSenderAddr3 = bd_sendAddress3.getText().toString();
                    String strSenderPincode = bd_sendPincode.getText().toString();
                    String strSenderCity = bd_sendCity.getText().toString();

                    if(strSenderMob.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Mobile No.",null);
                        bd_sendMob.requestFocus();
                        return;
                    }

                    // Only the character count is checked: an entry of exactly 10 characters
                    // passes, and 9 or 11 does not.
                    if(strSenderMob.length() != 10){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide 10 Digit Sender Mobile No.",null);
                        bd_sendMob.requestFocus();
                        return;
                    }

                    if(strFName.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Name",null);
                        bd_sendFName.requestFocus();
                        return;
                    }

                    if(strLName.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Name",null);
                        bd_sendLName.requestFocus();
                        return;
                    }

                    if(strSenderAddr1.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress1.requestFocus();
                        return;
                    }

                    if(strSenderAddr2.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress2.requestFocus();
                        return;
                    }

                    if(strSenderAddr3.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Address",null);
                        bd_sendAddress3.requestFocus();
                        return;
                    }

                    if(strSenderPincode.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender Pincode",null);
                        bd_sendPincode.requestFocus();
                        return;
                    }

                    if(strSenderCity.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Provide Sender City",null);
                        bd_sendCity.requestFocus();
                        return;
                    }

                    // stateName is tested instead of the spinner text, because only the spinner's
                    // item listener or the preselection loop sets it.
                    if (stateName.length() <= 0) {
                        ShowErrorDialog(NPPMTSend.this, "Kindly Select Sender State", null);
                        bd_sendState.requestFocus();
                        return;
                    }

                    // The names, address lines, city and state go through TextUtils.htmlEncode so
                    // characters such as & or < cannot break the XML. The mobile number and
                    // pincode are inserted unchanged.
                    String strRequest = "<MRREQ><REQTYPE>NCENR</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<CUSTOMERNO>" + strSenderMob + "</CUSTOMERNO>" +
                            "<FNAME>" + TextUtils.htmlEncode(strFName.trim()) + "</FNAME>" +
                            "<LNAME>" + TextUtils.htmlEncode(strLName.trim()) + "</LNAME>" +
                            "<AD1>" + TextUtils.htmlEncode(strSenderAddr1) + "</AD1>" +
                            "<AD2>" + TextUtils.htmlEncode(strSenderAddr2) + "</AD2>" +
                            "<AD3>" + TextUtils.htmlEncode(strSenderAddr3) + "</AD3>" +
                            "<PC>" + strSenderPincode + "</PC>" +
                            "<CITY>" + TextUtils.htmlEncode(strSenderCity) + "</CITY>" +
                            "<STATE>" + TextUtils.htmlEncode(stateName) + "</STATE>" +
                            "<LT>"+ ResponseString.getLattitude() +"</LT><LG>"+ ResponseString.getLongitude()+"</LG>" +
                            "<GAC>"+ResponseString.getAccuracy()+"</GAC>" +
                            "</MRREQ>";
                    String actionRequest = "NPP_CustomerEnroll";
                    strRequest = CommonUtils.soapRequestdata(strRequest,actionRequest);
                    showLoading();
                    AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strRequest.getBytes())
                            .setTag(actionRequest)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if(!response.isEmpty()){
                                        try {
                                            String strResponce = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(strResponce);
                                            Log.d(TAG,""+jsonObject);
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                            int code = jsonObject1.getInt("STCODE");
                                            // hideLoading runs only after the JSON has parsed. The
                                            // catch below covers the parse failures.
                                            hideLoading();
                                            if(code == 0){
                                                // OTPREQ decides whether the new customer must
                                                // confirm with an OTP before logging in. Either way
                                                // the registration dialog closes and its mobile
                                                // field is cleared.
                                                int OTPReq = jsonObject1.getInt("OTPREQ");
                                                OTPType = 1;
                                                bd_sendMob.setText("");
                                                bdRegistration.dismiss();
                                                if(OTPReq == 1){
                                                    OTPType = 1;
                                                    // The main mobile field is filled so that the OTP
                                                    // submit (OTPType 1) and the resend can read the
                                                    // number from editSenderMobile.
                                                    editSenderMobile.setText(strSenderMob);
                                                    // The shared OTP view is shown. Its submit handler
                                                    // sends NVC here because OTPType is 1, and on
                                                    // success it logs the customer in.
                                                    btmOTPDialog = new BottomDialog.Builder(NPPMTSend.this)
                                                            .setTitle("Add Customer OTP")
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(otpCustomView)
                                                            .build();
                                                    btmOTPDialog.show();
                                                }else {
                                                    OTPType = 0;
                                                    // With no OTP needed, the success dialog's OK button
                                                    // fills the mobile field, clears stateName and goes
                                                    // straight to CustomerLogin with the loading button
                                                    // started.
                                                    new AwesomeSuccessDialog(NPPMTSend.this)
                                                            .setTitle(getResources().getString(R.string.app_name))
                                                            .setMessage(jsonObject1.getString("STMSG"))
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
                                                                    editSenderMobile.setText(strSenderMob);
                                                                    stateName = "";
                                                                    CustomerLogin(strSenderMob);
                                                                }
                                                            })
                                                            .show();
                                                }

                                            }else ShowErrorDialog(NPPMTSend.this,jsonObject1.getString("STMSG"),null);

                                        } catch (Exception e) {
                                            hideLoading();
                                            ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    hideLoading();
                                    if(anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else  Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                    ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            });

            // Cancelling clears every registration field, the spinner and stateName so the next
            // enrolment starts blank. It also sets OTPType back to 0.
            dialogDismissButton.setOnClickListener(new View.OnClickListener() {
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
                    OTPType = 0;
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }


        try {
            /** Initializing OTP custom view */
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The OTP dialog body shared by enrolment and beneficiary deletion. OTPType, set
            // before the dialog is shown, decides which request its buttons make.
            otpCustomView = li.inflate(R.layout.npp_db_otp_custom_layout, null);
            Button dialogDismissButton = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button dialogOkButton = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            // Cancelling clears the OTP and turns the resend link back on, since ResendOTP
            // disables it after a successful resend.
            dialogDismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strOTP, strRequest, actionRequest;
                    strOTP = bd_db_sendOTP.getText().toString();
                    if(strOTP.isEmpty()){
                        ShowErrorDialog(NPPMTSend.this,"Kindly Enter OTP",null);
                        return;
                    }

                    showLoading();
                    // OTPType 1 verifies the newly enrolled customer with NVC, using the main
                    // mobile field. Any other value confirms a beneficiary deletion with NSDBOTP,
                    // using the stored sender mobile number and deleteRecpNo.
                    if(OTPType == 1){
                        strRequest = "<MRREQ><REQTYPE>NVC</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<CM>" + editSenderMobile.getText().toString() + "</CM>" +
                                "<OTP>" + strOTP.trim() + "</OTP>" +
                                "<LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG>" +
                                "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                                "</MRREQ>";
                        actionRequest = "NPP_VerifyCustomer";
                    }else {
                        strRequest = "<MRREQ><REQTYPE>NSDBOTP</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<CM>" + session.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM>" +
                                "<RNO>" + deleteRecpNo + "</RNO>" +
                                "<OTP>" + strOTP.trim() + "</OTP>" +
                                "<LT>"+ResponseString.getLattitude()+"</LT><LG>"+ResponseString.getLongitude()+"</LG>" +
                                "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                                "</MRREQ>";
                        actionRequest = "NPP_SubmitDBOTP";
                    }

                    strRequest = CommonUtils.soapRequestdata(strRequest,actionRequest);
                    AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strRequest.getBytes())
                            .setTag(actionRequest)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if(!response.isEmpty()){
                                        try {
                                            hideLoading();
                                            String strResponce = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(strResponce);
                                            Log.d(TAG,""+jsonObject);
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                            int code = jsonObject1.getInt("STCODE");
                                            // On success the dialog closes. The OTP field is
                                            // cleared only on the delete path, so an enrolment OTP
                                            // stays in the reused view.
                                            if(code == 0){
                                                btmOTPDialog.dismiss();
                                                if(OTPType == 1){
                                                    ShowSuccessDialog(NPPMTSend.this,jsonObject1.getString("STMSG"),null);
                                                    // The customer is logged in again so that the sender
                                                    // details and beneficiaries replace the registration
                                                    // state.
                                                    CustomerLogin(editSenderMobile.getText().toString());
                                                }else {
                                                    // A delete reply carries the remaining beneficiaries
                                                    // in STMSG, as an array or a single object. The list
                                                    // is cleared and rebuilt, and an object without RNO
                                                    // leaves it empty.
                                                    RecpArrayList.clear();
                                                    Object object = jsonObject1.get("STMSG");
                                                    if(object instanceof JSONArray){
                                                        JSONArray jArrayRecp = jsonObject1.getJSONArray("STMSG");
                                                        for (int i = 0; i < jArrayRecp.length(); i++) {
                                                            JSONObject jRecpObj = jArrayRecp.getJSONObject(i);
                                                            NPPRecepientDetailGeSe recepientDetailGeSe = new NPPRecepientDetailGeSe();

                                                            recepientDetailGeSe.setRecepientNo(jRecpObj.getString("RNO"));
                                                            recepientDetailGeSe.setRecepientId(jRecpObj.getString("RID"));
                                                            recepientDetailGeSe.setRecepientName(jRecpObj.getString("RNM"));
                                                            recepientDetailGeSe.setRecepientMob(jRecpObj.getString("RMNO"));
                                                            recepientDetailGeSe.setRecepientBank(jRecpObj.getString("RBNM"));
                                                            recepientDetailGeSe.setRecepientIFSC(jRecpObj.getString("RIFSC"));
                                                            recepientDetailGeSe.setRecepientAcNo(jRecpObj.getString("RACNO"));
                                                            recepientDetailGeSe.setAPIStatus(jRecpObj.getInt("ASTATUS"));
                                                            RecpArrayList.add(recepientDetailGeSe);
                                                        }
                                                    }else if(object instanceof JSONObject){
                                                        JSONObject jRecpObj = jsonObject1.getJSONObject("STMSG");
                                                        if(jRecpObj.has("RNO")){
                                                            NPPRecepientDetailGeSe recepientDetailGeSe = new NPPRecepientDetailGeSe();

                                                            recepientDetailGeSe.setRecepientNo(jRecpObj.getString("RNO"));
                                                            recepientDetailGeSe.setRecepientId(jRecpObj.getString("RID"));
                                                            recepientDetailGeSe.setRecepientName(jRecpObj.getString("RNM"));
                                                            recepientDetailGeSe.setRecepientMob(jRecpObj.getString("RMNO"));
                                                            recepientDetailGeSe.setRecepientBank(jRecpObj.getString("RBNM"));
                                                            recepientDetailGeSe.setRecepientIFSC(jRecpObj.getString("RIFSC"));
                                                            recepientDetailGeSe.setRecepientAcNo(jRecpObj.getString("RACNO"));
                                                            recepientDetailGeSe.setAPIStatus(jRecpObj.getInt("ASTATUS"));
                                                            RecpArrayList.add(recepientDetailGeSe);
                                                        }
                                                    }

                                                    bd_db_sendOTP.setText("");
                                                    ShowSuccessDialog(NPPMTSend.this, "Beneficiary Deleted Successfully", null);

                                                    // This relies on adapter having been created by
                                                    // initView. The adapter is refilled, or emptied with
                                                    // the "none found" text shown.
                                                    if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                        adapter.removeItems();
                                                        adapter.setItems(RecpArrayList);
                                                        adapter.notifyDataSetChanged();
                                                    }else {
                                                        adapter.removeItems();
                                                        txtNoRecp.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }else ShowErrorDialog(NPPMTSend.this,jsonObject1.getString("STMSG"),null);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
                                            hideLoading();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    if(anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else  Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    hideLoading();
                                    ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            });

                }
            });

            // The resend follows the same OTPType split as submit: NRCOTP for the customer,
            // NRDBOTP with the stored sender number and deleteRecpNo for a deletion.
            bd_db_txtResendOTP.setOnClickListener(view -> {
                showLoading();
                String strRequest, actionRequest;
                if(OTPType == 1){
                    strRequest = "<MRREQ><REQTYPE>NRCOTP</REQTYPE>" +
                            "<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>" +
                            "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                            "<CM>"+editSenderMobile.getText().toString().trim()+"</CM>" +
                            "<LT>"+ResponseString.getLattitude()+"</LT><LG>"+ResponseString.getLongitude()+"</LG>" +
                            "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                            "</MRREQ>";
                    actionRequest = "NPP_ResendCOTP";
                }else {
                    strRequest = "<MRREQ><REQTYPE>NRDBOTP</REQTYPE>" +
                            "<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>" +
                            "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                            "<CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM>" +
                            "<RNO>"+deleteRecpNo.trim()+"</RNO>" +
                            "<LT>"+ResponseString.getLattitude()+"</LT><LG>"+ResponseString.getLongitude()+"</LG>" +
                            "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                            "</MRREQ>";
                    actionRequest = "NPP_ResendDBOTP";
                }
                strRequest = CommonUtils.soapRequestdata(strRequest,actionRequest);
                ResendOTP(strRequest,actionRequest);
            });

        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Posts a prepared resend request. On STCODE 0 it disables both resend links, and the server
     * message is shown as a toast whatever the code. showLoading, if used, is called by the
     * caller.
     */
    private void ResendOTP(String strRequest, String actionRequest){
        try {
            AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag(actionRequest)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            if(!response.isEmpty()){
                                try {
                                    hideLoading();
                                    String strResponce = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(strResponce);
                                    Log.d(TAG,""+jsonObject);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    if(jsonObject1.getInt("STCODE") == 0){
                                        // bd_db_txtResendOTP is null-checked because a failed
                                        // inflation in onCreate would leave it unset.
                                        // txtSenderResendOTP is always found in the activity
                                        // layout.
                                        if(bd_db_txtResendOTP != null) bd_db_txtResendOTP.setEnabled(false);
                                        txtSenderResendOTP.setEnabled(false);
                                    }

                                    // When the reply includes an OTP value, it is put into the
                                    // main OTP field. Otherwise that field is cleared, and this
                                    // happens even when STCODE is nonzero.
                                    editSenderOTP.setText(jsonObject1.has("OTP") ? jsonObject1.getString("OTP") : "");
                                    Toast.makeText(NPPMTSend.this, jsonObject1.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if(anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else  Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            hideLoading();
                            ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Looks the sender up by mobile number (NCSL) and moves the screen to the next step based on
     * STCODE. 0 loads the sender, 2 offers registration, 3 asks for an OTP, and anything else
     * shows the message. It uses only the button animation and never calls showLoading.
     */
    final void CustomerLogin(String strSenderMob) {

        String strRequest = "<MRREQ><REQTYPE>NCSL</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<CM>" + strSenderMob.trim() + "</CM>" +
                "<LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG>" +
                "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                "</MRREQ>";

        String actionRequest = "NPP_CustomerLogin";

        strRequest = CommonUtils.soapRequestdata(strRequest, actionRequest);
        AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag(actionRequest)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body changes nothing, so the button and stage stay as they
                        // were.
                        if (!response.isEmpty()) {
                            try {
                                String strResponce = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(strResponce);
                                Log.d(TAG, "" + jsonObject);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                int code = jsonObject1.getInt("STCODE");
                                // Success follows the same steps as the Submit button's verify
                                // branch: store the sender, show name, number and limit, load RECP
                                // into the list and swap the layouts.
                                if (code == 0) {

                                    btnSubmit.loadingSuccessful();
                                    btnSubmit.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSubmit.reset();
                                        }
                                    }, 2000);

                                    stage = 1;
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    JSONObject senderJObj = jsonObject1.getJSONObject("STMSG");
                                    session.setSenderDetail(senderJObj.getInt("CNO"),
                                            senderJObj.getString("CMNO"),
                                            senderJObj.getString("CNM"),
                                            senderJObj.getString("LIMIT"),
                                            senderJObj.getString("RVC"),
                                            senderJObj.getInt("IMPS"),
                                            senderJObj.getInt("NEFT"),
                                            senderJObj.getInt("LOCATION")
                                    );
                                    txtSenderName.setText(senderJObj.getString("CNM"));
                                    txtSenderMob.setText(senderJObj.getString("CMNO"));
                                    txtSenderLimit.setText(senderJObj.getString("LIMIT"));
                                    if (senderJObj.has("RECP")) {
                                        Object object = senderJObj.get("RECP");
                                        if (object instanceof JSONArray) {
                                            JSONArray recpArray = senderJObj.getJSONArray("RECP");
                                            for (int i = 0; i < recpArray.length(); i++) {
                                                JSONObject jRecpObj = recpArray.getJSONObject(i);
                                                NPPRecepientDetailGeSe recepientDetailGeSe = new NPPRecepientDetailGeSe();
                                                recepientDetailGeSe.setRecepientNo(jRecpObj.getString("RNO"));
                                                recepientDetailGeSe.setRecepientId(jRecpObj.getString("RID"));
                                                recepientDetailGeSe.setRecepientName(jRecpObj.getString("RNM"));
                                                recepientDetailGeSe.setRecepientMob(jRecpObj.getString("RMNO"));
                                                recepientDetailGeSe.setRecepientBank(jRecpObj.getString("RBNM"));
                                                recepientDetailGeSe.setRecepientIFSC(jRecpObj.getString("RIFSC"));
                                                recepientDetailGeSe.setRecepientAcNo(jRecpObj.getString("RACNO"));
                                                recepientDetailGeSe.setAPIStatus(jRecpObj.getInt("ASTATUS"));
                                                RecpArrayList.add(recepientDetailGeSe);
                                            }
                                        } else if (object instanceof JSONObject) {
                                            JSONObject jRecpObj = senderJObj.getJSONObject("RECP");
                                            NPPRecepientDetailGeSe recepientDetailGeSe = new NPPRecepientDetailGeSe();
                                            recepientDetailGeSe.setRecepientNo(jRecpObj.getString("RNO"));
                                            recepientDetailGeSe.setRecepientId(jRecpObj.getString("RID"));
                                            recepientDetailGeSe.setRecepientName(jRecpObj.getString("RNM"));
                                            recepientDetailGeSe.setRecepientMob(jRecpObj.getString("RMNO"));
                                            recepientDetailGeSe.setRecepientBank(jRecpObj.getString("RBNM"));
                                            recepientDetailGeSe.setRecepientIFSC(jRecpObj.getString("RIFSC"));
                                            recepientDetailGeSe.setRecepientAcNo(jRecpObj.getString("RACNO"));
                                            recepientDetailGeSe.setAPIStatus(jRecpObj.getInt("ASTATUS"));
                                            RecpArrayList.add(recepientDetailGeSe);
                                        }

                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                            initView();
                                        } else {
                                            if(adapter != null) adapter.removeItems();
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    isHideMenu = false;
                                    invalidateOptionsMenu();
                                    senderInputLayout.setVisibility(View.GONE);
                                    senderDetailLayout.setVisibility(View.VISIBLE);
                                } else if (code == 2) {

                                    btnSubmit.loadingFailed();

                                    new AwesomeErrorDialog(NPPMTSend.this)
                                            .setTitle(getResources().getString(R.string.app_name))
                                            .setMessage(jsonObject1.getString("STMSG"))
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
                                                    // The dialog is built here rather than in onCreate,
                                                    // and it cannot be cancelled from outside, so only
                                                    // its own Register or Cancel buttons close it.
                                                    bdRegistration = new BottomDialog.Builder(NPPMTSend.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView)
                                                            .build();
                                                    bdRegistration.show();
                                                }
                                            })
                                            .show();

                                } else {
                                    // Code 3 shows the OTP controls and sets stage 2, so the next
                                    // Submit press verifies. An OTP is requested straight away
                                    // through ResendOTP, which may also fill the OTP field from
                                    // the reply.
                                    if (code == 3) {
                                        editSenderOTP.setVisibility(View.VISIBLE);
                                        txtSenderResendOTP.setVisibility(View.VISIBLE);
                                        stage = 2;
                                        ShowErrorDialog(NPPMTSend.this, jsonObject1.getString("STMSG"), null);
                                        String strResendRequest = "<MRREQ><REQTYPE>NRCOTP</REQTYPE>" +
                                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                                "<CM>" + editSenderMobile.getText().toString().trim() + "</CM>" +
                                                "<LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG>" +
                                                "<GAC>" + ResponseString.getAccuracy() + "</GAC>" +
                                                "</MRREQ>";
                                        String resendAction = "NPP_ResendCOTP";
                                        strResendRequest = CommonUtils.soapRequestdata(strResendRequest,resendAction);
                                        ResendOTP(strResendRequest, resendAction);
                                        btnSubmit.loadingFailed();
                                    } else{
                                        btnSubmit.loadingFailed();
                                        ShowErrorDialog(NPPMTSend.this, jsonObject1.getString("STMSG"), null);
                                        senderInputLayout.setVisibility(View.VISIBLE);
                                        senderDetailLayout.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                // Failures put stage back to 0, so the next Submit press starts
                                // with a fresh lookup.
                                btnSubmit.loadingFailed();
                                e.printStackTrace();
                                ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                        btnSubmit.loadingFailed();
                        ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.common_error), null);
                        stage = 0;
                    }
                });
    }

    /**
     * Asks the server for the fee on a transfer of strAmount to selectedRecp in the given mode (1
     * IMPS, 2 NEFT). On STCODE 0 it shows the fee in a Yes/No dialog whose Yes calls
     * FinalNTDMTSend with the same amount and mode.
     */
    private void GetTransactionCharge(String strAmount, int trnMode){
        try{

            // The gate trips only when all three location strings are empty. For example,
            // longitude "" with latitude "12.3" still lets the request through. When it trips, the
            // method asks for permission or reads a location and then returns, so the user must
            // press Send again.
            if(ResponseString.getLongitude().isEmpty() && ResponseString.getLattitude().isEmpty() && ResponseString.getAccuracy().isEmpty()){
                String[] permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                if(!hasPermissions(this, permissions)) {
                    // Request code 1 is used, and onRequestPermissionsResult only calls super, so
                    // granting permission does not resume the send by itself.
                    ActivityCompat.requestPermissions(NPPMTSend.this,permissions,1);
                } else {
                    getLocation();
                }

                return;
            }

            showLoading();
            // The sender number comes from preferences, not from the input field. selectedRecp
            // must be set, or the call throws and the outer catch hides the loader without a
            // message.
            String strRequest = "<MRREQ><REQTYPE>NGTC</REQTYPE>" +
                    "<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>" +
                    "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                    "<CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM>" +
                    "<RNO>"+selectedRecp.getRecepientNo().trim()+"</RNO>" +
                    "<AMT>"+strAmount.trim()+"</AMT>" +
                    "<MODE>"+trnMode+"</MODE>" +
                    "<LG>"+ResponseString.getLongitude()+"</LG>" +
                    "<LT>"+ResponseString.getLattitude()+"</LT>" +
                    "<GAC>"+ResponseString.getAccuracy()+"</GAC>" +
                    "</MRREQ>";
            String actionRequest = "NPP_GetTransactionCharge";

            strRequest = CommonUtils.soapRequestdata(strRequest,actionRequest);
            AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag(actionRequest)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if(!response.isEmpty()){
                                try {
                                    String strResponce = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(strResponce);
                                    Log.d(TAG,""+jsonObject);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    int code = jsonObject1.getInt("STCODE");
                                    hideLoading();
                                    if(code == 0){
                                        // The mode number is mapped back to its label for the
                                        // confirmation text: 1 is IMPS and anything else is NEFT.
                                        String strTrnMode =  trnMode == 1 ? "IMPS": "NEFT";
                                        TrnCharge = jsonObject1.getString("STMSG");
                                        String strData = "Recpient Name : "+selectedRecp.getRecepientName()+"" +
                                                "\nBank Name : "+selectedRecp.getRecepientBank()+"" +
                                                "\nA/c no : "+selectedRecp.getRecepientAcNo()+"" +
                                                "\nMobile No : "+ selectedRecp.getRecepientMob()+"" +
                                                "\nAmount : "+strAmount+"" +
                                                "\nTrnMode : "+strTrnMode+"" +
                                                "\nCharge : "+TrnCharge;
                                        // The info dialog lists the beneficiary, amount, mode and
                                        // charge. No does nothing, so the send dialog stays open
                                        // with its inputs intact.
                                        new AwesomeInfoDialog(NPPMTSend.this)
                                                .setTitle(getResources().getString(R.string.app_name))
                                                .setMessage(strData)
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
                                                        FinalNTDMTSend(strAmount,trnMode);
                                                    }
                                                })
                                                .setNegativeButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {

                                                    }
                                                })
                                                .show();
                                    }else {
                                        ShowErrorDialog(NPPMTSend.this,jsonObject1.getString("STMSG"),null);
                                        TrnCharge = "";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            if(anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else  Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                            hideLoading();
                            ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
                        }
                    });
        } catch (Exception e){
            // This outer catch handles failures before the request is sent, such as a null
            // selectedRecp or a null location string. It only hides the loader.
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Chooses the list layout by screen width, builds a new adapter over RecpArrayList with this
     * activity as its listener, and hides the add button while the list scrolls.
     */
    private void initView() {
        RecyclerView recycler_view = findViewById(R.id.recycler_view_recycler_view);
        // Widths in dp come from getScreenWidthDp. For example, 2560 px at density 2.0 is 1280 dp
        // and gives 3 columns, 1700 px at 2.0 is 850 dp and gives 2, and 1080 px at 2.75 is 392 dp
        // and gives a single-column list.
        if(getScreenWidthDp() >= 1200){
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recycler_view.setLayoutManager(layoutManager);
        }else if(getScreenWidthDp() >= 800){
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recycler_view.setLayoutManager(layoutManager);
        } else recycler_view.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NPPRecyclerViewAdapter(this,this);
        recycler_view.setAdapter(adapter);
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();
        // The add button hides on any vertical scroll and comes back when scrolling stops
        // (SCROLL_STATE_IDLE).
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hide the FAB while the list is scrolling
                if (dy > 0 || dy < 0 && fabAdd.isShown())
                    fabAdd.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    fabAdd.show();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Submits the transfer (NTR) with the same fields as the charge quote. On success it updates
     * the agent balances in ResponseString and the sender limit, clears the send form and closes
     * the send dialog.
     */
    private void FinalNTDMTSend(String strAmount, int trnMode){
        try {

            // The same location gate as in GetTransactionCharge. It matters only if the location
            // strings were emptied after the quote, and in that case the transfer returns without
            // being sent.
            if(ResponseString.getLongitude().isEmpty() && ResponseString.getLattitude().isEmpty() && ResponseString.getAccuracy().isEmpty()){
                String[] permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                if(!hasPermissions(this, permissions)) {
                    ActivityCompat.requestPermissions(NPPMTSend.this,permissions,1);
                } else {
                    getLocation();
                }

                return;
            }

            showLoading();
            String strRequest = "<MRREQ><REQTYPE>NTR</REQTYPE>" +
                    "<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>" +
                    "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                    "<CM>"+session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM>" +
                    "<RNO>"+selectedRecp.getRecepientNo().trim()+"</RNO>" +
                    "<AMT>"+strAmount.trim()+"</AMT>" +
                    "<MODE>"+trnMode+"</MODE>" +
                    "<LG>"+ResponseString.getLongitude()+"</LG>" +
                    "<LT>"+ResponseString.getLattitude()+"</LT>" +
                    "<GAC>"+ResponseString.getAccuracy()+"</GAC>" +
                    "</MRREQ>";
            String actionRequest = "NPP_TransactionRequest";
            strRequest = CommonUtils.soapRequestdata(strRequest,actionRequest);

            // A client with 3-minute connect, read and write timeouts is built for each call,
            // giving the transfer more time than the library default used by the other requests.
            OkHttpClient okClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag(actionRequest)
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if(!response.isEmpty()){
                                try {
                                    String strResponce = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(strResponce);
                                    Log.d(TAG,""+jsonObject);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    int code = jsonObject1.getInt("STCODE");
                                    hideLoading();
                                    if(code == 0){
                                        bottomDialog.dismiss();
                                        ShowSuccessDialog(NPPMTSend.this,jsonObject1.getString("STMSG"),null);
                                        // BALANCE, DISCOUNT and OS replace the values held in
                                        // ResponseString, and LIMIT refreshes the sender limit
                                        // shown on screen.
                                        ResponseString.setBal(jsonObject1.getString("BALANCE"));
                                        ResponseString.setCommision(jsonObject1.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jsonObject1.getString("OS"));
                                        txtSenderLimit.setText(jsonObject1.getString("LIMIT"));

                                        // The send form is reset, but selectedRecp is kept until
                                        // the next selectRecepient call or a cancel.
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        // UpdateBalance comes from BaseActivity and is called only
                                        // after the new values have been stored in ResponseString.
                                        UpdateBalance();
                                    }else {
                                        ShowErrorDialog(NPPMTSend.this,jsonObject1.getString("STMSG"),null);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            if(anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else  Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                            hideLoading();
                            ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(NPPMTSend.this,getResources().getString(R.string.common_error),null);
        }
    }

    /**
     * After a beneficiary is added successfully, the list is cleared and the sender is looked up
     * again, so CustomerLogin fills it with the server's full, current set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == add_recepient_code && resultCode == RESULT_OK) {
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }
    }

    /**
     * Called by the adapter when a beneficiary is tapped. It sets up the mode radios from the
     * stored IMPS and NEFT flags, stores the chosen beneficiary and opens a new send dialog around
     * customView.
     */
    @Override
    public void selectRecepient(int position) {
        // With both modes off, both radios are unchecked and no dialog opens.
        if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0 && session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0){
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            ShowErrorDialog(NPPMTSend.this,"Temporary Services Not Available",null);
            return;
        }

        // A mode whose flag is 0 is hidden, so the user can only choose among the modes that are
        // enabled.
        if(session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0) rb_imps.setVisibility(View.GONE);
        else rb_imps.setVisibility(View.VISIBLE);
        if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0) rb_neft.setVisibility(View.GONE);
        else rb_neft.setVisibility(View.VISIBLE);

        // The default mode is picked from the two flags. NEFT off selects IMPS, IMPS off selects
        // NEFT, and with both on, IMPS is selected.
        if(session.getInt("Paymatrix_NEFT_Status_KEY",0) == 0) rb_imps.setChecked(true);
        else if(session.getInt("Paymatrix_IMPS_Status_KEY",0) == 0) rb_neft.setChecked(true);
        else rb_imps.setChecked(true);

        // The position is used directly as an index into RecpArrayList, so it must match the order
        // the adapter was given.
        selectedRecp = RecpArrayList.get(position);
        summaryRecpName.setText(selectedRecp.getRecepientName()+" - "+selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank()+" - "+selectedRecp.getRecepientAcNo());

        bottomDialog = new BottomDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(customView)
                .build();
        bottomDialog.show();
    }

    /**
     * Called after a beneficiary is verified. It shows success and, when the array is non-empty,
     * replaces RecpArrayList with it. Otherwise it empties the adapter and shows the "none found"
     * text. It needs adapter to exist already.
     */
    @Override
    public void verifyRecepient(ArrayList<NPPRecepientDetailGeSe> recepientDetailArray) {
        ShowSuccessDialog(NPPMTSend.this,"Beneficiary Added Successfully",null);
        if (recepientDetailArray != null && recepientDetailArray.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(recepientDetailArray);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        }else {
            adapter.removeItems();
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a delete request. The beneficiary number is always stored. If an OTP is
     * required, the shared OTP dialog opens with OTPType 2 and the supplied OTP filled in.
     * Otherwise the list is replaced at once.
     */
    @Override
    public void deleteRecepient(String strDeleteRecpNo, int iOTPRequired, String strRequiredOTP, ArrayList<NPPRecepientDetailGeSe> deleteRecepientArray) {
        try{

            deleteRecpNo = strDeleteRecpNo;
            if(iOTPRequired == 1){
                OTPType = 2;
                // strRequiredOTP is written into the field so that the user can submit it, or
                // overwrite it, before NSDBOTP is sent.
                bd_db_sendOTP.setText(strRequiredOTP);
                btmOTPDialog = new BottomDialog.Builder(this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            }else {
                // No OTP is needed, so the new list passed in replaces RecpArrayList directly. An
                // empty or null list shows the "none found" text.
                OTPType = 0;
                ShowSuccessDialog(NPPMTSend.this,"Beneficiary Deleted Successfully",null);

                if (deleteRecepientArray != null && deleteRecepientArray.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(deleteRecepientArray);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                }else {
                    adapter.removeItems();
                    txtNoRecp.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The adapter reports errors, progress and completion through these three callbacks, which
     * pass them to BaseActivity's dialog and loader.
     */
    @Override
    public void ShowErrorMsg(String strErrorMsg) {
        ShowErrorDialog(NPPMTSend.this, strErrorMsg,null);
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
     * The width is divided by density and truncated to whole dp. For example, 1080 px / 2.75 =
     * 392.7, which becomes 392.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return screenWidth;
    }

    /**
     * Loads the state list once, from onCreate, appending to stateArray and setting strState.
     * Without a network connection it shows an error and returns before sending anything.
     */
    public void GetStateList() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(NPPMTSend.this, getResources().getString(R.string.checkinternet),null);
                hideLoading();
                return;
            }

            String strRequest = "<MRREQ><REQTYPE>GSTL</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";
            String actionRequest = "GetStateList";

            strRequest = CommonUtils.soapRequestdata(strRequest, actionRequest);
            // This request goes to a different service path from the other requests and carries no
            // GPS fields.
            AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(actionRequest)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON from BaseActivity extracts the JSON. A null result shows the
                            // parsing toast and leaves the state list unchanged.
                            JSONObject jsonObject = GetJSON(response);
                            if (jsonObject != null) {
                                WriteLog("DevLog", jsonObject.toString());
                                try {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    int code = jsonObject1.getInt("STCODE");
                                    if (code == 0) {
                                        Object object = jsonObject1.get("STMSG");
                                        // STMSG holds either several states as an array or a
                                        // single state as an object. Both branches keep stateArray
                                        // and strState the same length and in the same order.
                                        if (object instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                            strState = new String[jsonArray.length()];
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jObj = jsonArray.getJSONObject(i);
                                                ListGeSe listGeSe = new ListGeSe();
                                                listGeSe.setId(jObj.getInt("STID"));
                                                listGeSe.setName(jObj.getString("STNM"));
                                                stateArray.add(listGeSe);
                                                strState[i] = jObj.getString("STNM");
                                            }
                                        } else {
                                            JSONObject jObj = jsonObject1.getJSONObject("STMSG");
                                            strState = new String[1];
                                            ListGeSe listGeSe = new ListGeSe();
                                            listGeSe.setId(jObj.getInt("STID"));
                                            listGeSe.setName(jObj.getString("STNM"));
                                            stateArray.add(listGeSe);
                                            strState[0] = jObj.getString("STNM");
                                        }
                                        // Setting the items on the spinner is the only step that
                                        // makes the states selectable. If it fails, the catch only
                                        // prints the exception, and registration cannot pass the
                                        // state check until a state is matched or picked.
                                        bd_sendState.setItems(strState);
                                    } else ShowErrorDialog(NPPMTSend.this, jsonObject1.getString("STMSG"), null);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(NPPMTSend.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Toast.makeText(NPPMTSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the superclass is called. The pending send does not resume after permission is granted,
     * and the user has to press Send again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registers for updates and reads the last known fix, first from GPS, and then from the
     * network provider when that provider is enabled. Each non-null fix is copied into the fields
     * and into ResponseString as strings. The fix is returned, and it can be null.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With GPS off, only the settings prompt is shown. The network provider is not
            // consulted, and the location strings stay empty.
            if (!isGPSEnabled) {
                showSettingsAlert();
            } else {
                canGetLocation = true;
                if (isGPSEnabled) {
                    // GPS updates are registered only while no fix is held. Later calls go
                    // straight to the network provider.
                    if (location == null) {
                        // Updates are requested no more often than every 60000 ms or 10 m of
                        // movement, and are delivered to onLocationChanged. Without permission
                        // this throws, and the catch below only prints the exception.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            // The last known GPS fix may be null, for example before the device
                            // has ever had one. In that case ResponseString is left unchanged.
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
                }
                // Runs after the GPS step, so a non-null network fix overwrites the GPS values. A
                // null network result also replaces location with null, while the strings already
                // stored stay as they are.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Unregisters this activity from every provider it was registered with. It has no effect when
     * getLocation has never created locationManager.
     */
    public void stopUsingGPS(){
        if(locationManager != null){
            locationManager.removeUpdates(NPPMTSend.this);
        }
    }
    /**
     * Returns the latitude of the held fix when there is one, and otherwise the last stored value,
     * which is 0.0 before any fix.
     */
    public double getLatitude(){
        if(location != null){
            latitude = location.getLatitude();
        }

        return latitude;
    }

    /**
     * Returns the longitude of the held fix when there is one, and otherwise the last stored
     * value, which is 0.0 before any fix.
     */
    public double getLongitude(){
        if(location != null){
            longitude = location.getLongitude();
        }

        return longitude;
    }

    /**
     * Becomes true once getLocation finds GPS enabled, and nothing in this class sets it back to
     * false.
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Offers to open the system location settings. The user has to come back and press Send again,
     * because nothing rechecks the location automatically.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NPPMTSend.this);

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
     * Only the latitude field and the latitude string in ResponseString are refreshed on each
     * update. Longitude and accuracy keep the values from the last getLocation read.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        latitude = location.getAltitude();
        latitude = location.getLatitude();
        ResponseString.setLattitude(String.valueOf(latitude));

    }

    /**
     * Batched updates go to the interface default, which in the platform passes each location to
     * the single-location method above.
     */
    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    /**
     * The remaining overrides only forward to the interface defaults or to the superclass, and
     * they add no behaviour of their own.
     */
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

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
