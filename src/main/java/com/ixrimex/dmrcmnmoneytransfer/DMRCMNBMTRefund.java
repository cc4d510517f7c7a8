/*
 * Lets a user search money-transfer transactions by sender mobile, recipient mobile or transaction
 * ID within a from/to date range, and shows each match as a swipeable card. onCreate inflates the
 * layout into the base activity's container, sets both dates to today, and wires two date pickers
 * and a search button. The search button and the selectRecepient callback both call getReports.
 * getReports checks the input, builds an XML request with the stored account credentials, wraps it
 * as SOAP and posts it; the reply callback pulls a JSON object out of the response, turns each
 * transaction into a report bean and then a CardItem for the ViewPager.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNReportGeSe;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass.CardPagerAdapter;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass.ShadowTransformer;
import com.ixrimex.dmrcmnmoneytransfer.Interface.onSendListener;
import com.ixrimex.utils.AppConstants;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Of the three onSendListener callbacks implemented here, only selectRecepient does anything: it
 * reruns the search.
 */
public class DMRCMNBMTRefund extends BaseActivity implements onSendListener {

    private EditText editSenderMob,editRecepientMob,editTrnId;

    /**
     * Static, so one copy is shared by every instance of this activity and lasts as long as the
     * process; onCreate resets them to today. Months are stored 1-based: Calendar and DatePicker
     * count from 0, so March arrives as 2, is stored as 3, and has 1 subtracted again before it
     * goes back into a picker.
     */
    private static int fromyear,tomonth,today,frommonth,toyear,fromday;
    /**
     * Static so the picker callbacks can write the chosen date into them; their text is for
     * display only, because getReports rebuilds both dates from the int fields.
     */
    static TextView dateFromEdit,dateToEdit;
    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;

    /**
     * A new adapter and a new transformer are created on each successful search, replacing the
     * previous cards.
     */
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private ViewPager mViewPager;

    Calendar cal;
    Button trnreport_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Added to BaseActivity's containerLayout at index 0, so this screen sits before any views
        // already in that container.
        View contentView = inflater.inflate(R.layout.dmrcmn_mt_custom_refund, null, false);
        containerLayout.addView(contentView, 0);
        mViewPager = findViewById(R.id.viewPager);

        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        editTrnId = (EditText) findViewById(R.id.mtTrnId);
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        trnreport_btn = (Button) findViewById(R.id.btn_trnreport);

