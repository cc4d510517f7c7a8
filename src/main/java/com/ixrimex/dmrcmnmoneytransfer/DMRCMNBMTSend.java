/*
 * Drives a money-transfer screen. The agent types a sender's mobile number, and the server either
 * logs that sender in or sends the flow to enrolment, OTP, Aadhaar/PAN or biometric KYC steps.
 * After that, the sender's beneficiaries are listed so they can be paid or deleted. Every server
 * call builds an MRREQ XML fragment, wraps it with CommonUtils.soapRequestdata and posts it
 * asynchronously; the JSON object in the reply is cut out and its MRRESP.STCODE picks the next
 * step. Fields such as stage, OTPType, selectedRecp, OtpRefID, DMRCMNRDCI, the static
 * RecpArrayList and the gateway values carry each flow across callbacks, dialogs and
 * onActivityResult.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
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
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.SPStateAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNBankGatewayGeSe;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;
import com.ixrimex.dmrcmnmoneytransfer.Beans.StateData;
import com.ixrimex.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;
import com.ixrimex.dmrcmnmoneytransfer.Interface.onSendListener;
import com.ixrimex.dmrcmnmoneytransfer.adapter.DMRCMNAdapterBANK;
import com.ixrimex.dmrcmnmoneytransfer.adapter.DMRCMNRecyclerViewAdapter;
import com.ixrimex.dmrcmnmoneytransfer.utils.XmlUtils;
import com.ixrimex.nppdmr.NPPMTSend;
import com.ixrimex.utils.AppConstants;
import com.ixrimex.utils.CommonUtils;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the onSendListener callbacks selectRecepient, verifyRecepient and deleteRecepient, and
 * the PermissionListener callbacks from the location permission helper. Beneficiary adapters are
 * built with this activity as their context, and most work ends in a bottom or alert dialog raised
 * from a network callback on this screen.
 */
public class DMRCMNBMTSend extends BaseActivity implements onSendListener, PermissionListener {


    /**
     * Request code that requestAllPermission passes to requestPermissions for the camera, or for
     * camera plus storage below API 33.
     */
    private static final int CAMERA_REQ = 101;
    private static final int STORAGE_REQ = 100;
    private RadioButton rb_neft, rb_imps;
    /**
     * Beneficiaries of the sender who is logged in, rebuilt from login and delete responses. The
     * field is public and static, so it outlives a single instance and can be reached from other
     * classes. onCreate replaces it each time. Login handlers append to it without clearing it, so
     * a reload path has to clear it first, as the 1101 result branch does.
     */
    public static ArrayList<DMRCMNRecepientDetailGeSe> RecpArrayList = new ArrayList<DMRCMNRecepientDetailGeSe>();
    private DMRCMNBSessionManager session;
    private DMRCMNRecyclerViewAdapter adapter;
    private LoadingButton btnSubmit;
    private LinearLayout senderInputLayout, senderDetailLayout;
    private EditText editSenderMobile, editSenderOTP, bd_amount, bd_smspin, bd_sendMob, bd_sendFName, bd_sendLName, bd_sendAddress1, bd_sendAddress2, bd_sendAddress3, bd_sendPincode, bd_sendCity,bd_db_sendOTP;
    private TextView txtSenderName, txtSenderMob, txtSenderLimit, txtNoRecp, summaryRecpName, summaryRecpAcNo, txtSenderResendOTP,bd_db_txtResendOTP;
    /**
     * Beneficiary number saved by deleteRecepient. The delete-OTP submit and resend requests send
     * it as RNO, so it has to be set before the delete OTP dialog is used.
     */
    private String deleteRecpNo;
    /**
     * Last STMSG from a successful GenerateOTP reply; only GetGenerate_Restotp writes it.
     */
    String stmsg = "";
    /**
     * bottomDialog is the send-money sheet built in selectRecepient. bdRegistration wraps the
     * registration view. btmOTPDialog serves the enrolment and delete OTP, and btmLoginOTPDialog
     * serves the login and Aadhaar OTP steps. Each one is rebuilt around its view when it is
     * shown.
     */
    private BottomDialog bottomDialog, bdRegistration, btmOTPDialog,btmLoginOTPDialog;
    /**
     * Beneficiary picked in selectRecepient. The cancel button clears it. GetTransactionCharge and
     * FinalPayTMBPMTSend read its number and details, so both need it to be non-null.
     */
    private DMRCMNRecepientDetailGeSe selectedRecp;
    /**
     * Charge text taken from STMSG of a successful charge reply and shown in the confirmation
     * message. An error reply resets it to empty.
     */
    private String TrnCharge = "";
    /**
     * DMRCMNRDCI holds the biometric capture. It first holds the raw reply from the capture app,
     * which is then replaced by its Base64 form; empty means nothing valid has been captured, and
     * the KYC submit refuses to send in that case. kycId starts as "2" and is overwritten from
     * detailStatus when the KYC form is submitted.
     */
    String strSenderMob,DMRCMNRDCI = "",kycId= "2";
    String sendMobile;
    private Spinner bd_sendState,spbanklink;
    private int color = 0;
    private String[] strState;
    private boolean isHideMenu = true;
    private String TAG = DMRCMNBMTSend.class.getSimpleName();
    private Calendar cal;
    private static int birthDay;
    private static int birthMonth;
    private static int birthYear;
    private View registrationCustomView, customView, otpCustomView;
    /**
     * Chooses which request the shared OTP dialog from initOTPDialog sends. 1 means the customer
     * enrolment OTP, 2 is set for the beneficiary delete OTP, and 0 is set after a plain enrolment
     * or a delete without OTP. The handlers read it at click time, and any value other than 1
     * takes the delete path.
     */
    private int OTPType = 0;
    /**
     * States loaded by GetStateList and bound to the registration state spinner. Spinner positions
     * are used as indexes into this list, so the two must stay in the same order.
     */
    public static ArrayList<StateData> stateArray;
    private ArrayList<DMRCMNBankGatewayGeSe> bankGatewayArray;
    /**
     * Step of the main submit button. 0 means the next press logs the sender in, 1 is set after a
     * successful login, and 2 is set when login answers STCODE 3, so the next press submits the
     * typed OTP. Login failures and some KYC and OTP errors reset it to 0.
     */
    private int stage = 0;
    /**
     * Static gateway name sent as BNKPP in most requests, and the chosen gateway id. Both are set
     * by the bank spinner. The id also decides WADH values, whether face KYC is allowed, and the
     * step after a successful KYC.
     */
    public static String sAPIbankname = "";
    public static int selectAPIGId = 0;
    DMRCMNAdapterBANK spinnerAdapter;
    int PERMISSION_ALL = 1;
    Dialog dialog_kyc,dialog_main_trn_kyc;
    /**
     * Request codes routed in onActivityResult. 7006 is the fingerprint device info reply, 7000
     * the fingerprint capture, and 100 the face capture.
     */
    int  DMRCMNRD_SERVICE_INFO=7006, DMRCMNRD_SERVICE_CAPTURE = 7000,CAPTURE_REQ_CODE = 100;
    TextView edtcusno;
    EditText edtadharno;
    Spinner spinnerfingerStatus, spinnerkycStatus;
    Button btnsubmit;
    /**
     * Package of the fingerprint capture app chosen in the KYC dialog. It comes from detailservice
     * by the label selected in the spinner, and both the INFO and CAPTURE intents are limited to
     * that package.
     */
    String DMRCMNRD_SERVICE_PACKAGE = "";
    ImageView ivDoneFinger, ivDoneFace;
    LinearLayout lycapture,llCaptureFingerprint;
    /**
     * detailservice maps a capture-service label to its package name, and detailStatus maps a KYC
     * type label to its id. Both are built by pairing two string-array resources index by index in
     * Getcustkycdialog.
     */
    HashMap<String, String> detailservice, detailStatus;
    TextView  txtkyctype,tvTxtService;
    /**
     * Reference for the transfer OTP, taken from OTPREF in the charge reply and replaced by a
     * resend. FinalPayTMBPMTSend sends it, and it is cleared after a successful transfer.
     */
    String OtpRefID = "";
    private String faceBase64 = "";
    private int CAMERA_REQUEST = 102;
    LinearLayout llCaptureFace;

    /**
     * WADH strings put into the face and fingerprint PID options. The bank spinner replaces them
     * per gateway id, so the values used for capture depend on the gateway selected at that
     * moment.
     */
    String Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=" ;
    String Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=" ;

    String[] PERMISSIONS;
    private PermissionHelper permissionHelper;

    /**
     * Chooses which OTP-related request submitLoginOTP makes and whether the OTP dialog shows a
     * resend link. OTP submits the login OTP, AADHAAR validates an Aadhaar OTP, and AADHAAR_RESEND
     * asks for a new one. PAN makes showAadhaarPanRegistrationDialog show the PAN field instead of
     * the Aadhaar field.
     */
    public enum PPITYPE {
        OTP, AADHAAR, PAN ,AADHAAR_RESEND
    }


