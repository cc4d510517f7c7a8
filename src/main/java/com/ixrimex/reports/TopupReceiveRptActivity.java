/*
 * Shows top-up receive records from a SOAP web service, filtered by a date range and a status.
 * onCreate sets both dates to today and loads the list at once. The filter fragment, opened from
 * the floating button, hands its choices to onResult, which rebuilds Status, fdateFilter and
 * tdateFilter and loads again. GetTopupList sends those three fields with the stored mobile number
 * and password, reads the reply through BaseActivity.GetJSON into TopupReceiveListGeSe items, and
 * then either rebinds the RecyclerView or shows the no-data text. GetDateKey and GetStatusKey list
 * the labels that onResult matches.
 */
package com.ixrimex.reports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.TopupReceiveListGeSe;
import com.ixrimex.R;
import com.ixrimex.adapter.AdapterTopupRcvReport;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the fragment's Callbacks so that onResult receives the chosen filters; the
 * AnimationListener methods are implemented only to satisfy the interface.
 */
public class TopupReceiveRptActivity extends BaseActivity implements AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener{
    private TopupReceiveFabFragment dialogFrag1;
    private RecyclerView rechargeList;
    private TextView txtNoData;
    private ArrayList<TopupReceiveListGeSe> mData;
    private AdapterTopupRcvReport mAdapter;
    /**
     * Created empty in onCreate and handed out by getApplied_filters; this class adds no entries
     * to it itself.
     */
    private ArrayMap<String, List<String>> applied_filters;
    /**
     * Comma-joined status codes built in onResult; the request sends it empty when no status is
     * chosen.
     */
    private String Status="";
    /**
     * Dates are written as day/month/year without zero padding, so the 5th of March becomes 5/3
     * followed by the year.
     */
    private String fdateFilter="";
    private String tdateFilter="";

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null root because it is attached by hand to BaseActivity's
        // containerLayout at index 0; that null root is why the InflateParams lint warning is
        // suppressed.
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_recharge_report, null, false);
        containerLayout.addView(contentView, 0);

        rechargeList = findViewById(R.id.rcReportList);
        txtNoData = (TextView) findViewById(R.id.txtNodata);
        final FloatingActionButton fab_filter = (FloatingActionButton) findViewById(R.id.fab_filter);
        mData = new ArrayList<>();
        applied_filters = new ArrayMap<>();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 turns it into 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        fdateFilter = date+"/"+month+"/"+year;
        tdateFilter = date+"/"+month+"/"+year;

        // One fragment instance is created here and shown again on every button press;
        // setParentFab links its open and close animation to this button.
        dialogFrag1 = TopupReceiveFabFragment.newInstance();
        dialogFrag1.setParentFab(fab_filter);

        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFrag1.show(getSupportFragmentManager(), dialogFrag1.getTag());
            }
        });

        // The first load uses today as both ends of the range and an empty status.
        GetTopupList();
    }

    @Override
    public void onResult(Object result) {
        // A result whose text equals swiped_down is ignored, so the current filters and list stay
        // as they are. Any other result is cast to the filter map.
        if (!result.toString().equalsIgnoreCase("swiped_down")) {
            ArrayMap<String, List<String>> mapOfFilters = (ArrayMap<String, List<String>>) result;

            // Reset to the defaults before applying the map, so a filter missing from it falls
            // back to today and no status instead of keeping the previous choice.
            Status = "";
            Calendar today = Calendar.getInstance();
            fdateFilter = today.get(Calendar.DATE)+"/"+(today.get(Calendar.MONTH) + 1)+"/"+today.get(Calendar.YEAR);
            tdateFilter = fdateFilter;
            // An empty map still reloads, now with the defaults just set.
            if (mapOfFilters.size() == 0) {
                GetTopupList();
            } else {
                for (Map.Entry<String, List<String>> entry : mapOfFilters.entrySet()) {

                    switch (entry.getKey()) {
                        case "status": {
                            // status labels are sent to the service as codes
                            int i = 0;
                            // Each label maps to one slot in the same order, and an unknown label
                            // leaves an empty slot. For example, Pending and Rejected join to
                            // "0,9", and Pending plus an unknown label gives "0,".
                            String[] values = new String[entry.getValue().size()];
                            for (String string : entry.getValue()) {
                                if(string.equalsIgnoreCase("Pending"))
                                    values[i] = "0";
                                else if(string.equalsIgnoreCase("Accepted"))
                                    values[i] = "1";
                                else if(string.equalsIgnoreCase("Rejected"))
                                    values[i] = "9";
                                else
                                    values[i] = "";
                                i++;
                            }
                            Status = TextUtils.join(",", values);
                            break;
                        }
                        case "date": {
                            // If several date labels arrive, each one overwrites both dates, so
                            // the last in the list wins.
                            for (String string : entry.getValue()) {
                                if(string.equalsIgnoreCase("Yesterday's Trn")){
                                    Calendar c = Calendar.getInstance();
                                    // Adding -1 rolls across month and year boundaries: on the 1st
                                    // of a month this gives the last day of the previous month.
                                    c.add(Calendar.DATE, -1);
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH) + 1;
                                    int date = c.get(Calendar.DATE);
                                    fdateFilter = date+"/"+month+"/"+year;
                                    tdateFilter = date+"/"+month+"/"+year;
                                }else if (string.equalsIgnoreCase("Last 2 Days Trn")) {
                                    Calendar c = Calendar.getInstance();
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH) + 1;
                                    int date = c.get(Calendar.DATE);

                                    Calendar c1 = Calendar.getInstance();
                                    // The range runs from the day two days back up to today.
                                    c1.add(Calendar.DATE, -2);
                                    int year1 = c1.get(Calendar.YEAR);
                                    int month1 = c1.get(Calendar.MONTH) + 1;
                                    int date1 = c1.get(Calendar.DATE);

                                    fdateFilter = date1+"/"+month1+"/"+year1;
                                    tdateFilter = date+"/"+month+"/"+year;
                                }else if(string.equalsIgnoreCase("Last 7 Days Trn")){
                                    Calendar c = Calendar.getInstance();
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH) + 1;
                                    int date = c.get(Calendar.DATE);

                                    Calendar c1 = Calendar.getInstance();
                                    // The range runs from seven days back up to today.
                                    c1.add(Calendar.DATE, -7);
                                    int year1 = c1.get(Calendar.YEAR);
                                    int month1 = c1.get(Calendar.MONTH) + 1;
                                    int date1 = c1.get(Calendar.DATE);

                                    fdateFilter = date1+"/"+month1+"/"+year1;
                                    tdateFilter = date+"/"+month+"/"+year;
                                }else if(string.equalsIgnoreCase("This Month Trn")){
                                    Calendar c = Calendar.getInstance();
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH) + 1;

                                    Calendar c1 = Calendar.getInstance();
                                    int year1 = c1.get(Calendar.YEAR);
                                    int month1 = c1.get(Calendar.MONTH) + 1;
                                    int date1 = c1.get(Calendar.DATE);

                                    // The range starts on day 1 of the current month and ends
                                    // today; both Calendar instances read the current time.
                                    fdateFilter = 1+"/"+month+"/"+year;
                                    tdateFilter = date1+"/"+month1+"/"+year1;
                                }else if(string.equalsIgnoreCase("Last 2 Months Trn")){
                                    Calendar c = Calendar.getInstance();
                                    // Going back two months and then fixing the day to 1 means
                                    // that in March the range starts on 1/1, and in January the
                                    // year rolls back so it starts on 1/11 of the previous year.
                                    c.add(Calendar.MONTH, -2);
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH) + 1;

                                    Calendar c1 = Calendar.getInstance();
                                    int year1 = c1.get(Calendar.YEAR);
                                    int month1 = c1.get(Calendar.MONTH) + 1;
                                    int date1 = c1.get(Calendar.DATE);

                                    fdateFilter = 1+"/"+month+"/"+year;
                                    tdateFilter = date1+"/"+month1+"/"+year1;
                                }
                                else{
                                    // Any other label, including Today's Trn, which has no branch
                                    // of its own, gives today for both ends.
                                    Calendar c = Calendar.getInstance();
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH) + 1;
                                    int date = c.get(Calendar.DATE);
                                    fdateFilter = date+"/"+month+"/"+year;
                                    tdateFilter = date+"/"+month+"/"+year;
                                }
                            }
                            break;
                        }
                    }
                }
                // Only one request is sent, after every entry has been applied.
                GetTopupList();
            }
        }
    }


    /**
     * Reads Status, fdateFilter and tdateFilter at call time, so onResult must set them first. The
     * loading indicator is shown only when a request is actually sent, and both callbacks hide it
     * again.
     */
    public void GetTopupList(){
        try {
            if (isNetworkConnected()){
                showLoading();

                // The mobile number and password are trimmed, while the dates and status are
                // inserted exactly as onResult built them.
                String strRequest = "<MRREQ><REQTYPE>TRL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +"</MOBILENO>" +
                        "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"+
                        "<FDT>"+fdateFilter+"</FDT>"+
                        "<TDT>"+tdateFilter+"</TDT>"+
                        "<ST>"+Status+"</ST></MRREQ>";
                // CommonUtils wraps the inner request in a SOAP envelope for the
                // GetTopupReceiveList operation before it is posted.
                String strRequestSoap = CommonUtils.soapRequestdata(strRequest,"GetTopupReceiveList");
                // Posted with the SOAP 1.2 content type, with the envelope bytes in the platform
                // default charset as the body.
                AndroidNetworking.post("https://service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(strRequestSoap.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetTopupReceiveList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject responseJSON = BaseActivity.GetJSON(response);
                                if (responseJSON != null) {
                                    WriteLog("Arlen" , responseJSON.toString());
                                    try {
                                        JSONObject result = responseJSON.getJSONObject("MRRESP");
                                        // A STCODE of 0 means the rows follow in STMSG; any other
                                        // code makes STMSG the error text shown at the dialog
                                        // below.
                                        if (result.getInt("STCODE")==0){
                                            // The list is cleared before it is refilled, so a
                                            // reload replaces the old rows instead of adding to
                                            // them.
                                            if(mData.size()>0)
                                                mData.clear();

                                            // STMSG is an array for several rows, a single object for one row
                                            if (result.get("STMSG") instanceof JSONArray){
                                                // Each row's fields are copied as strings. A missing
                                                // key throws a JSONException, which the catch below
                                                // handles, so the view update is skipped.
                                                JSONArray arrayMessage = result.getJSONArray("STMSG");
                                                for (int i = 0; i < arrayMessage.length(); i++) {
                                                    JSONObject jsonObject1 = arrayMessage.getJSONObject(i);
                                                    TopupReceiveListGeSe item = new TopupReceiveListGeSe();
                                                    item.setOrderDate(jsonObject1.getString("ORDERDATE"));
                                                    item.setOrderAmount(jsonObject1.getString("ORDERAMT"));
                                                    item.setPayMethod(jsonObject1.getString("PAYMENTMODE"));
                                                    item.setTopupDate(jsonObject1.getString("TOPUPDATE"));
                                                    item.setTopupAmount(jsonObject1.getString("TOPUPAMT"));
                                                    item.setTopupBy(jsonObject1.getString("TOPUPBY"));
                                                    item.setWalletName(jsonObject1.getString("WTN"));
                                                    item.setStatus(jsonObject1.getString("STATUS"));
                                                    mData.add(item);
                                                }
                                            }else {
                                                JSONObject jsonObject1 = result.getJSONObject("STMSG");
                                                TopupReceiveListGeSe item = new TopupReceiveListGeSe();
                                                item.setOrderDate(jsonObject1.getString("ORDERDATE"));
                                                item.setOrderAmount(jsonObject1.getString("ORDERAMT"));
                                                item.setPayMethod(jsonObject1.getString("PAYMENTMODE"));
                                                item.setTopupDate(jsonObject1.getString("TOPUPDATE"));
                                                item.setTopupAmount(jsonObject1.getString("TOPUPAMT"));
                                                item.setTopupBy(jsonObject1.getString("TOPUPBY"));
                                                item.setWalletName(jsonObject1.getString("WTN"));
                                                item.setStatus(jsonObject1.getString("STATUS"));
                                                mData.add(item);
                                            }
                                            if (mData.size() > 0) {
                                                // Each successful load builds a new adapter and
                                                // layout manager rather than notifying the old
                                                // adapter.
                                                mAdapter = new AdapterTopupRcvReport(mData,TopupReceiveRptActivity.this);
                                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TopupReceiveRptActivity.this);
                                                rechargeList.setLayoutManager(layoutManager);
                                                rechargeList.setItemAnimator(new DefaultItemAnimator());
                                                rechargeList.setAdapter(mAdapter);
                                                txtNoData.setVisibility(View.GONE);
                                                rechargeList.setVisibility(View.VISIBLE);
                                            } else {
                                                // This branch is reached when STMSG is an empty
                                                // array: the list is hidden and the no-data text is
                                                // shown.
                                                rechargeList.setVisibility(View.GONE);
                                                txtNoData.setVisibility(View.VISIBLE);
                                            }
                                        }else {
                                            ShowErrorDialog(TopupReceiveRptActivity.this, result.getString("STMSG"), null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        hideLoading();
                                    }
                                } else {
                                    // GetJSON returned null, so the reply could not be turned into
                                    // JSON.
                                    ShowErrorDialog(TopupReceiveRptActivity.this, "Data Parsing Error", null);
                                }
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Any network or HTTP failure gets the same generic message from
                                // resources.
                                hideLoading();
                                ShowErrorDialog(TopupReceiveRptActivity.this, getResources().getString(R.string.api_default_error), null);
                            }
                        });
            } else {
                // With no connection nothing is sent and no loading indicator is shown.
                ShowErrorDialog(TopupReceiveRptActivity.this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These labels must match the strings tested in onResult, ignoring case; Today's Trn is
     * handled by the final else branch there.
     */
    public List<String> GetDateKey() {
        List<String> keys = new ArrayList<>();
        keys.add("Today's Trn");
        keys.add("Yesterday's Trn");
        keys.add("Last 2 Days Trn");
        keys.add("Last 7 Days Trn");
        keys.add("This Month Trn");
        keys.add("Last 2 Months Trn");
        return keys;
    }

    /**
     * onResult turns these labels into the codes 0, 1 and 9 respectively.
     */
    public List<String> GetStatusKey() {
        List<String> keys = new ArrayList<>();
        keys.add("Pending");
        keys.add("Accepted");
        keys.add("Rejected");
        return keys;
    }

    /**
     * The four animation callbacks have empty bodies.
     */
    @Override
    public void onOpenAnimationStart() {

    }

    @Override
    public void onOpenAnimationEnd() {

    }

    @Override
    public void onCloseAnimationStart() {

    }

    @Override
    public void onCloseAnimationEnd() {

    }

    /**
     * Returns the map itself, not a copy, so any changes made through it show up here.
     */
    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }

}