        // Both the from and to dates start as the current day, so a search with no dates picked
        // covers only today.
        cal = Calendar.getInstance();
        fromyear=cal.get(Calendar.YEAR);
        frommonth=cal.get(Calendar.MONTH)+1;
        fromday=cal.get(Calendar.DAY_OF_MONTH);
        toyear=fromyear;
        tomonth=frommonth;
        today=fromday;
        // Dates are formatted day/month/year with no zero padding, e.g. day 5 of stored month 3
        // becomes "5/3/" followed by the year; getReports builds its request dates the same way.
        String FDate = fromday + "/"+frommonth+"/"+fromyear;
        String TDate = FDate;
        dateFromEdit.setText(FDate);
        dateToEdit.setText(TDate);
        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens at the stored from date. The chosen date is saved back into the static
                // fields and shown with a trailing space, which never reaches the request because
                // getReports reads the ints.
                fromDatePickerDialog = new DatePickerDialog(DMRCMNBMTRefund.this ,new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                        fromday=dayOfMonth;
                        frommonth=monthOfYear+1;
                        fromyear=year;
                        dateFromEdit.setText(new StringBuilder().append(fromday).append("/").append(frommonth).append("/").append(fromyear).append(" "));
                    }
                },fromyear, frommonth-1, fromday);

                fromDatePickerDialog.show();
            }

        });
        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the from-date picker but writes the to-date fields; the two dates are
                // not compared with each other here.
                toDatePickerDialog = new DatePickerDialog(DMRCMNBMTRefund.this ,new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                        today=dayOfMonth;
                        tomonth=monthOfYear+1;
                        toyear=year;
                        dateToEdit.setText(new StringBuilder().append(today).append("/").append(tomonth).append("/").append(toyear).append(" "));
                    }
                },toyear, tomonth-1, today);

                toDatePickerDialog.show();
            }

        });

        // Each tap sends a new request; earlier cards stay on screen until a successful reply
        // replaces the adapter.
        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReports();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Validates the form, then posts a transaction-report request; results arrive asynchronously
     * in the StringRequestListener, which fills the ViewPager or shows an error dialog.
     */
    private void getReports() {
        String senderMob = editSenderMob.getText().toString();
        String rcpMobNo = editRecepientMob.getText().toString();
        String trnId = editTrnId.getText().toString();
        String fromDate = fromday + "/"+frommonth+"/"+fromyear;
        String toDate = today + "/"+tomonth+"/"+toyear;
        // The checks run in order and only the first failure is shown. The user must give a sender
        // mobile or a transaction ID, the recipient mobile is optional, and any mobile number that
        // is given must be exactly 10 characters long. Only the length is checked, not whether the
        // characters are digits.
        if (trnId.isEmpty() && senderMob.isEmpty()) {
            showErrorDialog(this,"Please Enter Sender Mobile No OR Trn ID");
        }else if (!senderMob.isEmpty() && senderMob.length() != 10) {
            showErrorDialog(this,"Please Enter 10 Digit Sender Mobile No");
        }else if (!rcpMobNo.isEmpty() && rcpMobNo.length() != 10) {
            showErrorDialog(this,"Please Enter 10 Digit Recepient Mobile No");
        }else if(new BaseActivity().validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today,"validatebothFromToDate")) {
            try {
                // With no connection, an error dialog is shown and nothing is sent.
                if (!BaseActivity.isInternetConnected(this)) {
                    ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);

                } else {

                    // A new list is made for each request and is captured by the callback below,
                    // so results from different searches are never mixed.
                    ArrayList<DMRCMNReportGeSe> reportArray = new ArrayList<>();
                    // user input is escaped so it cannot alter the request XML
                    String soapRequest = "<MRREQ><REQTYPE>DMRTRP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><ST>-2</ST><SMN>" + TextUtils.htmlEncode(senderMob) + "</SMN><RMN>" + TextUtils.htmlEncode(rcpMobNo) + "</RMN><TRNID>" + TextUtils.htmlEncode(trnId) + "</TRNID><ACNO></ACNO><SPTP>" + AppConstants.SPTP + "</SPTP></MRREQ>";
                    // CommonUtils.soapRequestdata wraps the MRREQ payload for the
                    // DMRCMN_TransactionReport operation. The result is posted as raw bytes with
                    // the SOAP 1.2 content type.
                    final String requestdata = CommonUtils.soapRequestdata(soapRequest, "DMRCMN_TransactionReport");
                    // Shown before posting; both onResponse and onError close it first, so it is
                    // dismissed whichever way the call ends.
                    BaseActivity.showProgressDialog(this);
                    // The tag lets AndroidNetworking find or cancel this request by the operation
                    // name.
                    AndroidNetworking.post("https://api.paysvc.example/mRechargeWSA/AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestdata.getBytes())
                            .setTag("DMRCMN_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    BaseActivity.closeProgressDialog();
                                    // An empty body shows the generic error instead of trying to
                                    // parse.
                                    if (!response.isEmpty()) {
                                        try {
                                            // The JSON sits inside the SOAP envelope, so
                                            // everything from the first "{" to the last "}" is cut
                                            // out and parsed. A reply like <x>{"MRRESP":{...}}</x>
                                            // yields the inner object. If there is no brace,
                                            // indexOf returns -1, substring throws, and the catch
                                            // shows the generic error.
                                            JSONObject MR = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                            int stcode = MR.getInt("STCODE");
                                            // STCODE 0 means success. STMSG then holds either an
                                            // array of transactions or a single transaction
                                            // object. Any other type adds nothing, and the pager
                                            // is still shown, with no cards.
                                            if (stcode == 0) {
                                                Object stmsg = MR.get("STMSG");
                                                if (stmsg instanceof JSONArray) {
                                                    JSONArray STMSG = MR.getJSONArray("STMSG");
                                                    for (int i = 0; i < STMSG.length(); i++) {
                                                        JSONObject objectTrans = STMSG.getJSONObject(i);
                                                        DMRCMNReportGeSe report = new DMRCMNReportGeSe();
                                                        // These keys are read with getString or getLong,
                                                        // which throw JSONException when a key is missing,
                                                        // so one incomplete row sends the whole response to
                                                        // the generic error and no cards are shown. RNO must
                                                        // be numeric because it is read as a long.
                                                        report.setTransactionID(objectTrans.getString("TID"));
                                                        report.setTransactionDate(objectTrans.getString("TD"));
                                                        report.setCustomerName(objectTrans.getString("CN"));
                                                        report.setCustomerMobileNo(objectTrans.getString("CM"));
                                                        report.setRecipientName(objectTrans.getString("RN"));
                                                        report.setRecipientMobileNo(objectTrans.getString("RM"));
                                                        report.setBankName(objectTrans.getString("BN"));
                                                        report.setAccountNo(objectTrans.getString("AC"));
                                                        report.setAmount(objectTrans.getString("AMT"));
                                                        report.setBankRefNo(objectTrans.getString("UTR"));
                                                        report.setTransactionFee(objectTrans.getString("FEE"));
                                                        report.setChannel(objectTrans.getString("CH"));
                                                        report.setStatus(objectTrans.getString("ST"));
                                                        report.setRemarks(objectTrans.getString("REM"));
                                                        report.setRecipientNo(objectTrans.getLong("RNO"));
                                                        // The four batch fields are optional: each setter
                                                        // runs only when its key is present, otherwise the
                                                        // bean keeps its default value.
                                                        if(objectTrans.has("BTID")){
                                                            report.setBTrnID(objectTrans.getString("BTID"));
                                                        }
                                                        if(objectTrans.has("BUTR")){
                                                            report.setBBankRefNo(objectTrans.getString("BUTR"));
                                                        }
                                                        if(objectTrans.has("BAMT")){
                                                            report.setBatchAmount(objectTrans.getString("BAMT"));
                                                        }
                                                        if(objectTrans.has("BNO")){
                                                            report.setBatchNo(objectTrans.getString("BNO"));
                                                        }
                                                        reportArray.add(report);
                                                    }
                                                } else if (stmsg instanceof JSONObject) {
                                                    // Same field mapping as the array branch, for a
                                                    // reply with exactly one transaction; a key change
                                                    // must be made in both places.
                                                    JSONObject objectTrans = MR.getJSONObject("STMSG");
                                                    DMRCMNReportGeSe report = new DMRCMNReportGeSe();
                                                    report.setTransactionID(objectTrans.getString("TID"));
                                                    report.setTransactionDate(objectTrans.getString("TD"));
                                                    report.setCustomerName(objectTrans.getString("CN"));
                                                    report.setCustomerMobileNo(objectTrans.getString("CM"));
                                                    report.setRecipientName(objectTrans.getString("RN"));
                                                    report.setRecipientMobileNo(objectTrans.getString("RM"));
                                                    report.setBankName(objectTrans.getString("BN"));
                                                    report.setAccountNo(objectTrans.getString("AC"));
                                                    report.setAmount(objectTrans.getString("AMT"));
                                                    report.setBankRefNo(objectTrans.getString("UTR"));
                                                    report.setTransactionFee(objectTrans.getString("FEE"));
                                                    report.setChannel(objectTrans.getString("CH"));
                                                    report.setStatus(objectTrans.getString("ST"));
                                                    report.setRemarks(objectTrans.getString("REM"));
                                                    report.setRecipientNo(objectTrans.getLong("RNO"));
                                                    if(objectTrans.has("BTID")){
                                                        report.setBTrnID(objectTrans.getString("BTID"));
                                                    }
                                                    if(objectTrans.has("BUTR")){
                                                        report.setBBankRefNo(objectTrans.getString("BUTR"));
                                                    }
                                                    if(objectTrans.has("BAMT")){
                                                        report.setBatchAmount(objectTrans.getString("BAMT"));
                                                    }
                                                    if(objectTrans.has("BNO")){
                                                        report.setBatchNo(objectTrans.getString("BNO"));
                                                    }
                                                    reportArray.add(report);
                                                }
                                                // The pager is made visible only after a successful
                                                // reply, and a new adapter replaces any cards from
                                                // an earlier search.
                                                mViewPager.setVisibility(View.VISIBLE);
                                                mCardAdapter = new CardPagerAdapter(DMRCMNBMTRefund.this);
                                                for (int i = 0; i < reportArray.size(); i++) {
                                                    // CardItem takes its arguments by position and in a
                                                    // different order from the setters above, so this
                                                    // list must match the CardItem constructor exactly.
                                                    mCardAdapter.addCardItem(new CardItem(
                                                            reportArray.get(i).getTransactionID(),
                                                            reportArray.get(i).getTransactionDate(),
                                                            reportArray.get(i).getCustomerName(),
                                                            reportArray.get(i).getRecipientName(),
                                                            reportArray.get(i).getBankName(),
                                                            reportArray.get(i).getAccountNo(),
                                                            reportArray.get(i).getTransactionFee(),
                                                            reportArray.get(i).getChannel(),
                                                            reportArray.get(i).getStatus(),
                                                            reportArray.get(i).getRemarks(),
                                                            reportArray.get(i).getAmount(),
                                                            reportArray.get(i).getBankRefNo(),
                                                            reportArray.get(i).getCustomerMobileNo(),
                                                            reportArray.get(i).getRecipientMobileNo(),
                                                            reportArray.get(i).getRecipientNo(),
                                                            reportArray.get(i).getBBankRefNo(),
                                                            reportArray.get(i).getBTrnID(),
                                                            reportArray.get(i).getBatchAmount(),
                                                            reportArray.get(i).getBatchNo()));
                                                }
                                                // The transformer gets the pager and the adapter and
                                                // is then set as the page transformer; false draws
                                                // pages in their normal order.
                                                mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                                mViewPager.setAdapter(mCardAdapter);
                                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                                // ViewPager keeps up to three pages on each side of
                                                // the current one built, so nearby cards are not
                                                // recreated while the user swipes.
                                                mViewPager.setOffscreenPageLimit(3);
                                            } else {
                                                // A nonzero STCODE puts a plain error text in STMSG,
                                                // which is shown as it is; if STMSG is not a string,
                                                // getString throws and the catch shows the generic
                                                // error.
                                                DMRCMNBMTRefund.this.ShowErrorDialog(DMRCMNBMTRefund.this, MR.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            // Any parse or mapping failure ends here, and the user
                                            // sees the generic error rather than partial results.
                                            e.printStackTrace();
                                            DMRCMNBMTRefund.this.ShowErrorDialog(DMRCMNBMTRefund.this, getResources().getString(R.string.common_error), null);
                                        }
                                    } else {
                                        DMRCMNBMTRefund.this.ShowErrorDialog(DMRCMNBMTRefund.this, getResources().getString(R.string.common_error), null);
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    BaseActivity.closeProgressDialog();
                                    // A nonzero code means the server answered with an error
                                    // status, so its body is logged as well; with code 0 there is
                                    // no server reply, so only the detail is logged.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d("DmrReport", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("DmrReport", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("DmrReport", "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d("DmrReport", "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    // The user sees the same generic message for every network
                                    // failure; the details go only to the log.
                                    DMRCMNBMTRefund.this.ShowErrorDialog(DMRCMNBMTRefund.this, DMRCMNBMTRefund.this.getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are only printed, and no
                // dialog is shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deleteRecepient(String recipientId, int adapterPosition, String bankCode, ArrayList<DMRCMNRecepientDetailGeSe> recepientLists) {

    }

    @Override
    public void verifyRecepient(ArrayList<DMRCMNRecepientDetailGeSe> recepientLists) {

    }

    @Override
    public void selectRecepient(int recepientLists) {
        // The int argument is ignored; the search simply runs again with the current form fields
        // and dates.
        getReports();
    }
}
