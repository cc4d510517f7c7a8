/*
 * Lets the user look up money-transfer transactions and browse them as swipeable cards. Users pick
 * a date range and enter a sender mobile number or transaction ID, and can also give a recipient
 * mobile number. getReports checks the input, builds an XML request and wraps it with
 * CommonUtils.soapRequestdata. It then posts the request, pulls the JSON out of the reply and
 * fills a ViewPager with one card per transaction. The date range lives in static fields: onCreate
 * sets them to today, onDateSet updates them, and getReports reads them, while the card adapter
 * calls back through the NPPonSendListener methods at the end.
 */
package com.ixrimex.nppdmr;

import android.annotation.SuppressLint;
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
import com.ixrimex.Beans.NPPMTReportGeSe;
import com.ixrimex.Beans.NPPRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the range picker's listener and as the NPPonSendListener handed to the card adapter, so
 * actions on a card call back into this screen.
 */
public class NPPMTRefund extends BaseActivity implements DatePickerDialog.OnDateSetListener, NPPonSendListener {

    private ViewPager mViewPager;
    private NPPCardPagerAdapter mCardAdapter;
    private NPPShadowTransformer mCardShadowTransformer;
    private TextView selectedDate;
    /**
     * Months are stored 1-based (1 to 12), and getReports formats the dates without zero padding,
     * so day 5 of month index 2 is sent as 5/3/ followed by the year. Being static, these values
     * are shared by every instance in the process.
     */
    private static int fromyear, tomonth, toyear, fromday, today;
    private static int frommonth;
    /**
     * Set once in onCreate, so the picker always opens on the date the screen was created, not on
     * the last range chosen.
     */
    Calendar cal;
    private EditText editRecepientMob;
    private EditText editSenderMob;
    private EditText editTrnId;
    private FloatingActionButton fabSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added at index 0 of the base activity's
        // containerLayout, so it comes before that layout's other children.
        @SuppressLint("InflateParams") View fragView = inflater.inflate(R.layout.npp_mt_custom_refund, null, false);
        containerLayout.addView(fragView, 0);

        // These lookups find the inflated views only because addView has already attached them to
        // the activity's hierarchy.
        mViewPager = findViewById(R.id.viewPager);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        editTrnId = (EditText) findViewById(R.id.mtTrnId);
        selectedDate = findViewById(R.id.selectDate);
        fabSubmit = (FloatingActionButton) findViewById(R.id.submit_button);

