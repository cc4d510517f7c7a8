/*
 * Lets the user search money-transfer transactions by sender mobile number or transaction ID over
 * a date range, and shows each match as a swipeable card. The range starts as today and is changed
 * through a range picker whose onDateSet callback rewrites the six static date fields. getReports
 * reads those fields and the form, checks the input, and posts an XML request wrapped as SOAP with
 * the stored login values. It then pulls the JSON out of the reply, maps it to report beans and
 * then to card items in a pager adapter. The adapter calls back through the DPPonSendListener
 * methods, which re-run the search or pass progress and errors to the base activity's helpers.
 */
package com.ixrimex.dppdmr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixrimex.Beans.DPPMTReportGeSe;
import com.ixrimex.Beans.DPPRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the date-range callback for the picker dialog and as the listener given to each
 * DPPCardPagerAdapter it creates.
 */
public class DPPMTRefund extends BaseActivity implements DatePickerDialog.OnDateSetListener, DPPonSendListener {


    /**
     * These hold the chosen range with months stored 1-based. onCreate and onDateSet write them,
     * and getReports reads them. Being static, they are shared by every instance of the screen.
     */
    private static int fromday, fromyear, frommonth;
    private static int today, toyear, tomonth;
    /**
     * The transformer and adapter are rebuilt on each successful search, so they only ever hold
     * the latest results.
     */
    private DPPShadowTransformer mCardShadowTransformer;
    private DPPCardPagerAdapter mCardAdapter;
    private ViewPager mViewPager;
    private EditText editRecepientMob, editSenderMob, editTrnId;
    private TextView selectedDate;
    /**
     * Set once in onCreate and reused as the picker's starting date, so the dialog always opens at
     * the creation day, not at the last range picked.
     */
    Calendar cal;
    private FloatingActionButton fabSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and inserted at index 0 of the base activity's
        // container, so it sits before any views the base layout already holds there.
        View contentView = inflater.inflate(R.layout.dpp_mt_custom_refund, null, false);
        containerLayout.addView(contentView, 0);