    /**
     * Builds the screen and its reusable dialog views in a fixed order. Views, session and fresh
     * lists come first, then the gateway list when SPTP is "2", then the send-money view.
     * GetCustEnroll builds the registration view next, and GetStateList runs last because it binds
     * its adapter to bd_sendState, which GetCustEnroll assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the page into containerLayout from BaseActivity at index 0, so it comes before
        // any children the base layout already has.
        View childLayout = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dmrcmn_mt_sendmoney, null, false);
        containerLayout.addView(childLayout, 0);
        btnSubmit = findViewById(R.id.btnSubmit);
        editSenderMobile = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        spbanklink = findViewById(R.id.Sp_Banklist);
        txtSenderName = findViewById(R.id.sender_name);
        txtSenderMob = findViewById(R.id.sender_mobile);
        txtSenderLimit = findViewById(R.id.sender_limit);
        txtNoRecp = findViewById(R.id.nofound);
        editSenderOTP = findViewById(R.id.senderOTP);
        txtSenderResendOTP = findViewById(R.id.resendOTPTxt);
        session = new DMRCMNBSessionManager(DMRCMNBMTSend.this);
        // Replaces the static lists each time the activity is created, which also drops entries
        // left by an earlier instance.
        RecpArrayList = new ArrayList<>();
        stateArray = new ArrayList<StateData>();
        bankGatewayArray = new ArrayList<DMRCMNBankGatewayGeSe>();

        // Only SPTP "2" shows the gateway spinner and loads gateways. In every other case the bank
        // name sent as BNKPP is reset to empty.
        if (AppConstants.SPTP.equals("2")){
            spbanklink.setVisibility(View.VISIBLE);
            GetBankGatewayList();
        }else sAPIbankname = "";

        // Copies the chosen gateway's API name and id into the static fields and picks the WADH
        // pair for it. Id 1 and every id other than 3 set both the face and finger values, while
        // id 3 changes only the finger value, so the face value stays as it was before.
        spbanklink.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DMRCMNBankGatewayGeSe temp = spinnerAdapter.getItem(position);
                sAPIbankname = temp.getAPIGatewayName();
                selectAPIGId = temp.getGatewayId();
                if (selectAPIGId == 1){
                    Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=";
                    Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=";
                }else if (selectAPIGId == 3){
                    Fingerwadhvalue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                }else {
                    Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A=";
                    Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Main submit button with two active paths: stage 0 logs the sender in, and stage 2 sends
        // the typed OTP. An empty mobile number shows an error before the loading animation
        // starts. A missing OTP at stage 2 calls loadingFailed so the button can be pressed again.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strSenderMob = editSenderMobile.getText().toString();
                if (strSenderMob.isEmpty()) {
                    ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender Mobile No.", null);
                } else {
                    btnSubmit.startLoading();
                    if (stage == 0) {
                        CustomerLogin(strSenderMob);
                    } else if (stage == 2) {
                        if (editSenderOTP.getText().toString().isEmpty()) {
                            ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide OTP", null);
                            btnSubmit.loadingFailed();
                        } else {
                            // Customer OTP submit (DMRSCO). It carries the agent's mobile number
                            // and SMS password from ResponseString, the sender mobile as CM, the
                            // OTP, SPTP, the last known latitude, longitude and accuracy, and the
                            // gateway name as BNKPP. Most requests below repeat this set of
                            // fields.
                            String requestData = "<MRREQ>"
                                    + "<REQTYPE>DMRSCO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><OTP>" + editSenderOTP.getText().toString() + "</OTP><SPTP>" + AppConstants.SPTP + "</SPTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><BNKPP>" +sAPIbankname+"</BNKPP>"
                                    + "</MRREQ>";
                            // Wraps the fragment in the SOAP envelope for the named operation. The
                            // same name is used as the request tag.
                            final String strRequest = CommonUtils.soapRequestdata(requestData, "DMRCMN_SubmitCOTP");
                            AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(strRequest.getBytes())
                                    .setTag("DMRCMN_SubmitCOTP")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d(TAG, response);
                                            // An empty body skips all handling, so no dialog
                                            // appears and the button is not reset in that case.
                                            if (!response.isEmpty()) {
                                                try {
                                                    closeProgressDialog();
                                                    btnSubmit.loadingSuccessful();
                                                    btnSubmit.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            btnSubmit.reset();
                                                        }
                                                    }, 2000);

                                                    // The reply is SOAP text carrying JSON, so the
                                                    // object is taken from the first "{" to the last "}"
                                                    // inclusive. For a body like
                                                    // <r>{"MRRESP":{...}}</r>, only the braces part is
                                                    // parsed. If the reply has no "{", the substring
                                                    // call throws and the catch shows the common error.
                                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                    JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                                    int resMainCode = jsonPayInfo.getInt("STCODE");
                                                    // STCODE 0 means the OTP was accepted. The inline
                                                    // OTP controls are hidden and the sender is logged
                                                    // in again, which moves stage to 1 on success.
                                                    // STCODE 4 opens the biometric KYC dialog for the
                                                    // typed mobile. Any other code shows STMSG.
                                                    if (resMainCode == 0) {
                                                        // otpCustomView is only non-null once initOTPDialog
                                                        // has run, and both callers build btmOTPDialog right
                                                        // after it, so this guard means the dialog object
                                                        // exists.
                                                        if (otpCustomView != null) {
                                                            btmOTPDialog.dismiss();
                                                        }
                                                        ShowSuccessDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                                        editSenderOTP.setVisibility(View.GONE);
                                                        txtSenderResendOTP.setVisibility(View.GONE);
                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    }
                                                    else if (resMainCode == 4){
                                                        btnSubmit.loadingFailed();
                                                        Getcustkycdialog(""+editSenderMobile.getText().toString());
                                                    }
                                                    else {
                                                        ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                                    closeProgressDialog();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {

                                            // A zero error code means no server response lies
                                            // behind the failure, so only the detail is logged.
                                            // The progress dialog is closed, the button is
                                            // released and the common error is shown in both
                                            // cases.
                                            if (error.getErrorCode() != 0) {
                                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                            }

                                            closeProgressDialog();
                                            btnSubmit.loadingFailed();
                                            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Asks again for the customer OTP (DMRCO) for the typed mobile through ResendOTP.
        // ResendOTP puts any OTP returned in the reply into editSenderOTP.
        txtSenderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strData = "<MRREQ>"
                        + "<REQTYPE>DMRCO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><SPTP>" + AppConstants.SPTP + "</SPTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><BNKPP>" +sAPIbankname+"</BNKPP>"
                        + "</MRREQ>";
                final String strRequest = CommonUtils.soapRequestdata(strData, "DMRCMN_ResendCOTP");
                ResendOTP(strRequest, "DMRCMN_ResendCOTP");
            }
        });

        /*Bottom Bank Dialog Section*/

