/*
 * A screen for entering a voucher for a member chosen from a member list stored in the app
 * database, with an amount, reference, voucher date and remarks. The members are read on a
 * background task and bound to an autocomplete field. Picking one stores its code, mobile and firm
 * name and then requests that member's balance and outstanding to fill an info table. The selected
 * member code and the wallet number are shared state that both network requests read. Submitting
 * sends an XML request wrapped in SOAP, and a success response resets the form to its starting
 * state.
 */
package com.ixrimex.topup;

import android.app.DatePickerDialog;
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
import java.util.Calendar;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

/**
 * Builds its view inside the base activity's container, so the toolbar and the loading and dialog
 * helpers come from BaseActivity.
 */
public class VoucherEntry extends BaseActivity {

    AutoCompleteTextView member_autocomplete;
    private MemberAutoAdapter adapter;
    private List<MemberListGeSe> memberArray;
    RadioButton rWallet;
    private RadioGroup rdGroup;
    /**
     * Wallet type sent as WT in both requests: 1 when the regular radio button is checked, 2
     * otherwise.
     */
    int wallet = 1;
    /**
     * Code of the picked member. An empty value means no valid pick, and both requests refuse to
     * run while it is empty.
     */
    String selMCode = "";
    private String selectedMob; private String selectedFirm;String selDate;
   EditText editAmt;
   EditText editRef;
   EditText editRemarks;
   TableLayout infoLayout;
   TextView tvOutstanding;TextView txtVDate;
   TextView tvBal;
   /**
    * The month is kept 1-based for display and for the request, so it must be turned back to
    * 0-based whenever it is handed to DatePickerDialog.
    */
   private DatePickerDialog toDatePickerDialog;int fromday; int frommonth; int fromyear;
   TextView tvName, tvMob, tvMcode;
   private TextView txt_bal;
   /**
    * Label for the balance row. It changes when the radio button is toggled but is only written to
    * the screen when an outstanding response arrives.
    */
   String txtBal ="Balance";