        mViewPager = findViewById(R.id.viewPager);

        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);

        editTrnId = findViewById(R.id.mtTrnId);

        selectedDate = findViewById(R.id.selectDate);

        fabSubmit = findViewById(R.id.submit_button);


        //Date From
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        frommonth = cal.get(Calendar.MONTH);
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so January gives 0 and is stored as 1. This matches the
        // 1-based months that onDateSet writes.
        frommonth = frommonth + 1;
        //Date To
        toyear = fromyear;
        tomonth = frommonth;
        // Both ends of the default range are the same day, so a search made before opening the
        // picker covers only today.
        today = cal.get(Calendar.DAY_OF_MONTH);
        //TextView Date
        String pickedDate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        // The label uses unpadded day/month/year, so day 5 of month index 2 reads as 5/3, the same
        // format sent to the server.
        selectedDate.setText(pickedDate);

        selectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "Datepickerdialog" tag given to show is the one onResume looks up to
                // re-attach this activity as listener.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(DPPMTRefund.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // Every tap starts a new request, and the results replace whatever cards are already
        // shown.
        fabSubmit.setOnClickListener(view -> getReports());


    }

    @Override
    public void onResume() {
        // The picker is a framework fragment, so after the activity is recreated it can come back
        // without a live listener. The tag lookup below restores it.
        super.onResume();
        //Get the date picker dialog by its tag
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");

        //If the DatePickerDialog still exists, set the callback again
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    /**
     * Runs the search from the current form and the stored range. Any failure ends in an error
     * dialog and leaves the previous cards in place.
     */
    private void getReports() {

        String senderMobNo = editSenderMob.getText().toString();
        String recepientMob = editRecepientMob.getText().toString();
        String trnId = editTrnId.getText().toString();

        // Dates are built from the static fields at call time, so a range picked after an earlier
        // search applies to the next one.
        String fromDate = fromday + "/" + frommonth + "/" + fromyear;
        String toDate = today + "/" + tomonth + "/" + toyear;

        // Checks run in order and stop at the first failure. A sender number or a transaction ID
        // is required, and the recipient number is optional. For example, empty sender and ID
        // fields fail here, and a sender of "98765" fails the next check.
        if (trnId.isEmpty() && senderMobNo.isEmpty()) {
            ShowErrorDialog(this, "Please Enter Sender Mobile No OR Trn ID", null);
        } else if (!senderMobNo.isEmpty() && senderMobNo.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Sender Mobile No", null);
        } else if (!recepientMob.isEmpty() && recepientMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No", null);
        } else {
            try {

                if (isNetworkConnected()) {


                    final ArrayList<DPPMTReportGeSe> depositList = new ArrayList<>();


                    // Fields typed by the user are passed through TextUtils.htmlEncode, so
                    // characters such as < or & cannot break the XML structure.
                    String myRequest = "<MRREQ>" +
                            "<REQTYPE>NTRP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<FDT>" + fromDate.trim() + "</FDT>" +
                            "<TDT>" + toDate.trim() + "</TDT>" +
                            "<ST>-2</ST>" +
                            "<SMN>" + TextUtils.htmlEncode(senderMobNo.trim()) + "</SMN>" +
                            "<RMN>" + TextUtils.htmlEncode(recepientMob.trim()) + "</RMN>" +
                            "<TRNID>" + TextUtils.htmlEncode(trnId.trim()) + "</TRNID>" +
                            "</MRREQ>";

                    String URL = "https://www.remitservice.example/mRechargeWSA/DMRService.asmx";
                    String SOAP_ACTION = "DPP_TransactionReport";

                    // CommonUtils.soapRequestdata builds the final body from the XML and the
                    // action name, and the same action string is used as the request tag.
                    String payload = CommonUtils.soapRequestdata(myRequest, SOAP_ACTION);

                    // The spinner is hidden in onError, in the catch block below, and just after
                    // STCODE is read in onResponse.
                    showLoading();

                    // The body is sent as the bytes of the payload string in the platform default
                    // charset, with a SOAP content type.
                    AndroidNetworking.post(URL).setContentType("application/soap+xml").addByteBody(payload.getBytes()).setTag(SOAP_ACTION).setPriority(Priority.HIGH).build().
                            getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {

                                            // The JSON sits inside the SOAP reply, so everything
                                            // from the first { to the last } is cut out. For
                                            // example, <r>{"MRRESP":{...}}</r> yields
                                            // {"MRRESP":{...}}. With no brace, indexOf gives -1
                                            // and substring throws, which lands in the catch and
                                            // shows the common error.
                                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            JSONObject jObj = jsonObject.getJSONObject("MRRESP");

                                            int statusCode = jObj.getInt("STCODE");

                                            hideLoading();

                                            // A nonzero STCODE means STMSG holds text to show the
                                            // user rather than records.
                                            if (statusCode != 0) {

                                                ShowErrorDialog(DPPMTRefund.this, jObj.getString("STMSG"), null);

                                            } else {
                                                // STMSG comes back as an array when there are
                                                // several records and as a single object when there
                                                // is one. Both shapes are mapped field for field in
                                                // the same way. Any other type, such as a plain
                                                // string, leaves the list empty, so an empty pager
                                                // is shown.
                                                Object check = jObj.get("STMSG");

                                                if (check instanceof JSONArray) {
                                                    JSONArray details = jObj.getJSONArray("STMSG");


                                                    // Each record must have every key read below. A
                                                    // missing key makes getString throw, and all results
                                                    // are then dropped for the common error dialog.
                                                    for (int i = 0; i < details.length(); i++) {

                                                        JSONObject c = details.getJSONObject(i);

                                                        DPPMTReportGeSe depositReport = new DPPMTReportGeSe();
                                                        depositReport.setTransactionID(c.getString("TID"));
                                                        depositReport.setTransactionDate(c.getString("TD"));
                                                        depositReport.setCustomerName(c.getString("CN"));
                                                        depositReport.setCustomerMobileNo(c.getString("CM"));
                                                        depositReport.setRecipientName(c.getString("RN"));
                                                        depositReport.setRecipientMobileNo(c.getString("RM"));
                                                        depositReport.setBankName(c.getString("BN"));
                                                        depositReport.setAccountNo(c.getString("AC"));
                                                        depositReport.setAmount(c.getString("AMT"));
                                                        depositReport.setBankRefNo(c.getString("UTR"));
                                                        depositReport.setTransactionFee(c.getString("FEE"));
                                                        depositReport.setChannel(c.getString("CH"));
                                                        depositReport.setStatus(c.getString("ST"));
                                                        depositReport.setRemarks(c.getString("REM"));
                                                        // RNO is read as a number, so a value JSONObject
                                                        // cannot turn into a long also aborts the whole
                                                        // parse.
                                                        depositReport.setRecipientNo(c.getLong("RNO"));
                                                        depositList.add(depositReport);

                                                    }
                                                } else if (check instanceof JSONObject) {

                                                    JSONObject c = jObj.getJSONObject("STMSG");

                                                    DPPMTReportGeSe depositReport = new DPPMTReportGeSe();
                                                    depositReport.setTransactionID(c.getString("TID"));
                                                    depositReport.setTransactionDate(c.getString("TD"));
                                                    depositReport.setCustomerName(c.getString("CN"));
                                                    depositReport.setCustomerMobileNo(c.getString("CM"));
                                                    depositReport.setRecipientName(c.getString("RN"));
                                                    depositReport.setRecipientMobileNo(c.getString("RM"));
                                                    depositReport.setBankName(c.getString("BN"));
                                                    depositReport.setAccountNo(c.getString("AC"));
                                                    depositReport.setAmount(c.getString("AMT"));
                                                    depositReport.setBankRefNo(c.getString("UTR"));
                                                    depositReport.setTransactionFee(c.getString("FEE"));
                                                    depositReport.setChannel(c.getString("CH"));
                                                    depositReport.setStatus(c.getString("ST"));
                                                    depositReport.setRemarks(c.getString("REM"));
                                                    depositReport.setRecipientNo(c.getLong("RNO"));
                                                    depositList.add(depositReport);

                                                }

                                                // The pager only becomes visible after a reply that
                                                // parses with STCODE 0, even one with no records.
                                                mViewPager.setVisibility(View.VISIBLE);

                                                // Passing this activity as the listener sends the
                                                // adapter's card actions to selectRecepient,
                                                // ShowErrorMsg and the progress methods below.
                                                mCardAdapter = new DPPCardPagerAdapter(DPPMTRefund.this, DPPMTRefund.this);

                                                // Copies each bean into a card item. The argument
                                                // order must match the DPPCardItem constructor's
                                                // parameter order.
                                                for (int i = 0; i < depositList.size(); i++) {
                                                    mCardAdapter.addCardItem(new DPPCardItem(depositList.get(i).getTransactionID(),
                                                            depositList.get(i).getTransactionDate(),
                                                            depositList.get(i).getCustomerName(),
                                                            depositList.get(i).getRecipientName(),
                                                            depositList.get(i).getBankName(),
                                                            depositList.get(i).getAccountNo(),
                                                            depositList.get(i).getTransactionFee(),
                                                            depositList.get(i).getChannel(),
                                                            depositList.get(i).getStatus(),
                                                            depositList.get(i).getRemarks(),
                                                            depositList.get(i).getAmount(),
                                                            depositList.get(i).getBankRefNo(),
                                                            depositList.get(i).getCustomerMobileNo(),
                                                            depositList.get(i).getRecipientMobileNo(),
                                                            depositList.get(i).getRecipientNo()));
                                                }


                                                // The transformer is given both the pager and the
                                                // adapter, so it is created after all cards are
                                                // added and before it is attached.
                                                mCardShadowTransformer = new DPPShadowTransformer(mViewPager, mCardAdapter);

                                                mViewPager.setAdapter(mCardAdapter);
                                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                                // Keeps three pages on each side of the current card
                                                // alive, so nearby cards stay built while swiping.
                                                mViewPager.setOffscreenPageLimit(3);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideLoading();
                                            ShowErrorDialog(DPPMTRefund.this, getResources().getString(R.string.common_error), null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // An error code of 0 means no server response was received, so
                                    // only the detail is logged.
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d("Kestrel", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("Kestrel", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("Kestrel", "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d("Kestrel", "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    hideLoading();
                                    // All network failures show the same generic message whatever
                                    // the code, and the details go only to the log.
                                    ShowErrorDialog(DPPMTRefund.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                } else {
                    // When there is no connection, nothing is sent and the spinner is never shown.
                    ShowErrorDialog(DPPMTRefund.this, getResources().getString(R.string.checkinternet), null);
                }
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are only printed, and no
                // dialog is shown.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        // The range picker reports both ends at once. They are stored as given, and the next
        // getReports call reads them.
        fromday = dayOfMonth;
        frommonth = monthOfYear + 1; //+1 is added because of the fact that January is taken as '0' by DatePickerDialog
        fromyear = year;

        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1; //+1 is added because of the fact that January is taken as '0' by DatePickerDialog
        toyear = yearEnd;

        // Rebuilds the label in the same format as onCreate, so it always matches the dates that
        // will be sent.
        String pickedDate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        selectedDate.setText(pickedDate);

    }

    @Override
    public void selectRecepient(int pos) {

        // A card action re-runs the search with the current form and range, refreshing every card.
        // The position passed in is not used.
        getReports();

    }

    @Override
    public void deleteRecepient(String status, int isdeleted, String remarks, ArrayList<DPPRecepientDetailGeSe> trnArray) {

    }

    @Override
    public void verifyRecepient(ArrayList<DPPRecepientDetailGeSe> trnArray) {

    }

    @Override
    public void ShowErrorMsg(String errorMessage) {

        // Lets the adapter show errors through the base activity's dialog without holding a
        // reference to it.
        ShowErrorDialog(DPPMTRefund.this, errorMessage, null);

    }

    @Override
    public void showProgress() {

        // Progress requests from the adapter use the same loading indicator as getReports.
        showLoading();

    }

    @Override
    public void hideProgress() {

        hideLoading();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so no menu items appear on this screen.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks every selected item as handled without calling the superclass.
        return true;
    }
}
