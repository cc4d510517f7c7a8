/*
 * Shows a member ledger for a date range as a list. onCreate wires the views, sets both ends of
 * the range to the current day and loads once. Each later change of date range, wallet radio or
 * picked member calls GetLedgerReport again. GetLedgerReport builds a SOAP-wrapped LEDGER request
 * from ResponseString session values plus the current member code, wallet number and
 * day/month/year dates, posts it, and on success rebuilds mData and the RecyclerView adapter. A
 * background task fills the member picker from the local database, but only when the user's member
 * type is below the RT level.
 */
package com.ixrimex.reports;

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
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.ixrimex.Beans.LedgerRptGeSe;
import com.ixrimex.Beans.MemberListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.AdapterLedgerReport;
import com.ixrimex.adapter.MemberAutoAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LedgerReportActivity extends BaseActivity  implements DatePickerDialog.OnDateSetListener {

    private ArrayList<LedgerRptGeSe> mData;
    /**
     * Date parts hold a 1-based month, so January is 1. They are static, so every instance of the
     * activity shares them, and they keep their values across recreations until onCreate resets
     * them to today.
     */
    private static int fromyear = 0, frommonth = 0, fromday = 0;
    private static int toyear = 0, tomonth = 0, today = 0;
    private Calendar cal;

    private RecyclerView ledgerList;
    private TextView txtNoData;
    private FloatingActionButton fab_filter;
    private DatePickerDialog dpd;
    /**
     * The range is sent as FDT and TDT in day/month/year form without zero padding. For example,
     * day 5 of month 3 gives "5/3/" followed by the four-digit year.
     */
    private String fdateFilter = "", tdateFilter = "";
    /**
     * Wallet number sent as WT. It is 1 when the rRegular radio is checked or the wallet choice is
     * hidden, and 2 when that radio is unchecked.
     */
    private int wallet = 1;
    private RadioButton rWallet;
    private RadioGroup rdGroup;
    private AutoCompleteTextView member_autocomplete;
    private MemberAutoAdapter adapter;
    private List<MemberListGeSe> memberArray;
    /**
     * Member code sent as MEMBERCODE. It is null until a member is picked, and GetLedgerReport
     * resets it to an empty string whenever the autocomplete text is empty, so clearing the field
     * stops the last picked code from being sent.
     */
    private String selMCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View contentFrameLayout = inflater.inflate(R.layout.activity_ledger_report, null, false);
        containerLayout.addView(contentFrameLayout,0);

        ledgerList = findViewById(R.id.rcReportList);
        txtNoData = findViewById(R.id.txtNodata);
        fab_filter = findViewById(R.id.fab_filter);
        rWallet = findViewById(R.id.rRegular);
        rdGroup = findViewById(R.id.wallet_group);
        member_autocomplete = findViewById(R.id.member_autocomplete);

        mData = new ArrayList<LedgerRptGeSe>();
        memberArray = new ArrayList<MemberListGeSe>();

        // The wallet radio group is shown only when getDMR() is 2. In every other case wallet
        // stays 1.
        if(ResponseString.getDMR() == 2){
            rdGroup.setVisibility(View.VISIBLE);
        }else {
            rdGroup.setVisibility(View.GONE);
            wallet = 1;
        }
        UpdateToolbarTitle("Ledger");
        // Initialize additional objects
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added here and subtracted again when the values are
        // handed to the picker.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = cal.get(Calendar.YEAR);
        tomonth = cal.get(Calendar.MONTH) + 1;
        today = cal.get(Calendar.DAY_OF_MONTH);

        fdateFilter = fromday + "/" + frommonth + "/" + fromyear;
        tdateFilter = today + "/" + tomonth + "/" + toyear;

        // The range picker opens on the current from and to dates and reports the chosen range to
        // onDateSet on this activity.
        dpd = DatePickerDialog.newInstance(
                LedgerReportActivity.this,
                fromyear,
                frommonth -1,
                fromday,
                toyear,
                tomonth-1,
                today
        );
        dpd.setAutoHighlight(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dpd.setAllowEnterTransitionOverlap(true);
            dpd.setAllowReturnTransitionOverlap(true);
        }

        // Members whose type is at or above the RT level get no member picker, so selMCode stays
        // empty for them. Only lower types load the member list.
        if(ResponseString.getMemberType() >= ResponseString.getRTLevel()) {
            member_autocomplete.setVisibility(View.GONE);
        }
        else {
            member_autocomplete.setVisibility(View.VISIBLE);
            // Reads the database off the main thread. The autocomplete adapter is created only in
            // onPostExecute, so it stays null until that runs.
            new AsyncMemberList().execute();
        }
        // Reloads on every check change of the rRegular button. When another button in the group
        // is chosen and rRegular unchecks, wallet becomes 2.
        rWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                wallet = 1;
            }else{
                wallet = 2;
            }
            GetLedgerReport();
        });
        // Uses the same tag that onResume looks up to reattach the date listener.
        fab_filter.setOnClickListener(view -> dpd.show(getFragmentManager(), "Datepickerdialog"));

        // Hides the filter button while scrolling down (dy > 0) and shows it again when scrolling
        // up, so it does not sit over list rows.
        ledgerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (dy > 0 && fab_filter.getVisibility() == View.VISIBLE) {
                    fab_filter.hide();
                } else if (dy < 0 && fab_filter.getVisibility() != View.VISIBLE) {
                    fab_filter.show();
                }
            }
        });

        member_autocomplete.setOnItemClickListener((parent, view, position, id) -> {

            // position indexes the adapter's current items. The count check skips the click when
            // the adapter holds nothing.
            if(adapter.getCount() > 0){
                selMCode = adapter.getItem(position).getMEMBERCODE();
                GetLedgerReport();
            }
        });
        // First load uses today's range, wallet 1 and an empty member code.
        GetLedgerReport();
    }

    /**
     * Loads every stored member for the autocomplete. The threshold of 3 means suggestions appear
     * only after three characters are typed.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {

            List<MemberListGeSe> memberList = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .memberModel()
                    .getAll();
            return memberList;
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> memberList) {
            memberArray = memberList;
            adapter = new MemberAutoAdapter(LedgerReportActivity.this, R.layout.spinner_raw, memberArray);
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);
        }
    }

    /**
     * Posts one ledger request built from the current field values. Results arrive later in the
     * listener, so callers only start the load. When offline it shows the connectivity dialog and
     * returns before the loading indicator appears.
     */
    public void GetLedgerReport(){


        try{

            if(!isNetworkConnected()){
                ShowErrorDialog(LedgerReportActivity.this,getResources().getString(R.string.checkinternet),null);
                return;
            }

            if(member_autocomplete.getText().toString().isEmpty()){
                selMCode = "";
            }

            showLoading();
            // soapRequestdata wraps the XML for the GetMemberLedger operation. Values are
            // concatenated as they stand, and only the mobile number and SMSPWD are trimmed.
            String strSOAPReqData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>LEDGER</REQTYPE>"
                    +"<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>"
                    +"<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"
                    +"<MEMBERCODE>"+selMCode+"</MEMBERCODE>"
                    +"<WT>"+wallet+"</WT>"
                    +"<FDT>"+fdateFilter+"</FDT>"
                    +"<TDT>"+tdateFilter+"</TDT></MRREQ>","GetMemberLedger");

            // The body is raw SOAP 1.2 bytes (application/soap+xml), and the tag names this
            // request inside the networking library.
            AndroidNetworking.post("https://www.merchant-gateway.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strSOAPReqData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetMemberLedger")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            // GetJSON turns the response text into JSON. A null result is reported
                            // as a data parsing error.
                            JSONObject resp = GetJSON(response);
                            if(resp != null) {
                                WriteLog("AppLog", resp.toString());
                                try {

                                    JSONObject MRRESP = resp.getJSONObject("MRRESP");

                                    // STCODE 0 means success. Old rows are cleared before parsing,
                                    // so the list shows only the requested range.
                                    if (MRRESP.getInt("STCODE") == 0) {
                                        if (mData.size() > 0) {
                                            mData.clear();
                                        }

                                        // STMSG is an array for several rows, a single object for one row
                                        if (MRRESP.get("STMSG") instanceof JSONArray) {
                                            JSONArray STMSG = MRRESP.getJSONArray("STMSG");

                                            for (int st = 0; st < STMSG.length(); st++) {
                                                JSONObject objLedger = STMSG.getJSONObject(st);
                                                LedgerRptGeSe ledger = new LedgerRptGeSe();
                                                ledger.setTrnDate(objLedger.getString("TRNDATE"));
                                                ledger.setParticulars(objLedger.getString("PARTICULARS"));
                                                ledger.setCredit(objLedger.getString("CRAMT"));
                                                ledger.setDebit(objLedger.getString("DRAMT"));
                                                ledger.setBalance(objLedger.getString("BALANCE"));
                                                mData.add(ledger);
                                            }
                                        }else{
                                            JSONObject objLedger = MRRESP.getJSONObject("STMSG");
                                            LedgerRptGeSe ledger = new LedgerRptGeSe();
                                            ledger.setTrnDate(objLedger.getString("TRNDATE"));
                                            ledger.setParticulars(objLedger.getString("PARTICULARS"));
                                            ledger.setCredit(objLedger.getString("CRAMT"));
                                            ledger.setDebit(objLedger.getString("DRAMT"));
                                            ledger.setBalance(objLedger.getString("BALANCE"));
                                            mData.add(ledger);
                                        }
                                        // Each successful load sets a fresh adapter and layout
                                        // manager instead of notifying the previous adapter.
                                        if (mData.size() > 0) {
                                            AdapterLedgerReport adapterLedgerReport = new AdapterLedgerReport(mData,LedgerReportActivity.this);
                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LedgerReportActivity.this);
                                            ledgerList.setLayoutManager(linearLayoutManager);
                                            ledgerList.setItemAnimator(new DefaultItemAnimator());
                                            ledgerList.addItemDecoration(new DividerItemDecoration(LedgerReportActivity.this));
                                            ledgerList.setAdapter(adapterLedgerReport);
                                            txtNoData.setVisibility(View.GONE);
                                            ledgerList.setVisibility(View.VISIBLE);
                                        } else {
                                            // A success that yields no rows, such as an empty
                                            // STMSG array, shows the no-data text in place of the
                                            // list.
                                            ledgerList.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);

                                        }
                                    }
                                    else {
                                        // Any non-zero STCODE shows STMSG as the error. Only the
                                        // text "Transaction Not Found", compared without case,
                                        // also hides the list and empties mData, so other errors
                                        // leave the previous rows on screen.
                                        ShowErrorDialog(LedgerReportActivity.this, MRRESP.getString("STMSG"), null);
                                        if (MRRESP.getString("STMSG").equalsIgnoreCase("Transaction Not Found")) {
                                            ledgerList.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);
                                            if (mData.size() > 0) {
                                                mData.clear();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A missing key or a wrong type in MRRESP stops parsing here.
                                    // Rows added before the failure stay in mData.
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            }else
                            {
                                ShowErrorDialog(LedgerReportActivity.this, "Data Parsing Error", null);
                            }

                            // Runs on every onResponse path, including after the error dialogs.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // On a network or HTTP failure the indicator is cleared and a generic
                            // error is shown, and the list keeps its previous contents.
                            hideLoading();
                            ShowErrorDialog(LedgerReportActivity.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A picker dialog restored by the fragment manager is found by its tag and pointed at this
        // instance, so its result still reaches onDateSet.
        DatePickerDialog dp = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dp != null) {
            dp.setOnDateSetListener(this);
        }
    }

    /**
     * The picker reports 0-based months, which are stored 1-based; for example, a from month of 0
     * becomes frommonth 1. Both filter strings are rebuilt and the ledger reloads. The dpd
     * parameter shadows the field of the same name.
     */
    @Override
    public void onDateSet(DatePickerDialog dpd, int fYear, int fMonthOfYear, int fDayOfMonth, int tYear, int tMonthOfYear, int tDayOfMonth) {

        fromday = fDayOfMonth;
        frommonth = fMonthOfYear + 1;
        fromyear = fYear;

        today = tDayOfMonth;
        tomonth = tMonthOfYear + 1;
        toyear = tYear;

        fdateFilter = fromday + "/" + frommonth + "/" + fromyear;
        tdateFilter = today + "/" + tomonth + "/" + toyear;
        GetLedgerReport();
    }
}
