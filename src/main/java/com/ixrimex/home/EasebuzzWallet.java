/*
 * Runs an online top-up screen. It asks a SOAP service what an amount will cost, passes the
 * returned access key to the Easebuzz payment activity, and reports that activity's result back to
 * the same service. A submit click checks the mode and amount. It then either opens a wallet
 * chooser, when ResponseString.getDMR() returns 2, whose OK reaches getCharge through selectCall,
 * or sets the wallet to 1 and calls getCharge directly. On status code 0, getCharge shows a
 * confirmation whose CONFIRM starts PWECouponsActivity with request code 100. onActivityResult
 * turns the returned Intent into a string and a code, which GetTransactionUpdate posts; on success
 * it stores the new balance and clears the form.
 */
package com.ixrimex.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.easebuzz.payment.kit.PWECouponsActivity;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.SpinnerAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.clearControl;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements clearControl so that walletSelection can cast its Context to it and call selectCall
 * once the user confirms a wallet.
 */
public class EasebuzzWallet extends BaseActivity implements clearControl{
    EditText edtamt,edtremarks;
    Spinner spmode;

    String returnurl,minamt,maxamt,salt;

    Button btnsubmint;
    Bundle bundle;
    /**
     * Maps each display label from R.array.modeOption to the entry at the same index in
     * R.array.modeID; getCharge looks up the selected spinner label here to get the PMODE value it
     * sends.
     */
    HashMap<String, String> detailStatus;

    /**
     * Only acceskey carries state between callbacks: it is set from the charge response and read
     * later when CONFIRM launches the payment activity.
     */
    String amount, remarks,paymentmode,acceskey,transactionid,providerId,merurl,respkey,
            secretkey;
    /**
     * Wallet type sent as WTYPE, stored as the chooser's list index plus one, so 1 is the first
     * choice and 2 the second. Because it is static, the value outlives this instance and sets the
     * next chooser's initial selection.
     */
    static  int selectedWallet=1;
    Dialog otpdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_easebuzz_wallet, null, false);
        // The content is added at index 0 of the container supplied by BaseActivity, not set with
        // setContentView, so it sits inside the base layout.
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("Online topup");
        edtamt=(EditText)findViewById(R.id.edt_topupamt);
        edtremarks=(EditText)findViewById(R.id.edt_remarks);
        spmode=(Spinner)findViewById(R.id.sp_mode);
        btnsubmint=(Button)findViewById(R.id.btn_topupsubmit);

        detailStatus=new HashMap<>();
        String[] detailArray = getResources().getStringArray(R.array.modeOption);
        String[] detailidArray = getResources().getStringArray(R.array.modeID);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(detailArray));
        int y=0;
        // Labels and ids are paired by position. modeID needs at least as many entries as
        // modeOption or this loop throws ArrayIndexOutOfBoundsException. A repeated label keeps
        // only the last id.
        for(String i:detailArray){
            detailStatus.put(i,detailidArray[y++]);
        }

        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, list);
        spmode.setAdapter(adapter);

        btnsubmint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItemPosition returns -1 when nothing is selected, for example with an
                // empty adapter.
                if(spmode.getSelectedItemPosition()<0){
                    ShowErrorDialog(EasebuzzWallet.this,getResources().getString(R.string.plsselectstatusoption),null);
                    spmode.requestFocus();
                    return;
                }
                // A non-empty amount is accepted with no numeric or range check; getCharge reads
                // the field again in any case.
                if(edtamt.getText().toString().length()!=0)
                    amount=edtamt.getText().toString();
                else if(edtamt.getText().toString().isEmpty()){
                    ShowErrorDialog(EasebuzzWallet.this,getResources().getString(R.string.plsenteramt),null);
                    return;
                }
