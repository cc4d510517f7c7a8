/*
 * Handles the server reply to an add-beneficiary request on behalf of an RDTAddRecipient activity,
 * reading and writing that activity's fields and views directly. Each reply is cut down to its
 * outer JSON braces and read through the MRRESP object, whose STCODE decides success. On success
 * the server either asks for an OTP, in which case the pending recipient number is stored and an
 * OTP bottom dialog opens, or returns the recipient list, which replaces the activity's list
 * before the form is cleared. A success dialog then closes the activity with RESULT_OK. A server
 * failure shows STMSG, while parse and network failures show the generic common_error text.
 */
package com.ixrimex.rdtdmr;

import android.app.Activity;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.ixrimex.Beans.RDTRecepientDetailGeSe;
import com.ixrimex.R;

import org.json.JSONArray;
import org.json.JSONObject;

class AddRecipientListener implements StringRequestListener {
    /**
     * The activity this listener serves, supplying TAG, the loading and dialog helpers, and the
     * views and recipient list that the reply updates.
     */
    final RDTAddRecipient activity;

    AddRecipientListener(RDTAddRecipient activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        String otpText = "";
        Log.d(this.activity.TAG, response);
        // An empty body returns without any change to the activity.
        if (!response.isEmpty()) {
            try {
                // Loading is hidden before parsing, so a parse failure caught below also finds it
                // already hidden.
                this.activity.hideLoading();
                // Keeps only the text from the first { through the last }, dropping anything
                // around the JSON: 'ok{"MRRESP":{...}}\n' becomes '{"MRRESP":{...}}'. With no { at
                // all, indexOf gives -1 and substring throws, which lands in the catch below.
                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.activity.TAG, "" + jsonObject);
                jsonObject = jsonObject.getJSONObject("MRRESP");
                if (jsonObject.getInt("STCODE") == 0) {
                    if (jsonObject.getInt("OTPREQ") == 1) {
                        // The pending recipient number is stored on the activity. The OTP field is
                        // prefilled from OTP when the server sends one and is cleared otherwise.
                        this.activity.newRecpNo = jsonObject.getString("RNO");
                        if (jsonObject.has("OTP")) {
                            otpText = jsonObject.getString("OTP");
                        }
                        this.activity.editOTP.setText(otpText);
                        // The OTP dialog cannot be cancelled and hosts the activity's
                        // otpCustomView. It is kept in btmOTPDialog so the activity can reach it
                        // later.
                        this.activity.btmOTPDialog = new BottomDialog.Builder(this.activity).setTitle("Add Beneficiary OTP").setIcon(R.drawable.icon).setCancelable(false).setCustomView(this.activity.otpCustomView).build();
                        this.activity.btmOTPDialog.show();
                    } else {
                        // With no OTP step the add is complete, so the pending number resets to
                        // "0" and the recipient list is rebuilt from scratch.
                        this.activity.newRecpNo = "0";
                        this.activity.RecpArrayList.clear();
                        // STMSG may be a JSONArray of recipients or a single JSONObject. Any other
                        // type leaves the list empty, and a missing recipient key throws into the
                        // catch.
                        Object objMsg = jsonObject.get("STMSG");
                        RDTRecepientDetailGeSe recepientSet;
                        JSONObject objRecepient;
                        if (objMsg instanceof JSONArray) {
                            JSONArray jArrRecepient = jsonObject.getJSONArray("STMSG");
                            for (int i = 0; i < jArrRecepient.length(); i++) {
                                objRecepient = jArrRecepient.getJSONObject(i);
                                recepientSet = new RDTRecepientDetailGeSe();
                                recepientSet.setRecepientNo(objRecepient.getString("RNO"));
                                recepientSet.setRecepientId(objRecepient.getString("RID"));
                                recepientSet.setRecepientName(objRecepient.getString("RNM"));
                                recepientSet.setRecepientMob(objRecepient.getString("RMNO"));
                                recepientSet.setRecepientBank(objRecepient.getString("RBNM"));
                                recepientSet.setRecepientIFSC(objRecepient.getString("RIFSC"));
                                recepientSet.setRecepientAcNo(objRecepient.getString("RACNO"));
                                recepientSet.setAPIStatus(objRecepient.getInt("ASTATUS"));
                                this.activity.RecpArrayList.add(recepientSet);
                            }
                        } else if (objMsg instanceof JSONObject) {
                            objRecepient = jsonObject.getJSONObject("STMSG");
                            recepientSet = new RDTRecepientDetailGeSe();
                            recepientSet.setRecepientNo(objRecepient.getString("RNO"));
                            recepientSet.setRecepientId(objRecepient.getString("RID"));
                            recepientSet.setRecepientName(objRecepient.getString("RNM"));
                            recepientSet.setRecepientMob(objRecepient.getString("RMNO"));
                            recepientSet.setRecepientBank(objRecepient.getString("RBNM"));
                            recepientSet.setRecepientIFSC(objRecepient.getString("RIFSC"));
                            recepientSet.setRecepientAcNo(objRecepient.getString("RACNO"));
                            recepientSet.setAPIStatus(objRecepient.getInt("ASTATUS"));
                            this.activity.RecpArrayList.add(recepientSet);
                        }
                        // The form inputs and OTP field are cleared before the success dialog,
                        // whose OK button reports RESULT_OK to the caller and finishes the
                        // activity.
                        this.activity.autoCompleteBank.setText("");
                        this.activity.editAcNo.setText("");
                        this.activity.editIFSC.setText("");
                        this.activity.editRecMobno.setText("");
                        this.activity.editRecName.setText("");
                        this.activity.editOTP.setText("");
                        new AwesomeSuccessDialog(this.activity).setTitle(this.activity.getResources().getString(R.string.app_name)).setMessage("Beneficiary added successfully").setColoredCircle(R.color.dialogSuccessBackgroundColor).setDialogIconAndColor(R.drawable.ic_success, R.color.white).setCancelable(false).setPositiveButtonText(this.activity.getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor).setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new Closure() {
                            public void exec() {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        }).show();
                    }
                } else {
                    // For a non-zero STCODE, STMSG holds the error text shown to the user.
                    this.activity.ShowErrorDialog(this.activity, jsonObject.getString("STMSG"), null);
                }
            } catch (Exception e) {
                // Any JSON error, missing key or substring failure ends here with the generic
                // common_error message.
                e.printStackTrace();
                this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
            }
        }
    }

    public void onError(ANError anError) {
        // For a non-zero error code the code and body are logged as well; otherwise only the
        // detail is logged.
        if (anError.getErrorCode() != 0) {
            Log.d(this.activity.TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(this.activity.TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(this.activity.TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
        // Network failures also hide loading and show the generic error, matching the
        // parse-failure path.
        this.activity.hideLoading();
        this.activity.ShowErrorDialog(this.activity, this.activity.getResources().getString(R.string.common_error), null);
    }
}
