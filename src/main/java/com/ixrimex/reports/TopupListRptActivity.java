/*
 * Lists wallet top-ups for a chosen date range and an optional member, and lets the user reverse a
 * listed top-up. onCreate sets both ends of the range to the current day, prepares the range
 * picker and loads members from the local database in the background, but fetches nothing itself.
 * The first list request happens when the user sets a range (onDateSet) or picks a member from the
 * autocomplete; either path calls GetTopupList, which posts an XML request wrapped by
 * CommonUtils.soapRequestdata and rebuilds the RecyclerView from the reply. A row's reversal
 * callback, onItemClick with order id and remarks, asks for confirmation, posts a reversal
 * request, stores the returned balance figures in ResponseString and then reloads the list.
 */
package com.ixrimex.reports;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixrimex.Beans.MemberListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.TopupReceiveListGeSe;
import com.ixrimex.R;
import com.ixrimex.adapter.AdapterTopupListReport;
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

/**
 * Acts as the range picker's listener and as the row listener handed to AdapterTopupListReport, so
 * both user actions come back into this activity.
 */
public class TopupListRptActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, OnItemClickListener {
    private Calendar cal;
    private ArrayList<TopupReceiveListGeSe> mData;
    private RecyclerView topupList;
    private TextView txtNoData;
    /**
     * Static, so every instance of this activity shares these values; months are held 1-based
     * here, unlike Calendar and the picker.
     */
    private static int today, tomonth, toyear, fromday, frommonth, fromyear;
    /**
     * Range ends in day/month/year form without zero padding, sent as the FDT and TDT elements of
     * the list request.
     */
    private String fdateFilter = "", tdateFilter = "";
    private DatePickerDialog dpd;
    private RadioGroup rdGroup;
    private FloatingActionButton fab_filter;
    private List<MemberListGeSe> memberArray;
    private AutoCompleteTextView member_autocomplete;
    private MemberAutoAdapter adapter;
    /**
     * Member code sent as MEMBERCODE; set by an autocomplete selection and reset to "" by
     * GetTopupList when the text box is empty.
     */
    private String selMCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is attached by hand to BaseActivity's
        // containerLayout at index 0, ahead of its other children.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.activity_ledger_report, null, false);
        containerLayout.addView(view, 0);

        topupList = findViewById(R.id.rcReportList);
        txtNoData = findViewById(R.id.txtNodata);
        fab_filter = findViewById(R.id.fab_filter);
        rdGroup = findViewById(R.id.wallet_group);
        member_autocomplete = findViewById(R.id.member_autocomplete);

        mData = new ArrayList<>();
        memberArray = new ArrayList<>();
        // The shared ledger layout has a wallet selector that this report does not use.
        rdGroup.setVisibility(View.GONE);

        UpdateToolbarTitle("Topup List");

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the 7th of March gives MONTH 2, frommonth 3 and a
        // filter starting "7/3/".
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        toyear = cal.get(Calendar.YEAR);
        tomonth = cal.get(Calendar.MONTH) + 1;
        today = cal.get(Calendar.DAY_OF_MONTH);

        fdateFilter = fromday + "/" + frommonth + "/" + fromyear;
        tdateFilter = today + "/" + tomonth + "/" + toyear;

        // The picker expects 0-based months, hence the -1 on the 1-based fields; both ends open on
        // the current day.
        dpd = DatePickerDialog.newInstance(this, fromyear, frommonth - 1, fromday, toyear, tomonth - 1, today);
        dpd.setAutoHighlight(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dpd.setAllowEnterTransitionOverlap(true);
            dpd.setAllowReturnTransitionOverlap(true);
        }

        // This tag is the one onResume searches for, so the two must match.
        fab_filter.setOnClickListener(v -> dpd.show(getFragmentManager(), "Datepickerdialog"));

        topupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (positive dy) hides the filter button and scrolling up shows it
                // again, keeping rows uncovered.
                if (dy > 0 && fab_filter.getVisibility() == View.VISIBLE) {
                    fab_filter.hide();
                } else if (dy < 0 && fab_filter.getVisibility() != View.VISIBLE) {
                    fab_filter.show();
                }
            }
        });

        // The adapter used here is the one built in AsyncMemberList.onPostExecute, and position
        // indexes its current suggestions.
        member_autocomplete.setOnItemClickListener((parent, view1, position, id) -> {
            if (adapter.getCount() > 0) {
                selMCode = adapter.getItem(position).getMEMBERCODE();
                // Selecting a member reloads at once, using whatever range is currently set.
                GetTopupList();
            }
        });

        // Members are read off the main thread; suggestions only appear after this task finishes.
        new AsyncMemberList().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the activity is recreated, the fragment manager restores the dialog, which would
        // still report to the old instance; re-binding points it at this one.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int fyear, int fmonthOfYear, int fdayOfMonth, int tyear, int tmonthOfYear, int tdayOfMonth) {
        // The picker reports 0-based months, so each is shifted by one before building the filter
        // strings.
        fromday = fdayOfMonth;
        frommonth = fmonthOfYear + 1;
        fromyear = fyear;

        today = tdayOfMonth;
        tomonth = tmonthOfYear + 1;
        toyear = tyear;

        fdateFilter = fromday + "/" + frommonth + "/" + fromyear;
        tdateFilter = today + "/" + tomonth + "/" + toyear;

        // Every range change triggers a fresh request instead of waiting for another action.
        GetTopupList();
    }

    public void GetTopupList() {

        try {
            // Checked before showLoading, so an offline call returns without leaving a spinner
            // shown.
            if (!isNetworkConnected()) {
                ShowErrorDialog(TopupListRptActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            // An empty box clears the member filter even if a member was chosen earlier, so the
            // request covers all members.
            if (member_autocomplete.getText().toString().isEmpty()) {
                selMCode = "";
            }

            showLoading();

            // Built by string concatenation, with credentials taken from ResponseString and the
            // current filters placed in their elements as they are.
            String GetTopupListReq = "<MRREQ><REQTYPE>GTL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + fdateFilter + "</FDT><TDT>" + tdateFilter + "</TDT><MEMBERCODE>" + selMCode + "</MEMBERCODE></MRREQ>";
            String ledgerRequest = CommonUtils.soapRequestdata(GetTopupListReq, "GetTopupList");
            // Posted with SOAP content type as raw bytes; the tag names the request for the
            // networking library.
            AndroidNetworking.post("https://www.billpoint.example/mRechargeWSA/Service.asmx").setContentType("application/soap+xml").addByteBody(ledgerRequest.getBytes()).setPriority(Priority.HIGH).setTag("GetTopupList").build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // GetJSON turns the raw reply into JSON; a null result means it could not be
                    // parsed and leads to the "Data Parsing Error" dialog below.
                    JSONObject jsonObject = TopupReceiveRptActivity.GetJSON(response);
                    if (jsonObject != null) {
                        TopupReceiveRptActivity.WriteLog("Kestrel", jsonObject.toString());
                        try {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                            // STCODE 0 marks success; any other code carries an error text in
                            // STMSG.
                            if (jsonObject1.getInt("STCODE") == 0) {

                                // Cleared before filling so a new result replaces the old rows
                                // instead of appending to them.
                                if (mData.size() > 0)
                                    mData.clear();

                                // STMSG is an array for several records and a single object for one
                                if (jsonObject1.get("STMSG") instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        TopupReceiveListGeSe geSe = new TopupReceiveListGeSe();
                                        // getInt and getString throw when a key is missing, which
                                        // jumps to the catch below and drops the rest of the
                                        // reply.
                                        geSe.setOrderID(object.getInt("ORDERID"));
                                        geSe.setOrderDate(object.getString("ORDERDATE"));
                                        geSe.setOrderAmount(object.getString("ORDERAMT"));
                                        geSe.setPayMethod(object.getString("PAYMENTMODE"));
                                        geSe.setTopupDate(object.getString("TOPUPDATE"));
                                        geSe.setTopupAmount(object.getString("TOPUPAMT"));
                                        // Combines firm name and member code, so firm "ABC" with
                                        // code "42" shows as "ABC- 42"; this text also appears in
                                        // the reversal confirmation.
                                        geSe.setTopupBy(object.getString("FIRMNAME") + "- " + object.getString("MEMBERCODE"));
                                        geSe.setWalletName(object.getString("WTN"));
                                        // Status is always blank for rows on this screen.
                                        geSe.setStatus("");
                                        mData.add(geSe);
                                    }
                                } else {
                                    JSONObject object = jsonObject1.getJSONObject("STMSG");
                                    TopupReceiveListGeSe geSe = new TopupReceiveListGeSe();
                                    geSe.setOrderID(object.getInt("ORDERID"));
                                    geSe.setOrderDate(object.getString("ORDERDATE"));
                                    geSe.setOrderAmount(object.getString("ORDERAMT"));
                                    geSe.setPayMethod(object.getString("PAYMENTMODE"));
                                    geSe.setTopupDate(object.getString("TOPUPDATE"));
                                    geSe.setTopupAmount(object.getString("TOPUPAMT"));
                                    geSe.setTopupBy(object.getString("FIRMNAME") + "- " + object.getString("MEMBERCODE"));
                                    geSe.setWalletName(object.getString("WTN"));
                                    geSe.setStatus("");
                                    mData.add(geSe);
                                }

                                if (mData.size() > 0) {
                                    // A new adapter is built on each load, with this activity
                                    // passed as the row listener that receives reversal callbacks.
                                    AdapterTopupListReport adapter = new AdapterTopupListReport(mData, TopupListRptActivity.this, TopupListRptActivity.this);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TopupListRptActivity.this);
                                    topupList.setLayoutManager(layoutManager);
                                    topupList.setItemAnimator(new DefaultItemAnimator());
                                    topupList.addItemDecoration(new DividerItemDecoration(TopupListRptActivity.this));
                                    topupList.setAdapter(adapter);
                                    txtNoData.setVisibility(View.GONE);
                                    topupList.setVisibility(View.VISIBLE);
                                } else {
                                    topupList.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Any failure code shows the server text; only "Transaction Not
                                // Found" also empties the list, other failures leave the previous
                                // rows visible.
                                ShowErrorDialog(TopupListRptActivity.this, jsonObject1.getString("STMSG"), null);
                                if (jsonObject1.getString("STMSG").equalsIgnoreCase("Transaction Not Found")) {
                                    topupList.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                    if (mData.size() > 0)
                                        mData.clear();
                                }
                            }
                        } catch (Exception ex) {
                            // hideLoading runs here and again after the block, so the spinner is
                            // dismissed whichever path is taken.
                            ex.printStackTrace();
                            hideLoading();
                        }

                    } else {
                        ShowErrorDialog(TopupListRptActivity.this, "Data Parsing Error", null);
                    }
                    hideLoading();
                }

                @Override
                public void onError(ANError anError) {
                    ShowErrorDialog(TopupListRptActivity.this, getResources().getString(R.string.api_default_error), null);
                    hideLoading();
                }
            });

        } catch (Exception ex) {
            // Exceptions thrown while building the request are only printed; no dialog is shown.
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(long orderId, String remarks, int adapterPosition) {
        // Blank remarks stop the reversal before any request is made.
        if (remarks.isEmpty()) {
            ShowErrorDialog(TopupListRptActivity.this, "Enter Remarks", null);
            return;
        }

        // Only positive order ids are accepted for reversal.
        if (orderId <= 0) {
            ShowErrorDialog(TopupListRptActivity.this, "Order Details Not available", null);
            return;
        }

        // The confirmation text reads firm and amount from the row at adapterPosition in mData, so
        // mData must still hold the rows the adapter is showing.
        ShowConfirmationDialog(TopupListRptActivity.this, "Are you sure you want to reverse money? \nFirm : " + mData.get(adapterPosition).getTopupBy() + "\nAmount : " + mData.get(adapterPosition).getTopupAmount() + "\nRemarks : " + remarks, () -> {
            showLoading();
            // htmlEncode escapes characters such as < and & in the remarks so typed text cannot
            // break the XML request.
            String TopupReverseRequest = "<MRREQ><REQTYPE>TRE</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OI>" + orderId + "</OI><REM>" + TextUtils.htmlEncode(remarks) + "</REM></MRREQ>";
            String topupRequest = CommonUtils.soapRequestdata(TopupReverseRequest, "TopupReverse");

            // Reversal goes to a different service endpoint than the list request.
            AndroidNetworking.post("https://www.billpoint.example/mRechargeWSA/OtherService.asmx").setContentType("application/soap+xml").addByteBody(topupRequest.getBytes()).setPriority(Priority.HIGH).setTag("TopupReverse").build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = GetJSON(response);
                    if (jsonObject != null) {
                        try {
                            JSONObject jsonObj = jsonObject.getJSONObject("MRRESP");
                            if (jsonObj.getInt("STCODE") == 0) {
                                // On success the returned balance, discount and outstanding values
                                // replace the shared ResponseString values before UpdateBalance
                                // refreshes the display.
                                ResponseString.setBal(jsonObj.getString("BALANCE"));
                                ResponseString.setCommision(jsonObj.getString("DISCOUNT"));
                                ResponseString.setOutstanding(jsonObj.getString("OS"));
                                UpdateBalance();
                                ShowSuccessDialog(TopupListRptActivity.this, jsonObj.getString("STMSG"), null);
                            } else {
                                ShowErrorDialog(TopupListRptActivity.this, jsonObj.getString("STMSG"), null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hideLoading();
                        }
                    } else {
                        ShowErrorDialog(TopupListRptActivity.this, "Data Parsing Error", null);
                    }
                    hideLoading();
                    // Any parsed or unparsed reply leads to a reload, so a completed reversal
                    // disappears or changes in the list; a network error skips the reload.
                    GetTopupList();
                }

                @Override
                public void onError(ANError anError) {
                    ShowErrorDialog(TopupListRptActivity.this, getResources().getString(R.string.api_default_error), null);
                    hideLoading();
                }
            });
        }, null);
    }

    /**
     * The position-only callback does nothing here; this screen acts only on the reversal callback
     * above.
     */
    @Override
    public void onItemClick(int adapterPosition) {

    }

    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {
        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            // Reads every stored member from the app database on a background thread.
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().memberModel().getAll();
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> list) {
            memberArray = list;
            // Only now does the autocomplete get an adapter, so member selection depends on this
            // task having finished.
            adapter = new MemberAutoAdapter(TopupListRptActivity.this, R.layout.spinner_raw, memberArray);
            // Suggestions start once three characters have been typed.
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);
        }
    }
}