try {
    // When this returns 2 the user must pick a wallet first; the charge request is sent only if
    // the chooser's OK is pressed.
    if(ResponseString.getDMR()==2)
    {
        CharSequence[] items={"Regular Wallet","DMR Wallet"};
        walletSelection(EasebuzzWallet.this,items);
    }
    else
    {
        selectedWallet=1;
        getCharge();
    }
}catch (Exception ex){ex.printStackTrace();}
            }
        });
    }

    private void getCharge() {
        amount=edtamt.getText().toString();
        remarks=edtremarks.getText().toString();
        // If nothing is selected, getSelectedItem returns null and toString throws; the outer
        // catch only prints the stack trace.
        String mode_td=spmode.getSelectedItem().toString();
        paymentmode=detailStatus.get(mode_td);
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(EasebuzzWallet.this, getResources().getString(R.string.checkinternet), null);
                return;
            } else {

                showLoading();

                // Values are concatenated straight into the payload. For example, amount 500, mode
                // id M and wallet 2 give <TOPUPAMT>500</TOPUPAMT><PMODE>M</PMODE><WTYPE>2</WTYPE>.
                String reqinfo = "<MRREQ><REQTYPE>EBPGCHG</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><TOPUPAMT>" + amount
                        + "</TOPUPAMT><PMODE>" + paymentmode + "</PMODE><WTYPE>"+selectedWallet+"</WTYPE><REM>" + remarks
                        + "</REM></MRREQ>";
                String SOAPAction="EaseBuzzPG_GetTrnCharge";
                // Builds the request body from the MRREQ payload and the action name. The same
                // action string also tags the network request.
                String requestData = CommonUtils.soapRequestdata(reqinfo,SOAPAction);
                // The request is asynchronous: getCharge returns at once, and the charge dialog or
                // error appears later from one of the two callbacks.
                AndroidNetworking.post("https://api.topup-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.getBytes()).setTag(SOAPAction).setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try{
                                        // The reply wraps a JSON object in SOAP text. This keeps
                                        // the span from the first { to the last } inclusive, so
                                        // <x>{"MRRESP":{...}}</x> becomes {"MRRESP":{...}}. With
                                        // no brace, indexOf gives -1, substring throws, and the
                                        // catch shows the generic error.
                                        response=response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                        JSONObject jsonObjectResult = new JSONObject(response);
                                        jsonObjectResult=jsonObjectResult.getJSONObject("MRRESP");

                                        // STCODE 0 means success, and then STMSG is an object. For
                                        // any other code, STMSG is read as a plain message string.
                                        int stCode = jsonObjectResult.getInt("STCODE");
                                        hideLoading();
                                        // The response carries the payment access key, so only the status code is logged
                                        Log.d("DevLog", "STCODE : " + stCode);

                                        if (stCode == 0) {
                                            // On success STMSG holds ACCKEY, TRNAMT and TRNCHG.
                                            // The key is kept in the field so the CONFIRM handler
                                            // can read it after this callback ends.
                                            jsonObjectResult = jsonObjectResult.getJSONObject("STMSG");
                                            acceskey=jsonObjectResult.getString("ACCKEY");

                                            String msg = "";
                                            try {
                                                String trnamt=jsonObjectResult.getString("TRNAMT");
                                                String trnchg=jsonObjectResult.getString("TRNCHG");
                                                msg = "Please confirm Transaction \nAmount : "+trnamt+"\nCharge : "+trnchg;
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                                hideLoading();
                                                ShowErrorDialog(EasebuzzWallet.this, getResources().getString(R.string.error_occured), null);
                                            }
                                            AlertDialog.Builder builder = new AlertDialog.Builder(EasebuzzWallet.this);
                                            builder.setTitle(R.string.app_name);
                                            builder.setIcon(R.drawable.icon);
                                            builder.setMessage(msg);
                                            builder.setPositiveButton("CONFIRM",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            ((AlertDialog) dialog).getButton(
                                                                    dialog.BUTTON_POSITIVE).setClickable(false);

                                                            dialog.dismiss();

                                                            Intent intent = new Intent(EasebuzzWallet.this, PWECouponsActivity.class);
                                                            // REORDER_TO_FRONT brings an existing
                                                            // PWECouponsActivity instance forward rather than
                                                            // stacking a new one.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                            intent.putExtra("access_key", acceskey);
                                                            intent.putExtra("pay_mode", "production");
                                                            // Request code 100 is the only case onActivityResult
                                                            // treats as a payment result; any other code is
                                                            // reported as an invalid request.
                                                            startActivityForResult(intent, 100);
                                                        }
                                                    });
                                            builder.setNegativeButton("CANCEL",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            // The dialog cannot be cancelled, so the user must
                                            // answer CONFIRM or CANCEL. CANCEL only dismisses it,
                                            // and the access key is not used.
                                            builder.setCancelable(false);
                                            builder.show();
                                        } else {
                                            // On failure STMSG is the server's error text, shown
                                            // as is.
                                            ShowErrorDialog(EasebuzzWallet.this, jsonObjectResult.getString("STMSG"), null);
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                        ShowErrorDialog(EasebuzzWallet.this, getResources().getString(R.string.error_occured), null);
                                    }


                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // AndroidNetworking reports code 0 when no HTTP response arrived,
                                // so there is no body to log and only the detail is written.
                                if (error.getErrorCode() != 0) {
                                    Log.d("DevLog", "onError errorCode : " + error.getErrorCode());
                                    Log.d("DevLog", "onError errorBody : " + error.getErrorBody());
                                    Log.d("DevLog", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d("DevLog", "onError errorDetail : " + error.getErrorDetail());
                                }
                                hideLoading();
                                ShowErrorDialog(EasebuzzWallet.this, getResources().getString(R.string.error_occured), null);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a single-choice dialog that cannot be cancelled, preselected at selectedWallet-1. Each
     * tap stores which+1, OK passes the stored value to selectCall on the context, and Cancel
     * resets the wallet to 1 without requesting a charge. The context must implement clearControl
     * or the cast throws ClassCastException.
     */
    public void walletSelection(final Context context, CharSequence[] items){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Wallet Selection");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((clearControl)context).selectCall(selectedWallet);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWallet=1;
                dialog.dismiss();
            }
        });
        // For example, tapping "DMR Wallet" at index 1 sets selectedWallet to 2, and the next
        // chooser opens with index 1 checked.
        builder.setSingleChoiceItems(items, selectedWallet-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWallet=which+1;
            }

        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;
        JSONObject response = new JSONObject();
        int rc = 1;

        try {
            if (data != null) {
                switch (requestCode) {
                    case 100:

                        if (data.hasExtra("payment_response")) {
                            rc = 0;
                            result = data.getStringExtra("payment_response");
                        } else if (data.getExtras() == null) {
                            response.put("Error", "Invalid Data Value");
                            result = response.toString();
                        } else {

                            // The extras are also kept in the bundle field.
                            bundle = data.getExtras();
                            if (bundle == null) {
                                response.put("Error", "Invalid Data Extra");
                                result = response.toString();
                            } else {
                                // Every extra is copied under its own key, so the server receives
                                // all the values the payment activity returned, not just one.
                                for (String key : bundle.keySet()) {
                                    response.put(key, bundle.get(key));
                                }
                                result = response.toString();
                                rc = 0;
                            }
                        }
                        break;
                    default:
                        response.put("Error", "Invalid Request Code");
                        result = response.toString();
                        break;

                }
            } else {
                response.put("Error", "Invalid Data");
                result = response.toString();

            }
            // getStringExtra returns null when the extra holds null or a non-string value; an
            // empty string is sent in that case.
            if (result == null)
                result = "";
            GetTransactionUpdate(result,rc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the payment outcome as EBPGTRN, with the result text in RESPARA and the code in RC. On
     * STCODE 0 it shows the server message, saves the new figures to ResponseString, refreshes the
     * balance and resets the form for the next top-up.
     */
    private void GetTransactionUpdate(String request,int errorCode) {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(EasebuzzWallet.this, getResources().getString(R.string.checkinternet), null);
                return;
            } else {

                showLoading();

                String reqinfo;
                // The result is inserted between the RESPARA tags unchanged. For example, a
                // missing Intent sends <RESPARA>{"Error":"Invalid Data"}</RESPARA><RC>1</RC>.
                reqinfo = "<MRREQ><REQTYPE>EBPGTRN</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>"
                        + "<RESPARA>"+request+"</RESPARA><RC>"+errorCode+"</RC></MRREQ>";
                String SOAPAction="EaseBuzzPG_TransactionStatusUpdate";
                String requestData = CommonUtils.soapRequestdata(reqinfo,SOAPAction);
                AndroidNetworking.post("https://api.topup-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.getBytes()).setTag(SOAPAction).setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    hideLoading();
                                    try{
                                        response=response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                        JSONObject jsonObjectResult = new JSONObject(response);
                                        jsonObjectResult=jsonObjectResult.getJSONObject("MRRESP");

                                        int stCode = jsonObjectResult.getInt("STCODE");
                                        hideLoading();
                                        Log.d("DevLog", jsonObjectResult.toString());

                                        if (stCode == 0) {
                                            ShowSuccessDialog(EasebuzzWallet.this,jsonObjectResult.getString("STMSG"),null);
                                                // These keys are read after the success dialog is
                                                // already showing. A missing BALANCE, DISCOUNT or OS
                                                // throws into the catch, which then shows the
                                                // generic error as well.
                                                ResponseString.setBal(jsonObjectResult.getString("BALANCE"));
                                                ResponseString.setCommision(jsonObjectResult.getString("DISCOUNT"));
                                                ResponseString.setOutstanding(jsonObjectResult.getString("OS"));
                                                // Called only after all three values are stored in
                                                // ResponseString.
                                                BaseActivity.UpdateBalance();
                                                edtamt.setText("");
                                                edtremarks.setText("");
                                                // Selects position 0 rather than clearing the
                                                // selection, so the position check in the submit
                                                // handler passes on the next top-up.
                                                spmode.setSelection(0);
                                        } else
                                            ShowErrorDialog(EasebuzzWallet.this, jsonObjectResult.getString("STMSG"), null);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        ShowErrorDialog(EasebuzzWallet.this, getResources().getString(R.string.error_occured), null);
                                    }


                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d("DevLog", "onError errorCode : " + error.getErrorCode());
                                    Log.d("DevLog", "onError errorBody : " + error.getErrorBody());
                                    Log.d("DevLog", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d("DevLog", "onError errorDetail : " + error.getErrorDetail());
                                }
                                hideLoading();
                                ShowErrorDialog(EasebuzzWallet.this, getResources().getString(R.string.error_occured), null);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by clearControl; it does nothing on this screen.
     */
    @Override
    public void onClearControl() {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer; otherwise it finishes this activity.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }

    @Override
    public void selectCall(int select) {
        getCharge();
    }
}