   private EditText edtsmspin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_voucher_entry, null, false);
        // Index 0 places the inflated layout first in the base container.
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("Voucher Entry");

        rWallet = findViewById(R.id.rRegular);
        member_autocomplete = findViewById(R.id.member_autocomplete);
        rdGroup = findViewById(R.id.wallet_group);
        editAmt = findViewById(R.id.et_amount);
        editRef = findViewById(R.id.et_reference);
        editRemarks = findViewById(R.id.et_remarks);
        txtVDate = findViewById(R.id.txt_voucher_date);
        infoLayout = findViewById(R.id.topup_layout2);
        tvName = findViewById(R.id.topup_name);
        edtsmspin = findViewById(R.id.et_smspin);
        tvMob = findViewById(R.id.topup_mob);
        tvBal = findViewById(R.id.topup_bal);
        tvMcode = findViewById(R.id.topup_mcode);
        tvOutstanding = findViewById(R.id.topup_outstanding);
        txt_bal = findViewById(R.id.txt_bal);
        final RoundedButton btnSubmit = findViewById(R.id.btnSubmit);

        final Calendar newCalendar = Calendar.getInstance();
        fromyear = newCalendar.get(Calendar.YEAR);
        frommonth = newCalendar.get(Calendar.MONTH) + 1;
        fromday = newCalendar.get(Calendar.DAY_OF_MONTH);
        // The voucher date is built as day/month/year with no zero padding, so day 5 with Calendar
        // month 2 gives "5/3/" followed by the year.
        selDate = fromday + "/" + frommonth + "/" + fromyear;
        txtVDate.setText(selDate);


        txtVDate.setOnClickListener(v -> {
            toDatePickerDialog = new DatePickerDialog(VoucherEntry.this, (datePicker, year, month, dayOfMonth) -> {
                fromday = dayOfMonth;
                frommonth = month + 1;
                fromyear = year;
                // The label gets a trailing space, but the request uses selDate, which has none.
                txtVDate.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
                selDate = fromday + "/" + frommonth + "/" + fromyear;
            }, fromyear, frommonth - 1, fromday);
            toDatePickerDialog.show();
        });
        // The member info table stays hidden until an outstanding query succeeds.
        infoLayout.setVisibility(View.GONE);

        memberArray = new ArrayList<>();

        // The SMS PIN field is shown only when the login response requires a PIN, and submit
        // checks it under the same condition.
        if (!ResponseString.getRequiredSmsPin()) {
            edtsmspin.setVisibility(View.GONE);
        } else {
            edtsmspin.setVisibility(View.VISIBLE);
        }
        //--------------Wallet ----------------------
        if (ResponseString.getDMR() == 2) {
            rdGroup.setVisibility(View.VISIBLE);
        } else {
            // With the group hidden the user can't switch wallets, so the wallet is held at 1.
            rdGroup.setVisibility(View.GONE);
            wallet = 1;
        }

        // Either change re-runs the outstanding query for the new wallet. The unchecked branch
        // means the other button in the group was chosen. With no member picked, the query only
        // shows the "Select Member" dialog.
        rWallet.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked == true) {
                txtBal = "Balance";
                wallet = 1;
                GetMemberOutstanding();
            } else {
                txtBal = "DMR Balance";
                wallet = 2;
                GetMemberOutstanding();
            }

        });
        member_autocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the member text clears the picked code, so a name typed by hand, or
                // a pick that was edited afterwards, cannot be submitted. A dropdown pick sets the
                // code again in the item click listener.
                selMCode = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        member_autocomplete.setOnItemClickListener((adapterView, view, position, id) -> {
            // The adapter is only attached after the member list loads, so clicks can only reach
            // here once adapter is non-null.
            if (adapter.getCount() > 0) {
                MemberListGeSe get = adapter.getItem(position);
                selMCode = get.getMEMBERCODE();
                selectedMob = get.getMOBILENO();
                selectedFirm = get.getFIRMNAME();

                // Fetches the balance and outstanding for the new pick using the current wallet.
                GetMemberOutstanding();
            }
        });

        // Loads the stored members off the main thread. Suggestions appear only after
        // onPostExecute attaches the adapter.
        AsyncMemberList memLoad = new AsyncMemberList();
        memLoad.execute();

        btnSubmit.setOnClickListener(v -> {

            // Checks run in order: picked member code, non-empty member text, then amount. The
            // first failure shows a dialog, moves focus to that field and stops.
            if (selMCode.isEmpty()) {
                ShowErrorDialog(VoucherEntry.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            } else if (member_autocomplete.getText().toString().isEmpty()) {
                ShowErrorDialog(VoucherEntry.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            } else if (editAmt.getText().toString().isEmpty()) {
                ShowErrorDialog(VoucherEntry.this, "Enter Amount", null);
                editAmt.requestFocus();
                return;
            }

            String checksmspin = edtsmspin.getText().toString();
            // The PIN is required only when the login response asks for it. An empty field is
            // otherwise accepted.
            if (ResponseString.getRequiredSmsPin() && checksmspin.isEmpty()) {
                ShowErrorDialog(VoucherEntry.this, "Enter SMS Pin", null);
                edtsmspin.requestFocus();
                return;
            }

            if (!isNetworkConnected()) {
                ShowErrorDialog(VoucherEntry.this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            // Every response path and the error path below end with hideLoading, so the spinner is
            // cleared however the request finishes.
            showLoading();

            // User-typed values are XML-escaped before being placed in the request
            String params = "<MRREQ>" +
                    "<REQTYPE>MVE</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<MEMBERCODE>" + selMCode + "</MEMBERCODE>"
                    + "<WT>" + wallet + "</WT>"
                    + "<AMOUNT>" + TextUtils.htmlEncode(editAmt.getText().toString()) + "</AMOUNT>"
                    + "<REFNO>" + TextUtils.htmlEncode(editRef.getText().toString()) + "</REFNO>"
                    + "<VDATE>" + selDate + "</VDATE>"
                    + "<REMARKS>" + TextUtils.htmlEncode(editRemarks.getText().toString()) + "</REMARKS>" +
                    "</MRREQ>";

            // Wraps the MRREQ body in a SOAP envelope for the MemberVoucherEntry operation before
            // posting it as raw bytes.
            String soapStr = CommonUtils.soapRequestdata(params, "MemberVoucherEntry");
            AndroidNetworking.post("https://api.merchant-topup.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapStr.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("MemberVoucherEntry")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON turns the service reply into a JSONObject. A null result
                            // falls through to the "Data Parsing Error" dialog.
                            JSONObject jObj = GetJSON(response);
                            if (jObj != null) {
                                WriteLog("DebugTag", jObj.toString());
                                try {
                                    JSONObject data = jObj.getJSONObject("MRRESP");
                                    int STCODE = data.getInt("STCODE");
                                    // STCODE 0 means the voucher was accepted and STMSG holds the
                                    // message to show. Any other code shows STMSG as an error and
                                    // leaves the form as it was, so the user can correct it and
                                    // resend.
                                    if (STCODE == 0) {
                                        ShowSuccessDialog(VoucherEntry.this, data.getString("STMSG"), null);
                                        infoLayout.setVisibility(View.GONE);
                                        member_autocomplete.requestFocus();
                                        editAmt.setText("");
                                        editRef.setText("");
                                        editRemarks.setText("");
                                        member_autocomplete.setText("");
                                        // Clearing the code and text together puts the form back
                                        // into the "no member picked" state that submit and the
                                        // outstanding query check for.
                                        selMCode = "";
                                        txtBal = "Balance";
                                        wallet = 1;
                                        rWallet.setSelected(true);
                                        // Resets the wallet choice to regular, matching wallet = 1
                                        // and the "Balance" label set just above.
                                        rWallet.setChecked(true);
                                        tvName.setText("");
                                        tvMob.setText("");
                                        tvBal.setText("");
                                        tvMcode.setText("");
                                        tvOutstanding.setText("");
                                        // Resets the voucher date to today in the same d/M/yyyy
                                        // form used at start-up.
                                        final Calendar newCalendar = Calendar.getInstance();
                                        fromyear = newCalendar.get(Calendar.YEAR);
                                        frommonth = newCalendar.get(Calendar.MONTH) + 1;
                                        fromday = newCalendar.get(Calendar.DAY_OF_MONTH);
                                        selDate = fromday + "/" + frommonth + "/" + fromyear;
                                        txtVDate.setText(selDate);
                                    }  else {
                                        ShowErrorDialog(VoucherEntry.this, data.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            } else {
                                ShowErrorDialog(VoucherEntry.this, "Data Parsing Error", null);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            ShowErrorDialog(VoucherEntry.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        });

    }

    /**
     * Requests the picked member's balance and outstanding for the current wallet and shows them
     * in the info table. It is called on a member pick and on every wallet toggle, and it needs
     * both the member text and selMCode to be non-empty.
     */
    public void GetMemberOutstanding() {
        try {

            if (!isNetworkConnected()) {
                ShowErrorDialog(VoucherEntry.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            // Both checks are needed: text with a cleared code means the user typed or edited the
            // name instead of picking from the list.
            if (member_autocomplete.getText().toString().isEmpty() || selMCode.isEmpty()) {
                ShowErrorDialog(VoucherEntry.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            // Shown here and hidden on every response path and in onError.
            showLoading();

            String params = "<MRREQ>" +
                    "<REQTYPE>MO</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<MCODE>" + selMCode + "</MCODE>"
                    + "<WT>" + wallet + "</WT>" +
                    "</MRREQ>";

            String soapStr = CommonUtils.soapRequestdata(params, "GetMemberOutstanding");
            AndroidNetworking.post("https://api.merchant-topup.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapStr.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetMemberOutstanding")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jObj = GetJSON(response);
                            if (jObj != null) {
                                WriteLog("DebugTag", jObj.toString());
                                try {
                                    JSONObject data = jObj.getJSONObject("MRRESP");
                                    int STCODE = data.getInt("STCODE");
                                    if (STCODE == 0) {
                                        // For this request a successful STMSG is an object holding
                                        // FIRMNAME, BAL and OUTSTANDING, while the voucher request
                                        // returns STMSG as plain text.
                                        JSONObject obj = data.getJSONObject("STMSG");
                                        // Applies the label chosen by the last radio toggle, so
                                        // the heading matches the wallet that was queried.
                                        txt_bal.setText(txtBal);
                                        tvName.setText(obj.getString("FIRMNAME"));
                                        // The mobile number comes from the picked list entry, not
                                        // from the response.
                                        tvMob.setText(selectedMob);
                                        tvBal.setText(obj.getString("BAL"));
                                        tvMcode.setText(selMCode);
                                        tvOutstanding.setText(obj.getString("OUTSTANDING"));

                                        // The table is shown only after every field above is
                                        // filled. A missing key throws into the catch below first,
                                        // so the table stays hidden.
                                        infoLayout.setVisibility(View.VISIBLE);
                                    }  else {
                                        ShowErrorDialog(VoucherEntry.this, data.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            } else {
                                ShowErrorDialog(VoucherEntry.this, "Data Parsing Error", null);
                            }
                            hideLoading();

                        }

                        @Override
                        public void onError(ANError anError) {
                            // A network failure only clears the loading indicator. No dialog is
                            // shown and any earlier member details stay on screen.
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            // Errors raised while building or sending the request are printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    /**
     * Reads every stored member on a background thread and binds the result to the autocomplete
     * field on the main thread.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {
        @Override
        protected void onPreExecute() {
            // The loading indicator covers the database read and is cleared in onPostExecute.
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            // Runs off the main thread, since Android database access is not allowed on the UI
            // thread.
            return DatabaseClient.getInstance(VoucherEntry.this.getApplicationContext()).getAppDatabase()
                    .memberModel()
                    .getAll();
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> memberListGeSe) {
            // Kept in memberArray so the adapter filters the full stored list.
            memberArray = memberListGeSe;
            adapter = new MemberAutoAdapter(VoucherEntry.this, R.layout.spinner_raw, memberArray);
            // Suggestions appear only after at least three characters have been typed.
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);
            hideLoading();
        }
    }

}
