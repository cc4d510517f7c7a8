/*
 * Handles the server reply to an add-beneficiary request from DPPAddRecipient, writing results
 * straight into that activity's fields, list and views. A successful reply either asks for OTP
 * confirmation or returns the recipient list. For OTP, it stores the pending recipient number and
 * opens an OTP bottom dialog built from the activity's otpCustomView. For a list, it replaces
 * RecpArrayList, clears the entry form and shows a success dialog. Failure codes, parse errors and
 * network errors all end in the activity's ShowErrorDialog.
 */
package com.ixrimex.dppdmr;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.ixrimex.Beans.DPPRecepientDetailGeSe;
import com.ixrimex.R;

import org.json.JSONArray;
import org.json.JSONObject;

class AddBeneficiaryListener implements StringRequestListener {
    /**
     * Activity whose loading state, form fields, recipient list and dialogs this callback reads
     * and updates; every branch works through it.
     */
    final DPPAddRecipient activity;

    AddBeneficiaryListener(DPPAddRecipient activity) {
        this.activity = activity;
    }

    /**
     * Parsing runs only when the body is non-empty; an empty body is logged and nothing else
     * happens. Any exception inside the try, such as a missing key or a wrongly typed value, lands
     * in the catch and shows the generic common_error message.
     */
    public void onResponse(String response) {
        Log.d(this.activity.TAG, response);
        if (!response.isEmpty())
            try {
                // The loader is hidden before parsing so it is gone whichever dialog follows. The
                // next step keeps the text from the first { through the last }, so abc{...}xyz
                // parses as {...}; with no { present, indexOf returns -1, substring throws and the
                // catch takes over.
                this.activity.hideLoading();
                // Keep only the JSON object part of the response body
                JSONObject baseJSONObj = new JSONObject(response.substring(response.indexOf("{"), response
                        .lastIndexOf("}") + 1));
                Log.d(this.activity.TAG, "" + baseJSONObj);
                JSONObject respBlobJSONOBJ = baseJSONObj.getJSONObject("MRRESP");
                // STCODE 0 marks success; any other code shows the reply's STMSG as the error
                // text.
                if (respBlobJSONOBJ.getInt("STCODE") == 0) {
                    // OTPREQ 1 means the beneficiary needs OTP confirmation: RNO is kept in
                    // newRecpNo, and an OTP sent back in the reply is prefilled, otherwise the
                    // field is emptied.
                    if (respBlobJSONOBJ.getInt("OTPREQ") == 1) {
                        this.activity.newRecpNo = respBlobJSONOBJ.getString("RNO");
                        this.activity.editOTP.setText(respBlobJSONOBJ.has("OTP") ? respBlobJSONOBJ
                                .getString("OTP") : "");
                        // The dialog is built non-cancelable around the activity's otpCustomView
                        // and kept in btmOTPDialog.
                        this.activity.btmOTPDialog = new BottomDialog.Builder(this.activity)
                                .setTitle("Add Beneficiary OTP").setIcon(R.drawable.icon).setCancelable(false)
                                .setCustomView(this.activity.otpCustomView).build();
                        this.activity.btmOTPDialog.show();
                    } else {
                        // With no OTP step pending, newRecpNo resets to "0" and the recipient list
                        // in the reply replaces RecpArrayList.
                        this.activity.newRecpNo = "0";
                        this.activity.RecpArrayList.clear();
                        // STMSG may hold an array of recipients or a single recipient object; both
                        // map the same keys into DPPRecepientDetailGeSe, and any other type leaves
                        // the list empty after the clear.
                        if (respBlobJSONOBJ.get("STMSG") instanceof JSONArray) {
                            JSONArray arr = respBlobJSONOBJ.getJSONArray("STMSG");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject arrJSONOBJ = arr.getJSONObject(i);
                                DPPRecepientDetailGeSe recgetset = new DPPRecepientDetailGeSe();
                                recgetset.setRecepientNo(arrJSONOBJ.getString("RNO"));
                                recgetset.setRecepientId(arrJSONOBJ.getString("RID"));
                                recgetset.setRecepientName(arrJSONOBJ.getString("RNM"));
                                recgetset.setRecepientMob(arrJSONOBJ.getString("RMNO"));
                                recgetset.setRecepientBank(arrJSONOBJ.getString("RBNM"));
                                recgetset.setRecepientIFSC(arrJSONOBJ.getString("RIFSC"));
                                recgetset.setRecepientAcNo(arrJSONOBJ.getString("RACNO"));
                                recgetset.setAPIStatus(arrJSONOBJ.getInt("ASTATUS"));
                                this.activity.RecpArrayList.add(recgetset);
                            }
                        } else if (respBlobJSONOBJ.get("STMSG") instanceof JSONObject) {
                            JSONObject arrJSONOBJ = respBlobJSONOBJ.getJSONObject("STMSG");
                            DPPRecepientDetailGeSe recgetset = new DPPRecepientDetailGeSe();
                            recgetset.setRecepientNo(arrJSONOBJ.getString("RNO"));
                            recgetset.setRecepientId(arrJSONOBJ.getString("RID"));
                            recgetset.setRecepientName(arrJSONOBJ.getString("RNM"));
                            recgetset.setRecepientMob(arrJSONOBJ.getString("RMNO"));
                            recgetset.setRecepientBank(arrJSONOBJ.getString("RBNM"));
                            recgetset.setRecepientIFSC(arrJSONOBJ.getString("RIFSC"));
                            recgetset.setRecepientAcNo(arrJSONOBJ.getString("RACNO"));
                            recgetset.setAPIStatus(arrJSONOBJ.getInt("ASTATUS"));
                            this.activity.RecpArrayList.add(recgetset);
                        }
                        // The entry form is cleared for the next beneficiary, then a
                        // non-cancelable success dialog is shown whose OK button runs
                        // AddBeneficiaryDoneClosure with this listener.
                        this.activity.autoCompleteBank.setText("");
                        this.activity.editAcNo.setText("");
                        this.activity.editIFSC.setText("");
                        this.activity.editRecMobno.setText("");
                        this.activity.editRecName.setText("");
                        this.activity.editOTP.setText("");
                        (((AwesomeSuccessDialog)
                                ((AwesomeSuccessDialog) new AwesomeSuccessDialog(this.activity)
                                .setTitle(this.activity.getResources().getString(R.string.app_name)))
                                .setMessage("Beneficiary added successfully")
                                .setColoredCircle(R.color.dialogSuccessBackgroundColor))
                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                .setCancelable(false))
                                .setPositiveButtonText(this.activity.getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick(new AddBeneficiaryDoneClosure(this)).show();
                    }
                } else {
                    // The server's own STMSG text is shown when STCODE is not 0.
                    this.activity.ShowErrorDialog(this.activity,
                            respBlobJSONOBJ.getString("STMSG"),
                            null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.ShowErrorDialog(this.activity,this.activity.getResources()
                        .getString(R.string.common_error),null);
            }
    }

    /**
     * On a network or HTTP failure, code and body are logged only for a non-zero error code, while
     * the detail is always logged. The loader is then hidden and the generic error dialog shown.
     */
    public void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            Log.d(this.activity.TAG, "onError errorCode : " + error
                    .getErrorCode());
            Log.d(this.activity.TAG, "onError errorBody : " + error
                    .getErrorBody());
            Log.d(this.activity.TAG, "onError errorDetail : " + error
                    .getErrorDetail());
        } else {
            Log.d(this.activity.TAG, "onError errorDetail : " + error
                    .getErrorDetail());
        }
        this.activity.hideLoading();
        this.activity.ShowErrorDialog(this.activity,this.activity.getResources()
                .getString(R.string.common_error),null);
    }
}
