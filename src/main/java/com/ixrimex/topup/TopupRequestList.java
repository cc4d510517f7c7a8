/*
 * Shows a list of pending top-up requests fetched from a SOAP web service and lets the user accept
 * or reject one. onCreate inflates the list layout into the base activity's container and calls
 * GetTopupRequestList. That method posts an XML request carrying the stored mobile number and SMS
 * password, parses the JSON reply into listArray and binds it to the RecyclerView. A
 * three-argument row click opens a confirmation dialog whose two actions call TopupRequestAction
 * with that row's data, and a successful action reloads the list. listArray is the state shared
 * between loading and clicks, so a click relies on a completed load.
 */
package com.ixrimex.topup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.TopupReqListGeSe;
import com.ixrimex.R;
import com.ixrimex.adapter.AdapterTopupReqList;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.home.OnItemClickListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so that AdapterTopupReqList can report row taps back to this
 * activity.
 */
public class TopupRequestList extends BaseActivity implements OnItemClickListener {
    /**
     * Hidden whenever there is nothing to show.
     */
    RecyclerView tRequestList;
    /**
     * Shown in place of the list when no request is available.
     */
    TextView txtNoData;
    /**
     * Rows of the most recent successful load, indexed by the click position. It is null until the
     * first response with STCODE 0 arrives, and each such response replaces it with a new list.
     */
    ArrayList<TopupReqListGeSe> listArray;
    /**
     * The views are looked up only after the layout is added to containerLayout, which comes from
     * BaseActivity, so that findViewById can find them. The first load then starts at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contactView = inflater.inflate(R.layout.report_list_dialog, null, false);
        containerLayout.addView(contactView, 0);
        txtNoData=findViewById(R.id.txtNodata);
        tRequestList=findViewById(R.id.report_list);
        GetTopupRequestList();
    }
    /**
     * Returns early with an error dialog when offline, so no spinner is shown in that case.
     * Otherwise the request runs asynchronously and this method returns before any response
     * arrives.
     */
    public void GetTopupRequestList(){
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            // REQTYPE GTRL selects the list operation. The credentials come from ResponseString
            // and are trimmed of surrounding whitespace.
            String releatedData = "<MRREQ>" +
                    "<REQTYPE>GTRL</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";
            // soapRequestdata wraps the payload for the GetTopupRequestList operation. The result
            // is posted as raw bytes in the platform default charset, which is UTF-8 on Android,
            // with the SOAP 1.2 content type.
            String requestData = CommonUtils.soapRequestdata(releatedData, "GetTopupRequestList");
            // The tag names this request within AndroidNetworking, for example so it can be
            // cancelled by tag.
            AndroidNetworking.post("https://www.rechargedesk.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetTopupRequestList")
                    .build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON comes from BaseActivity, and a null result from it is
                            // reported as a parsing error.
                            JSONObject responseJson = GetJSON(response);
                            if (responseJson != null) {
                                WriteLog("Corvan",responseJson.toString());
                                try {
                                    JSONObject jsonObject = responseJson.getJSONObject("MRRESP");
                                    // STCODE 0 means success. Any other code shows STMSG as the
                                    // error text.
                                    if (jsonObject.getInt("STCODE")==0)
                                    {
                                        // A fresh list is made on each success, so rows from an
                                        // earlier load are dropped rather than appended to.
                                        listArray=new ArrayList<>();
                                        // STMSG is an array for several requests and a single object for one
                                        if (jsonObject.get("STMSG") instanceof JSONArray) {
                                            // For example, an STMSG array of three objects yields
                                            // three rows. An empty array yields none and leads to
                                            // the no-data branch below.
                                            JSONArray objArray=jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < objArray.length(); i++) {
                                                JSONObject obj=objArray.getJSONObject(i);
                                                TopupReqListGeSe model=new TopupReqListGeSe();
                                                model.setFIRMNAME(obj.getString("FIRMNAME"));
                                                model.setORDERID(obj.getString("ORDERID"));
                                                model.setORDERAMT(obj.getString("ORDERAMT"));
                                                model.setMEMBERCODE(obj.getString("MEMBERCODE"));
                                                model.setTOPUPAMT(obj.getString("TOPUPAMT"));
                                                model.setBANKNAME(obj.getString("BANKNAME"));
                                                model.setPAYMENTMODE(obj.getString("PAYMENTMODE"));
                                                // getDouble and getInt also accept numeric strings.
                                                // A missing key or a non-numeric value throws
                                                // JSONException, which ends the whole parse in the
                                                // catch below.
                                                model.setDISCPER(obj.getDouble("DISCPER"));
                                                model.setDISCRS(obj.getDouble("DISCRS"));
                                                model.setORDERDATE(obj.getString("ORDERDATE"));
                                                model.setWT(obj.getInt("WT"));
                                                model.setWTN(obj.getString("WTN"));
                                                listArray.add(model);
                                            }
                                        }else{
                                            // If STMSG is neither an array nor an object,
                                            // getJSONObject throws and the catch below handles it.
                                            JSONObject obj=jsonObject.getJSONObject("STMSG");
                                            TopupReqListGeSe model=new TopupReqListGeSe();
                                            model.setFIRMNAME(obj.getString("FIRMNAME"));
                                            model.setORDERID(obj.getString("ORDERID"));
                                            model.setORDERAMT(obj.getString("ORDERAMT"));
                                            model.setMEMBERCODE(obj.getString("MEMBERCODE"));
                                            model.setTOPUPAMT(obj.getString("TOPUPAMT"));
                                            model.setBANKNAME(obj.getString("BANKNAME"));
                                            model.setPAYMENTMODE(obj.getString("PAYMENTMODE"));
                                            model.setDISCPER(obj.getDouble("DISCPER"));
                                            model.setDISCRS(obj.getDouble("DISCRS"));
                                            model.setORDERDATE(obj.getString("ORDERDATE"));
                                            model.setWT(obj.getInt("WT"));
                                            model.setWTN(obj.getString("WTN"));
                                            listArray.add(model);
                                        }
                                        // Only the array branch can leave the list empty here,
                                        // since the single-object branch either adds one row or
                                        // throws.
                                        if (listArray.size()>0)
                                        {
                                            // A new adapter is built on every load, with the
                                            // activity passed for both of the remaining arguments.
                                            AdapterTopupReqList adapterTopupReqList=new AdapterTopupReqList(listArray,TopupRequestList.this,TopupRequestList.this);
                                            tRequestList.setLayoutManager(new LinearLayoutManager(TopupRequestList.this));
                                            tRequestList.setItemAnimator(new DefaultItemAnimator());
                                            tRequestList.addItemDecoration(new DividerItemDecoration(TopupRequestList.this));
                                            tRequestList.setAdapter(adapterTopupReqList);
                                            txtNoData.setVisibility(View.GONE);
                                            tRequestList.setVisibility(View.VISIBLE);
                                        }else{
                                            // Only the no-data text stays visible.
                                            txtNoData.setVisibility(View.VISIBLE);
                                            tRequestList.setVisibility(View.GONE);
                                        }
                                    }
                                    else{
                                        // The server's message is shown unchanged. For the text
                                        // "Transaction Not Found", compared ignoring case, the
                                        // list is also hidden and emptied, so an empty result
                                        // reads as no data and not only as an error.
                                        ShowErrorDialog(TopupRequestList.this,jsonObject.getString("STMSG"),null);
                                        if (jsonObject.getString("STMSG").equalsIgnoreCase("Transaction Not Found")){
                                            tRequestList.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);
                                            if(listArray.size()>0)
                                                listArray.clear();
                                        }
                                    }
                                }catch (Exception e)
                                {
                                    // Any JSON error ends up here, and the spinner is hidden again
                                    // after the if/else in any case.
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            }else{
                                ShowErrorDialog(TopupRequestList.this,"Data Parsing Error",null);
                            }
                            // Runs after every outcome of onResponse: success, server error or
                            // parsing failure.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network or HTTP failures show the generic api_default_error text,
                            // and the error details are not shown to the user.
                            ShowErrorDialog(TopupRequestList.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Single-argument clicks do nothing.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * cent is used as an index into listArray, and uid is forwarded as the remark. The lambdas
     * read listArray only when a button is pressed, so if a reload has replaced the list in the
     * meantime, the index refers to the new list. Both buttons send the same order id, amount,
     * remark and wallet number and differ only in the action code.
     */
    @Override
    public void onItemClick(long id, String uid, int cent) {
        // Accept sends action 1, reject sends action 9
        ShowConfirmationDialog(this,"Topup Request Details " +
                        "\nFirm : "+listArray.get(cent).getFIRMNAME()+
                        "\nAmount : " + listArray.get(cent).getTOPUPAMT()+
                        "\nWallet : " + listArray.get(cent).getWTN(),
                ()->TopupRequestAction(listArray.get(cent).getORDERID(),listArray.get(cent).getTOPUPAMT(),uid,1,listArray.get(cent).getWT()),
                ()->TopupRequestAction(listArray.get(cent).getORDERID(),listArray.get(cent).getTOPUPAMT(),uid,9,listArray.get(cent).getWT()),"Accept","Reject");
    }
    /**
     * Sends one accept or reject decision for an order. Like the load, it returns early when
     * offline and otherwise completes asynchronously.
     */
    private void TopupRequestAction(String orderid,String amt,String remark,int type,int wallet){
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            // REQTYPE TRA selects the action. The order id, amount and remark go through
            // TextUtils.htmlEncode so that characters such as <, & or quotes cannot break the XML,
            // for example a remark A&B is sent as A&amp;B. The numeric action and wallet values
            // are inserted directly.
            String releatedData = "<MRREQ>" +
                    "<REQTYPE>TRA</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<ORDERID>" + TextUtils.htmlEncode(orderid) + "</ORDERID>" +
                    "<AMOUNT>" + TextUtils.htmlEncode(amt) + "</AMOUNT>" +
                    "<ACTION>" + type + "</ACTION>" +
                    "<REM>" + TextUtils.htmlEncode(remark) + "</REM>" +
                    "<WT>" + wallet + "</WT>" +
                    "</MRREQ>";
            // Uses the same envelope helper and endpoint as the load, but for the
            // TopupRequestAction operation.
            String requestData = CommonUtils.soapRequestdata(releatedData, "TopupRequestAction");
            AndroidNetworking.post("https://www.rechargedesk.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("TopupRequestAction")
                    .build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject responseJson = GetJSON(response);
                            if (responseJson != null) {
                                WriteLog("Corvan",responseJson.toString());
                                try {
                                    JSONObject jsonObject = responseJson.getJSONObject("MRRESP");
                                    if (jsonObject.getInt("STCODE")==0)
                                    {
                                        // On success the server message is shown and the list is
                                        // reloaded, so the handled request disappears if the
                                        // server no longer returns it.
                                        ShowSuccessDialog(TopupRequestList.this,jsonObject.getString("STMSG"),null);
                                        GetTopupRequestList();
                                    }
                                    else{
                                        // On failure the current list is left as it is.
                                        ShowErrorDialog(TopupRequestList.this,jsonObject.getString("STMSG"),null);
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            }else{
                                ShowErrorDialog(TopupRequestList.this,"Data Parsing Error",null);
                            }
                            // Hides the spinner after any outcome of the action response.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Uses the same generic message as a failed load. No reload takes
                            // place, so the list still shows the request.
                            ShowErrorDialog(TopupRequestList.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
