/*
 * Shows the user's recharge transactions, fetched from a SOAP web service, and lets the user
 * narrow them by status, service and date range through a slide-up filter fragment. onCreate sets
 * both dates to today, starts a background read of the service list from the local database and
 * requests today's report straight away. The filter button only opens the fragment after that
 * database read finishes. The dialog's choice is handled in onResult, which rebuilds ServiceCode,
 * Status and the two date strings and calls GetRechargeReports again. Those four fields are the
 * state shared by filtering and the request, and each successful response replaces the rows shown
 * in the RecyclerView.
 */
package com.ixrimex.reports;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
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
import com.ixrimex.Beans.MinistatementGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.ServiceListGeSe;
import com.ixrimex.R;
import com.ixrimex.adapter.MinistatementAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is both the results callback and the animation listener for the filter fragment,
 * so the fragment reports its selection straight back here.
 */
public class RechargeReportActivity extends BaseActivity implements AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener{

    private RecyclerView rechargeList;
    /**
     * Rows of the current report; cleared and refilled on each successful response and then passed
     * to a new adapter.
     */
    private ArrayList<MinistatementGeSe> mData;
    private TextView txtNoData;

    /**
     * Returns the map created in onCreate; onResult works on its own local map of the same name,
     * so nothing shown here writes to this one.
     */
    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }

    /**
     * One fragment instance, created once in onCreate and reused every time the filter button is
     * pressed.
     */
    private RechargeReportFabFragment dialogFrag1;
    private SearchView searchView;
    /**
     * Set only in AsyncServiceList.onPostExecute, so the dialog cannot be opened before the
     * database rows replace the empty list created in onCreate.
     */
    private boolean isReadyForFilter=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report layout is inflated without a parent and inserted as the first child of
        // containerLayout, which comes from BaseActivity.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_recharge_report, null, false);
        containerLayout.addView(v, 0);

        UpdateToolbarTitle("Recharge Report");

        rechargeList = (RecyclerView)findViewById(R.id.rcReportList);
        txtNoData = (TextView) findViewById(R.id.txtNodata);
        FloatingActionButton fab = findViewById(R.id.fab_filter);

        mData = new ArrayList<>();
        operatorArray=new ArrayList<>();
        applied_filters=new ArrayMap<>();
        // Dates are day/month/year without zero padding; Calendar months are zero-based, hence the
        // +1, so January gives 1. Equal from and to values make the first request cover only
        // today.
        final Calendar cal = Calendar.getInstance();
        int yy = cal.get(Calendar.YEAR);
        int mm = cal.get(Calendar.MONTH) + 1;
        int dd = cal.get(Calendar.DAY_OF_MONTH);
        fdateFilter=dd+"/"+mm+"/"+yy;
        tdateFilter=dd+"/"+mm+"/"+yy;

        // Runs the database read off the main thread; it and the first report request run
        // independently of each other.
        new AsyncServiceList().execute();

        dialogFrag1 = RechargeReportFabFragment.newInstance();
        dialogFrag1.setParentFab(fab);

        // Until the service list has loaded, a press only shows a toast.
        fab.setOnClickListener(view -> {
            if(isReadyForFilter) {
                dialogFrag1.show(RechargeReportActivity.this.getSupportFragmentManager(), dialogFrag1.getTag());
            }
            else{
                Toast.makeText(RechargeReportActivity.this, "Please try after sometime", Toast.LENGTH_LONG).show();
            }
        });

        // The first load uses empty service and status codes and today's date range.
        GetRechargeReports();
    }

    /**
     * Reads every row from serviceListModel in the background and delivers the list on the main
     * thread. The positions in this list are what GetServicesKey puts into its labels and what
     * onResult reads back.
     */
    private class AsyncServiceList extends AsyncTask<Void,Void,List<ServiceListGeSe>> {

        @Override
        protected List<ServiceListGeSe> doInBackground(Void... voids) {
            List<ServiceListGeSe> operatorArray = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .getAll();
            return operatorArray;
        }

        @Override
        protected void onPostExecute(List<ServiceListGeSe> operatorArray) {
            // Replaces the empty list from onCreate rather than merging with it; service labels
            // carry indices into this list, so it must not change while a dialog built from it is
            // open.
            RechargeReportActivity.this.operatorArray = operatorArray;
            isReadyForFilter=true;
        }
    }

    /**
     * Request parameters shared by onResult and GetRechargeReports; an empty ServiceCode or Status
     * is sent as an empty element.
     */
    private String ServiceCode="";
    private String Status="";
    private String fdateFilter="";
    private String tdateFilter="";

    /**
     * Builds an MRREQ message from the stored mobile number and SMS password plus the four filter
     * fields, wraps it with CommonUtils.soapRequestdata for the GetTransactionReport operation and
     * posts it asynchronously. The listener runs later and refills mData. When offline, only an
     * error dialog is shown and the current list stays as it is.
     */
    public void GetRechargeReports(){
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(RechargeReportActivity.this, getResources().getString(R.string.checkinternet), null);
            } else {
                showLoading();
                // Field values are inserted as they are; ServiceCode and Status may hold
                // comma-separated codes built by onResult, for example "1,4" for Success and Hold.
                String RequestMessageXml = "<MRREQ>"
                        + "<REQTYPE>TRNREP</REQTYPE>"
                        + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                        + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                        + "<SERSMSCODE>" + ServiceCode + "</SERSMSCODE>"
                        + "<FDT>" + fdateFilter + "</FDT>"
                        + "<TDT>" + tdateFilter + "</TDT>"
                        + "<STATUS>" + Status + "</STATUS>"
                        + "</MRREQ>";

                String data = CommonUtils.soapRequestdata(RequestMessageXml, "GetTransactionReport");
                // The SOAP envelope is sent as raw bytes; the tag lets AndroidNetworking cancel
                // the request by name.
                AndroidNetworking.post("https://api.merchant-service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(data.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetTransactionReport")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // A null result from GetJSON is treated as an unreadable response
                                // and ends in the Data Parsing Error dialog below.
                                JSONObject json=GetJSON(response);
                                if(json!=null) {
                                    WriteLog("ReportLog",json.toString());
                                    try {
                                        json = json.getJSONObject("MRRESP");
                                        // STCODE 0 means success; any other value shows STMSG as
                                        // the error text and leaves the previously shown rows in
                                        // place.
                                        int stCode = json.getInt("STCODE");
                                        if(stCode==0){
                                            if (mData.size() > 0) {
                                                mData.clear();
                                            }
                                            JSONArray datamsg;
                                            // STMSG can arrive either as an array or as a single
                                            // object, and both branches map the same fields, so a
                                            // change to the row mapping has to be made in both.
                                            if (json.get("STMSG") instanceof JSONArray) {
                                                datamsg = json.getJSONArray("STMSG");
                                                for (int i = 0; i < datamsg.length(); i++) {
                                                    JSONObject statement = datamsg.getJSONObject(i);
                                                    MinistatementGeSe beanMsg = new MinistatementGeSe();
                                                    beanMsg.setTrnNo(statement.getString("TRNNO"));
                                                    beanMsg.setLTrnDate(statement.getString("TRNDATE"));
                                                    beanMsg.setServiceName(statement.getString("SERVICENAME"));
                                                    beanMsg.setCustomerno(statement.getString("CUSTOMERMOBILE"));
                                                    beanMsg.setAmount(statement.getString("AMOUNT"));
                                                    beanMsg.setStatus(statement.getString("STATUSTEXT"));
                                                    beanMsg.setServiceType(statement.getString("SERVICETYPE"));
                                                    // An empty operator id is displayed as N/A; a
                                                    // missing key makes getString throw JSONException,
                                                    // which ends in the catch below.
                                                    if(statement.getString("OPRID").isEmpty()){
                                                        beanMsg.setOperatorId("N/A");
                                                    }
                                                    else {
                                                        beanMsg.setOperatorId(statement.getString("OPRID"));
                                                    }
                                                    beanMsg.setServiceId(statement.getString("SERVICEID"));
                                                    beanMsg.setRTDiscountP(statement.getString("RTDP"));
                                                    beanMsg.setRTDiscountR(statement.getString("RTDR"));
                                                    mData.add(beanMsg);
                                                }
                                            } else {
                                                JSONObject statement = json.getJSONObject("STMSG");
                                                MinistatementGeSe beanMsg = new MinistatementGeSe();
                                                beanMsg.setTrnNo(statement.getString("TRNNO"));
                                                beanMsg.setLTrnDate(statement.getString("TRNDATE"));
                                                beanMsg.setServiceName(statement.getString("SERVICENAME"));
                                                beanMsg.setCustomerno(statement.getString("CUSTOMERMOBILE"));
                                                beanMsg.setAmount(statement.getString("AMOUNT"));
                                                beanMsg.setStatus(statement.getString("STATUSTEXT"));
                                                beanMsg.setServiceType(statement.getString("SERVICETYPE"));
                                                if(statement.getString("OPRID").isEmpty()){
                                                    beanMsg.setOperatorId("N/A");
                                                }
                                                else {
                                                    beanMsg.setOperatorId(statement.getString("OPRID"));
                                                }
                                                beanMsg.setServiceId(statement.getString("SERVICEID"));
                                                beanMsg.setRTDiscountP(statement.getString("RTDP"));
                                                beanMsg.setRTDiscountR(statement.getString("RTDR"));
                                                mData.add(beanMsg);
                                            }
                                            // A new adapter and layout manager are attached on
                                            // every successful response; an empty STMSG array
                                            // leaves mData empty and shows the no-data text
                                            // instead.
                                            if (mData.size() > 0) {
                                                MinistatementAdapter adapter = new MinistatementAdapter(RechargeReportActivity.this, mData, R.layout.ministatement_row);
                                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(RechargeReportActivity.this);
                                                rechargeList.setLayoutManager(mLayoutManager);
                                                rechargeList.setItemAnimator(new DefaultItemAnimator());
                                                rechargeList.setAdapter(adapter);
                                                txtNoData.setVisibility(View.GONE);
                                                rechargeList.setVisibility(View.VISIBLE);
                                            } else {
                                                rechargeList.setVisibility(View.GONE);
                                                txtNoData.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        else {
                                            ShowErrorDialog(RechargeReportActivity.this, json.getString("STMSG"), null);
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        hideLoading();
                                        if (rechargeList.getAdapter() != null) {
                                            rechargeList.getAdapter().notifyDataSetChanged();
                                        }
                                        ShowErrorDialog(RechargeReportActivity.this, "Data Parsing Error", null);
                                    }
                                }
                                else {
                                    ShowErrorDialog(RechargeReportActivity.this, "Data Parsing Error", null);
                                }
                                // Hides the loading indicator after every outcome of a received
                                // response, including the error branches.
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Network or HTTP failures show a generic error; mData and the
                                // list keep the previous report.
                                hideLoading();
                                ShowErrorDialog(RechargeReportActivity.this, getResources().getString(R.string.api_default_error), null);
                            }
                        });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the filter fragment's result. The string swiped_down means the dialog was dismissed
     * without applying anything, so nothing reloads. Otherwise the result is treated as an
     * ArrayMap from filter key to selected labels. Every filter is first reset to no service, no
     * status and today, so a key missing from the map falls back to those defaults.
     */
    @Override
    public void onResult(Object result) {
        if (result.toString().equalsIgnoreCase("swiped_down")) {

        } else {

            //normal filter gave results here
            ArrayMap<String, List<String>> applied_filters = (ArrayMap<String, List<String>>) result;
            ServiceCode = "";
            Status = "";
            final Calendar today = Calendar.getInstance();
            fdateFilter = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
            tdateFilter = fdateFilter;
            // Both branches reload; an empty selection simply fetches today's unfiltered report.
            if (applied_filters.size() != 0) {

                // Only the keys status, service and date are acted on; any other key is skipped by
                // the switch.
                for (Map.Entry<String, List<String>> entry : applied_filters.entrySet()) {
                    String key = entry.getKey();
                    switch (key) {
                        case "status":
                            // Each label from GetStatusKey maps to its position plus one, so
                            // Success gives 1 and Refund gives 5. Any other label, including Under
                            // Queue, gives 6.
                            String[] status = new String[entry.getValue().size()];
                            int counter1 = 0;
                            for (String serv : entry.getValue()) {
                                // status label mapped to the server's status code
                                if(serv.equalsIgnoreCase("success")){
                                    status[counter1] = "1";
                                }
                                else if(serv.equalsIgnoreCase("Provider Failed")){
                                    status[counter1] = "2";
                                }
                                else if(serv.equalsIgnoreCase("System Failed")){
                                    status[counter1] = "3";
                                }
                                else if(serv.equalsIgnoreCase("Hold")){
                                    status[counter1] = "4";
                                }
                                else if(serv.equalsIgnoreCase("Refund")){
                                    status[counter1] = "5";
                                }
                                else {
                                    status[counter1] = "6";
                                }
                                counter1++;
                            }
                            Status = TextUtils.join(",", status);
                            break;
                        case "service":
                            // Labels come from GetServicesKey as name-dash-index, and reading from
                            // the last dash lets service names contain dashes. "Prepaid-3" gives
                            // index 3 and that row's SMSCODE. A suffix that is not a number throws
                            // NumberFormatException out of onResult.
                            String[] services = new String[entry.getValue().size()];
                            int counter = 0;
                            for (String serv : entry.getValue()) {
                                //service list splitted by "-"
                                String index = serv.substring(serv.lastIndexOf("-") + 1);
                                int ind = Integer.parseInt(index);
                                services[counter] = operatorArray.get(ind).getSMSCODE();
                                counter++;
                            }
                            ServiceCode = TextUtils.join(",", services);
                            break;
                        case "date":
                            // Each selected date label overwrites both dates, so when several are
                            // selected the last one in the list wins; Today's Trn has no branch of
                            // its own and falls into the final else.
                            for (String serv : entry.getValue()) {
                                if(serv.equalsIgnoreCase("Yesterday's Trn")){
                                    final Calendar cal = Calendar.getInstance();
                                    cal.add(Calendar.DAY_OF_MONTH, -1);
                                    int yy = cal.get(Calendar.YEAR);
                                    int mm = cal.get(Calendar.MONTH) + 1;
                                    int dd = cal.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter=dd+"/"+mm+"/"+yy;
                                    tdateFilter=dd+"/"+mm+"/"+yy;
                                }
                                else if(serv.equalsIgnoreCase("Last 2 Days Trn")){
                                    final Calendar calFrom = Calendar.getInstance();
                                    // Calendar.add rolls across month and year boundaries, so two
                                    // days before the first of a month lands in the previous
                                    // month.
                                    calFrom.add(Calendar.DAY_OF_MONTH, -2);
                                    int yyFrom = calFrom.get(Calendar.YEAR);
                                    int mmFrom = calFrom.get(Calendar.MONTH) + 1;
                                    int ddFrom = calFrom.get(Calendar.DAY_OF_MONTH);
                                    final Calendar calTo = Calendar.getInstance();
                                    int yyTo = calTo.get(Calendar.YEAR);
                                    int mmTo = calTo.get(Calendar.MONTH) + 1;
                                    int ddTo = calTo.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter=ddFrom+"/"+mmFrom+"/"+yyFrom;
                                    tdateFilter=ddTo+"/"+mmTo+"/"+yyTo;
                                }
                                else if(serv.equalsIgnoreCase("Last 7 Days Trn")){
                                    final Calendar calFrom = Calendar.getInstance();
                                    calFrom.add(Calendar.DAY_OF_MONTH, -7);
                                    int yyFrom = calFrom.get(Calendar.YEAR);
                                    int mmFrom = calFrom.get(Calendar.MONTH) + 1;
                                    int ddFrom = calFrom.get(Calendar.DAY_OF_MONTH);
                                    final Calendar calTo = Calendar.getInstance();
                                    int yyTo = calTo.get(Calendar.YEAR);
                                    int mmTo = calTo.get(Calendar.MONTH) + 1;
                                    int ddTo = calTo.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter=ddFrom+"/"+mmFrom+"/"+yyFrom;
                                    tdateFilter=ddTo+"/"+mmTo+"/"+yyTo;
                                }
                                else if(serv.equalsIgnoreCase("This Month Trn")){
                                    // The range starts on day 1 of the current month; calTo is the
                                    // same Calendar object, so both ends come from one reading of
                                    // the clock.
                                    final Calendar calFrom = Calendar.getInstance();
                                    int yyFrom = calFrom.get(Calendar.YEAR);
                                    int mmFrom = calFrom.get(Calendar.MONTH) + 1;
                                    final Calendar calTo = calFrom;
                                    int yyTo = calTo.get(Calendar.YEAR);
                                    int mmTo = calTo.get(Calendar.MONTH) + 1;
                                    int ddTo = calTo.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter="1"+"/"+mmFrom+"/"+yyFrom;
                                    tdateFilter=ddTo+"/"+mmTo+"/"+yyTo;
                                }
                                else if(serv.equalsIgnoreCase("Last 2 Months Trn")){
                                    final Calendar calFrom = Calendar.getInstance();
                                    // The range goes back two calendar months and starts on day 1.
                                    // With current month number 5 it starts at 1/3 of the same
                                    // year, and with month 1 it starts at 1/11 of the previous
                                    // year.
                                    calFrom.add(Calendar.MONTH, -2);
                                    int yyFrom = calFrom.get(Calendar.YEAR);
                                    int mmFrom = calFrom.get(Calendar.MONTH) + 1;
                                    final Calendar calTo = Calendar.getInstance();
                                    int yyTo = calTo.get(Calendar.YEAR);
                                    int mmTo = calTo.get(Calendar.MONTH) + 1;
                                    int ddTo = calTo.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter="1"+"/"+mmFrom+"/"+yyFrom;
                                    tdateFilter=ddTo+"/"+mmTo+"/"+yyTo;
                                }
                                else {
                                    final Calendar cal = Calendar.getInstance();
                                    int yy = cal.get(Calendar.YEAR);
                                    int mm = cal.get(Calendar.MONTH) + 1;
                                    int dd = cal.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter=dd+"/"+mm+"/"+yy;
                                    tdateFilter=dd+"/"+mm+"/"+yy;
                                }
                            }

                            break;
                    }
                }
                GetRechargeReports();
            }
            else {
                GetRechargeReports();
            }
        }
    }

    /**
     * The order of these labels matches the codes assigned in onResult: position plus one is sent,
     * and Under Queue falls into the catch-all 6.
     */
    public List<String> GetStatusKey(){
        List<String> data=new ArrayList<>();
        data.add("Success");
        data.add("Provider Failed");
        data.add("System Failed");
        data.add("Hold");
        data.add("Refund");
        data.add("Under Queue");
        return data;
    }

    /**
     * These labels must match the strings compared in onResult's date case, ignoring case; a new
     * label with no matching branch would behave like Today's Trn.
     */
    public List<String> GetDateKey(){
        List<String> data=new ArrayList<>();
        data.add("Today's Trn");
        data.add("Yesterday's Trn");
        data.add("Last 2 Days Trn");
        data.add("Last 7 Days Trn");
        data.add("This Month Trn");
        data.add("Last 2 Months Trn");
        return data;
    }

    /**
     * The AnimationListener interface requires these callbacks; the activity does nothing on open
     * or close animations.
     */
    @Override
    public void onOpenAnimationStart() {

    }

    @Override
    public void onOpenAnimationEnd() {

    }

    /**
     * Each label is SERVICENAME, a dash, then the row's index in operatorArray. Sorting changes
     * only the display order, because the suffix keeps the original index that onResult parses
     * back. The sort is plain string order, so the suffix also decides the order of equal names,
     * for example "-10" before "-2".
     */
    public List<String> GetServicesKey(){
        List data=new ArrayList();
        for (int i=0;i<operatorArray.size();i++){
            data.add(operatorArray.get(i).getSERVICENAME()+"-"+i);
        }
        Collections.sort(data);
        return data;
    }

    /**
     * Service rows from the local database; empty from onCreate until the background load replaces
     * the list.
     */
    private List<ServiceListGeSe> operatorArray;
    private ArrayMap<String, List<String>> applied_filters;

    @Override
    public void onCloseAnimationStart() {

    }

    @Override
    public void onCloseAnimationEnd() {

    }

    /**
     * Android calls this only for configuration changes the activity handles itself. An open
     * filter fragment is dismissed and shown again so it is laid out for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialogFrag1.isAdded()) {
            dialogFrag1.dismiss();
            dialogFrag1.show(this.getSupportFragmentManager(), dialogFrag1.getTag());
        }
    }

}
