/*
 * Handles the server reply after the user submits the OTP for a new beneficiary on
 * NPPAddRecipient. It trims and parses the reply in the same way as the add step. On STCODE 0 it
 * rebuilds the activity's RecpArrayList from STMSG, clears the form, closes the OTP bottom sheet
 * and shows a success dialog. Any other STCODE shows STMSG as the error, and parse or network
 * failures show the common error. The sheet it closes is the one built by AddRecipientListener, so
 * this reply is expected only after an add reply that asked for an OTP.
 */
package com.ixrimex.nppdmr;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.ixrimex.Beans.NPPRecepientDetailGeSe;
import com.ixrimex.R;

import org.json.JSONArray;
import org.json.JSONObject;

class SubmitOtpListener implements StringRequestListener {
    final NPPAddRecipient activity;

    SubmitOtpListener(NPPAddRecipient activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        Log.d(this.activity.TAG, response);
        JSONObject json;
        if (!response.isEmpty()) {
            try {
                this.activity.hideLoading();
                // For "ab{...}" the start index is 2; with no '{' it is -1, and the substring call
                // throws into the catch below.
                int startIndex = response.indexOf("{");
                // lastIndexOf gives the last '}', and adding 1 makes that brace part of the
                // substring, whose end bound is exclusive.
                int endIndex = response.lastIndexOf("}") + 1;
                json = new JSONObject(response.substring(startIndex, endIndex));
                Log.d(this.activity.TAG, "" + json);
                JSONObject jsonObjMRRESP = json.getJSONObject("MRRESP");
                if (jsonObjMRRESP.getInt("STCODE") == 0) {
                    // Cleared first so the list holds only the recipients in this reply; an STMSG
                    // of any other type leaves it empty.
                    this.activity.RecpArrayList.clear();
                    // STMSG holds either a list of recipients or a single recipient
                    Object objReqData = jsonObjMRRESP.get("STMSG");
                    if (objReqData instanceof JSONArray) {
                        JSONArray jsonarray = jsonObjMRRESP.getJSONArray("STMSG");
                        JSONObject jsonobject = null;
                        // Each element must carry all eight keys, and ASTATUS must be numeric;
                        // otherwise a JSONException ends the loop with the list partly filled.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            jsonobject = jsonarray.getJSONObject(i);
                            NPPRecepientDetailGeSe item = new NPPRecepientDetailGeSe();
                            item.setRecepientNo(jsonobject.getString("RNO"));
                            item.setRecepientId(jsonobject.getString("RID"));
                            item.setRecepientName(jsonobject.getString("RNM"));
                            item.setRecepientMob(jsonobject.getString("RMNO"));
                            item.setRecepientBank(jsonobject.getString("RBNM"));
                            item.setRecepientIFSC(jsonobject.getString("RIFSC"));
                            item.setRecepientAcNo(jsonobject.getString("RACNO"));
                            item.setAPIStatus(jsonobject.getInt("ASTATUS"));
                            this.activity.RecpArrayList.add(item);
                        }
                    } else if (objReqData instanceof JSONObject) {
                        JSONObject jsonobject = jsonObjMRRESP.getJSONObject("STMSG");
                        NPPRecepientDetailGeSe item2 = new NPPRecepientDetailGeSe();
                        item2.setRecepientNo(jsonobject.getString("RNO"));
                        item2.setRecepientId(jsonobject.getString("RID"));
                        item2.setRecepientName(jsonobject.getString("RNM"));
                        item2.setRecepientMob(jsonobject.getString("RMNO"));
                        item2.setRecepientBank(jsonobject.getString("RBNM"));
                        item2.setRecepientIFSC(jsonobject.getString("RIFSC"));
                        item2.setRecepientAcNo(jsonobject.getString("RACNO"));
                        item2.setAPIStatus(jsonobject.getInt("ASTATUS"));
                        this.activity.RecpArrayList.add(item2);
                    }
                    this.activity.autoCompleteBank.setText("");
                    this.activity.editAcNo.setText("");
                    this.activity.editIFSC.setText("");
                    this.activity.editRecMobno.setText("");
                    this.activity.editRecName.setText("");
                    this.activity.editOTP.setText("");
                    // The sheet is closed only after the list is rebuilt and the fields are
                    // cleared, so on a parse error it stays open for another try.
                    this.activity.btmOTPDialog.dismiss();
                    // Not cancelable; its OK button runs SubmitOtpSuccessClosure, which is given
                    // this listener.
                    new AwesomeSuccessDialog(this.activity).setTitle(this.activity.getResources().getString(R.string.app_name)).setMessage("Beneficiary added successfully").setColoredCircle(R.color.dialogSuccessBackgroundColor).setDialogIconAndColor(R.drawable.ic_success, R.color.white).setCancelable(false).setPositiveButtonText(this.activity.getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor).setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new SubmitOtpSuccessClosure(this)).show();
                } else {
                    this.activity.ShowErrorDialog(this.activity, jsonObjMRRESP.getString("STMSG"), null);
                }
            } catch (Exception e) {
                // Catches JSON errors, the substring bounds error, and any failure in dismissing
                // the sheet.
                e.printStackTrace();
                this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
            }
        }
    }

    public void onError(ANError anError) {
        // A nonzero code comes with an error body that is worth logging; with code 0 only the
        // detail is logged.
        if (anError.getErrorCode() != 0) {
            Log.d(this.activity.TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(this.activity.TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
        // Unlike an empty reply in onResponse, every network error hides the loader before showing
        // the common error.
        this.activity.hideLoading();
        this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
    }
}
