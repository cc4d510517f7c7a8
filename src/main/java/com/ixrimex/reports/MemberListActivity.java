/*
 * Shows a table of members with their balances as fetched from the server. onCreate sets an empty
 * MyAdapter on the fixed-header table and starts GetMemberList. GetMemberList posts a SOAP-wrapped
 * MO request for GetMemberOutstanding and, on success, adds each returned member to memberArray
 * and sets a new MyAdapter over it. MyAdapter puts the header row at row -1 and the firm name in
 * the fixed column -1, followed by four columns: name, mobile, balance and outstanding.
 */
package com.ixrimex.reports;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.ixrimex.Beans.MemberListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.SampleTableAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListActivity extends BaseActivity {

    private TableFixHeaders memberTable;
    /**
     * Both adapters created in this class read this list, and GetMemberList adds rows to it.
     */
    ArrayList<MemberListGeSe> memberArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // Reuses the activity_discount_matrix layout, which supplies the discount_table table and
        // the fab_filter button.
        View contentFrameLayout = inflater.inflate(R.layout.activity_discount_matrix, null, false);
        containerLayout.addView(contentFrameLayout,0);

        UpdateToolbarTitle("Member List");

        memberArray = new ArrayList<>();

        FloatingActionButton fab_filter = findViewById(R.id.fab_filter);
        // The filter button in the shared layout has no action here, so it is hidden.
        fab_filter.hide();

        memberTable = findViewById(R.id.discount_table);
        // An adapter over the still-empty list is set first, so the table has one before the
        // response arrives.
        memberTable.setAdapter(new MyAdapter(this,memberArray));
        GetMemberList();
    }

    /**
     * Requests the outstanding list with an empty MCODE and wallet 1. When offline it shows the
     * connectivity dialog and returns before the loading indicator appears.
     */
    public void GetMemberList(){

        try{

            if(!isNetworkConnected()){
                ShowErrorDialog(MemberListActivity.this,getResources().getString(R.string.checkinternet),null);
                return;
            }

            showLoading();
            String strSOAPReqData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>MO</REQTYPE>"
                    +"<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>"
                    +"<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"
                    +"<MCODE></MCODE>"
                    +"<WT>1</WT></MRREQ>","GetMemberOutstanding");

            AndroidNetworking.post("https://www.merchant-gateway.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strSOAPReqData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetMemberOutstanding")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            JSONObject resp = GetJSON(response);
                            if(resp != null) {
                                WriteLog("AppLog", resp.toString());
                                try {
                                    JSONObject MRRESP = resp.getJSONObject("MRRESP");
                                    if (MRRESP.getInt("STCODE") == 0) {
                                        // STMSG is an array for several members, a single object for one member
                                        if (MRRESP.get("STMSG") instanceof JSONArray) {

                                            JSONArray STMSG = MRRESP.getJSONArray("STMSG");

                                            for (int st = 0; st < STMSG.length(); st++) {
                                                JSONObject objLedger = STMSG.getJSONObject(st);
                                                MemberListGeSe member = new MemberListGeSe();

                                                // Every key read here must be present with a
                                                // matching type, or getLong, getString or getDouble
                                                // throws and parsing stops at the catch. Members
                                                // already added stay in memberArray.
                                                member.setMEMBERID(objLedger.getLong("MEMBERID"));
                                                member.setFIRMNAME(objLedger.getString("FIRMNAME"));
                                                member.setMEMBERNAME(objLedger.getString("MNAME"));
                                                member.setMOBILENO(objLedger.getString("MOBILE"));
                                                member.setMEMBERCODE(objLedger.getString("MEMBERCODE"));
                                                member.setDMRBAL(objLedger.getDouble("DMRBAL"));
                                                member.setBALANCE(objLedger.getDouble("BALANCE"));
                                                member.setCOMMISSION(objLedger.getDouble("COMM"));
                                                member.setREFILL(objLedger.getDouble("REFILL"));
                                                member.setRECEIVED(objLedger.getDouble("RECEIVED"));
                                                member.setDEBIT(objLedger.getDouble("DEBIT"));
                                                member.setOUTSTANDING(objLedger.getDouble("OUTSTANDING"));

                                                memberArray.add(member);
                                            }
                                        }else{
                                            JSONObject objLedger = MRRESP.getJSONObject("STMSG");
                                            MemberListGeSe member = new MemberListGeSe();

                                            member.setMEMBERID(objLedger.getLong("MEMBERID"));
                                            member.setFIRMNAME(objLedger.getString("FIRMNAME"));
                                            member.setMEMBERNAME(objLedger.getString("MNAME"));
                                            member.setMOBILENO(objLedger.getString("MOBILE"));
                                            member.setMEMBERCODE(objLedger.getString("MEMBERCODE"));
                                            member.setDMRBAL(objLedger.getDouble("DMRBAL"));
                                            member.setBALANCE(objLedger.getDouble("BALANCE"));
                                            member.setCOMMISSION(objLedger.getDouble("COMM"));
                                            member.setREFILL(objLedger.getDouble("REFILL"));
                                            member.setRECEIVED(objLedger.getDouble("RECEIVED"));
                                            member.setDEBIT(objLedger.getDouble("DEBIT"));
                                            member.setOUTSTANDING(objLedger.getDouble("OUTSTANDING"));

                                            memberArray.add(member);
                                        }

                                        // A new adapter is set instead of notifying the old one,
                                        // so the table reads the row count and cells again.
                                        memberTable.setAdapter(new MyAdapter(MemberListActivity.this, memberArray));

                                    } else {
                                        // For a non-zero STCODE, STMSG is shown as the error text
                                        // and the table is left as it was.
                                        ShowErrorDialog(MemberListActivity.this, MRRESP.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            }
                            else
                            {
                                ShowErrorDialog(MemberListActivity.this, "Data Parsing Error", null);
                            }

                            // Clears the indicator on every onResponse path.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            // A network or HTTP failure shows a generic error and leaves the table
                            // unchanged.
                            ShowErrorDialog(MemberListActivity.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps member rows onto the fixed-header table's cell model. Row -1 is the header, column -1
     * is the fixed firm column, and every cell is a plain string of the same width and height.
     */
    public class MyAdapter extends SampleTableAdapter {

        private final int width;
        private final int height;

        private ArrayList<MemberListGeSe> data;

        MyAdapter(Context context, ArrayList<MemberListGeSe> data) {
            super(context);
            final Resources res = context.getResources();
            // Both sizes come from the _100sdp and _60sdp dimension resources and are converted to
            // pixels once.
            width = res.getDimensionPixelSize(R.dimen._100sdp);
            height = res.getDimensionPixelSize(R.dimen._60sdp);
            this.data = data;
        }

        @Override
        public int getRowCount() {
            // The header row is not counted here, because the table asks for it separately at row
            // -1.
            return data.size();
        }

        @Override
        public int getWidth(int column) {

            return width;
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        @Override
        public String getCellString(int row, int column) {

            // With no members, every cell, headers included, is blank.
            if(data.size() == 0)
            {
                return "";
            }
            else if (row == -1) {

                if (column == -1) {
                    return "Firm";
                } else if (column == 0) {
                    return "Name";
                } else if (column == 1) {
                    return "Mobile";
                } else if (column == 2) {
                    return "Balance";
                } else if (column == 3) {
                    return "Outstanding";
                } else {
                    return "NA";
                }
            } else {
                // row is a 0-based index into data. Doubles are turned into text by string
                // concatenation, so 1500 appears as "1500.0".
                final MemberListGeSe item = data.get(row);
                if (column == -1) {
                    return item.getFIRMNAME();
                } else if (column == 0) {
                    return item.getMEMBERNAME();
                } else if (column == 1) {
                    return item.getMOBILENO();
                } else if (column == 2) {
                    return item.getBALANCE() + "";
                } else if (column == 3) {
                    return item.getOUTSTANDING() + "";
                } else {
                    return "NA";
                }

            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            // View type 0, the header row, uses the header cell layout, and type 1 uses the body
            // layout. getItemViewType returns only these two, so the default branch is never
            // taken.
            final int layoutResource;
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.item_table1_header;
                    break;
                case 1:
                    layoutResource = R.layout.item_table1;
                    break;

                default:
                    throw new RuntimeException("Exception In Table Generate");
            }
            return layoutResource;
        }

        @Override
        public int getColumnCount() {
            // Counts columns 0 to 3; the fixed firm column -1 comes on top of these.
            return 4;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // The header at row -1, like any negative row, is type 0, and body rows are type 1.
            return row < 0 ? 0 : 1;
        }


        @Override
        public int getViewTypeCount() {
            // Matches the two types that getItemViewType returns.
            return 2;
        }
    }

}
