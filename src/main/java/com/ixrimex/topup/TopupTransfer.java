/*
 * Runs a screen that moves topup money from the logged-in account to a member picked from a list.
 * Members are read from the local database on a background thread and fed to an autocomplete
 * field. Picking a member stores its code, mobile and firm name, then fetches that member's
 * balance and outstanding for the current wallet; switching wallet fetches them again. Submit
 * validates the form, asks for confirmation showing the last fetched balance, posts a TOPUP SOAP
 * request and clears the form on success. The picked member code, the wallet number and the
 * balance label are fields shared by both requests.
 */
package com.ixrimex.topup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.MemberListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.MemberAutoAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

/**
 * Activity whose layout is added into the base activity's container; selMCode is empty whenever no
 * member has been picked since the last edit of the member field, and both the lookup and the
 * submit refuse to go on in that case.
 */
public class TopupTransfer extends BaseActivity {
    RadioButton rWallet;
    private MemberAutoAdapter adapter;
    /**
     * Sent as the WT value in both requests; starts at 1 and is changed only by the radio listener
     * and the reset after a successful transfer.
     */
    int wallet=1;
    /**
     * selectedMob and selectedFirm stay null until the first pick, but they are only read after a
     * pick has set selMCode, which submit checks first.
     */
    String selMCode="",selectedMob,selectedFirm;
    private RadioGroup rdGroup;
    private List<MemberListGeSe> memberArray;
    AutoCompleteTextView member_autocomplete;
    EditText editAmt,editRemark,edtsmspin;
    TableLayout infoLayout;
    TextView tvName,tvMob,tvBal,tvMcode,tvOutstanding,txt_bal;
    /**
     * Label shown beside the fetched balance and in the confirmation text; it is either "Balance"
     * or "DMR Balance", matching the wallet number.
     */
    String txtBal="Balance";
    Switch swVoucher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added at index 0, so it sits before any other children of
        // containerLayout.
        View topupTransferView = inflater.inflate(R.layout.activity_topup_transfer, null, false);
        containerLayout.addView(topupTransferView, 0);
        UpdateToolbarTitle("Topup Transfer");
        rWallet = findViewById(R.id.rRegular);
        member_autocomplete = findViewById(R.id.member_autocomplete);
        rdGroup = findViewById(R.id.wallet_group);
        editAmt = findViewById(R.id.et_amount);
        editRemark = findViewById(R.id.et_remark);
        edtsmspin = findViewById(R.id.et_smspin);
        infoLayout = findViewById(R.id.topup_layout2);
        tvName = findViewById(R.id.topup_name);
        tvMob = findViewById(R.id.topup_mob);
        tvBal = findViewById(R.id.topup_bal);
        tvMcode = findViewById(R.id.topup_mcode);
        tvOutstanding = findViewById(R.id.topup_outstanding);
        txt_bal = findViewById(R.id.txt_bal);
        swVoucher=findViewById(R.id.swGVEntry);
        RoundedButton btnSubmit = findViewById(R.id.btnSubmit);
        // The member info table stays hidden until a balance lookup succeeds.
        infoLayout.setVisibility(View.GONE);
        memberArray = new ArrayList<>();
        // The pin field is shown only when the login response says an SMS pin is required.
        if(!ResponseString.getRequiredSmsPin())
        {
            edtsmspin.setVisibility(View.GONE);
        }
        else{
            edtsmspin.setVisibility(View.VISIBLE);
        }
        // Wallet choice is offered only when getDMR() returns 2; otherwise the group is hidden and
        // wallet stays at 1.
        if(ResponseString.getDMR()==2) {
            rdGroup.setVisibility(View.VISIBLE);
        }
        else {
            rdGroup.setVisibility(View.GONE);
            wallet=1;
        }
        // Wallet 1 is the regular balance, wallet 2 the DMR balance
        rWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle fetches the balance again for the new wallet; with no member picked,
            // GetMemberOutstanding only shows the Select Member prompt.
            if (isChecked) {
                txtBal="Balance";
                wallet=1;
                GetMemberOutstanding();
            } else {
                txtBal="DMR Balance";
                wallet=2;
                GetMemberOutstanding();
            }
        });

        member_autocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the member text drops the picked code, so typed text must be picked
                // again from the list; the completion's own text change comes before the item
                // click listener, so a pick still ends with the code set.
                selMCode = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        member_autocomplete.setOnItemClickListener((parent, view, position, id) -> {
            // The position refers to the adapter's current filtered list, so the item is read from
            // the adapter rather than from memberArray.
            if (adapter.getCount() > 0) {
                MemberListGeSe model = adapter.getItem(position);
                selMCode = model.getMEMBERCODE();
                selectedMob=model.getMOBILENO();
                selectedFirm=model.getFIRMNAME();
                GetMemberOutstanding();
            }
        });
        new AsyncMemberList().execute();
        btnSubmit.setOnClickListener(view -> {
            // Checks run in order and stop at the first failure, each focusing the field that
            // needs input.
            if (selMCode.isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            else if (member_autocomplete.getText().toString().isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            else if (editAmt.getText().toString().isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Enter Amount", null);
                editAmt.requestFocus();
                return;
            }
            String smsPin = edtsmspin.getText().toString().isEmpty() ? "" : edtsmspin.getText().toString();
            // An empty pin field stops the transfer when a pin is required
            if (ResponseString.getRequiredSmsPin() && smsPin.isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Enter SMS Pin", null);
                edtsmspin.requestFocus();
                return;
            }
            if (!isNetworkConnected()) {
                ShowErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            // The confirmation shows whatever tvBal last received for the current wallet label, so
            // it reflects the most recent successful lookup.
            ShowConfirmationDialog(TopupTransfer.this, "Are you sure you want to transfer money? " +
                            "\nMCode : "+selMCode+
                            "\nFirm : "+selectedFirm+ "\nAmount : " + editAmt.getText().toString()+
                            "\n"+txtBal+" : "+tvBal.getText(),
                    ()->{
                        // Connectivity is checked again because the network may drop while the
                        // dialog is open.
                        if (!isNetworkConnected()) {
                            ShowErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), null);
                            return;
                        }
                        showLoading();
                        // GV is sent as 1 when the voucher switch is on and 0 otherwise.
                        int gv=0;
                        if (swVoucher.isChecked())
                            gv=1;
                        // Amount and remark are typed freely, so htmlEncode escapes characters
                        // such as < and & that would break the XML; the other values are inserted
                        // unchanged.
                        String releatedData = "<MRREQ>" +
                                "<REQTYPE>TOPUP</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<MEMBERCODE>" + selMCode + "</MEMBERCODE>" +
                                "<WT>" + wallet + "</WT>" +
                                "<AMOUNT>" + TextUtils.htmlEncode(editAmt.getText().toString()) + "</AMOUNT>" +
                                "<GV>" + gv + "</GV>" +
                                "<REMARK>" + TextUtils.htmlEncode(editRemark.getText().toString()) + "</REMARK>" +
                                "</MRREQ>";
                        // The XML body is passed with the operation name TopupTransfer to
                        // CommonUtils.soapRequestdata, and its result is posted as the SOAP
                        // payload.
                        String requestData = CommonUtils.soapRequestdata(releatedData, "TopupTransfer");
                        AndroidNetworking.post("https://www.rechargedesk.example/mRechargeWSA/Service.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(requestData.getBytes())
                                .setPriority(Priority.HIGH)
                                .setTag("TopupTransfer")
                                .build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject responseJson = GetJSON(response);
                                if (responseJson != null) {
                                    WriteLog("Corvan", responseJson.toString());
                                    try {
                                        JSONObject jsonObject = responseJson.getJSONObject("MRRESP");
                                        // STCODE 0 marks success; STMSG holds the text shown in
                                        // either dialog.
                                        if (jsonObject.getInt("STCODE") == 0) {
                                            ShowSuccessDialog(TopupTransfer.this, jsonObject.getString("STMSG"), null);
                                            // On success the form returns to its starting state:
                                            // pin visibility follows the same rule as in onCreate,
                                            // and all fields and the info table are cleared.
                                            if (!ResponseString.getRequiredSmsPin()) {
                                                edtsmspin.setVisibility(View.GONE);
                                            } else {
                                                edtsmspin.setVisibility(View.VISIBLE);
                                            }
                                            edtsmspin.setText("");
                                            infoLayout.setVisibility(View.GONE);
                                            member_autocomplete.requestFocus();
                                            editAmt.setText("");
                                            editRemark.setText("");
                                            member_autocomplete.setText("");
                                            selMCode="";
                                            txtBal="Balance";
                                            // wallet and txtBal are set directly as well, because
                                            // setChecked calls the listener only when the checked
                                            // state actually changes.
                                            wallet=1;
                                            rWallet.setSelected(true);
                                            rWallet.setChecked(true);
                                            tvName.setText("");
                                            tvMob.setText("");
                                            tvBal.setText("");
                                            tvMcode.setText("");
                                            tvOutstanding.setText("");
                                            swVoucher.setChecked(false);
                                            swVoucher.setSelected(false);
                                        } else {
                                            ShowErrorDialog(TopupTransfer.this, jsonObject.getString("STMSG"), null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        hideLoading();
                                    }
                                } else {
                                    ShowErrorDialog(TopupTransfer.this, "Data Parsing Error", null);
                                }
                                // Reached on every parse path, so the spinner is dismissed
                                // whatever the response held.
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Network or HTTP failures show only a generic error, and the form
                                // keeps its values for another try.
                                ShowErrorDialog(TopupTransfer.this, getResources().getString(R.string.api_default_error), null);
                                hideLoading();
                            }
                        });
                    }, null);
        });
    }
    /**
     * Fetches name, balance and outstanding for selMCode in the current wallet; it returns without
     * a request when offline or when no member is picked.
     */
    public void GetMemberOutstanding(){
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            if (member_autocomplete.getText().toString().isEmpty() || selMCode.isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            showLoading();
            // The MO request names the member with an MCODE tag, while the transfer request uses
            // MEMBERCODE.
            String releatedData = "<MRREQ>" +
                    "<REQTYPE>MO</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<MCODE>" + selMCode + "</MCODE>" +
                    "<WT>" + wallet + "</WT>" +
                    "</MRREQ>";
            String requestData = CommonUtils.soapRequestdata(releatedData, "GetMemberOutstanding");
            AndroidNetworking.post("https://www.rechargedesk.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetMemberOutstanding")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    JSONObject responseJson = GetJSON(response);
                    if (responseJson != null) {
                        WriteLog("Corvan", responseJson.toString());
                        try {
                            JSONObject jsonObject = responseJson.getJSONObject("MRRESP");
                            if (jsonObject.getInt("STCODE") == 0) {
                                // On success STMSG is an object holding FIRMNAME, BAL and
                                // OUTSTANDING; the mobile and code shown come from the pick
                                // instead.
                                JSONObject obj = jsonObject.getJSONObject("STMSG");
                                // The label changes on screen only here, so after a wallet switch
                                // it updates only once the lookup succeeds.
                                txt_bal.setText(txtBal);
                                tvName.setText(obj.getString("FIRMNAME"));
                                tvMob.setText(selectedMob);
                                tvBal.setText(obj.getString("BAL"));
                                tvMcode.setText(selMCode);
                                tvOutstanding.setText(obj.getString("OUTSTANDING"));
                                infoLayout.setVisibility(View.VISIBLE);
                            } else {
                                ShowErrorDialog(TopupTransfer.this, jsonObject.getString("STMSG"), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                        }
                    } else {
                        ShowErrorDialog(TopupTransfer.this, "Data Parsing Error", null);
                    }
                    hideLoading();
                }

                @Override
                public void onError(ANError anError) {
                    // A failed lookup only hides the spinner and leaves the info table as it was.
                    hideLoading();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are only printed.
            e.printStackTrace();
        }
    }
    /**
     * Loads every stored member off the main thread, then builds the autocomplete adapter on the
     * main thread.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {

        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... params) {
            // Runs on the background thread, keeping the database query off the UI thread.
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .memberModel().getAll();
        }

        @Override
        protected void onPostExecute(final List<MemberListGeSe> MemberList) {
            // adapter is null until this point; the item click listener depends on it being set.
            memberArray = MemberList;
            adapter = new MemberAutoAdapter(TopupTransfer.this, R.layout.spinner_raw, memberArray);
            // Suggestions appear only after three characters have been typed.
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);
            hideLoading();
        }
    }
}
