/*
 * An Android screen that queries money-transfer transactions for refund lookup and shows each
 * match as a swipeable card. The user picks a date range and enters a sender mobile number or
 * transaction ID, with an optional recipient mobile number. getReports checks those inputs, wraps
 * an XML request in a SOAP body and posts it, then pulls the JSON out of the reply, maps each row
 * to a bean and feeds a new CardPagerAdapter. The static date fields are shared by onCreate,
 * onDateSet and getReports, so the last range picked is the one sent. The selectRecepient callback
 * reruns the same query.
 */
package com.ixrimex.ntddmr;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrimex.Beans.NTDMTReportGeSe;
import com.ixrimex.Beans.NTDRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NTDMTRefund extends BaseActivity implements DatePickerDialog.OnDateSetListener, onSendListener {

    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private TextView selectedDate;
    Calendar cal;
    /**
     * Months are held 1-based here, e.g. Calendar.MONTH 0 is stored as 1. Being static, the values
     * outlive the activity instance, but onCreate resets them to the current day.
     */
    private static int  fromyear,frommonth,fromday,toyear,tomonth,today;
    private FloatingActionButton fabSubmit;
    private EditText editRecepientMob,editSenderMob,editTrnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then inserted at index 0 of containerLayout,
        // which BaseActivity provides.
        View contactView = inflater.inflate(R.layout.ntd_mt_custom_refund, null, false);

        containerLayout.addView(contactView, 0);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        editTrnId = (EditText) findViewById(R.id.mtTrnId);
        selectedDate = (TextView) findViewById(R.id.selectDate);
        fabSubmit = (FloatingActionButton) findViewById(R.id.submit_button);

        // cal keeps the creation-time date and is never updated, so the picker always opens on
        // that day, not on the last range chosen.
        cal =Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        frommonth = cal.get(Calendar.MONTH)+1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);
        selectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialize a new date range picker dialog fragment
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(NTDMTRefund.this,cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                // Show the date range picker dialog fragment
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener(v -> getReports());




    }

    @Override
    public void onResume(){
        super.onResume();
        // The tag must match the one used in show(). A picker that the fragment manager restores
        // after recreation gets this instance as its listener again, so a later selection reaches
        // onDateSet here.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if(dpd !=null) dpd.setOnDateSetListener(NTDMTRefund.this);
    }

    private void getReports() {

        String senderMob = editSenderMob.getText().toString();
        String recepientMob = editRecepientMob.getText().toString();
        String trnId = editTrnId.getText().toString();

        // There is no zero padding: day 5 and month 3 give "5/3/" followed by the year.
        String fromDate = fromday + "/" + frommonth + "/" + fromyear;
        String toDate = today + "/" + tomonth + "/" + toyear;

        // Checks run in order and only the first failure is shown. A sender number or a
        // transaction ID is required, and the recipient number is optional. Lengths are counted in
        // characters, so any non-empty number must be exactly 10 long.
        if(trnId.isEmpty() && senderMob.isEmpty()){
            ShowErrorDialog(NTDMTRefund.this,"Please Enter Sender Mobile No OR Trn ID",null);
        }else if(!senderMob.isEmpty() && senderMob.length()!=10){
            ShowErrorDialog(NTDMTRefund.this,"Please Enter 10 Digit Sender Mobile No",null);
        }else if(!recepientMob.isEmpty() && recepientMob.length()!=10){
            ShowErrorDialog(NTDMTRefund.this,"Please Enter 10 Digit Recepient Mobile No",null);
        }else {
            // This outer catch only covers building and posting the request. Failures here print a
            // stack trace without showing a dialog.
            try {
                if (!isNetworkConnected()) {
                    ShowErrorDialog(NTDMTRefund.this, getResources().getString(R.string.checkinternet), null);
                } else {
                    // A fresh list per call, filled later inside the response callback.
                    ArrayList<NTDMTReportGeSe> listMTReport = new ArrayList<NTDMTReportGeSe>();
                    // Every user value is trimmed before it is placed in the XML. ST is sent as a
                    // fixed -2.
                    String str = "<MRREQ><REQTYPE>NTRP</REQTYPE>"
                            + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                            + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                            + "<FDT>" + fromDate.trim() + "</FDT>"
                            + "<TDT>" + toDate.trim() + "</TDT>"
                            + "<ST>" + -2 + "</ST>"
                            + "<SMN>" + senderMob.trim() + "</SMN>"
                            + "<RMN>" + recepientMob.trim() + "</RMN>"
                            + "<TRNID>" + trnId.trim() + "</TRNID></MRREQ>";

                    // The XML and the operation name go to CommonUtils.soapRequestdata, and its
                    // result becomes the raw request body.
                    String soapRequest = CommonUtils.soapRequestdata(str, "NTD_TransactionReport");

                    // The loader starts before the post, and both callbacks hide it before doing
                    // anything else.
                    showLoading();

                    // getBytes() without a charset encodes with the platform default charset.
                    AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag("NTD_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            // An empty reply hides the loader and shows nothing else, with no
                            // cards and no dialog.
                            if (!response.isEmpty()) {
                                try {
                                    // The reply is SOAP XML that wraps a JSON object, so the text
                                    // from the first "{" through the last "}" is kept. For
                                    // example, <r>{"MRRESP":{}}</r> yields {"MRRESP":{}}. With no
                                    // "{", indexOf gives -1, substring throws, and the catch below
                                    // shows the common error.
                                    String responseData = response.substring(response.indexOf("{"),response.lastIndexOf("}")+1);
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    JSONObject json = jsonObject.getJSONObject("MRRESP");

                                    int stCode = json.getInt("STCODE");

                                    // STCODE 0 takes the result path. Any other code treats STMSG
                                    // as a plain error string.
                                    if(stCode==0){
                                        Object stMsgObject = json.get("STMSG");
                                        // STMSG holds an array when there are several rows and a
                                        // single object when there is one. Both shapes map the
                                        // same keys. A missing key throws, and the pager is then
                                        // left untouched. If STMSG is neither shape, the list
                                        // stays empty and an empty adapter is set.
                                        if(stMsgObject instanceof JSONArray){
                                            JSONArray stmsgArray = json.getJSONArray("STMSG");
                                            for (int i = 0; i < stmsgArray.length(); i++) {
                                                JSONObject stmsgArrayJSONObject = stmsgArray.getJSONObject(i);
                                                NTDMTReportGeSe ntdmtReportGeSe = new NTDMTReportGeSe();
                                                ntdmtReportGeSe.setTransactionID(stmsgArrayJSONObject.getString("TID"));
                                                ntdmtReportGeSe.setTransactionDate(stmsgArrayJSONObject.getString("TD"));
                                                ntdmtReportGeSe.setCustomerName(stmsgArrayJSONObject.getString("CN"));
                                                ntdmtReportGeSe.setCustomerMobileNo(stmsgArrayJSONObject.getString("CM"));
                                                ntdmtReportGeSe.setRecipientName(stmsgArrayJSONObject.getString("RN"));
                                                ntdmtReportGeSe.setRecipientMobileNo(stmsgArrayJSONObject.getString("RM"));
                                                ntdmtReportGeSe.setBankName(stmsgArrayJSONObject.getString("BN"));
                                                ntdmtReportGeSe.setAccountNo(stmsgArrayJSONObject.getString("AC"));
                                                ntdmtReportGeSe.setAmount(stmsgArrayJSONObject.getString("AMT"));
                                                ntdmtReportGeSe.setBankRefNo(stmsgArrayJSONObject.getString("UTR"));
                                                ntdmtReportGeSe.setTransactionFee(stmsgArrayJSONObject.getString("FEE"));
                                                ntdmtReportGeSe.setChannel(stmsgArrayJSONObject.getString("CH"));
                                                ntdmtReportGeSe.setStatus(stmsgArrayJSONObject.getString("ST"));
                                                ntdmtReportGeSe.setRemarks(stmsgArrayJSONObject.getString("REM"));
                                                // RNO is read as a long, so a non-numeric value
                                                // throws and ends in the common error dialog.
                                                ntdmtReportGeSe.setRecipientNo(stmsgArrayJSONObject.getLong("RNO"));
                                                listMTReport.add(ntdmtReportGeSe);
                                            }
                                        }else if(stMsgObject instanceof JSONObject){
                                            JSONObject stmsgArrayJSONObject = json.getJSONObject("STMSG");
                                            NTDMTReportGeSe ntdmtReportGeSe = new NTDMTReportGeSe();
                                            ntdmtReportGeSe.setTransactionID(stmsgArrayJSONObject.getString("TID"));
                                            ntdmtReportGeSe.setTransactionDate(stmsgArrayJSONObject.getString("TD"));
                                            ntdmtReportGeSe.setCustomerName(stmsgArrayJSONObject.getString("CN"));
                                            ntdmtReportGeSe.setCustomerMobileNo(stmsgArrayJSONObject.getString("CM"));
                                            ntdmtReportGeSe.setRecipientName(stmsgArrayJSONObject.getString("RN"));
                                            ntdmtReportGeSe.setRecipientMobileNo(stmsgArrayJSONObject.getString("RM"));
                                            ntdmtReportGeSe.setBankName(stmsgArrayJSONObject.getString("BN"));
                                            ntdmtReportGeSe.setAccountNo(stmsgArrayJSONObject.getString("AC"));
                                            ntdmtReportGeSe.setAmount(stmsgArrayJSONObject.getString("AMT"));
                                            ntdmtReportGeSe.setBankRefNo(stmsgArrayJSONObject.getString("UTR"));
                                            ntdmtReportGeSe.setTransactionFee(stmsgArrayJSONObject.getString("FEE"));
                                            ntdmtReportGeSe.setChannel(stmsgArrayJSONObject.getString("CH"));
                                            ntdmtReportGeSe.setStatus(stmsgArrayJSONObject.getString("ST"));
                                            ntdmtReportGeSe.setRemarks(stmsgArrayJSONObject.getString("REM"));
                                            ntdmtReportGeSe.setRecipientNo(stmsgArrayJSONObject.getLong("RNO"));
                                            listMTReport.add(ntdmtReportGeSe);
                                        }

                                        mViewPager.setVisibility(View.VISIBLE);
                                        // Each query builds a new adapter, so earlier cards are
                                        // replaced rather than appended to. This activity is
                                        // passed for both constructor arguments.
                                        mCardAdapter = new CardPagerAdapter(NTDMTRefund.this,NTDMTRefund.this);

                                        for (int i = 0; i < listMTReport.size(); i++) {
                                            // CardItem takes its values in a different order from
                                            // the parse: TID, TD, CN, RN, BN, AC, FEE, CH, ST,
                                            // REM, AMT, UTR, CM, RM, RNO. Any change to the
                                            // constructor must keep this call in step.
                                            mCardAdapter.addCardItem(new CardItem(listMTReport.get(i).getTransactionID(),listMTReport.get(i).getTransactionDate(),listMTReport.get(i).getCustomerName(),listMTReport.get(i).getRecipientName(),listMTReport.get(i).getBankName(),listMTReport.get(i).getAccountNo(),listMTReport.get(i).getTransactionFee(),listMTReport.get(i).getChannel(),listMTReport.get(i).getStatus(),listMTReport.get(i).getRemarks(),listMTReport.get(i).getAmount(),listMTReport.get(i).getBankRefNo(),listMTReport.get(i).getCustomerMobileNo(),listMTReport.get(i).getRecipientMobileNo(),listMTReport.get(i).getRecipientNo()));
                                        }
                                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

                                        mViewPager.setAdapter(mCardAdapter);
                                        // false keeps the normal child drawing order, and the
                                        // transformer drives the card shadow while pages scroll.
                                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                        // Three pages on each side of the current one stay
                                        // created.
                                        mViewPager.setOffscreenPageLimit(3);
                                    }else {
                                        ShowErrorDialog(NTDMTRefund.this,json.getString("STMSG"),null);
                                    }

                                } catch (Exception e) {
                                    // This catch covers both JSON parsing and the pager setup, and
                                    // reports any failure with the generic message.
                                    e.printStackTrace();
                                    ShowErrorDialog(NTDMTRefund.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            // A nonzero code means the server answered, so its body is logged as
                            // well. With code zero only the detail is logged. The same generic
                            // dialog follows in both cases.
                            if (anError.getErrorCode() != 0) {
                                Log.d("DevUser", "onError errorCode : " + anError.getErrorCode());
                                Log.d("DevUser", "onError errorBody : " + anError.getErrorBody());
                                Log.d("DevUser", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("DevUser", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            ShowErrorDialog(NTDMTRefund.this, getResources().getString(R.string.common_error), null);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker reports 0-based months, so both months get +1 to match the fields. The next
        // getReports call reads these values, while cal stays unchanged.
        fromday = dayOfMonth;
        frommonth = monthOfYear+1;
        fromyear = year;
        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd+1;
        toyear = yearEnd;
        String date = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        selectedDate.setText(date);
    }

    @Override
    public void selectRecepient(int position) {
        // The position is ignored, and the whole query reruns with the current inputs and date
        // range. This rebuilds every card.
        getReports();
    }

    @Override
    public void ShowErrorMsg(String message) {
        // The remaining listener callbacks pass straight through to BaseActivity's dialog and
        // loader helpers.
        ShowErrorDialog(NTDMTRefund.this,message,null);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void deleteRecepient(String recipientNo, int position, String recipientNewName, ArrayList<NTDRecepientDetailGeSe> listBankMaster) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, but returning true still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks every selected item as handled here, so no further handling runs
        // for it.
        return true;
    }

    @Override
    public void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> ntdRecepientDetailGeSeArrayList) {

    }
}
