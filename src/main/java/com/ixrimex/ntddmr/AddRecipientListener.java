/*
 * Handles the server reply to an add-beneficiary request from NTDAddRecipient and writes results
 * straight into that activity's fields and views. It trims the reply to its outermost braces,
 * reads the MRRESP object, and branches on STCODE and OTPREQ. One branch stores RNO and opens an
 * OTP bottom dialog. The other rebuilds RecpArrayList from STMSG, clears the form and shows a
 * success dialog whose OK button, through AddRecipientSuccessClosure, returns RESULT_OK and
 * finishes the activity. Failed statuses, parse exceptions and network errors all end in the
 * activity's ShowErrorDialog.
 */
package com.ixrimex.ntddmr;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.ixrimex.Beans.NTDRecepientDetailGeSe;
import com.ixrimex.R;

import org.json.JSONArray;
import org.json.JSONObject;

class AddRecipientListener implements StringRequestListener {
    /**
     * Package-visible so that AddRecipientSuccessClosure can reach the same activity through this
     * listener.
     */
    final NTDAddRecipient activity;

    AddRecipientListener(NTDAddRecipient activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d(this.activity.TAG, response);
        // An empty body skips all handling, so no dialog of any kind appears.
        if (!response.isEmpty()) {
            try {
                // Runs before parsing, so the loading state is already cleared if any later step
                // throws.
                this.activity.hideLoading();
                // Keeps only the text from the first { to the last }, inclusive. For example,
                // "ok{"a":1}\n" gives indexOf 2 and lastIndexOf 8, so substring(2, 9) yields
                // {"a":1}. With no brace, substring throws and the catch below reports the common
                // error.
                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.activity.TAG, "" + jsonObject);
                JSONObject jsonObjectMRRESP = jsonObject.getJSONObject("MRRESP");
                int nSTCODE = jsonObjectMRRESP.getInt("STCODE");
                // Only an STCODE of 0 counts as success; any other value shows STMSG as the error
                // text.
                if (nSTCODE == 0) {
                    // An OTPREQ of 1 defers the add: the returned RNO is kept in newRecpNo, the
                    // OTP field is prefilled when the reply carries OTP, and a non-cancelable
                    // bottom dialog holding otpCustomView is shown.
                    if (jsonObjectMRRESP.getInt("OTPREQ") == 1) {
                        this.activity.newRecpNo = jsonObjectMRRESP.getString("RNO");
                        this.activity.editOTP.setText(jsonObjectMRRESP.has("OTP") ? jsonObjectMRRESP.getString("OTP") : "");
                        this.activity.btmOTPDialog = new BottomDialog.Builder(this.activity).setTitle("Add Beneficiary OTP").setIcon(R.drawable.icon).setCancelable(false).setCustomView(this.activity.otpCustomView).build();
                        this.activity.btmOTPDialog.show();
                    } else {
                        // Without an OTP step the add is complete, so newRecpNo is reset to "0"
                        // and RecpArrayList is rebuilt from STMSG.
                        this.activity.newRecpNo = "0";
                        this.activity.RecpArrayList.clear();
                        Object obj = jsonObjectMRRESP.get("STMSG");
                        // STMSG may be an array or a single object, and both are mapped field by
                        // field the same way; any other type leaves the list empty. A missing key
                        // or a non-integer ASTATUS throws into the catch.
                        if (obj instanceof JSONArray) {
                            JSONArray jsonArray = jsonObjectMRRESP.getJSONArray("STMSG");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsnObject = jsonArray.getJSONObject(i);
                                NTDRecepientDetailGeSe nTDRecipientDetailGeSe = new NTDRecepientDetailGeSe();
                                nTDRecipientDetailGeSe.setRecepientNo(jsnObject.getString("RNO"));
                                nTDRecipientDetailGeSe.setRecepientId(jsnObject.getString("RID"));
                                nTDRecipientDetailGeSe.setRecepientName(jsnObject.getString("RNM"));
                                nTDRecipientDetailGeSe.setRecepientMob(jsnObject.getString("RMNO"));
                                nTDRecipientDetailGeSe.setRecepientBank(jsnObject.getString("RBNM"));
                                nTDRecipientDetailGeSe.setRecepientIFSC(jsnObject.getString("RIFSC"));
                                nTDRecipientDetailGeSe.setRecepientAcNo(jsnObject.getString("RACNO"));
                                nTDRecipientDetailGeSe.setAPIStatus(jsnObject.getInt("ASTATUS"));
                                this.activity.RecpArrayList.add(nTDRecipientDetailGeSe);
                            }
                        } else if (obj instanceof JSONObject) {
                            JSONObject jsnObject = jsonObjectMRRESP.getJSONObject("STMSG");
                            NTDRecepientDetailGeSe nTDRecipientDetailGeSe = new NTDRecepientDetailGeSe();
                            nTDRecipientDetailGeSe.setRecepientNo(jsnObject.getString("RNO"));
                            nTDRecipientDetailGeSe.setRecepientId(jsnObject.getString("RID"));
                            nTDRecipientDetailGeSe.setRecepientName(jsnObject.getString("RNM"));
                            nTDRecipientDetailGeSe.setRecepientMob(jsnObject.getString("RMNO"));
                            nTDRecipientDetailGeSe.setRecepientBank(jsnObject.getString("RBNM"));
                            nTDRecipientDetailGeSe.setRecepientIFSC(jsnObject.getString("RIFSC"));
                            nTDRecipientDetailGeSe.setRecepientAcNo(jsnObject.getString("RACNO"));
                            nTDRecipientDetailGeSe.setAPIStatus(jsnObject.getInt("ASTATUS"));
                            this.activity.RecpArrayList.add(nTDRecipientDetailGeSe);
                        }
                        // Clears every input, including the OTP field, so the form starts blank.
                        this.activity.autoCompleteBank.setText("");
                        this.activity.editAcNo.setText("");
                        this.activity.editIFSC.setText("");
                        this.activity.editRecMobno.setText("");
                        this.activity.editRecName.setText("");
                        this.activity.editOTP.setText("");
                        // The dialog is not cancelable, so only the OK button dismisses it, and
                        // that button runs AddRecipientSuccessClosure.
                        new AwesomeSuccessDialog(this.activity).setTitle(this.activity.getResources().getString(R.string.app_name)).setMessage("Beneficiary added successfully").setColoredCircle(R.color.dialogSuccessBackgroundColor).setDialogIconAndColor(R.drawable.ic_success, R.color.white).setCancelable(false).setPositiveButtonText(this.activity.getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor).setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new AddRecipientSuccessClosure(this)).show();
                    }
                } else {
                    this.activity.ShowErrorDialog(this.activity, jsonObjectMRRESP.getString("STMSG"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
            }
        }
    }

    @Override
    public void onError(ANError anError) {
        // Non-zero codes also log the code and the body; code 0 logs only the detail.
        if (anError.getErrorCode() != 0) {
            Log.d(this.activity.TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(this.activity.TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
        // Every network failure shows the same common_error message, whatever the code.
        this.activity.hideLoading();
        this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
    }
}
