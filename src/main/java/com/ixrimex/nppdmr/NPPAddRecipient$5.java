package com.ixrimex.nppdmr;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.ixrimex.Beans.NPPRecepientDetailGeSe;
import com.ixrimex.R;

import org.json.JSONArray;
import org.json.JSONObject;

class NPPAddRecipient$5 implements StringRequestListener {
    final NPPAddRecipient this$0;

    NPPAddRecipient$5(NPPAddRecipient this$0) {
        this.this$0 = this$0;
    }

    public void onResponse(String encryptResponse) {
        String emptyText = "";
        Log.d(this.this$0.TAG, encryptResponse);
        if (!encryptResponse.isEmpty()) {
            try {
                this.this$0.hideLoading();
                JSONObject jSONObject = new JSONObject(encryptResponse.substring(encryptResponse.indexOf("{"), encryptResponse.lastIndexOf("}") + 1));
                Log.d(this.this$0.TAG, "" + jSONObject);
                JSONObject jsonObjMRREQ = jSONObject.getJSONObject("MRRESP");
                if (jsonObjMRREQ.getInt("STCODE") == 0) {
                    if (jsonObjMRREQ.getInt("OTPREQ") == 1) {
                        // Recipient must be confirmed with an OTP before it is added
                        this.this$0.newRecpNo = jsonObjMRREQ.getString("RNO");
                        this.this$0.editOTP.setText(emptyText);
                        this.this$0.btmOTPDialog = new BottomDialog.Builder(this.this$0).setTitle("Add Beneficiary OTP").setIcon(R.drawable.icon).setCancelable(false).setCustomView(this.this$0.otpCustomView).build();
                        this.this$0.btmOTPDialog.show();
                    } else {
                        this.this$0.newRecpNo = "0";
                        this.this$0.RecpArrayList.clear();
                        Object objReqData = jsonObjMRREQ.get("STMSG");
                        if (objReqData instanceof JSONArray) {
                            JSONArray jsonarray = jsonObjMRREQ.getJSONArray("STMSG");
                            JSONObject jsonobject = null;
                            int i = 0;
                            while (i < jsonarray.length()) {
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
                                this.this$0.RecpArrayList.add(item);
                                i++;
                            }
                        } else if (objReqData instanceof JSONObject) {
                            JSONObject jsonobject = jsonObjMRREQ.getJSONObject("STMSG");
                            NPPRecepientDetailGeSe item2 = new NPPRecepientDetailGeSe();
                            item2.setRecepientNo(jsonobject.getString("RNO"));
                            item2.setRecepientId(jsonobject.getString("RID"));
                            item2.setRecepientName(jsonobject.getString("RNM"));
                            item2.setRecepientMob(jsonobject.getString("RMNO"));
                            item2.setRecepientBank(jsonobject.getString("RBNM"));
                            item2.setRecepientIFSC(jsonobject.getString("RIFSC"));
                            item2.setRecepientAcNo(jsonobject.getString("RACNO"));
                            item2.setAPIStatus(jsonobject.getInt("ASTATUS"));
                            this.this$0.RecpArrayList.add(item2);
                        }
                        this.this$0.autoCompleteBank.setText(emptyText);
                        this.this$0.editAcNo.setText(emptyText);
                        this.this$0.editIFSC.setText(emptyText);
                        this.this$0.editRecMobno.setText(emptyText);
                        this.this$0.editRecName.setText(emptyText);
                        this.this$0.editOTP.setText(emptyText);
                        new AwesomeSuccessDialog(this.this$0).setTitle(this.this$0.getResources().getString(R.string.app_name)).setMessage("Beneficiary added successfully").setColoredCircle(R.color.dialogSuccessBackgroundColor).setDialogIconAndColor(R.drawable.ic_success, R.color.white).setCancelable(false).setPositiveButtonText(this.this$0.getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor).setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new NPPAddRecipient$5$1(this)).show();
                    }
                } else {
                    this.this$0.ShowErrorDialog(this.this$0, jsonObjMRREQ.getString("STMSG"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                NPPAddRecipient nPPAddRecipient2 = this.this$0;
                nPPAddRecipient2.ShowErrorDialog(nPPAddRecipient2, nPPAddRecipient2.getResources().getString(R.string.common_error), null);
            }
        }
    }

    public void onError(ANError anError) {
        if (anError.getErrorCode() != 0) {
            Log.d(this.this$0.TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(this.this$0.TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(this.this$0.TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(this.this$0.TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
        this.this$0.hideLoading();
        NPPAddRecipient nPPAddRecipient = this.this$0;
        nPPAddRecipient.ShowErrorDialog(nPPAddRecipient, nPPAddRecipient.getResources().getString(R.string.common_error), null);
    }
}