        try {

            LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The send-money form is inflated once here, and every dialog that selectRecepient
            // builds reuses it. Its fields therefore keep their values until the cancel button or
            // a successful transfer clears them.
            customView = layoutInflaterAndroid.inflate(R.layout.dmrcmn_send_detail_custom_view, null);

            Button btncancel = customView.findViewById(R.id.bottomDialog_cancel);
            Button btnsubmit = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);

            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);


            bd_smspin.setVisibility(View.VISIBLE);

            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);

            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The IMPS and NEFT status flags come from the session stored at login. When
                    // both are 0, no charge request is made.
                    if (session.getInt(DMRCMNBSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(DMRCMNBSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Temporary Services Not Available", null);
                    } else {
                        String strAmount = bd_amount.getText().toString();
                        String strsmspin = bd_smspin.getText().toString();


                        /*ALL COMPULSARY FIELD VALIDATED*/
                        if (strAmount.length() <= 0) {
                            ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Enter Amount", null);
                        } else if (!strsmspin.equals(ResponseString.getSmspwd())) {
                            ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Check SMS Pin", null);
                        } else {
                            // IMPS checked gives mode 1 and anything else gives mode 2 (NEFT). The
                            // charge reply handler maps the same code back to the label in the
                            // confirmation text.
                            final int trnMode;

                            if (rb_imps.isChecked()) {
                                trnMode = 1;
                            } else {
                                trnMode = 2;
                            }
                            GetTransactionCharge(strAmount, trnMode);

                        }
                    }
                }
            });
            // Clears the chosen beneficiary and every form field and re-checks IMPS, so the shared
            // view opens clean for the next beneficiary.
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
        }
        /*Bottom Sheet Bank Dialog Section*/

        /*Bottom Sheet Registration Dialog Section*/
        GetCustEnroll();

        /*GetStateList*/
        GetStateList();

    }

    /**
     * Inflates a new OTP view and wires its buttons. OTPType, read at click time, decides the
     * action: 1 verifies or resends the customer enrolment OTP, and any other value does the same
     * for the beneficiary-delete OTP of deleteRecpNo. Callers must build and show btmOTPDialog
     * around otpCustomView straight after this, because cancel and success dismiss btmOTPDialog.
     */
    void initOTPDialog(){
        try{
            LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            otpCustomView = layoutInflaterAndroid.inflate(R.layout.dmrcmn_db_otp_custom_layout, null);
            Button btncancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnsubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            // These fields are shared with showOTPDialogPPI, so they always point at the most
            // recently built OTP view.
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String strOTP = bd_db_sendOTP.getText().toString();

                    if (strOTP.isEmpty() || strOTP.equals("")) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Enter OTP", null);
                    } else {
                        // Every reply path below closes this progress dialog again, on success, on
                        // error and on a parse failure.
                        showProgressDialog( DMRCMNBMTSend.this );
                        String strData,TagName;
                        // The enrolment OTP uses the typed sender mobile. The delete OTP instead
                        // uses the sender mobile stored in the session at login, plus the
                        // beneficiary number in RNO.
                        if (OTPType == 1){
                            TagName = "DMRCMN_SubmitCOTP";
                            strData = "<MRREQ>"
                                    + "<REQTYPE>DMRSCO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM>" + "<OTP>" + strOTP + "</OTP>" + "<LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><SPTP>" + AppConstants.SPTP + "</SPTP><BNKPP>" + sAPIbankname + "</BNKPP>"
                                    + "</MRREQ>";
                        }else{
                            TagName = "DMRCMN_SubmitDBOTP";
                            strData = "<MRREQ>"
                                    + "<REQTYPE>DMRSDBO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM>" + "<RNO>" + deleteRecpNo + "</RNO><OTP>" + strOTP + "</OTP><SPTP>" + AppConstants.SPTP + "</SPTP><BNKPP>" + sAPIbankname + "</BNKPP>" + "</MRREQ>";
                        }
                        final String strRequest = CommonUtils.soapRequestdata(strData,TagName);

                        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strRequest.getBytes())
                                .setTag(TagName)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try{
                                                closeProgressDialog();
                                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                Log.d(TAG, "" + xmlJSONObj);
                                                JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                                int resMainCode = jsonPayInfo.getInt("STCODE");

                                                // On success, the enrolment path shows the message
                                                // and logs the sender in. The delete path rebuilds
                                                // RecpArrayList from STMSG, which can be an array of
                                                // remaining beneficiaries or a single object. A
                                                // single object without RNO adds nothing.
                                                if (resMainCode == 0){
                                                    btmOTPDialog.dismiss();
                                                    if (OTPType == 1){
                                                        ShowSuccessDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    }else{
                                                        // Cleared before the rebuild, because the reply
                                                        // carries the whole remaining list and not just the
                                                        // removed entry.
                                                        RecpArrayList.clear();
                                                        Object gsonObject = jsonPayInfo.get("STMSG");
                                                        if (gsonObject instanceof JSONArray) {
                                                            JSONArray stmJSONArray = jsonPayInfo.getJSONArray("STMSG");
                                                            for (int j = 0; j < stmJSONArray.length(); j++) {
                                                                JSONObject stmJSONObject = stmJSONArray.getJSONObject(j);
                                                                DMRCMNRecepientDetailGeSe recepientDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                                recepientDetailGeSe.setRecepientNo(stmJSONObject.getString("RNO"));
                                                                recepientDetailGeSe.setRecepientId(stmJSONObject.getString("RID"));
                                                                recepientDetailGeSe.setRecepientName(stmJSONObject.getString("RNM"));
                                                                recepientDetailGeSe.setRecepientMob(stmJSONObject.getString("RMNO"));
                                                                recepientDetailGeSe.setRecepientBank(stmJSONObject.getString("RBNM"));
                                                                recepientDetailGeSe.setRecepientIFSC(stmJSONObject.getString("RIFSC"));
                                                                recepientDetailGeSe.setRecepientAcNo(stmJSONObject.getString("RACNO"));
                                                                recepientDetailGeSe.setAPIStatus(stmJSONObject.getInt("ASTATUS"));
                                                                RecpArrayList.add(recepientDetailGeSe);
                                                            }
                                                        } else if (gsonObject instanceof JSONObject) {
                                                            JSONObject arrayJSONObj = jsonPayInfo.getJSONObject("STMSG");
                                                            if (arrayJSONObj.has("RNO")) {
                                                                DMRCMNRecepientDetailGeSe recepientDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                                recepientDetailGeSe.setRecepientNo(arrayJSONObj.getString("RNO"));
                                                                recepientDetailGeSe.setRecepientId(arrayJSONObj.getString("RID"));
                                                                recepientDetailGeSe.setRecepientName(arrayJSONObj.getString("RNM"));
                                                                recepientDetailGeSe.setRecepientMob(arrayJSONObj.getString("RMNO"));
                                                                recepientDetailGeSe.setRecepientBank(arrayJSONObj.getString("RBNM"));
                                                                recepientDetailGeSe.setRecepientIFSC(arrayJSONObj.getString("RIFSC"));
                                                                recepientDetailGeSe.setRecepientAcNo(arrayJSONObj.getString("RACNO"));
                                                                recepientDetailGeSe.setAPIStatus(arrayJSONObj.getInt("ASTATUS"));
                                                                RecpArrayList.add(recepientDetailGeSe);
                                                            }
                                                        }

                                                        // Clears the OTP input so the shared view does not
                                                        // carry this OTP into the next delete.
                                                        bd_db_sendOTP.setText("");

                                                        ShowSuccessDialog(DMRCMNBMTSend.this, "Beneficiary Deleted Successfully", null);
                                                        // An empty list removes all cards and shows the
                                                        // no-beneficiary text. Otherwise the adapter's items
                                                        // are swapped for the rebuilt list and redrawn.
                                                        if (RecpArrayList.isEmpty()) {
                                                            adapter.removeItems();
                                                            txtNoRecp.setVisibility(View.VISIBLE);
                                                        } else {
                                                            adapter.removeItems();
                                                            adapter.setItems(RecpArrayList);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }

                                                }
                                                else if (resMainCode == 4){
                                                    btnSubmit.loadingFailed();
                                                    Getcustkycdialog(""+editSenderMobile.getText().toString());
                                                }
                                                else{
                                                    ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                                closeProgressDialog();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        if (error.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        closeProgressDialog();
                                        ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                    }
                                });
                    }
                }
            });

            // Resend follows the submit logic: OTPType 1 resends the enrolment OTP (DMRCO), and
            // any other value resends the delete OTP (DMRDBO) for deleteRecpNo. After a successful
            // resend ResendOTP disables this link, and cancel enables it again.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog( DMRCMNBMTSend.this );
                    String strData,TagName;
                    if (OTPType == 1){
                        TagName = "DMRCMN_ResendCOTP";
                        strData = "<MRREQ>"
                            + "<REQTYPE>DMRCO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><SPTP>" + AppConstants.SPTP + "</SPTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><BNKPP>" +sAPIbankname+"</BNKPP>"
                            + "</MRREQ>";
                       }else{
                        TagName = "DMRCMN_ResendDBOTP";
                        strData = "" +
                                "<MRREQ><REQTYPE>DMRDBO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><RNO>" + deleteRecpNo + "</RNO><SPTP>" + AppConstants.SPTP + "</SPTP><BNKPP>" + sAPIbankname + "</BNKPP></MRREQ>";
                       }
                    final String strRequest = CommonUtils.soapRequestdata(strData,TagName);
                    ResendOTP(strRequest,TagName);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            closeProgressDialog();
            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Shows a separate bottom OTP dialog for the login and Aadhaar steps, kept in
     * btmLoginOTPDialog. Submit hands the OTP and type to submitLoginOTP. Only the AADHAAR type
     * shows the resend link, which calls submitLoginOTP with AADHAAR_RESEND and an empty OTP. The
     * local view shadows the otpCustomView field, so that field still refers to the enrolment and
     * delete view.
     */
    void showOTPDialogPPI(final PPITYPE type) {
        try {

            LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View otpCustomView = layoutInflaterAndroid.inflate(R.layout.dmrcmn_db_otp_custom_layout, null);
            Button btncancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnsubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            if (type == PPITYPE.AADHAAR){
                bd_db_txtResendOTP.setVisibility(View.VISIBLE);
            }else{
                bd_db_txtResendOTP.setVisibility(View.GONE);
            }

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    // The dialog is only assigned further down, so the cancel handler checks it
                    // for null before dismissing it.
                    if (btmLoginOTPDialog != null){
                        btmLoginOTPDialog.dismiss();
                    }
                }
            });

            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String strOTP = bd_db_sendOTP.getText().toString();
                    if (strOTP.isEmpty() || strOTP.equals("")) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Enter OTP", null);
                    } else {
                        showProgressDialog( DMRCMNBMTSend.this );
                        submitLoginOTP(strOTP,type);
                    }
                }
            });

            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog( DMRCMNBMTSend.this );
                    submitLoginOTP("",PPITYPE.AADHAAR_RESEND);
                }
            });

            /*BottomSheet OTP Dialog Section*/
            btmLoginOTPDialog = new BottomDialog.Builder(this)
                    .setTitle("OTP")
                    .setIcon(getDrawable(R.drawable.icon))
                    .setCancelable(false)
                    .setCustomView(otpCustomView).build();

            btmLoginOTPDialog.show();
        } catch (Exception e){
            e.printStackTrace();
            closeProgressDialog();
            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Asks for either an Aadhaar number (type AADHAAR) or a PAN (any other type) in a bottom
     * dialog that cannot be cancelled by touch. A non-empty trimmed value goes to
     * generateAadhaarOTP or verifyPanDetails. Those methods dismiss this dialog only when the
     * reply is STCODE 0, so the user can correct the input and submit again after an error.
     */
    void showAadhaarPanRegistrationDialog(final PPITYPE type) {

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View AadharPanCustomView = layoutInflaterAndroid.inflate(R.layout.dmrcmn_aadhar_pan_kyc_dialog, null);
        final BottomDialog btnAadharPanDialog = new BottomDialog.Builder(this)
                .setTitle("Verification Details")
                .setIcon(getDrawable(R.drawable.icon))
                .setCancelable(false)
                .setCustomView(AadharPanCustomView).build();

        final EditText etAadhaar = AadharPanCustomView.findViewById(R.id.et_aadhaar_no);
        final EditText etPanNo = AadharPanCustomView.findViewById(R.id.et_pan_no);
        Button btnCancel = AadharPanCustomView.findViewById(R.id.btn_cancel);
        Button btnSubmit = AadharPanCustomView.findViewById(R.id.btn_submit);

        if (type == PPITYPE.AADHAAR){
            etPanNo.setVisibility(View.GONE);
            etAadhaar.setVisibility(View.VISIBLE);
        }else{
            etAadhaar.setVisibility(View.GONE);
            etPanNo.setVisibility(View.VISIBLE);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAadharPanDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == PPITYPE.AADHAAR){
                    if (etAadhaar.getText().toString().trim().isEmpty()){
                        etAadhaar.setError("Please enter Aadhaar no.");
                    }else{
                        generateAadhaarOTP(type, etAadhaar.getText().toString().trim(), btnAadharPanDialog);
                    }
                }else{
                    if (etPanNo.getText().toString().trim().isEmpty()){
                        etPanNo.setError("Please enter PAN no.");
                    }else{
                        verifyPanDetails(etPanNo.getText().toString().trim(), btnAadharPanDialog);
                    }
                }
            }
        });

        btnAadharPanDialog.show();
    }

    /**
     * Requests an Aadhaar OTP (DMRGAO) for the typed sender, sending the number as ADNO. No BNKPP
     * is sent here. On STCODE 0 it closes the entry dialog and opens the OTP dialog with the same
     * type, whose submit validates the OTP through submitLoginOTP.
     */
    void generateAadhaarOTP(final PPITYPE type, String aadharNo, final BottomDialog otpDialog){
        final String strRequest = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>DMRGAO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><ADNO>"+aadharNo+"</ADNO><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><SPTP>" + AppConstants.SPTP + "</SPTP></MRREQ>", "DMRCMN_GenerateAadhaarOTP");
        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag("DMRCMN_GenerateAadhaarOTP")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        if (!response.isEmpty()) {
                            try{
                                closeProgressDialog();
                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                int resStatusCode = jsonPayInfo.getInt("STCODE");
                                if (resStatusCode == 0) {
                                    otpDialog.dismiss();
                                    showOTPDialogPPI(type);
                                }else {
                                    ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                closeProgressDialog();
                            }
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        closeProgressDialog();
                        ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                    }
                });
    }

    /**
     * Submits the PAN (DMRPCK) for the typed sender. On STCODE 0 it closes the PAN dialog and logs
     * the sender in again, so the server can now return the sender details.
     */
    void verifyPanDetails(String panNo, final BottomDialog panDialog){
        final String strRequest = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>DMRPCK</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><PNNO>"+panNo+"</PNNO><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><SPTP>" + AppConstants.SPTP + "</SPTP></MRREQ>", "DMRCMN_PANCardKYC");
        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag("DMRCMN_PANCardKYC")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        if (!response.isEmpty()) {
                            try{
                                closeProgressDialog();
                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                int resStatusCode = jsonPayInfo.getInt("STCODE");
                                if (resStatusCode == 0) {
                                    panDialog.dismiss();
                                    CustomerLogin(editSenderMobile.getText().toString());
                                }else {
                                    ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                closeProgressDialog();
                            }
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        closeProgressDialog();
                        ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                    }
                });
    }

    /**
     * Sends one of three requests chosen by type. AADHAAR validates the Aadhaar OTP (DMRVAO), and
     * AADHAAR_RESEND asks for a new one without an OTP (DMRRAO). OTP and PAN both submit the login
     * OTP (DMRSLO). None of them carries BNKPP.
     */
    void submitLoginOTP(String strOTP,final PPITYPE type){

        String strData, TagName;
        if (type == PPITYPE.AADHAAR) {
            TagName = "DMRCMN_ValidateAadhaarOTP";
            strData = "<MRREQ><REQTYPE>DMRVAO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><OTP>"+strOTP+"</OTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><SPTP>" + AppConstants.SPTP  + "</SPTP></MRREQ>";
        }else if (type == PPITYPE.AADHAAR_RESEND) {
            TagName = "DMRCMN_ResendAadhaarOTP";
            strData = "<MRREQ><REQTYPE>DMRRAO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><SPTP>" + AppConstants.SPTP  + "</SPTP></MRREQ>";
        }else{
            TagName = "DMRCMN_SubmitLoginOTP";
            strData = "<MRREQ>" + "<REQTYPE>DMRSLO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><OTP>" + strOTP + "</OTP>" + "<LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><SPTP>" + AppConstants.SPTP + "</SPTP></MRREQ>";
        }

        final String strRequest = CommonUtils.soapRequestdata(strData, TagName);
        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag(TagName)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        if (!response.isEmpty()) {
                            try{
                                closeProgressDialog();
                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                int resMainCode = jsonPayInfo.getInt("STCODE");
                                // The OTP dialog closes on every reply except a resend, because
                                // after a resend the user still needs the dialog to type the new
                                // OTP.
                                if (type != PPITYPE.AADHAAR_RESEND && btmLoginOTPDialog != null) {
                                    btmLoginOTPDialog.dismiss();
                                }
                                // What happens on success depends on type. A validated Aadhaar OTP
                                // leads to the PAN step, a resend only shows a toast, and a login
                                // OTP sets up the sender in the same way CustomerLogin does.
                                if (resMainCode == 0) {
                                    if (type == PPITYPE.AADHAAR){
                                        showAadhaarPanRegistrationDialog(PPITYPE.PAN);
                                    }else if (type == PPITYPE.AADHAAR_RESEND){
                                        Toast.makeText(DMRCMNBMTSend.this, "Resend OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                                    }else{
                                        JSONObject stmJSONObject = jsonPayInfo.getJSONObject("STMSG");
                                        // Stores the sender fields from STMSG (CNO, CMNO, name,
                                        // LIMIT, RVC, the IMPS and NEFT flags, LOCATION) in the
                                        // session. The charge, transfer and delete requests later
                                        // read the sender mobile from the session, and the send
                                        // form reads the IMPS and NEFT status from it.
                                        session.setSenderDetail(stmJSONObject.getInt("CNO"), stmJSONObject.getString("CMNO"), stmJSONObject.getString("CNM"), stmJSONObject.getString("LIMIT"), stmJSONObject.getString("RVC"), stmJSONObject.getInt("IMPS"), stmJSONObject.getInt("NEFT"), stmJSONObject.getInt("LOCATION"));

                                        txtSenderName.setText(stmJSONObject.getString("CNM"));
                                        txtSenderMob.setText(stmJSONObject.getString("CMNO"));
                                        txtSenderLimit.setText(stmJSONObject.getString("LIMIT"));
                                        adapter = new DMRCMNRecyclerViewAdapter(DMRCMNBMTSend.this);

                                        // Unlike CustomerLogin, the empty-list check here only
                                        // runs when RECP is present. A reply with no RECP key
                                        // leaves the list and its views as they were.
                                        if (stmJSONObject.has("RECP")) {
                                            Object gsonObject = stmJSONObject.get("RECP");
                                            if (gsonObject instanceof JSONArray) {
                                                JSONArray recpJSONArray = stmJSONObject.getJSONArray("RECP");
                                                for (int j = 0; j < recpJSONArray.length(); j++) {
                                                    JSONObject recpJSONObject = recpJSONArray.getJSONObject(j);
                                                    DMRCMNRecepientDetailGeSe recepientDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                    recepientDetailGeSe.setRecepientNo(recpJSONObject.getString("RNO"));
                                                    recepientDetailGeSe.setRecepientId(recpJSONObject.getString("RID"));
                                                    recepientDetailGeSe.setRecepientName(recpJSONObject.getString("RNM"));
                                                    recepientDetailGeSe.setRecepientMob(recpJSONObject.getString("RMNO"));
                                                    recepientDetailGeSe.setRecepientBank(recpJSONObject.getString("RBNM"));
                                                    recepientDetailGeSe.setRecepientIFSC(recpJSONObject.getString("RIFSC"));
                                                    recepientDetailGeSe.setRecepientAcNo(recpJSONObject.getString("RACNO"));
                                                    recepientDetailGeSe.setAPIStatus(recpJSONObject.getInt("ASTATUS"));
                                                    RecpArrayList.add(recepientDetailGeSe);
                                                }
                                            } else if (gsonObject instanceof JSONObject) {
                                                JSONObject arrayJSONObj = stmJSONObject.getJSONObject("RECP");
                                                DMRCMNRecepientDetailGeSe recepientDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                recepientDetailGeSe.setRecepientNo(arrayJSONObj.getString("RNO"));
                                                recepientDetailGeSe.setRecepientId(arrayJSONObj.getString("RID"));
                                                recepientDetailGeSe.setRecepientName(arrayJSONObj.getString("RNM"));
                                                recepientDetailGeSe.setRecepientMob(arrayJSONObj.getString("RMNO"));
                                                recepientDetailGeSe.setRecepientBank(arrayJSONObj.getString("RBNM"));
                                                recepientDetailGeSe.setRecepientIFSC(arrayJSONObj.getString("RIFSC"));
                                                recepientDetailGeSe.setRecepientAcNo(arrayJSONObj.getString("RACNO"));
                                                recepientDetailGeSe.setAPIStatus(arrayJSONObj.getInt("ASTATUS"));
                                                RecpArrayList.add(recepientDetailGeSe);
                                            }
                                            if (RecpArrayList.isEmpty()) {
                                                txtNoRecp.setVisibility(View.VISIBLE);
                                            } else {
                                                initView();
                                            }

                                        }
                                        // Clearing isHideMenu and invalidating the menu rebuilds
                                        // it, so onCreateOptionsMenu now shows the add-beneficiary
                                        // item.
                                        isHideMenu = false;
                                        invalidateOptionsMenu();
                                        senderInputLayout.setVisibility(View.GONE);
                                        senderDetailLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                else if (resMainCode == 6) {
                                    btmLoginOTPDialog.dismiss();
                                    showAadhaarPanRegistrationDialog(PPITYPE.AADHAAR);
                                }
                                else if (resMainCode == 7){
                                    btnSubmit.loadingFailed();
                                    showAadhaarPanRegistrationDialog(PPITYPE.PAN);
                                }
                                else{
                                    ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                closeProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }

                        closeProgressDialog();
                        ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                    }
                });
    }

    /**
     * Builds the registration form once and wires its buttons. The bottom dialog around it
     * (bdRegistration) is created later, when login answers STCODE 2 or when KYC succeeds on
     * gateway 1 or 3. The field values therefore stay in the view between uses until cancel clears
     * them.
     */
    private void GetCustEnroll(){
        try
        {
            LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            registrationCustomView = layoutInflaterAndroid.inflate(R.layout.dmrcmn_registration_custom_layout, null);

            Button btncancel = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnregister = registrationCustomView.findViewById(R.id.bottomDialog_register);
            bd_sendMob = registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);


            // Selects the state whose id matches the agent's state and stops at the first match.
            // In onCreate this runs just after stateArray is recreated empty and before
            // GetStateList fills it, so at that moment the loop body does not run.
            boolean stateid = false;
            for (int i = 0; i < stateArray.size(); i++) {
                if (stateArray.get(i).getStateID() == ResponseString.getStateID()) {
                    bd_sendAddress3.setText(stateArray.get(i).getStateName());
                    bd_sendState.setSelection(i);
                    stateid = true;
                }
                if (stateid)
                    break;
            }


            // Prefills both address lines and the city with the firm's city and the pincode with
            // the firm's pincode, so the agent only has to edit them.
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            btnregister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String strSendMob = bd_sendMob.getText().toString();
                    final String strfname = bd_sendFName.getText().toString();
                    final String strLname = bd_sendLName.getText().toString();
                    final String strAddr1 = bd_sendAddress1.getText().toString();
                    final String strPincode = bd_sendPincode.getText().toString();
                    final String strfcity = bd_sendCity.getText().toString();


                    /*ALL COMPULSARY FIELD VALIDATED*/

                    if (strSendMob.isEmpty()) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                    } else if (strSendMob.length() != 10) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                    } else if (strfname.isEmpty()) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendFName.requestFocus();
                    } else if (strLname.isEmpty()) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendLName.requestFocus();
                    } else if (strAddr1.isEmpty()) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress1.requestFocus();
                    } else if (strPincode.isEmpty()) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender Pincode", null);
                        bd_sendPincode.requestFocus();
                    } else if (strfcity.isEmpty()) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender City", null);
                        bd_sendCity.requestFocus();
                    } else if (bd_sendState.getSelectedItemPosition() < 0) {
                        ShowErrorDialog(DMRCMNBMTSend.this, "Kindly Select Sender State", null);
                        bd_sendState.requestFocus();
                    } else {
                        bd_sendAddress3.setText("" + strfcity);
                        bd_sendAddress2.setText("" + strfcity);
                        // Uses the spinner position as an index into stateArray, which works
                        // because the state adapter is built from stateArray in the same order.
                        String strstatename = stateArray.get(bd_sendState.getSelectedItemPosition()).getStateName();
                        // Enrolment request (DMRCE). htmlEncode escapes characters such as <, >
                        // and & in the free-text fields so they cannot break the XML. The mobile
                        // number, pincode and gateway name are inserted as they are.
                        final String strData = "<MRREQ>"
                                + "<REQTYPE>DMRCE</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CUSTOMERNO>" + strSendMob + "</CUSTOMERNO><FNAME>" + TextUtils.htmlEncode(strfname) + "</FNAME><LNAME>" + TextUtils.htmlEncode(strLname) + "</LNAME><AD1>" + TextUtils.htmlEncode(strAddr1) + "</AD1><AD2>" + TextUtils.htmlEncode(strfcity) + "</AD2><AD3>" + TextUtils.htmlEncode(strfcity) + "</AD3><PC>" + strPincode + "</PC><CITY>" + TextUtils.htmlEncode(strfcity) + "</CITY><STATE>" + TextUtils.htmlEncode(strstatename) + "</STATE><SPTP>" + AppConstants.SPTP + "</SPTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><BNKPP>" +sAPIbankname+"</BNKPP>"
                                + "</MRREQ>";

                        final String strRequest = CommonUtils.soapRequestdata(strData, "DMRCMN_CustomerEnroll");
                        showProgressDialog( DMRCMNBMTSend.this );
                        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strRequest.getBytes())
                                .setTag("DMRCMN_CustomerEnroll")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                Log.d(TAG, "" + xmlJSONObj);
                                                JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                                int resStatusCode = jsonPayInfo.getInt("STCODE");
                                                closeProgressDialog();
                                                if (resStatusCode == 0) {
                                                    // OTPREQ 1 means the new customer must confirm by
                                                    // OTP: the typed mobile is set and the enrolment OTP
                                                    // dialog opens with OTPType 1. Any other value ends
                                                    // with a success dialog whose OK button logs the new
                                                    // sender in.
                                                    int otpReq = jsonPayInfo.getInt("OTPREQ");
                                                    OTPType = 1;
                                                    bd_sendMob.setText("");
                                                    bdRegistration.dismiss();
                                                    if (otpReq == 1){
                                                        OTPType = 1;
                                                        // The typed mobile is filled in because the OTP
                                                        // submit and resend handlers read the sender mobile
                                                        // from editSenderMobile.
                                                        editSenderMobile.setText(strSendMob);
                                                        initOTPDialog();
                                                        btmOTPDialog = new BottomDialog.Builder(DMRCMNBMTSend.this)
                                                            .setTitle("Add Customer OTP")
                                                            .setIcon(getDrawable(R.drawable.icon))
                                                            .setCancelable(false)
                                                            .setCustomView(otpCustomView).build();

                                                        btmOTPDialog.show();                        /*BottomSheet Dialog Section*/
                                                    }else{
                                                        OTPType = 0;
                                                        new AwesomeSuccessDialog(DMRCMNBMTSend.this)
                                                            .setTitle(ResponseString.getAppName())
                                                            .setMessage(jsonPayInfo.getString("STMSG"))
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
                                                                    editSenderMobile.setText(strSendMob);
                                                                    CustomerLogin(strSendMob);
                                                                }
                                                            })
                                                            .show();
                                                    }
                                                }
                                                else if (resStatusCode == 4){
                                                    // STCODE 4 during enrolment opens the KYC dialog. It
                                                    // is filled from editSenderMobile, not from the
                                                    // number typed into the registration form.
                                                    Getcustkycdialog(""+editSenderMobile.getText().toString());
                                                } else {
                                                    ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                                }

                                            } catch (Exception e) {
                                                closeProgressDialog();
                                                ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        closeProgressDialog();

                                        if (error.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                    }
                                });
                    }
                }
            });


            // Clears every registration field, resets the state spinner to its first item and sets
            // OTPType back to 0.
            btncancel.setOnClickListener(new View.OnClickListener() {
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
                    bdRegistration.dismiss();
                    OTPType = 0;
                }
            });

            /*Bottom Sheet Registration Dialog Section End*/
        } catch (Exception e) {
            Log.e(TAG, "GetCustEnroll: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends an already built OTP resend request and handles every resend reply the same way. On
     * STCODE 0 the bottom-dialog resend link is disabled (if that view exists) and the inline link
     * is enabled. The inline OTP field is then filled from an OTP field in the reply, or cleared
     * when there is none, and STMSG is shown as a toast whatever the code.
     */
    private void ResendOTP(String strRequest, String TagName){
        try{
            AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag(TagName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            if (!response.isEmpty()) {
                                try {
                                    closeProgressDialog();
                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, "" + xmlJSONObj);
                                    JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                    int stcode = jsonPayInfo.getInt("STCODE");
                                    if (stcode == 0) {
                                        if (bd_db_txtResendOTP != null) {
                                            bd_db_txtResendOTP.setEnabled(false);
                                        }
                                        txtSenderResendOTP.setEnabled(true);
                                    }

                                    editSenderOTP.setText(jsonPayInfo.has("OTP") ? jsonPayInfo.getString("OTP") : "");
                                    Toast.makeText(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    closeProgressDialog();
                                    ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }

                            closeProgressDialog();
                            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            closeProgressDialog();
            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Logs the sender in (DMRCL) and branches on STCODE. 0 loads the sender and beneficiaries and
     * moves stage to 1. 2 offers registration, 3 asks for the customer OTP, 4 opens biometric KYC
     * and 5 opens the login OTP dialog. Any other code returns to the mobile input. Beneficiaries
     * are appended to RecpArrayList, so callers that reload clear it first.
     */
    private void CustomerLogin(String strSenderMob) {
        final String strData = "<MRREQ>" + "<REQTYPE>DMRCL</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + strSenderMob + "</CM><SPTP>" + AppConstants.SPTP + "</SPTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><BNKPP>" +sAPIbankname+"</BNKPP>" + "</MRREQ>";
        final String strRequest = CommonUtils.soapRequestdata(strData, "DMRCMN_CustomerLogin");
        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag("DMRCMN_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(TAG, "" + xmlJSONObj);
                                JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                int resMainCode = jsonPayInfo.getInt("STCODE");

                                if (resMainCode == 0) {
                                    // Shows success on the button, then resets it two seconds
                                    // later so it can be used again.
                                    btnSubmit.loadingSuccessful();
                                    btnSubmit.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSubmit.reset();
                                        }
                                    }, 2000);
                                    stage = 1;
                                    // Hides the soft keyboard from whichever view has focus, if
                                    // any, before the sender details are shown.
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    JSONObject stmJSONObject = jsonPayInfo.getJSONObject("STMSG");
                                    session.setSenderDetail(stmJSONObject.getInt("CNO"), stmJSONObject.getString("CMNO"), stmJSONObject.getString("CNM"), stmJSONObject.getString("LIMIT"), stmJSONObject.getString("RVC"), stmJSONObject.getInt("IMPS"), stmJSONObject.getInt("NEFT"), stmJSONObject.getInt("LOCATION"));

                                    txtSenderName.setText(stmJSONObject.getString("CNM"));
                                    txtSenderMob.setText(stmJSONObject.getString("CMNO"));
                                    txtSenderLimit.setText(stmJSONObject.getString("LIMIT"));
                                    adapter = new DMRCMNRecyclerViewAdapter(DMRCMNBMTSend.this);

                                    // RECP can be an array of beneficiaries or one object. If the
                                    // key is missing, nothing is added and the empty-list check
                                    // below then shows the no-beneficiary text.
                                    if (stmJSONObject.has("RECP")) {
                                        Object gsonObject = stmJSONObject.get("RECP");
                                        if (gsonObject instanceof JSONArray) {
                                            JSONArray recpJSONArray = stmJSONObject.getJSONArray("RECP");
                                            for (int j = 0; j < recpJSONArray.length(); j++) {
                                                JSONObject recpJSONObject = recpJSONArray.getJSONObject(j);
                                                DMRCMNRecepientDetailGeSe recepientDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                                recepientDetailGeSe.setRecepientNo(recpJSONObject.getString("RNO"));
                                                recepientDetailGeSe.setRecepientId(recpJSONObject.getString("RID"));
                                                recepientDetailGeSe.setRecepientName(recpJSONObject.getString("RNM"));
                                                recepientDetailGeSe.setRecepientMob(recpJSONObject.getString("RMNO"));
                                                recepientDetailGeSe.setRecepientBank(recpJSONObject.getString("RBNM"));
                                                recepientDetailGeSe.setRecepientIFSC(recpJSONObject.getString("RIFSC"));
                                                recepientDetailGeSe.setRecepientAcNo(recpJSONObject.getString("RACNO"));
                                                recepientDetailGeSe.setAPIStatus(recpJSONObject.getInt("ASTATUS"));
                                                RecpArrayList.add(recepientDetailGeSe);
                                            }
                                        } else if (gsonObject instanceof JSONObject) {
                                            JSONObject arrayJSONObj = stmJSONObject.getJSONObject("RECP");
                                            DMRCMNRecepientDetailGeSe recepientDetailGeSe = new DMRCMNRecepientDetailGeSe();
                                            recepientDetailGeSe.setRecepientNo(arrayJSONObj.getString("RNO"));
                                            recepientDetailGeSe.setRecepientId(arrayJSONObj.getString("RID"));
                                            recepientDetailGeSe.setRecepientName(arrayJSONObj.getString("RNM"));
                                            recepientDetailGeSe.setRecepientMob(arrayJSONObj.getString("RMNO"));
                                            recepientDetailGeSe.setRecepientBank(arrayJSONObj.getString("RBNM"));
                                            recepientDetailGeSe.setRecepientIFSC(arrayJSONObj.getString("RIFSC"));
                                            recepientDetailGeSe.setRecepientAcNo(arrayJSONObj.getString("RACNO"));
                                            recepientDetailGeSe.setAPIStatus(arrayJSONObj.getInt("ASTATUS"));
                                            RecpArrayList.add(recepientDetailGeSe);
                                        }
                                    }
                                    isHideMenu = false;
                                    invalidateOptionsMenu();
                                    senderInputLayout.setVisibility(View.GONE);
                                    senderDetailLayout.setVisibility(View.VISIBLE);

                                    if (RecpArrayList.isEmpty()) {
                                        txtNoRecp.setVisibility(View.VISIBLE);
                                    } else {
                                        initView();
                                    }
                                } else if (resMainCode == 2) {
                                    btnSubmit.loadingFailed();
                                    new AwesomeErrorDialog(DMRCMNBMTSend.this)
                                            .setTitle(ResponseString.getAppName())
                                            .setMessage(jsonPayInfo.getString("STMSG"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                            .setCancelable(true)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setErrorButtonClick(new Closure() {
                                                @Override
                                                public void exec() {

                                                    /*Bottom Sheet Registration Dialog Section*/
                                                    bd_sendMob.setText(strSenderMob);

                                                    bdRegistration = new BottomDialog.Builder(DMRCMNBMTSend.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(getDrawable(R.drawable.icon))
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView).build();

                                                    bdRegistration.show();
                                                }
                                            })
                                            .show();

                                }
                                else if (resMainCode == 3) {
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                    stage = 2;
                                    ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                    String strData = "<MRREQ>" + "<REQTYPE>DMRCO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><SPTP>" + AppConstants.SPTP + "</SPTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><BNKPP>" +sAPIbankname+"</BNKPP>" + "</MRREQ>";
                                    final String strRequest = CommonUtils.soapRequestdata(strData, "DMRCMN_ResendCOTP");
                                    ResendOTP(strRequest, "DMRCMN_ResendCOTP");
                                    btnSubmit.loadingFailed();
                                }
                                else if (resMainCode == 4){
                                    btnSubmit.loadingFailed();
                                    Getcustkycdialog(""+strSenderMob);
                                }
                                else if (resMainCode == 5){
                                    btnSubmit.loadingFailed();
                                    showOTPDialogPPI(PPITYPE.OTP);
                                }
                                else{
                                    btnSubmit.loadingFailed();
                                    ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                btnSubmit.loadingFailed();
                                ex.printStackTrace();
                                ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }

                        btnSubmit.loadingFailed();
                        ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                        stage = 0;
                    }
                });
    }

    /**
     * Asks for the charge (DMRGTC) for the selected beneficiary, amount and mode. On success it
     * stores the charge and OTP reference and builds a summary. SPTP "2" or "13" then needs an OTP
     * in GetTranactionKycdialog. Every other SPTP gets a yes/no confirmation that transfers with
     * no OTP and KYC type 0. A null selectedRecp throws before the request, and the outer catch
     * only closes the progress dialog.
     */
    private void GetTransactionCharge(String strAmount, int trnMode) {
        try {
            showProgressDialog( DMRCMNBMTSend.this );

            String strData = "<MRREQ><REQTYPE>DMRGTC</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><RNO>" + selectedRecp.getRecepientNo() + "</RNO><AMT>" + strAmount + "</AMT><MODE>" + trnMode + "</MODE><SPTP>" + AppConstants.SPTP + "</SPTP><LT>" + ResponseString.getLattitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccuracy() + "</GAC><BNKPP>" +sAPIbankname+"</BNKPP></MRREQ>";
            final String strRequest = CommonUtils.soapRequestdata(strData, "DMRCMN_GetTransactionCharge");

            AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag("DMRCMN_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, "" + xmlJSONObj);
                                    JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                    int resStatusCode = jsonPayInfo.getInt("STCODE");
                                    closeProgressDialog();

                                    if (resStatusCode == 0) {
                                        // The numeric mode maps back to its label, for example 1
                                        // gives "IMPS" and 2 gives "NEFT".
                                        String trnType = trnMode == 1 ? "IMPS" : "NEFT";
                                        TrnCharge = jsonPayInfo.getString("STMSG");
                                        // OTPREF must be in a successful reply. Without it
                                        // getString throws and the catch shows the common error
                                        // instead of the confirmation.
                                        OtpRefID = jsonPayInfo.getString("OTPREF");
                                        String Message = "Recpient Name : " + selectedRecp.getRecepientName() + "\nBank Name : " + selectedRecp.getRecepientBank() + "\nA/c no : " + selectedRecp.getRecepientAcNo() + "\nMobile No : " + selectedRecp.getRecepientMob() + "\nAmount : " + strAmount + "\nTrnMode : " + trnType + "\nCharge : " + TrnCharge;

                                        // Only these two SPTP values send the transfer through the
                                        // OTP dialog. Every other value confirms with a yes/no
                                        // dialog and sends an empty OTP.
                                        if (AppConstants.SPTP.equals("2") || AppConstants.SPTP.equals("13")){
                                            GetTranactionKycdialog(Message,strAmount,trnMode);
                                        }else{

                                            new AwesomeInfoDialog(DMRCMNBMTSend.this)
                                                    .setTitle(ResponseString.getAppName())
                                                    .setMessage(Message)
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
                                                            FinalPayTMBPMTSend(strAmount, trnMode, "",0,"");
                                                        }
                                                    })
                                                    .setNegativeButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {

                                                        }
                                                    })
                                                    .show();

                                        }

                                    } else {
                                        ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                        TrnCharge = "";
                                    }


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    closeProgressDialog();
                                    ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }

                            closeProgressDialog();
                            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        }catch (Exception e){
            closeProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Attaches a new adapter holding RecpArrayList to the list and picks the layout from the width
     * in dp. At 1200 dp or more the grid has 3 columns, at 800 to 1199 it has 2, and below that a
     * single-column list is used. For example, a 411 dp phone gets the list.
     */
    private void initView() {
        txtNoRecp.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_recycler_view);
        if (getScreenWidthDp() >= 1200) {
            recyclerView.setLayoutManager(new GridLayoutManager(DMRCMNBMTSend.this, 3));
        } else if (getScreenWidthDp() >= 800) {
            recyclerView.setLayoutManager(new GridLayoutManager(DMRCMNBMTSend.this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(DMRCMNBMTSend.this));
        }
        adapter = new DMRCMNRecyclerViewAdapter(DMRCMNBMTSend.this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();
    }

    /**
     * Sends the transfer (DMRTR) for selectedRecp with the amount, mode as TTYP, OTP, the current
     * OtpRefID and the KYC type. GI and PID are sent empty. On STCODE 0 it closes the send sheet,
     * clears OtpRefID, updates the balance, commission, outstanding and sender limit, and resets
     * the form.
     */
    private void FinalPayTMBPMTSend(String strAmount, int trnMode, String strOtp, int KYC_Type,String DMRCMNRDCI) {
        try {
            showProgressDialog( DMRCMNBMTSend.this );
            String strData = "<MRREQ><REQTYPE>DMRTR</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CM><RNO>" + selectedRecp.getRecepientNo() + "</RNO><AMT>" + strAmount + "</AMT><TTYP>" + trnMode + "</TTYP><LG>" + ResponseString.getLongitude() + "</LG><LT>" + ResponseString.getLattitude() + "</LT><GAC>" + ResponseString.getAccuracy() + "</GAC><GI></GI><TMOD>APP</TMOD><SPTP>" + AppConstants.SPTP + "</SPTP><OTP>" + strOtp + "</OTP><OTPREF>" + OtpRefID + "</OTPREF><PID></PID><KYCTYPE>" + KYC_Type + "</KYCTYPE><BNKPP>" +sAPIbankname+"</BNKPP></MRREQ>";
            final String strRequest = CommonUtils.soapRequestdata(strData, "DMRCMN_TransactionRequest");
            // A dedicated client allows up to three minutes each for connecting, writing and
            // reading, so a slow transfer reply does not fail on the library's default timeouts.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag("DMRCMN_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                {
                                    try {
                                        JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(TAG, "" + xmlJSONObj);
                                        JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                        int resStatusCode = jsonPayInfo.getInt("STCODE");
                                        closeProgressDialog();

                                        if (resStatusCode == 0) {
                                            bottomDialog.dismiss();
                                            OtpRefID = "";
                                            ShowSuccessDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                            // Balance, commission and outstanding are written to
                                            // ResponseString, so other screens reading those
                                            // values see the amounts after this transfer.
                                            ResponseString.setBal(jsonPayInfo.getString("BALANCE"));
                                            ResponseString.setCommision(jsonPayInfo.getString("DISCOUNT"));
                                            ResponseString.setOutstanding(jsonPayInfo.getString("OS"));
                                            txtSenderLimit.setText(jsonPayInfo.getString("LIMIT"));

                                            summaryRecpName.setText("");
                                            summaryRecpAcNo.setText("");
                                            rb_imps.setChecked(true);
                                            bd_amount.setText("");
                                            bd_smspin.setText("");
                                        } else {
                                            ShowErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"), null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        closeProgressDialog();
                                        ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }

                            closeProgressDialog();
                            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
            ShowErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_menu, menu);
        // Until a login succeeds, isHideMenu keeps every item of the add menu hidden. The login
        // handlers clear it and call invalidateOptionsMenu to show the items.
        if (isHideMenu) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the add-beneficiary screen with request code 1101. The result is handled in
        // onActivityResult.
        if (item.getItemId() == R.id.action_add_beneficiary) {
            Intent i = new Intent(DMRCMNBMTSend.this, DMRCMNAddRecipient.class);
            startActivityForResult(i, 1101);
        }
        return true;
    }

    /**
     * Routes activity results by request code. 1101 reloads beneficiaries, 7006 continues the
     * fingerprint flow from device info to capture, 7000 stores the fingerprint capture, and 100
     * stores the face capture. Each capture branch needs non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1101) {
                // For 1101 with an empty list, only the no-beneficiary text is shown. A non-empty
                // list is cleared and the sender logged in again, because login appends to
                // RecpArrayList.
                if (RecpArrayList.isEmpty()) {
                    txtNoRecp.setVisibility(View.VISIBLE);
                } else {
                    RecpArrayList.clear();
                    CustomerLogin(strSenderMob);
                }
            }else if (requestCode == DMRCMNRD_SERVICE_INFO) { // Fingerprint RD service info
                    if (data != null)
                        onRDServiceInfoResponse(data);
            }
            else if (requestCode == DMRCMNRD_SERVICE_CAPTURE) { // Fingerprint Data CAPTURE Service
                if (data != null)
                    onRDServiceCaptureResponse(data);
            }else if (requestCode == CAPTURE_REQ_CODE){
                if (data != null)
                    onRDServicefaceInfoResponse(data);
            }

        }else {
            if (requestCode == DMRCMNRD_SERVICE_INFO) {
                showErrorDialog(this, "Service Discovery Failed! , please try again");
            } else if (requestCode == DMRCMNRD_SERVICE_CAPTURE) {
                showErrorDialog(this, "Data capture failed! , please try again");
            }
        }

    }

    /*==== FILE RELATED FUNCTIONS START ====*/
    public String getFileName(Uri uri, Context context) {
        // For a content URI, the display name comes from the provider's row. Otherwise, or when
        // that name is null, the last path segment is used, so "/docs/report.pdf" gives
        // "report.pdf". A path with no "/" is returned whole.
        String result = null;

        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }

        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Opens the send-money sheet for the tapped beneficiary once at least one mode is enabled. A
     * mode whose session flag is 0 is hidden. The default is IMPS unless NEFT is the only mode:
     * with IMPS 1 and NEFT 0, IMPS is checked; with IMPS 0 and NEFT 1, NEFT is checked; with both
     * 1, IMPS is checked.
     */
    @Override
    public void selectRecepient(int position) {
        if (session.getInt(DMRCMNBSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 && session.getInt(DMRCMNBSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            ShowErrorDialog(DMRCMNBMTSend.this, "Temporary Services Not Available", null);
        } else {

            if (session.getInt(DMRCMNBSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                rb_imps.setVisibility(View.GONE);
            }  else {
                rb_imps.setVisibility(View.VISIBLE);
            }

            if (session.getInt(DMRCMNBSessionManager.PREFS_NEFT_Status_KEY, 0) == 0) {
                rb_neft.setVisibility(View.GONE);
            }
            else {
                rb_neft.setVisibility(View.VISIBLE);
            }

            if (session.getInt(DMRCMNBSessionManager.PREFS_NEFT_Status_KEY, 0) == 0 )
            {
                rb_imps.setChecked(true);
            } else if (session.getInt(DMRCMNBSessionManager.PREFS_IMPS_Status_KEY, 0) == 0) {
                rb_neft.setChecked(true);
            } else {
                rb_imps.setChecked(true);
            }

            // The position indexes RecpArrayList directly, so the adapter must show the
            // beneficiaries in the same order as this list.
            selectedRecp = RecpArrayList.get(position);

            summaryRecpName.setText("" + selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
            summaryRecpAcNo.setText("" + selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());
            // A new bottom dialog is built on each selection around the single customView made in
            // onCreate.
            bottomDialog = new BottomDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.ntd_send_money))
                    .setIcon(getDrawable(R.drawable.icon))
                    .setCancelable(false)
                    .setCustomView(customView).build();

            /*BottomSheet Dialog Section*/
            bottomDialog.show();
        }

    }

    /**
     * Shows success and replaces RecpArrayList with the list passed in. A null or empty list shows
     * the no-beneficiary text and leaves the current list and cards unchanged.
     */
    @Override
    public void verifyRecepient(ArrayList<DMRCMNRecepientDetailGeSe> recepientDetailArrayList) {
        ShowSuccessDialog(DMRCMNBMTSend.this, "Beneficiary Added Successfully", null);
        if (recepientDetailArrayList != null && recepientDetailArrayList.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(recepientDetailArrayList);
            initView();
        } else {
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the beneficiary number. delMode 1 asks for a delete OTP in a new OTP dialog with
     * OTPType 2, pre-filled with DIdPin. Any other mode treats the delete as done and replaces the
     * list from the one passed in, or empties the cards when it is null or empty.
     */
    @Override
    public void deleteRecepient(String RecpNo, int delMode, String DIdPin, ArrayList<DMRCMNRecepientDetailGeSe> recepientDetailArrayList) {
        try {
            deleteRecpNo = RecpNo;
            if (delMode == 1) {
                initOTPDialog();
                // OTPType is set after initOTPDialog, which is fine because its handlers read the
                // value only when clicked.
                OTPType = 2;
                bd_db_sendOTP.setText(DIdPin);
                btmOTPDialog = new BottomDialog.Builder(DMRCMNBMTSend.this)
                    .setTitle("Delete Beneficiary OTP")
                    .setIcon(getDrawable(R.drawable.icon))
                    .setCancelable(false)
                    .setCustomView(otpCustomView).build();

                btmOTPDialog.show();
            }else {
                OTPType = 0;
                ShowSuccessDialog(DMRCMNBMTSend.this, "Beneficiary Deleted Successfully", null);
                if (recepientDetailArrayList != null && recepientDetailArrayList.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(recepientDetailArrayList);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else {
                    adapter.removeItems();
                    txtNoRecp.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width from pixels to dp by dividing by density. For example, 1080 px at
     * density 2.625 gives 411, and the cast truncates any fraction.
     */
    int getScreenWidthDp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Reads the last known location only when both fine and coarse location permission are
     * granted; otherwise it does nothing. Values are stored as strings in ResponseString, where
     * every request reads them as LT, LG and GAC. If no last location is known, the stored values
     * stay as they were.
     */
    private void getlocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            // With false, the best provider is picked even if it is disabled. Its last known fix
            // may then be null, which the check below handles.
            String provider = locationManager.getBestProvider(criteria, false);
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                ResponseString.setLongitude("" + location.getLongitude());
                ResponseString.setLattitude("" + location.getLatitude());
                ResponseString.setAccuracy("" + location.getAccuracy());
            }
        }
    }

    /**
     * When as many permissions are granted as PERMISSIONS lists, requestPermission runs again. It
     * only asks when hasPermissions still reports one missing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        if (PERMISSIONS.length == grantedPermissions.size()) {
            requestPermission(PERMISSIONS);
        }
    }

    /**
     * Asks for location through the helper with request code 5000 and a rationale message, but
     * only when some permission in the given list is still missing.
     */
    private void requestPermission(String[] permissionList) {
        if (!hasPermissions(this, permissionList)) {
            permissionHelper = PermissionHelper.Builder().with(this).requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION).rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    /**
     * Once every permission in PERMISSIONS is held, the last known location is read into
     * ResponseString.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasPermissions(this, PERMISSIONS)) {
            getlocation();
        }
    }

    /**
     * Builds a new KYC dialog for a customer number. The user picks a KYC type, captures a
     * fingerprint through an external capture service or a face through the face capture app, and
     * submits an Aadhaar number. Capture results come back through onActivityResult into
     * DMRCMNRDCI. Submit needs a number and a capture, then calls CustomerKycRegistraion. The
     * capture state is cleared first so an old capture cannot be submitted.
     */
    private void Getcustkycdialog(String custNo) {
        faceBase64 = "";
        DMRCMNRDCI = "";
        dialog_kyc = new Dialog(DMRCMNBMTSend.this);
        dialog_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_kyc.setContentView(R.layout.dmrcmn_kyc_dialog_layout);
        dialog_kyc.setCancelable(true);
        // Activity-private preferences. The chosen capture package is stored there under the key
        // taken from the selectedservies string resource.
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        edtcusno = dialog_kyc.findViewById(R.id.edt_cus_no);
        edtadharno = dialog_kyc.findViewById(R.id.edt_aadhaarcard_no);
        btnsubmit = dialog_kyc.findViewById(R.id.submitBtn);
        spinnerkycStatus = dialog_kyc.findViewById(R.id.kyc_status);
        txtkyctype = dialog_kyc.findViewById(R.id.txt_kyxtype);
        lycapture = dialog_kyc.findViewById(R.id.layout_caputre);
        spinnerfingerStatus = dialog_kyc.findViewById(R.id.dmrcmn_serviceOption);
        ivDoneFinger = dialog_kyc.findViewById(R.id.iv_done_finger);
        ivDoneFace = dialog_kyc.findViewById(R.id.iv_done_face);
        tvTxtService = dialog_kyc.findViewById(R.id.tv_txt_service);
        llCaptureFace = dialog_kyc.findViewById(R.id.ll_capture_face);
        llCaptureFingerprint = dialog_kyc.findViewById(R.id.ll_capture_finger);
        detailStatus = new HashMap<String, String>();

        edtcusno.setText(custNo);

        String[] DMRCMN_KYCDetail = getResources().getStringArray(R.array.kyctypeoption);
        String[] DMRCMN_KYCID = getResources().getStringArray(R.array.kyctypeid);

        // Labels and ids come from two resource arrays paired by index, so the id array needs at
        // least as many entries as the label array.
        for (int i = 0; i < DMRCMN_KYCDetail.length; i++) {
            detailStatus.put(DMRCMN_KYCDetail[i], DMRCMN_KYCID[i]);
        }

        detailservice = new HashMap<>();

        String[] DMRCMN_RDSERVICEDetail = getResources().getStringArray(R.array.RDserviceType);
        String[] DMRCMN_RDSERVICEPACKAGENAME = getResources().getStringArray(R.array.RDservicePackage);

        for (int i = 0; i < DMRCMN_RDSERVICEDetail.length; i++) {
            detailservice.put(DMRCMN_RDSERVICEDetail[i], DMRCMN_RDSERVICEPACKAGENAME[i]);
        }

        ArrayAdapter<String> kycspinnerStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, DMRCMN_RDSERVICEDetail);
        spinnerfingerStatus.setAdapter(kycspinnerStatus);
        spinnerfingerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ivDoneFinger.setVisibility(View.GONE);
                ivDoneFace.setVisibility(View.GONE);
                String strService = spinnerfingerStatus.getSelectedItem().toString();
                // The package for the chosen label comes from detailservice. The done icons are
                // hidden because any earlier capture belonged to the previous device.
                DMRCMNRD_SERVICE_PACKAGE = detailservice.get(strService);
                if (sharedPref != null) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString(getString(R.string.selectedservies), DMRCMNRD_SERVICE_PACKAGE);
                    editor.apply();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> spinnerStatuslist = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, DMRCMN_KYCDetail);
        spinnerkycStatus.setAdapter(spinnerStatuslist);
        // Starts on item 2, which the listener below treats as fingerprint KYC.
        spinnerkycStatus.setSelection(2);
        spinnerkycStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DMRCMNRDCI = "";
                ivDoneFinger.setVisibility(View.GONE);
                ivDoneFace.setVisibility(View.GONE);
                tvTxtService.setVisibility(View.GONE);
                spinnerfingerStatus.setVisibility(View.GONE);
                // Item 3 shows only face capture and item 2 shows fingerprint capture with its
                // device spinner. Other items hide the service label and device spinner but leave
                // both capture rows as they were. Every change also clears the capture.
                if (position == 3) {
                    llCaptureFingerprint.setVisibility(View.GONE);
                    tvTxtService.setVisibility(View.VISIBLE);
                    spinnerfingerStatus.setVisibility(View.GONE);
                    llCaptureFace.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    llCaptureFingerprint.setVisibility(View.VISIBLE);
                    tvTxtService.setVisibility(View.VISIBLE);
                    spinnerfingerStatus.setVisibility(View.VISIBLE);
                    llCaptureFace.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        llCaptureFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Face KYC is refused for gateway 3.
                if (selectAPIGId == 3) {
                    Toast.makeText(DMRCMNBMTSend.this, "Face KYC Not Available in This Bank", Toast.LENGTH_SHORT).show();
                }else{
                    ivDoneFinger.setVisibility(View.GONE);
                    ivDoneFace.setVisibility(View.GONE);
                    DMRCMNRDCI = "";

                    // Starts face capture in the face capture app's package. The request extra
                    // holds PID options built with a fresh random number, and the result comes
                    // back with CAPTURE_REQ_CODE.
                    Intent rdintent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
                    rdintent.setPackage("in.gov.uidai.facerd");
                    rdintent.putExtra("request", createPidOptionForAuth(getRandomNumber(), "P"));
                    Intent intentPicker = Intent.createChooser(rdintent, "Select app for fingerprint capture");
                    startActivityForResult(intentPicker, CAPTURE_REQ_CODE);
                }

            }
        });
        llCaptureFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivDoneFinger.setVisibility(View.GONE);
                ivDoneFace.setVisibility(View.GONE);
                faceBase64 = "";
                DMRCMNRDCI = "";

                // Item 0 of the device spinner is rejected as "no device chosen".
                if (spinnerfingerStatus.getSelectedItemPosition() == 0) {
                    showErrorDialog(DMRCMNBMTSend.this, "Please Select Device Type");
                    spinnerfingerStatus.requestFocus();
                }else{
                    try {
                        // Fingerprint capture has two steps. This INFO request checks the chosen
                        // service, and onRDServiceInfoResponse starts the actual CAPTURE when the
                        // service reports it is ready.
                        Intent rdServiceIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        rdServiceIntent.setPackage(DMRCMNRD_SERVICE_PACKAGE);
                        Intent intentPicker = Intent.createChooser(rdServiceIntent, "Select app for fingerprint capture");
                        startActivityForResult(intentPicker, DMRCMNRD_SERVICE_INFO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String aadhaar = edtadharno.getText().toString();
                String mobno = edtcusno.getText().toString();

                // Needs a non-empty Aadhaar number and a stored capture. The KYC id sent is the
                // one mapped from the selected type label.
                if (edtadharno.getText().toString().isEmpty()) {
                    showErrorDialog(DMRCMNBMTSend.this, "Please Enter Valid Aadhaar No.");
                    edtadharno.requestFocus();
                }
                else if (DMRCMNRDCI.isEmpty()){
                    showErrorDialog(DMRCMNBMTSend.this, "Data Not Found, Please Capture Biometric Data!");
                }
                else {
                    String kycStatus = spinnerkycStatus.getSelectedItem().toString();
                    kycId = detailStatus.get(kycStatus);
                    CustomerKycRegistraion(aadhaar, mobno, kycId);
                }

            }
        });
        dialog_kyc.show();
    }

    /**
     * Reads the face capture reply from the "response" extra. XmlUtils.getErrorDetails supplies an
     * error code and message, and code "0" means success. On success the location is filled in if
     * missing, the reply is Base64-encoded into DMRCMNRDCI and the face done icon is shown. Any
     * error code or an unparsable reply clears DMRCMNRDCI and shows a message.
     */
    private void onRDServicefaceInfoResponse(Intent data) {

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            DMRCMNRDCI = "";
            DMRCMNRDCI = bundle.getString("response", "");
            if (DMRCMNRDCI.isEmpty()) {
                showErrorDialog(this, "Empty data capture , please try again");
                return;
            }
            Pair<String, String> err = XmlUtils.getErrorDetails(DMRCMNRDCI);
            if (err != null) {
                String errorInfo = err.first;
                String errMsg = err.second;
                if ("0".equals(errorInfo)) {
                    // The KYC request sends latitude and longitude, so an empty value triggers a
                    // location read before submit.
                    if (ResponseString.getLattitude().isEmpty() || ResponseString.getLongitude().isEmpty()) {
                        getlocation();
                    }
                    byte[] bytesDataCapIm = null;
                    try {
                        bytesDataCapIm = DMRCMNRDCI.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // NO_WRAP produces one line with no line breaks, so the encoded capture can
                    // sit inside the PID element as a single value.
                    String piddataBase64Str = Base64.encodeToString(bytesDataCapIm, Base64.NO_WRAP);
                    DMRCMNRDCI = piddataBase64Str;
                    ivDoneFace.setVisibility(View.VISIBLE);
                } else {
                    DMRCMNRDCI = "";
                    showErrorDialog(this, errMsg);
                }
            }else {
                DMRCMNRDCI = "";
                showErrorDialog(this, "Failed to parse XML Data");
            }
        }
    }

    /**
     * Sends the KYC request (DMRKYC) with the customer number, Aadhaar number, Base64 capture as
     * PID and KYC type id, using the three-minute client. On STCODE 0 it closes any open enrolment
     * OTP dialog and the KYC dialog. Gateway 1 or 3 then opens registration for this customer, and
     * every other gateway logs the customer in straight away.
     */
    private void CustomerKycRegistraion(String strAadharno,String strCustno,String strKycID) {

        String strData = "<MRREQ>"
                + "<REQTYPE>DMRKYC</REQTYPE>"
                + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                + "<CUSTOMERNO>" + strCustno + "</CUSTOMERNO>"
                + "<ADRNO>" + strAadharno + "</ADRNO>"
                + "<PID>" + DMRCMNRDCI + "</PID>"
                + "<KYCTYP>" + strKycID + "</KYCTYP>"
                + "<LT>" + ResponseString.getLattitude() + "</LT>"
                + "<LG>" + ResponseString.getLongitude() + "</LG>"
                + "<GAC>" + ResponseString.getAccuracy() + "</GAC>"
                + "<SPTP>" + AppConstants.SPTP + "</SPTP>"
                + "<BNKPP>" + sAPIbankname + "</BNKPP>"
                + "</MRREQ>";

        final String strRequest = CommonUtils.soapRequestdata(strData,"DMRCMN_CustomerEKYC");
        showProgressDialog( DMRCMNBMTSend.this );

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build();

        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag("DMRCMN_CustomerEKYC")
                .setOkHttpClient(okHttpClient)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        if (!response.isEmpty()) {
                            {
                                try {
                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, ""+xmlJSONObj);
                                    JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                    int stcode = jsonPayInfo.getInt("STCODE");

                                    if (stcode == 0) {
                                        // isShown is true only while the OTP view is attached and
                                        // visible, so the dialog is dismissed only if it is
                                        // actually open.
                                        if (otpCustomView != null && otpCustomView.isShown())btmOTPDialog.dismiss();

                                        /*for hide keyboard*/

                                        View vi = getCurrentFocus();
                                        if(vi != null) {
                                            InputMethodManager imm = (InputMethodManager) DMRCMNBMTSend.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
                                        }

                                        dialog_kyc.dismiss();
                                        bd_sendMob.setText(strCustno);
                                        // For gateways 1 and 3, a verified customer still goes
                                        // through the registration form, pre-filled with this
                                        // number.
                                        if (selectAPIGId == 1 || selectAPIGId == 3){
                                            try{
                                                /*Bottom Sheet Registration Dialog Section*/
                                                bdRegistration = new BottomDialog.Builder(DMRCMNBMTSend.this)
                                                        .setTitle(getResources().getString(R.string.ntd_registration))
                                                        .setIcon(getDrawable(R.drawable.icon))
                                                        .setCancelable(false)
                                                        .setCustomView(registrationCustomView).build();

                                                bdRegistration.show();                        /*BottomSheet Dialog Section*/
                                            }
                                            catch (ClassCastException e)
                                            {
                                                e.printStackTrace();
                                                showErrorDialog(DMRCMNBMTSend.this, getString(R.string.error_occured));
                                            }
                                        }else{
                                            CustomerLogin(edtcusno.getText().toString());
                                        }

                                    }
                                    else
                                    {
                                        showErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
                                    stage = 0;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        closeProgressDialog();

                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }

    /**
     * Shows the transfer summary with an OTP field. Submit needs an OTP, closes the dialog and
     * sends the transfer with the trimmed OTP and KYC type 2. The resend link asks for a new OTP,
     * and cancel clears any stored capture data.
     */
    private void GetTranactionKycdialog(String Message,String strAmount,int trnMode) {
        try
        {
            dialog_main_trn_kyc = new Dialog(DMRCMNBMTSend.this);
            dialog_main_trn_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_trn_kyc.setContentView(R.layout.dmrcmn_trnconf_dialog);

            Button btnsubmit = dialog_main_trn_kyc.findViewById(R.id.btn_submit);
            Button btncancel = dialog_main_trn_kyc.findViewById(R.id.btn_cancel);
            EditText otpEdit = dialog_main_trn_kyc.findViewById(R.id.edit_otp);
            TextView textView = dialog_main_trn_kyc.findViewById(R.id.txt_msg);
            TextView textViewRO = dialog_main_trn_kyc.findViewById(R.id.txt_resendotp);

            textView.setText(Message);

            textViewRO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A resend replaces OtpRefID, so the transfer that follows is sent with the
                    // reference of the latest OTP.
                    GetGenerate_Restotp();
                }
            });

            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(otpEdit.getText().toString().isEmpty()){
                        showErrorDialog(DMRCMNBMTSend.this, "Please Enter Otp");
                    }else{
                        dialog_main_trn_kyc.dismiss();
                        FinalPayTMBPMTSend(strAmount, trnMode, otpEdit.getText().toString().trim(),2,"");
                    }
                }
            });
            btncancel.setVisibility(View.VISIBLE);
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DMRCMNRDCI = "";
                    faceBase64 = "";
                    dialog_main_trn_kyc.dismiss();
                }
            });
            dialog_main_trn_kyc.setCancelable(true);
            dialog_main_trn_kyc.show();
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
            showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.error_occured));
        }
    }

    /**
     * Asks for a new transfer OTP (DMRGO) for the sender mobile stored in the session. On STCODE 0
     * it keeps STMSG, replaces OtpRefID with OTPREF and shows STMSG.
     */
    private void GetGenerate_Restotp(){

        String strData = "<MRREQ>"
                + "<REQTYPE>DMRGO</REQTYPE>"
                + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                + "<CUSTOMERNO>" + session.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CUSTOMERNO>"
                + "<LT>" + ResponseString.getLattitude() + "</LT>"
                + "<LG>" + ResponseString.getLongitude() + "</LG>"
                + "<GAC>" + ResponseString.getAccuracy() + "</GAC>"
                + "<SPTP>" + AppConstants.SPTP + "</SPTP>"
                + "<BNKPP>" + sAPIbankname + "</BNKPP>"
                + "</MRREQ>";
        final String strRequest = CommonUtils.soapRequestdata(strData,"DMRCMN_GenerateOTP");
        showProgressDialog( DMRCMNBMTSend.this );
        AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag("DMRCMN_GenerateOTP")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        if (!response.isEmpty()) {
                            try {
                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(TAG, "" + xmlJSONObj);
                                JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                int stcode = jsonPayInfo.getInt("STCODE");

                                if (stcode == 0) {

                                    stmsg = jsonPayInfo.getString("STMSG");
                                    OtpRefID = jsonPayInfo.getString("OTPREF");

                                    showSuccessDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"));
                                }
                                else
                                {
                                    showErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        closeProgressDialog();

                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
                        stage = 0;
                    }
                });
    }

    /**
     * From API 33 (TIRAMISU) only the camera permission is checked. Below that, read and write
     * external storage are also required, and all three must be granted.
     */
    private Boolean checkPermissionsAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                return false;
            else return true;
        }
        else
        {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED)
                return false;
            else return true;
        }
    }

    /**
     * Asks for the same set that checkPermissionsAll tests. Below API 23 nothing is requested,
     * because permissions there are granted at install time.
     */
    private void requestAllPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQ);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CAMERA_REQ);
    }


    /**
     * Clears the stored face image and opens the system camera with request code 102.
     */
    private void openCam(){
        faceBase64 = "";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, String.valueOf(System.currentTimeMillis())+".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Handles the fingerprint service's info reply. If RD_SERVICE_INFO contains "NOTREADY", the
     * device status error is shown. Otherwise a non-empty info string leads to a CAPTURE request
     * to the same package, with PID options for one fingerprint and the current Fingerwadhvalue.
     * An empty info string shows the other status message.
     */
    private void onRDServiceInfoResponse(Intent data) {

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Log.i("", "onRDServiceInfoResponse: Device Info: \nDevice = " + bundle.getString("DEVICE_INFO", "") + "\nRDService = " + bundle.getString("RD_SERVICE_INFO", ""));
            String rdServiceInfo = bundle.getString("RD_SERVICE_INFO","");
            if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")) {
                // Device Status is not Correct
                showErrorDialog(this, getString(R.string.rdservicestatus));
            }
            else { // Device Status UP
                rdServiceInfo = bundle.getString("RD_SERVICE_INFO","");
                if (rdServiceInfo != null && !rdServiceInfo.isEmpty()) {

                    try
                    {
                        Intent rdData = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        rdData.setPackage(DMRCMNRD_SERVICE_PACKAGE);
                        PackageManager pm = getPackageManager();
                        List<ResolveInfo> actList = pm.queryIntentActivities(rdData, PackageManager.MATCH_DEFAULT_ONLY);

                        try {
                            String customerInfo = "";
                            String deviceinfo = bundle.getString("DEVICE_INFO", "");
                            if(deviceinfo.contains("<additional_info>")){
                                // The offset 17 is the length of "<additional_info>", so the
                                // substring starts right after that tag. For
                                // "..<additional_info>X</additional_info>" the code keeps "X".
                                customerInfo = deviceinfo.substring(deviceinfo.indexOf("<additional_info>")+17);
                                String customerInfoReq = customerInfo.substring(0,customerInfo.indexOf("</additional_info>"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // PID options for a single fingerprint capture (fCount 1) with a 10000 ms
                        // timeout and env "P". The service's own info string is put inside
                        // CustOpts.
                        String json = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\""+Fingerwadhvalue+"\"  posh=\"UNKNOWN\" env=\""+"P"+"\" /><CustOpts>"+rdServiceInfo+"</CustOpts></PidOptions>";
                        try {
                            rdData.putExtra("PID_OPTIONS", json);
                            rdData.setPackage(DMRCMNRD_SERVICE_PACKAGE);
                            startActivityForResult(rdData, DMRCMNRD_SERVICE_CAPTURE);
                        } catch (ActivityNotFoundException ae) {
                            ae.printStackTrace();
                            showErrorDialog(this, "Device not found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    showErrorDialog(this, getString(R.string.rdservicestatusother));
                }
            }
        }
    }

    /**
     * Compresses the bitmap in the given format and quality and Base64-encodes the bytes. DEFAULT,
     * unlike the NO_WRAP used elsewhere here, inserts line breaks into the output.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encoded;
    }

    /**
     * Stores PID_DATA from the fingerprint capture, fills in the location if missing, and replaces
     * the stored value with its single-line Base64 form. The done icon then shows. An empty
     * capture shows an error and leaves DMRCMNRDCI empty.
     */
    private void onRDServiceCaptureResponse(Intent data) {

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            DMRCMNRDCI = bundle.getString("PID_DATA","");
            if(DMRCMNRDCI.isEmpty()){
                showErrorDialog(this, "Empty data capture , please try again");
                return;
            }
            if(ResponseString.getLattitude().equals("") || ResponseString.getLongitude().equals("")) getlocation();
            byte[] bytesDataCapIm=null;
            try {
                bytesDataCapIm = DMRCMNRDCI.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String piddataBase64Str= Base64.encodeToString(bytesDataCapIm, Base64.NO_WRAP);
            DMRCMNRDCI = piddataBase64Str;
            if(!DMRCMNRDCI.isEmpty()){ivDoneFinger.setVisibility(View.VISIBLE);}
        }

    }

    /**
     * Loads the bank gateways (DMRBGL) into the gateway spinner when the device is online; when
     * offline it does nothing. STMSG can be an array of gateways or one object. The helper
     * database is closed in the finally block once a non-empty reply has been handled.
     */
    private void GetBankGatewayList() {
        DMRCMNDatabaseHelper db = new DMRCMNDatabaseHelper(DMRCMNBMTSend.this);
        if (isInternetConnected(DMRCMNBMTSend.this)) {
            showProgressDialog( DMRCMNBMTSend.this );

            String strData = "<MRREQ>"
                    + "<REQTYPE>DMRBGL</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>"
                    + "<SPTP>" + AppConstants.SPTP + "</SPTP>"
                    + "<BNKPP>" + sAPIbankname + "</BNKPP>"
                    + "</MRREQ>";
            final String strRequest = CommonUtils.soapRequestdata(strData,"DMRCMN_BankGatewayList");

            AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag("DMRCMN_BankGatewayList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    closeProgressDialog();
                                    JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(TAG, "" + xmlJSONObj);
                                    JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                    int resStatusCode = jsonPayInfo.getInt("STCODE");
                                    if (resStatusCode == 0) {

                                        bankGatewayArray.clear();

                                        Object gsonObject = jsonPayInfo.get("STMSG");
                                        if (gsonObject instanceof JSONArray) {

                                            JSONArray bankGatewayJSONArray = jsonPayInfo.getJSONArray("STMSG");
                                            for (int i = 0; i < bankGatewayJSONArray.length(); i++) {
                                                JSONObject stmJSONObject = bankGatewayJSONArray.getJSONObject(i);

                                                DMRCMNBankGatewayGeSe bankGatewayGeSe = new DMRCMNBankGatewayGeSe();
                                                bankGatewayGeSe.setGatewayId(stmJSONObject.getInt("GTID"));
                                                bankGatewayGeSe.setGatewayName(stmJSONObject.getString("GTNAME"));
                                                bankGatewayGeSe.setAPIGatewayName(stmJSONObject.getString("APIGN"));
                                                bankGatewayArray.add(bankGatewayGeSe);

                                            }
                                        } else if (gsonObject instanceof JSONObject) {

                                            JSONObject stmJSONObject = jsonPayInfo.getJSONObject("STMSG");
                                            DMRCMNBankGatewayGeSe bankGatewayGeSe = new DMRCMNBankGatewayGeSe();
                                            bankGatewayGeSe.setGatewayId(stmJSONObject.getInt("GTID"));
                                            bankGatewayGeSe.setGatewayName(stmJSONObject.getString("GTNAME"));
                                            bankGatewayGeSe.setAPIGatewayName(stmJSONObject.getString("APIGN"));
                                            bankGatewayArray.add(bankGatewayGeSe);
                                        }

                                        // Attaching the adapter makes the spinner select its first
                                        // item. That runs the listener from onCreate, which sets
                                        // the gateway name, id and WADH values.
                                        spinnerAdapter = new DMRCMNAdapterBANK(DMRCMNBMTSend.this, R.layout.bank_spinner_item_row, bankGatewayArray);
                                        spbanklink.setAdapter(spinnerAdapter);

                                    } else {
                                        showErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
                                } finally {
                                    db.close();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            closeProgressDialog();
                            showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
                        }
                    });
        }
    }

    /**
     * Face PID options for the capture intent. createPidOptions builds the XML itself and takes
     * its WADH from Facewadhvalue.
     */
    public String createPidOptionForAuth(String purpose, String env) {
        return createPidOptions(purpose, "auth", getWADH(), env);
    }


    /**
     * Builds the face-capture PID options. The parameters are not used; the
     * WADH comes from the selected gateway and the environment is fixed to "P".
     */
    private String createPidOptions(String pidVersion, String pidPurpose, String wadh, String LivePP) {
        // Face capture options use version 1.0, env "P", pidVer 2.0 and purpose "auth". Every
        // count and type attribute is left empty.
        String pidoptions = "<PidOptions ver=\""+"1.0"+"\" env=\""+"P"+"\">" +
                "<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\"\n" +
                "format=\"\" pidVer=\""+"2.0"+"\" timeout=\"\" otp=\"\"\n" +
                "wadh=\""+Facewadhvalue+"\" posh=\"\" />" +
                "<CustOpts><Param\n" +
                "name=\"txnId\" value=\"" + "76435891" + "\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\"\n" +
                "value=\"en\"/></CustOpts></PidOptions>";

        return pidoptions;
    }

    /**
     * Computes a WADH as the Base64 SHA-256 digest of a fixed string. A missing digest algorithm
     * is turned into an unchecked exception.
     */
    public String getWADH()  {

        try {
            return getWADHValue("1000PYNNN");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and encodes the 32-byte digest as
     * one Base64 line.
     */
    private String getWADHValue(String str) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        return Base64.encodeToString(digest.digest(str.getBytes()), Base64.NO_WRAP);
    }

    /**
     * Opens the app's Play Store page through the market scheme. If that throws, for example when
     * nothing handles the market scheme, it opens the web page for the same package instead.
     */
    public void redirectToPlayStore(Context context,String packagename){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (Exception anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
        }
    }

    /**
     * nextInt(90000000) gives 0 to 89,999,999, and adding 10,000,000 shifts this to 10,000,000 to
     * 99,999,999. The result is therefore always eight digits; for example, a draw of 5 gives
     * "10000005".
     */
    public static String getRandomNumber()
    {
        int randomInt = new Random(System.nanoTime()).nextInt(90000000) + 10000000;
        String strRandomNumberTxnId = Integer.toString(randomInt);
        return strRandomNumberTxnId;
    }

    /*==== GetStateList =====*/
    public void GetStateList() {
        // Loads the states (GSTL) from a different service path than the other calls, parsing and
        // logging through the NPPMTSend helpers. Each state is appended to stateArray, and the
        // names are also kept in strState. The result is bound to the registration state spinner,
        // so GetCustEnroll must have run first. Offline it shows the no-internet error and stops.
        try
        {
            if (BaseActivity.isInternetConnected(DMRCMNBMTSend.this) == false) {
                DMRCMNBMTSend.this.showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.checkinternet));
                DMRCMNBMTSend.this.closeProgressDialog();
                return;
            }
            String strData = "<MRREQ>"
                    + "<REQTYPE>GSTL</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "</MRREQ>";
            final String strRequest = CommonUtils.soapRequestdata(strData,"GetStateList");

            AndroidNetworking.post("https://api.remit-host.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetStateList")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON returns null for a reply it cannot parse, which leads to the
                            // parsing toast below.
                            JSONObject xmlJSONObj = NPPMTSend.GetJSON(response);
                            if (xmlJSONObj != null) {
                                NPPMTSend.WriteLog("AppLog", xmlJSONObj.toString());
                                try {
                                    JSONObject jsonPayInfo = xmlJSONObj.getJSONObject("MRRESP");
                                    int resStatusCode = jsonPayInfo.getInt("STCODE");
                                    if (resStatusCode == 0) {

                                        // STMSG can be an array of states or a single state
                                        // object, and both end as entries in stateArray and
                                        // strState.
                                        if (jsonPayInfo.get("STMSG") instanceof JSONArray) {
                                            JSONArray stmJSONArray = jsonPayInfo.getJSONArray("STMSG");
                                            strState = new String[stmJSONArray.length()];
                                            for (int i = 0; i < stmJSONArray.length(); i++) {
                                                JSONObject stmJSONObject = stmJSONArray.getJSONObject(i);
                                                StateData stateData = new StateData();
                                                stateData.setStateID(stmJSONObject.getInt("STID"));
                                                stateData.setStateName(stmJSONObject.getString("STNM"));
                                                stateArray.add(stateData);
                                                strState[i] = stmJSONObject.getString("STNM");
                                            }
                                        } else {
                                            JSONObject stmJSONObject = jsonPayInfo.getJSONObject("STMSG");
                                            strState = new String[1];
                                            StateData stateData = new StateData();
                                            stateData.setStateID(stmJSONObject.getInt("STID"));
                                            stateData.setStateName(stmJSONObject.getString("STNM"));
                                            stateArray.add(stateData);
                                            strState[0] = stmJSONObject.getString("STNM");
                                        }

                                        // The adapter wraps stateArray itself, so spinner
                                        // positions match stateArray indexes when the registration
                                        // submit reads them.
                                        SPStateAdapter adapter = new SPStateAdapter(DMRCMNBMTSend.this, R.layout.listview_raw, stateArray);
                                        adapter.notifyDataSetChanged();
                                        bd_sendState.setAdapter(adapter);


                                    } else {
                                        DMRCMNBMTSend.this.showErrorDialog(DMRCMNBMTSend.this, jsonPayInfo.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            } else {
                                Toast.makeText(DMRCMNBMTSend.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A network failure only shows a toast, and the state spinner stays
                            // empty.
                            Toast.makeText(DMRCMNBMTSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
