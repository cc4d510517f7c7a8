/*
 * Adds a recipient (beneficiary) through a SOAP web service. The form is a bank autocomplete plus
 * account, IFSC, name and mobile fields, with an optional account verification step and a submit
 * step confirmed by OTP. Banks load from the local database, or from the server when the table is
 * empty or the refresh link is tapped, and the server list then replaces the stored rows. Every
 * request builds an MRREQ XML string, passes it through CommonUtils.soapRequestdata and posts it,
 * then parses the JSON object cut out of the reply, where STCODE 0 means success and STMSG holds
 * data or a message. The add response saves a recipient number in newRecpNo, which the OTP submit
 * and resend handlers send, so those handlers depend on an add succeeding first. Verified
 * recipients collect in RecpArrayList and go back to the caller on back press.
 */
package com.ixrimex.nppdmr;

import android.app.Activity;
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
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.ixrimex.Beans.NPPBankGeSe;
import com.ixrimex.Beans.NPPRecepientDetailGeSe;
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
 * Form state lives in fields shared by the click handlers, the network callbacks and the two
 * AsyncTasks below, so any handler may see values set by an earlier one.
 */
public class NPPAddRecipient extends BaseActivity {

    /**
     * Log tag built from the class's simple name and used by every onError branch.
     */
    String TAG = NPPAddRecipient.class.getSimpleName() ;
    KMPAutoComplTextView autoCompleteBank;

    /**
     * Id of the bank last picked from the popup. It stays at the long default 0 until a suggestion
     * is tapped, and both button handlers treat 0 as no bank chosen, so typing a full bank name
     * without tapping a suggestion still fails validation.
     */
    private long selectedbankID ;
    /**
     * Kept parallel to bankNameList: entry i of each describes the same bank. The name list feeds
     * the autocomplete, and this list is searched by name to get back the id, IFSC and verify
     * flag.
     */
    private ArrayList<NPPBankGeSe> bankArray;
    private ArrayList<String> bankNameList;
    private Button btnSubmit,btnVerify;

    EditText editAcNo, editIFSC, editRecName, editRecMobno;
    private TextView txt_verifycharge,txtupdateBank;

    /**
     * Built again on every successful add, each time wrapping the single otpCustomView inflated in
     * onCreate.
     */
    BottomDialog btmOTPDialog;
    View otpCustomView;
    EditText editOTP;
    TextView resendOTPtxt;
    /**
     * Recipient number from the most recent successful add response, sent as RNO by the OTP submit
     * and resend requests. It is null until an add succeeds, and StringBuilder would then append
     * the text "null".
     */
    String newRecpNo;
    /**
     * One entry per successful verify response. Verifying the same account twice adds two entries.
     * Returned to the caller in onBackPressed.
     */
    ArrayList<NPPRecepientDetailGeSe> RecpArrayList;

