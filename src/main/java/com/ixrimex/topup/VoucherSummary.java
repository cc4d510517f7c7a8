/*
 * Shows a filterable list of vouchers fetched from a SOAP web service and lets the user delete
 * one. onCreate sets both filter dates to today, wires the wallet radio button, the date-range
 * picker and the member autocomplete, then calls GetVoucherReport once. Each of those controls
 * changes one of the shared filter fields (fdateFilter, tdateFilter, wallet, selMCode) and calls
 * GetVoucherReport again, which rebuilds mData from the MRRESP reply and installs a fresh
 * AdapterVoucherReport. When the adapter reports an item click, onItemClick(int) asks for
 * confirmation and posts a delete request for that row's voucher number. Member suggestions are
 * read from a local database on a background thread by AsyncMemberList.
 */
package com.ixrimex.topup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.ixrimex.Beans.MemberListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.VoucherGeSe;
import com.ixrimex.R;
import com.ixrimex.adapter.AdapterVoucherReport;
import com.ixrimex.adapter.MemberAutoAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.home.OnItemClickListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherSummary extends BaseActivity implements DatePickerDialog.OnDateSetListener , OnItemClickListener {
    /**
     * Backing list for the report; the same instance is handed to every AdapterVoucherReport, so
     * clearing or refilling it and the adapter's view of the rows refer to one list.
     */
    ArrayList<VoucherGeSe> mData;
    AdapterVoucherReport mAdapter;
    RecyclerView voucherList;
    private FloatingActionButton fab_filter;
    private DatePickerDialog dpd;
    /**
     * Static, so shared by every instance of this activity; onCreate resets all six to the current
     * date, and onDateSet overwrites them. Months are kept one-based, unlike Calendar and the
     * picker.
     */
    private static int today, tomonth, toyear;
    private static int fromday, frommonth, fromyear;
    /**
     * Sent as FDT and TDT in the report request, formatted day/month/year without zero padding.
     */
    private String fdateFilter = "", tdateFilter = "";
    private Calendar cal;
    TextView txtNoData;
    private RadioGroup rdGroup;
    private RadioButton rWallet;
    /**
     * Sent as WT: 1 while rWallet is checked, 2 otherwise; stays 1 when the radio group is hidden.
     */
    private int wallet = 1;
    private AutoCompleteTextView member_autocomplete;
    private List<MemberListGeSe> memberArray;
    /**
     * Null until AsyncMemberList finishes, and never set when the member field is hidden.
     */
    private MemberAutoAdapter adapter;
    /**
     * Member code filter sent as MEMBERCODE; reset to an empty string whenever the autocomplete
     * box is empty at reload time.
     */
    private String selMCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then inserted first into the base activity's containerLayout.
        View view = inflater.inflate(R.layout.activity_ledger_report, null, false);
        containerLayout.addView(view, 0);
        voucherList = findViewById(R.id.rcReportList);
        txtNoData = findViewById(R.id.txtNodata);
        fab_filter = findViewById(R.id.fab_filter);
        rWallet = findViewById(R.id.rRegular);
        rdGroup = findViewById(R.id.wallet_group);
        member_autocomplete = findViewById(R.id.member_autocomplete);
        mData = new ArrayList<>();
        memberArray = new ArrayList<>();
        // The wallet choice is offered only when ResponseString.getDMR() returns 2; otherwise the
        // request always carries wallet 1.
        if (ResponseString.getDMR() == 2){
            rdGroup.setVisibility(View.VISIBLE);
        } else {
            rdGroup.setVisibility(View.GONE);
            wallet = 1;
        }
        UpdateToolbarTitle("Voucher Summary");
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added here to match the one-based month sent to
        // the server.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = cal.get(Calendar.YEAR);
        tomonth = cal.get(Calendar.MONTH) + 1;
        today = cal.get(Calendar.DAY_OF_MONTH);
        // Both filters start at the same day, so the first report covers only today.
        fdateFilter =  fromday + "/" + frommonth + "/" + fromyear;
        tdateFilter =  today + "/" + tomonth + "/" + toyear;
        // The picker takes zero-based months, hence the minus one on both month arguments.
        dpd = DatePickerDialog.newInstance(this, fromyear,frommonth -1,fromday ,toyear,tomonth -1,today);
        dpd.setAutoHighlight(true);

        // The transition overlap setters exist only from API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dpd.setAllowEnterTransitionOverlap(true);
            dpd.setAllowReturnTransitionOverlap(true);
        }

        // The member filter is hidden once getMemberType() reaches getRTLevel(); only below that
        // level are members loaded and offered.
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel()){
            member_autocomplete.setVisibility(View.GONE);
        } else {
            member_autocomplete.setVisibility(View.VISIBLE);
            new AsyncMemberList().execute();
        }

        // Fires for both checking and unchecking rWallet, so switching to the other radio button
        // also reloads with wallet 2.
        rWallet.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                wallet = 1;
            } else {
                wallet = 2;
            }
            GetVoucherReport();
        });

        // The tag used here is the one onResume looks up to reattach the listener.
        fab_filter.setOnClickListener(view1 -> dpd.show(getFragmentManager(),"Datepickerdialog"));
        voucherList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy above zero) hides the button and scrolling up shows it again;
                // the visibility checks avoid repeating hide or show calls.
                if (dy > 0 && fab_filter.getVisibility() == View.VISIBLE)
                    fab_filter.hide();
                else if (dy < 0 && fab_filter.getVisibility() != View.VISIBLE)
                    fab_filter.show();
            }
        });

        member_autocomplete.setOnItemClickListener((adapterView, view1, i, l) -> {
            // The position i indexes the adapter's current suggestions, so the member code is read
            // from the adapter rather than from memberArray.
            if (adapter.getCount() > 0){
                selMCode = adapter.getItem(i).getMEMBERCODE();
                GetVoucherReport();
            }
        });

        GetVoucherReport();
    }

    @Override
    public void onItemClick(int position) {
        // Runs only after the user confirms in the dialog built at the end of this method.
        final Closure nextClose = () -> {
            if (!isNetworkConnected()) {
                ShowErrorDialog(VoucherSummary.this,getResources().getString(R.string.checkinternet),null);
                return;
            }

            showLoading();

            // The voucher number is read from mData at the clicked position, so the position must
            // still match the list shown when the adapter reported the click.
            final String reqsoap = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>DVE</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><VNO>" + mData.get(position).getVoucheNo().trim() + "</VNO></MRREQ>", "DeleteVoucherEntry");
            AndroidNetworking.post("https://www.topup-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(reqsoap.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("DeleteVoucherEntry")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject obj = GetJSON(response);
                            if (obj != null) {

                                WriteLog("AppLog", obj.toString());
                                try {
                                    JSONObject jsonObject = obj.getJSONObject("MRRESP");
                                    // STCODE 0 is the only success code handled; any other value
                                    // shows STMSG as the error text.
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        ShowSuccessDialog(VoucherSummary.this, jsonObject.getString("STMSG"), null);
                                        // The no-data check that follows reads mData, the same
                                        // list that was given to the adapter's constructor.
                                        mAdapter.deleteItem(position);
                                        if (mData.size() == 0) {
                                            voucherList.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ShowErrorDialog(VoucherSummary.this, jsonObject.getString("STMSG"), null);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    hideLoading();
                                }

                            } else {
                                ShowErrorDialog(VoucherSummary.this, "Data Parsing Error", null);
                            }

                            // Runs on every parsed or unparsed reply, so the loading indicator is
                            // always dismissed once a response arrives.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError error) {
                            // Network failures only dismiss the loading indicator; no message is
                            // shown.
                            hideLoading();
                        }
                    });
        };

        ShowConfirmationDialog(VoucherSummary.this,"Are you sure you want to delete voucher no "+ mData.get(position).getVoucheNo(),nextClose,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the activity is recreated, a picker restored under the same tag would still point
        // at the old listener, so it is reattached to this instance.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }
    @Override
    public void onDateSet(DatePickerDialog view, int fyear, int fmonthofyear,int fdayofmonth, int tyear, int tmonthofyear,int tdayofmonth) {
        fromday = fdayofmonth;
        // The picker reports zero-based months; for example, month index 2 with day 5 yields a
        // filter starting 5/3/ followed by the year.
        frommonth = fmonthofyear + 1;
        fromyear = fyear;

        today = tdayofmonth;
        tomonth = tmonthofyear + 1;
        toyear = tyear;

        fdateFilter =  fromday + "/" + frommonth + "/" + fromyear;
        tdateFilter =  today + "/" + tomonth + "/" + toyear;
        // Choosing a range reloads immediately with the current wallet and member filters.
        GetVoucherReport();
    }

    /**
     * Builds the report request from the stored mobile number and SMS password plus the four
     * filter fields, posts it, and on STCODE 0 replaces mData and rebinds the list. Can be called
     * repeatedly; each call is a separate request.
     */
    public void GetVoucherReport() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(VoucherSummary.this,getResources().getString(R.string.checkinternet),null);
                return;
            }

            // Clearing the member box removes the member filter even though selMCode still held
            // the previous pick.
            if (member_autocomplete.getText().toString().isEmpty()){
                selMCode = "";
            }

            showLoading();

            final String reqsoap = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>VREP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MEMBERCODE>" + selMCode + "</MEMBERCODE><WT>" + wallet + "</WT><FDT>" + fdateFilter + "</FDT><TDT>" + tdateFilter + "</TDT></MRREQ>", "GetVoucherReport");
            AndroidNetworking.post("https://www.topup-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(reqsoap.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetVoucherReport")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            JSONObject obj = GetJSON(response);
                            if (obj != null) {

                                WriteLog("AppLog", obj.toString());

                                try {

                                    JSONObject jsonObject = obj.getJSONObject("MRRESP");

                                    if (jsonObject.getInt("STCODE") == 0) {
                                        // The old rows are dropped only on a successful reply, so
                                        // a failed reload leaves the previous list on screen.
                                        if (mData.size() > 0) {
                                            mData.clear();
                                        }

                                        // STMSG holds an array for several vouchers, a single object for one
                                        if (jsonObject.get("STMSG") instanceof JSONArray) {
                                            JSONArray deviceArray = jsonObject.getJSONArray("STMSG");
                                            // Each array element must carry all seven keys; one
                                            // missing key throws and leaves mData holding only the
                                            // rows parsed so far.
                                            for (int i = 0; i < deviceArray.length(); i++) {
                                                JSONObject deviceObject = deviceArray.getJSONObject(i);
                                                VoucherGeSe voucherGeSe = new VoucherGeSe();
                                                voucherGeSe.setVoucheNo(deviceObject.getString("VOUCHERNO"));
                                                voucherGeSe.setmcode(deviceObject.getString("MEMBERCODE"));
                                                voucherGeSe.setFirmName(deviceObject.getString("FIRMNAME"));
                                                voucherGeSe.setVoucherDate(deviceObject.getString("VOUCHERDATE"));
                                                voucherGeSe.setRefno(deviceObject.getString("REFNO"));
                                                voucherGeSe.setAmount(deviceObject.getString("AMOUNT"));
                                                voucherGeSe.setRemarks(deviceObject.getString("REMARKS"));
                                                mData.add(voucherGeSe);
                                            }
                                        }else {
                                            // A lone voucher arrives as a single object and
                                            // becomes a one-row list.
                                            JSONObject deviceObject = jsonObject.getJSONObject("STMSG");
                                            VoucherGeSe voucherGeSe = new VoucherGeSe();
                                            voucherGeSe.setVoucheNo(deviceObject.getString("VOUCHERNO"));
                                            voucherGeSe.setmcode(deviceObject.getString("MEMBERCODE"));
                                            voucherGeSe.setFirmName(deviceObject.getString("FIRMNAME"));
                                            voucherGeSe.setVoucherDate(deviceObject.getString("VOUCHERDATE"));
                                            voucherGeSe.setRefno(deviceObject.getString("REFNO"));
                                            voucherGeSe.setAmount(deviceObject.getString("AMOUNT"));
                                            voucherGeSe.setRemarks(deviceObject.getString("REMARKS"));
                                            mData.add(voucherGeSe);
                                        }

                                        // A new adapter and layout manager are installed on every
                                        // successful reload rather than notifying the old adapter.
                                        if (mData.size() > 0){
                                            mAdapter = new AdapterVoucherReport(mData, VoucherSummary.this, VoucherSummary.this);
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(VoucherSummary.this);
                                            voucherList.setLayoutManager(mLayoutManager);
                                            voucherList.setItemAnimator(new DefaultItemAnimator());
                                            voucherList.addItemDecoration(new DividerItemDecoration(VoucherSummary.this));
                                            voucherList.setAdapter(mAdapter);
                                            txtNoData.setVisibility(View.GONE);
                                            voucherList.setVisibility(View.VISIBLE);
                                        } else {
                                            voucherList.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ShowErrorDialog(VoucherSummary.this, jsonObject.getString("STMSG"), null);
                                        // Only this exact message, compared ignoring case, empties
                                        // the list and shows the no-data view; other error texts
                                        // keep the current rows visible.
                                        if (jsonObject.getString("STMSG").equalsIgnoreCase("Voucher Not Found")){
                                            voucherList.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);
                                            if (mData.size() > 0){
                                                mData.clear();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    hideLoading();
                                }

                            } else {
                                ShowErrorDialog(VoucherSummary.this, "Data Parsing Error", null);
                            }

                            hideLoading();
                        }

                        @Override
                        public void onError(ANError error) {
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(long mcode, String name, int pos) {

    }

    /**
     * Loads every stored member off the main thread in doInBackground, then binds them to the
     * autocomplete on the UI thread in onPostExecute.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            // Reads from the app database via DatabaseClient, which needs the application context
            // rather than the activity.
            List<MemberListGeSe> mRank = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .memberModel()
                    .getAll();
            return mRank;
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> mlist) {

            // Replaces the empty list created in onCreate with the database result.
            memberArray = mlist;
            adapter = new MemberAutoAdapter(VoucherSummary.this, R.layout.spinner_raw, memberArray);
            // Suggestions appear only after three characters have been typed.
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);

        }
    }
}