        cal = Calendar.getInstance();
        fromyear = cal.get(cal.YEAR);
        // Calendar.MONTH is zero-based, hence the +1, which matches how onDateSet stores months.
        frommonth = cal.get(cal.MONTH) + 1;
        fromday = cal.get(cal.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // The default range is a single day: today to today.
        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);
        selectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker receives Calendar's zero-based month directly, the same convention it
                // uses when it reports back to onDateSet.
                com.borax12.materialdaterangepicker.date.DatePickerDialog datePickerDialog = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(NPPMTRefund.this, cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                // This tag must match the lookup in onResume.
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener(clickedView -> {
            getReports();
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // If the fragment manager restored the dialog after the activity was recreated, the dialog
        // is found by its tag and pointed at this instance, so onDateSet reaches the current
        // screen.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }


    /**
     * Runs the transaction search with the current text fields and date range. It is called both
     * from the submit button and from selectRecepient.
     */
    private void getReports() {
        final String smobileNo, rmobileNo, trnID;
        String fromDate, toDate;
        smobileNo = editSenderMob.getText().toString();
        rmobileNo = editRecepientMob.getText().toString();
        trnID = editTrnId.getText().toString();
        fromDate = fromday + "/" + frommonth + "/" + fromyear;
        toDate = today + "/" + tomonth + "/" + toyear;
        // At least one of transaction ID or sender mobile is required. The recipient mobile is an
        // optional extra filter.
        if ((!trnID.isEmpty()) || (!smobileNo.isEmpty())) {
            if (smobileNo.isEmpty()) {
            } else {
                // An empty field passes, but a non-empty one must be exactly 10 characters. A
                // 9-character number stops here with an error dialog.
                if (smobileNo.length() != 10) {
                    ShowErrorDialog(NPPMTRefund.this, "Please Enter 10 Digit Sender Mobile No", null);
                    return;
                }
            }
            if (rmobileNo.isEmpty()) {
            } else {
                if (rmobileNo.length() != 10) {
                    ShowErrorDialog(NPPMTRefund.this, "Please Enter 10 Digit Recepient Mobile No", null);
                    return;
                }
            }
            try {
                if (isNetworkConnected() == false) {
                    ShowErrorDialog(NPPMTRefund.this, getResources().getString(R.string.checkinternet), null);
                    return;
                }
                final ArrayList<NPPMTReportGeSe> report_list = new ArrayList<>();
                // Each value is trimmed and concatenated into the request, and the ST element is
                // always sent as -2.
                String Request = "<MRREQ><REQTYPE>NTRP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><ST>-2</ST><SMN>" + smobileNo.trim() + "</SMN><RMN>" + rmobileNo.trim() + "</RMN><TRNID>" + trnID.trim() + "</TRNID></MRREQ>";
                // Wraps the XML in a SOAP envelope for the NPP_TransactionReport operation.
                String soapFinalString = CommonUtils.soapRequestdata(Request, "NPP_TransactionReport");

                // The loading indicator is shown before the post, and both callbacks hide it
                // first.
                showLoading();
                // The envelope is sent as the bytes of getBytes() with no charset argument, so the
                // platform default charset is used. The tag lets the library cancel this request
                // by name.
                AndroidNetworking.post("https://api.merchant-service.example/mRechargeWSA/DMRService.asmx").setContentType("application/soap+xml").addByteBody(soapFinalString.getBytes()).setTag("NPP_TransactionReport").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String str) {
                        hideLoading();
                        // An empty reply only hides the loading indicator; no dialog is shown.
                        if (!str.isEmpty()) {
                            try {
                                JSONObject jsonObj = null;
                                // The JSON sits inside the SOAP reply, so the text from the first
                                // "{" to the last "}" inclusive is parsed. For
                                // <r>{"MRRESP":{...}}</r> that gives {"MRRESP":{...}}. A reply
                                // with no braces makes substring throw, which ends in the common
                                // error dialog below.
                                jsonObj = new JSONObject(str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1));
                                jsonObj = jsonObj.getJSONObject("MRRESP");
                                // A STCODE of 0 means success. Any other code means STMSG is a
                                // message string shown to the user.
                                int ResponseCode = jsonObj.getInt("STCODE");
                                if (ResponseCode == 0) {

                                    // STMSG is an array for several transactions, a single object for one
                                    Object json = jsonObj.get("STMSG");
                                    if (json instanceof JSONArray) {

                                        JSONArray jsonArr = jsonObj.getJSONArray("STMSG");
                                        // getString and getLong throw if any key is missing, which
                                        // abandons the whole list and shows the common error.
                                        for (int i = 0; i < jsonArr.length(); i++) {
                                            JSONObject ja_data = jsonArr.getJSONObject(i);
                                            NPPMTReportGeSe brGeSe = new NPPMTReportGeSe();
                                            brGeSe.setTransactionID(ja_data.getString("TID"));
                                            brGeSe.setTransactionDate(ja_data.getString("TD"));
                                            brGeSe.setCustomerName(ja_data.getString("CN"));
                                            brGeSe.setCustomerMobileNo(ja_data.getString("CM"));
                                            brGeSe.setRecipientName(ja_data.getString("RN"));
                                            brGeSe.setRecipientMobileNo(ja_data.getString("RM"));
                                            brGeSe.setBankName(ja_data.getString("BN"));
                                            brGeSe.setAccountNo(ja_data.getString("AC"));
                                            brGeSe.setAmount(ja_data.getString("AMT"));
                                            brGeSe.setBankRefNo(ja_data.getString("UTR"));
                                            brGeSe.setTransactionFee(ja_data.getString("FEE"));
                                            brGeSe.setChannel(ja_data.getString("CH"));
                                            brGeSe.setStatus(ja_data.getString("ST"));
                                            brGeSe.setRemarks(ja_data.getString("REM"));
                                            brGeSe.setRecipientNo(ja_data.getLong("RNO"));
                                            report_list.add(brGeSe);
                                        }
                                    } else if (json instanceof JSONObject) {
                                        JSONObject ja_data = jsonObj.getJSONObject("STMSG");
                                        NPPMTReportGeSe brGeSe = new NPPMTReportGeSe();
                                        brGeSe.setTransactionID(ja_data.getString("TID"));
                                        brGeSe.setTransactionDate(ja_data.getString("TD"));
                                        brGeSe.setCustomerName(ja_data.getString("CN"));
                                        brGeSe.setCustomerMobileNo(ja_data.getString("CM"));
                                        brGeSe.setRecipientName(ja_data.getString("RN"));
                                        brGeSe.setRecipientMobileNo(ja_data.getString("RM"));
                                        brGeSe.setBankName(ja_data.getString("BN"));
                                        brGeSe.setAccountNo(ja_data.getString("AC"));
                                        brGeSe.setAmount(ja_data.getString("AMT"));
                                        brGeSe.setBankRefNo(ja_data.getString("UTR"));
                                        brGeSe.setTransactionFee(ja_data.getString("FEE"));
                                        brGeSe.setChannel(ja_data.getString("CH"));
                                        brGeSe.setStatus(ja_data.getString("ST"));
                                        brGeSe.setRemarks(ja_data.getString("REM"));
                                        brGeSe.setRecipientNo(ja_data.getLong("RNO"));
                                        report_list.add(brGeSe);
                                    }
                                    // A fresh adapter on every search replaces the cards from the
                                    // previous search. An STMSG that is neither an array nor an
                                    // object leaves the list empty, so the pager shows no cards.
                                    mViewPager.setVisibility(View.VISIBLE);
                                    // This activity is passed twice: once as the context and once
                                    // as the listener for card actions.
                                    mCardAdapter = new NPPCardPagerAdapter(NPPMTRefund.this, NPPMTRefund.this);
                                    for (int i = 0; i < report_list.size(); i++) {
                                        mCardAdapter.addCardItem(new NPPCardItem(report_list.get(i).getTransactionID(), report_list.get(i).getTransactionDate(), report_list.get(i).getCustomerName(), report_list.get(i).getRecipientName(), report_list.get(i).getBankName(), report_list.get(i).getAccountNo(), report_list.get(i).getTransactionFee(), report_list.get(i).getChannel(), report_list.get(i).getStatus(), report_list.get(i).getRemarks(), report_list.get(i).getAmount(), report_list.get(i).getBankRefNo(), report_list.get(i).getCustomerMobileNo(), report_list.get(i).getRecipientMobileNo(), report_list.get(i).getRecipientNo()));
                                    }

                                    // The transformer needs both the pager and the adapter, so it
                                    // is built before they are attached.
                                    mCardShadowTransformer = new NPPShadowTransformer(mViewPager, mCardAdapter);

                                    mViewPager.setAdapter(mCardAdapter);
                                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                    // Keeps up to three pages on each side of the current card
                                    // alive.
                                    mViewPager.setOffscreenPageLimit(3);

                                } else {
                                    ShowErrorDialog(NPPMTRefund.this, jsonObj.getString("STMSG"), null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(NPPMTRefund.this, getResources().getString(R.string.common_error), null);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoading();
                        // A non-zero code carries a server response, so its body is logged too.
                        // Code 0 has only a detail to log.
                        if (anError.getErrorCode() != 0) {
                            Log.d("Arjun", "onError errorCode : " + anError.getErrorCode());
                            Log.d("Arjun", "onError errorBody : " + anError.getErrorBody());
                            Log.d("Arjun", "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d("Arjun", "onError errorDetail : " + anError.getErrorDetail());
                        }
                        ShowErrorDialog(NPPMTRefund.this, getResources().getString(R.string.common_error), null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ShowErrorDialog(NPPMTRefund.this, "Please Enter Sender Mobile No OR Trn ID", null);
        }

    }

    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromday = dayOfMonth;
        // The picker reports zero-based months, so monthOfYear 11 is stored as 12.
        frommonth = monthOfYear + 1;
        fromyear = year;

        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;
        // Updates only the label and fields. The search runs when the user presses submit.
        String dateTo = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        selectedDate.setText(dateTo);
    }

    @Override
    public void deleteRecepient(String recipientName, int recipientId, String mobileNo, ArrayList<NPPRecepientDetailGeSe> recipientList) {

    }

    @Override
    public void selectRecepient(int recipientId) {
        getReports();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void verifyRecepient(ArrayList<NPPRecepientDetailGeSe> recipientList) {
    }

    @Override
    public void ShowErrorMsg(String msg) {
        ShowErrorDialog(this, msg, null);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }


}