    /**
     * Preferences holding the sender mobile number and the verify charge shown on screen.
     */
    AppPreferencesHelper session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent and then inserted at index 0 of the base activity's
        // container, so the form sits ahead of anything the container already holds.
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.npp_addrecepients, null, false);
        containerLayout.addView(contentView, 0);

        autoCompleteBank = (KMPAutoComplTextView) findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = (EditText) findViewById(R.id.acno);
        editIFSC = (EditText) findViewById(R.id.ifsc);
        editRecName = (EditText) findViewById(R.id.rec_name);
        editRecMobno = (EditText) findViewById(R.id.rec_mobno);

        btnVerify = (Button) findViewById(R.id.btnVerify);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txt_verifycharge = (TextView) findViewById(R.id.txt_verifycharge);
        txtupdateBank = (TextView) findViewById(R.id.updateBank);

        bankArray = new ArrayList<>();
        RecpArrayList = new ArrayList<>();
        bankNameList = new ArrayList<>();
        session = new AppPreferencesHelper(this);

        // Reads the cached banks off the main thread. Its onPostExecute either fills the
        // autocomplete or, if the table is empty, falls back to GetNTDBankListServer.
        new AsyncBankList().execute();

        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getStrValue("Paymatrix_Verify_Charge_KEY"));
        // The mobile field is prefilled with the stored sender number. Submit still requires it to
        // be exactly 10 characters.
        editRecMobno.setText(session.getStrValue("Paymatrix_Sender_Mob_No_KEY"));

        // Maps the chosen popup text back to a bank row by exact string equality, then stores the
        // id and fills IFSC with that bank's master IFSC. The loop has no break, so if two rows
        // share a name the last one wins. If no row matches, the previous id and IFSC stay as they
        // were.
        autoCompleteBank.setOnPopupItemClickListener((charSequence, i) -> {
            if (bankArray.size() > 0) {
                for (int j = 0; j < bankArray.size(); j++) {
                    if (bankArray.get(j).getBankName().equals(charSequence)) {
                        selectedbankID = bankArray.get(j).getBankId();
                        editIFSC.setText(bankArray.get(j).getIFSCCode());

                        // ACCVERIFY 0 disables Verify; 1 or any other value enables it. A bank
                        // with 0 can therefore only be submitted, never verified.
                        if (bankArray.get(j).getAccountVerification() == 0) {
                            btnVerify.setEnabled(false);
                        } else {
                            btnVerify.setEnabled(true);
                        }
                    }
                }
            }
        });

        //otp bottomsheet

        try {
            // The OTP sheet's view and handlers are set up once here. The BottomDialog that shows
            // the view is only built after an add succeeds.
            otpCustomView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.npp_otp_custom_layout, null);

            Button mBottomCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button mBottomSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Clearing the field means the next sheet, which reuses this view, opens with an empty
            // OTP.
            mBottomCancel.setOnClickListener(v -> {
                editOTP.setText("");
                btmOTPDialog.dismiss();
            });

            mBottomSubmit.setOnClickListener(v -> {
                String strOTP = this.editOTP.getText().toString();

                // Only a completely empty field is rejected. Spaces pass this check and are
                // trimmed away before sending.
                if (strOTP.isEmpty()) {
                    ShowErrorDialog(this, "Kindly Enter OTP", null);
                    return;
                }

                showLoading();

                // The OTP is trimmed and HTML-escaped so characters such as < or & cannot break
                // the XML. RNO carries the number saved from the add response.
                StringBuilder stb = new StringBuilder();
                stb.append("<MRREQ><REQTYPE>NSABOTP</REQTYPE><MOBILENO>");
                stb.append(ResponseString.getMobno().trim()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd().trim());
                stb.append("</SMSPWD><CM>").append(session.getStrValue("Paymatrix_Sender_Mob_No_KEY")).append("</CM><RNO>").append(newRecpNo);
                stb.append("</RNO><OTP>").append(TextUtils.htmlEncode(strOTP.trim())).append("</OTP><LT>").append(ResponseString.getLattitude()).append("</LT><LG>");
                stb.append(ResponseString.getLongitude()).append("</LG><GAC>").append(ResponseString.getAccuracy()).append("</GAC></MRREQ>");
                String xder = stb.toString();

                // The XML and the operation name go to soapRequestdata, and the returned string is
                // posted as a soap+xml body tagged with the same operation name.
                final String soapReqData = CommonUtils.soapRequestdata(xder, "NPP_SubmitABOTP");

                AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapReqData.getBytes())
                        .setTag("NPP_SubmitABOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty reply body is skipped entirely, so no dialog appears
                                // for it.
                                if (!response.isEmpty()) {
                                    try {
                                        hideLoading();
                                        // Cuts the JSON out of the SOAP envelope, from the first {
                                        // to the last }. For example, a reply like
                                        // ...<Result>{"MRRESP":{"STCODE":0,"STMSG":"ok"}}</Result>...
                                        // yields just the braces part. With no brace, indexOf
                                        // gives -1, substring throws, and the catch shows the
                                        // common error.
                                        String responseString =
                                                response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject rootObj = new JSONObject(responseString);
                                        JSONObject respObj = rootObj.getJSONObject("MRRESP");
                                        int stcode = respObj.getInt("STCODE");

                                        // On success, the callback handed to the dialog sets
                                        // RESULT_OK and closes the screen. This result carries no
                                        // intent data, unlike the back-press path.
                                        if (stcode == 0) {
                                            ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), () -> {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            });
                                        } else {
                                            // A failure code closes the OTP sheet before the
                                            // message shows. A new sheet only appears after
                                            // another successful add.
                                            btmOTPDialog.dismiss();
                                            ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
                                        }
                                    } catch (Exception e) {
                                        hideLoading();
                                        e.printStackTrace();
                                        ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                hideLoading();
                                // A nonzero error code comes with a server response, so code and
                                // body are logged. Otherwise only the detail text is available.
                                if (anError.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                            }
                        });
            });

            // Sends the same envelope as OTP submit but with an empty OTP element. On success the
            // sheet stays open so the new code can be typed; on failure it closes.
            resendOTPtxt.setOnClickListener(v -> {
                showLoading();

                StringBuilder stb = new StringBuilder();
                stb.append("<MRREQ><REQTYPE>NROTP</REQTYPE><MOBILENO>");
                stb.append(ResponseString.getMobno().trim()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd().trim());
                stb.append("</SMSPWD><CM>").append(session.getStrValue("Paymatrix_Sender_Mob_No_KEY")).append("</CM><RNO>").append(newRecpNo);
                stb.append("</RNO><OTP></OTP><LT>").append(ResponseString.getLattitude()).append("</LT><LG>");
                stb.append(ResponseString.getLongitude()).append("</LG><GAC>").append(ResponseString.getAccuracy()).append("</GAC></MRREQ>");
                String xder = stb.toString();

                final String soapReqData = CommonUtils.soapRequestdata(xder, "NPP_ResendROTP");

                AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapReqData.getBytes())
                        .setTag("NPP_ResendROTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        hideLoading();
                                        String responseString =
                                                response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject rootObj = new JSONObject(responseString);
                                        JSONObject respObj = rootObj.getJSONObject("MRRESP");
                                        int stcode = respObj.getInt("STCODE");

                                        if (stcode == 0) {
                                            ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
                                        } else {
                                            btmOTPDialog.dismiss();
                                            ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
                                        }
                                    } catch (Exception e) {
                                        hideLoading();
                                        e.printStackTrace();
                                        ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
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
                                ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                            }
                        });
            });

        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(NPPAddRecipient.this,
                    getResources().getString(R.string.common_error), null);
        }

        // Lets the user force a fresh bank list from the server, which also rewrites the local
        // table.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNTDBankListServer();
            }
        });

        // Checks bank text, picked bank id, account and IFSC in that order, stopping at the first
        // gap and focusing that field. Name and mobile are not required for verification.
        btnVerify.setOnClickListener(view -> {
            String rec_acno = editAcNo.getText().toString();
            String rec_ifsc = editIFSC.getText().toString();
            String rec_name = editRecName.getText().toString();
            String rec_mob = editRecMobno.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank),
                        null);
                autoCompleteBank.requestFocus();
                return;
            }

            // Catches text that was typed or edited without a popup pick, since only the popup
            // listener sets the id.
            if (selectedbankID == 0) {
                ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank),
                        null);
                autoCompleteBank.requestFocus();
                return;
            }

            if (rec_acno.length() <= 0) {
                ShowErrorDialog(NPPAddRecipient.this, "Please Enter Account No",
                        null);
                editAcNo.requestFocus();
                return;
            }

            if (rec_ifsc.length() <= 0) {
                ShowErrorDialog(NPPAddRecipient.this, "Please Enter IFSC Code",
                        null);
                editIFSC.requestFocus();
                return;
            }
			
			//api
			try {
				// When offline this handler does nothing and shows no message.
				if (isNetworkConnected()) {
					showLoading();
					
					StringBuilder stb = new StringBuilder();
					stb.append("<MRREQ><REQTYPE>NVB</REQTYPE><MOBILENO>");
					stb.append(ResponseString.getMobno().trim()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd().trim());
					stb.append("</SMSPWD><CM>").append(session.getStrValue("Paymatrix_Sender_Mob_No_KEY")).append("</CM><BN>");
					// User text is HTML-escaped before going into the XML. The name may be empty
					// here and is then sent as an empty BN element.
					stb.append(TextUtils.htmlEncode(rec_name)).append("</BN><BKID>").append(selectedbankID).append("</BKID><ACNO>").append(TextUtils.htmlEncode(rec_acno.trim()));
					stb.append("</ACNO><IFSC>").append(TextUtils.htmlEncode(rec_ifsc.trim())).append("</IFSC><LT>").append(ResponseString.getLattitude()).append("</LT><LG>");
					stb.append(ResponseString.getLongitude()).append("</LG><GAC>").append(ResponseString.getAccuracy()).append("</GAC></MRREQ>");
					String xder = stb.toString();
					
					final String soapReqData = CommonUtils.soapRequestdata(xder, "NPP_VerifyBeneficiary");
					
					// This request alone gets its own client with three-minute connect, read and
					// write limits. The other requests use the library's default client.
					OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build();
					
					AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
							.setContentType("application/soap+xml")
							.addByteBody(soapReqData.getBytes())
							.setTag("NPP_VerifyBeneficiary")
                            .setOkHttpClient(okHttpClient)
							.setPriority(Priority.HIGH)
							.build()
							.getAsString(new StringRequestListener() {
								@Override
								public void onResponse(String response) {
									if (!response.isEmpty()) {
										try {
											hideLoading();
											String responseString =
													response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
											JSONObject rootObj = new JSONObject(responseString);
											JSONObject respObj = rootObj.getJSONObject("MRRESP");
											int stcode = respObj.getInt("STCODE");
											if (stcode == 0) {
												// A success reply with an object STMSG carries the
												// verified name, recipient number and available
												// limit.
												if (respObj.get("STMSG") instanceof JSONObject) {
													JSONObject obj = respObj.getJSONObject("STMSG");
													
													NPPRecepientDetailGeSe recp_Obj = new NPPRecepientDetailGeSe();

													recp_Obj.setRECPNAME(obj.getString("BENE_NAME"));
													recp_Obj.setRECPNINO(obj.getInt("RNO"));
													// The limit arrives as text and is parsed as a long,
													// so "25000" becomes 25000L. Non-numeric text throws
													// NumberFormatException, which the catch below turns
													// into the common error.
													recp_Obj.setAVAILBAL(Long.valueOf(obj.getString("AVIALLIMIT")));
													
													// The entry is stored before the confirmation
													// dialog, so it is returned on back press whatever
													// the user does with that dialog.
													RecpArrayList.add(recp_Obj);
													
													// Shows the name returned by the service next to the
													// account number and IFSC as typed, untrimmed.
													ShowVerifyAccount(NPPAddRecipient.this, obj.getString("BENE_NAME"),
															rec_acno, rec_ifsc);
													
												} else if (respObj.get("STMSG") instanceof JSONArray) {
													// An array STMSG is shown as its raw JSON text,
													// because getString turns the array into a string.
													ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
												}
											} else {
												ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
											}
										} catch (Exception e) {
											hideLoading();
											e.printStackTrace();
											ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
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
									ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
								}
							});
				}
			} catch (Exception e) {
				// Exceptions thrown while building or sending the request are only printed, with
				// no dialog.
				e.printStackTrace();
			}
        });

        // Checks bank text, bank id, account, name, mobile length and IFSC in that order. Each
        // failure focuses its field and stops the handler.
        btnSubmit.setOnClickListener(view -> {
            String rec_acno = editAcNo.getText().toString();
            String rec_ifsc = editIFSC.getText().toString();
            String rec_name = editRecName.getText().toString();
            String rec_mob = editRecMobno.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
                return;
            }

            if (selectedbankID == 0) {
                ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
                return;
            }

            if (rec_acno.length() <= 0) {
                ShowErrorDialog(NPPAddRecipient.this, "Please Enter Account No", null);
                editAcNo.requestFocus();
                return;
            }

            if (rec_name.length() <= 0) {
                ShowErrorDialog(NPPAddRecipient.this, "Please Enter Recepient Name", null);
                editRecName.requestFocus();
                return;
            }

            // The length must be exactly 10. "98765" (5) and "919876543210" (12) both fail; digits
            // themselves are not checked.
            if (rec_mob.length() != 10) {
                ShowErrorDialog(NPPAddRecipient.this, "Please Enter Recepient Mobile No", null);
                editRecMobno.requestFocus();
                return;
            }

            if (rec_ifsc.length() <= 0) {
                ShowErrorDialog(NPPAddRecipient.this, "Please Enter IFSC Code", null);
                editIFSC.requestFocus();
                return;
            }

            try {
                if (isNetworkConnected()) {
                    showLoading();
                    StringBuilder stb = new StringBuilder();
                    stb.append("<MRREQ><REQTYPE>NAB</REQTYPE><MOBILENO>");
                    stb.append(ResponseString.getMobno().trim()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd().trim());
                    // Unlike the other requests, this one trims the stored sender number before
                    // adding it.
                    stb.append("</SMSPWD><CM>").append(session.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()).append("</CM><RNM>");
                    stb.append(TextUtils.htmlEncode(rec_name.trim())).append("</RNM><BKID>").append(selectedbankID).append("</BKID><RMNO>").append(TextUtils.htmlEncode(rec_mob.trim()));
                    stb.append("</RMNO><ACNO>").append(TextUtils.htmlEncode(rec_acno.trim())).append("</ACNO><IFSC>").append(TextUtils.htmlEncode(rec_ifsc.trim())).append("</IFSC><LT>");
                    stb.append(ResponseString.getLattitude()).append("</LT><LG>").append(ResponseString.getLongitude()).append("</LG><GAC>");
                    stb.append(ResponseString.getAccuracy()).append("</GAC></MRREQ>");
                    String xder = stb.toString();

                    final String soapReqData = CommonUtils.soapRequestdata(xder, "NPP_AddBeneficiary");

                    AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapReqData.getBytes())
                            .setTag("NPP_AddBeneficiary")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {
                                            hideLoading();
                                            String responseString =
                                                    response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject rootObj = new JSONObject(responseString);
                                            JSONObject respObj = rootObj.getJSONObject("MRRESP");
                                            int stcode = respObj.getInt("STCODE");

                                            if (stcode == 0) {
                                                if (respObj.get("STMSG") instanceof JSONObject) {
                                                    JSONObject obj = respObj.getJSONObject("STMSG");
                                                    // RNO is kept as a string and reused unchanged in
                                                    // both OTP requests.
                                                    newRecpNo = obj.getString("RNO");
                                                    // Not cancelable, so only the sheet's Cancel button,
                                                    // a failed OTP reply or a failed resend reply closes
                                                    // it.
                                                    btmOTPDialog = new BottomDialog.Builder(NPPAddRecipient.this)
                                                            .setTitle("Sekure Verify")
                                                            .setCustomView(otpCustomView)
                                                            .setCancelable(false)
                                                            .build();
                                                    btmOTPDialog.show();
                                                } else if (respObj.get("STMSG") instanceof JSONArray) {
                                                    ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
                                                }
                                            } else {
                                                ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            hideLoading();
                                            e.printStackTrace();
                                            ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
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
                                    ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests the bank list using only the stored credentials. On success it replaces both
     * in-memory lists and then the local table. When offline it does nothing.
     */
    private void GetNTDBankListServer() {
        if (isNetworkConnected()) {
            showLoading();
            StringBuilder stb = new StringBuilder();
            stb.append("<MRREQ><REQTYPE>NGBL</REQTYPE><MOBILENO>");
            stb.append(ResponseString.getMobno().trim()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd().trim()).append("</SMSPWD></MRREQ>");
            String xder = stb.toString();

            final String soapReqData = CommonUtils.soapRequestdata(xder, "NPP_GetBankList");

            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapReqData.getBytes())
                    .setTag("NPP_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    hideLoading();
                                    String responseString =
                                            response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject rootObj = new JSONObject(responseString);
                                    // Logs the whole parsed reply for inspection.
                                    Log.d(TAG, "" + rootObj);
                                    JSONObject respObj = rootObj.getJSONObject("MRRESP");
                                    int stcode = respObj.getInt("STCODE");

                                    if (stcode == 0) {
                                        // Both lists are cleared together, so indexes stay aligned
                                        // and a refresh replaces entries instead of appending to
                                        // them. On a failure code nothing is cleared and the old
                                        // list stays usable.
                                        bankNameList.clear();
                                        bankArray.clear();
                                        // Several banks arrive as an array, and a single bank
                                        // arrives as a bare object. Both shapes fill the lists the
                                        // same way.
                                        if (respObj.get("STMSG") instanceof JSONArray) {
                                            JSONArray array = respObj.getJSONArray("STMSG");
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject jsonObject = array.getJSONObject(i);
                                                NPPBankGeSe bankObj = new NPPBankGeSe();

                                                bankObj.setBankId(jsonObject.getInt("BANKID"));
                                                bankObj.setBankName(jsonObject.getString("BANKNAME"));
                                                bankObj.setIFSCCode(jsonObject.getString("MASTERIFSC"));
                                                bankObj.setAccountVerification(jsonObject.getInt("ACCVERIFY"));

                                                bankArray.add(bankObj);
                                                bankNameList.add(jsonObject.getString("BANKNAME"));
                                            }
                                        } else if (respObj.get("STMSG") instanceof JSONObject) {
                                            JSONObject jsonObject = respObj.getJSONObject("STMSG");
                                            NPPBankGeSe bankObj = new NPPBankGeSe();

                                            bankObj.setBankId(jsonObject.getInt("BANKID"));
                                            bankObj.setBankName(jsonObject.getString("BANKNAME"));
                                            bankObj.setIFSCCode(jsonObject.getString("MASTERIFSC"));
                                            bankObj.setAccountVerification(jsonObject.getInt("ACCVERIFY"));

                                            bankArray.add(bankObj);
                                            bankNameList.add(jsonObject.getString("BANKNAME"));
                                        }

                                        // Hands the refreshed names to the autocomplete. Without
                                        // this the popup keeps offering the previous list.
                                        autoCompleteBank.setDatas(bankNameList);

                                        //inserting to database
                                        new AsyncNPPBankList(bankArray).execute();
                                    } else {
                                        ShowErrorDialog(NPPAddRecipient.this, respObj.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    // This catch does not call hideLoading, unlike the other
                                    // response handlers; the generic error is still shown.
                                    e.printStackTrace();
                                    ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // The same logging split as the other requests: code and body when a
                            // code is present, otherwise only the detail.
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(NPPAddRecipient.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Returns every recipient verified during this visit. With none, the caller receives
        // RESULT_CANCELED.
        if (RecpArrayList.size() > 0) {
            Intent intent = new Intent();
            // ArrayList binds to the Serializable overload of putExtra, so each element is
            // serialized along with the list.
            intent.putExtra("Beneficiary", RecpArrayList);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Loads every stored bank row on a background thread and publishes the result on the main
     * thread.
     */
    private class AsyncBankList extends AsyncTask<Void, Void, List<NPPBankGeSe>> {

        @Override
        protected List<NPPBankGeSe> doInBackground(Void... voids) {
            return DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .nppBankModel()
                    .getAll();
        }

        @Override
        protected void onPostExecute(List<NPPBankGeSe> bank) {
            // Cached rows are appended to the lists that onCreate just created empty. Only an
            // empty table triggers the server fetch.
            if (bank.size() > 0) {
                bankArray.addAll(bank);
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
     * Persists a freshly fetched bank list on a background thread.
     */
    private class AsyncNPPBankList extends AsyncTask<Void, Void, List<NPPBankGeSe>> {

        List<NPPBankGeSe> newData;

        AsyncNPPBankList(List<NPPBankGeSe> newData) {
            // Keeps the reference passed in, which is bankArray from GetNTDBankListServer.
            this.newData = newData;
        }

        @Override
        protected List<NPPBankGeSe> doInBackground(Void... voids) {
            // An empty list leaves the stored rows untouched. Otherwise deleteAll then insertAll
            // replaces the whole table; for example, 3 fetched banks leave exactly 3 stored rows.
            if (newData.size() > 0) {
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().nppBankModel().deleteAll();
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().nppBankModel().insertAll(newData);
            }
            // Returns no data, and onPostExecute does nothing, since the in-memory lists were
            // already refreshed before this task started.
            return null;
        }

        @Override
        protected void onPostExecute(List<NPPBankGeSe> bank) {
        }

    }

}
