/*
 * Shows a transaction report screen: the user picks a from/to date, a status filter and optional
 * sender and recipient mobile numbers, then `getReports` sends these as a SOAP request and shows
 * each returned record as a card in a `ViewPager`. `onCreate` inflates the input form into the
 * inherited `containerLayout`, sets both dates to today and wires the date pickers and the report
 * button. The picker callbacks write the chosen dates into static fields, and `getReports` reads
 * those fields rather than the on-screen text. The JSON reply is cut out of the SOAP reply, mapped
 * into `DMRCMNReportGeSe` beans and then turned into `CardItem`s for `DMRCMNReportAdapter`.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNReportGeSe;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass.ShadowTransformer;
import com.ixrimex.dmrcmnmoneytransfer.adapter.DMRCMNReportAdapter;
import com.ixrimex.utils.AppConstants;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity built on `BaseActivity`, which supplies the container layout, the progress and error
 * dialogs, the internet check and the date validation used below.
 */
public class DMRCMNMTReport extends BaseActivity {

    private ShadowTransformer mCardShadowTransformer;
    private DMRCMNReportAdapter mCardAdapter;
    private ViewPager mViewPager;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Date parts are kept with a 1-based month. Because they are static, they are shared by every
     * instance of this activity, and `onCreate` resets them to today.
     */
    static private int fromyear, frommonth, fromday;
    static private int toyear, tomonth, today;
    Calendar cal;
    String currentdate;
    /**
     * Static references to the two date labels, reassigned on every `onCreate`; the picker
     * callbacks write through them.
     */
    static TextView dateFromEdit, dateToEdit;
    Button trnreport_btn;
    Spinner sp_status;
    private EditText editRecepientMob,editSenderMob;
    /**
     * Order matters: `getReports` sends the selected position minus one as the status. "All
     * Status" becomes -1, "Pending" 0, "Success" 1, and so on up to "Hold" at 4.
     */
    String[]  mtStatus= new String[]{"All Status","Pending", "Success", "Failed", "Refund", "Hold"};;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form is inflated without a parent and inserted at index 0 of the container, so it
        // sits above anything the base layout already holds there.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Jugaar for inflating Data Entry Layout
        View contentView = inflater.inflate(R.layout.dmrcmn_mtreportinput, null, false);
        containerLayout.addView(contentView, 0);

        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        trnreport_btn = findViewById(R.id.btn_trnreport);
        sp_status = findViewById(R.id.mtStatus);
        editRecepientMob=findViewById(R.id.recepientMob);
        editSenderMob=findViewById(R.id.senderMob);
        cal = Calendar.getInstance();
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        fromyear = cal.get(Calendar.YEAR);
        // `Calendar.MONTH` is zero-based, so one is added. March gives 2 from the calendar and is
        // stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        // The "to" date starts equal to the "from" date, so a report requested without touching
        // the pickers covers only today.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);
        ArrayAdapter adapter = new ArrayAdapter(DMRCMNMTReport.this, R.layout.dmrcmn_report_status_row, mtStatus);
        sp_status.setAdapter(adapter);
        // Both labels end up showing the single date with no zero padding, e.g. day 5 of March
        // shows as "5/3/" followed by the year.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewx) {

                // A new listener is built on each click. `DatePicker` reports a zero-based month,
                // so one is added before storing it, keeping the fields 1-based.
                DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        fromday = dayOfMonth;
                        frommonth = month + 1;
                        fromyear = year;
                        dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear);
                    }
                };

                // The dialog opens on the stored "from" date; the month is converted back to
                // zero-based for `DatePickerDialog`.
                fromDatePickerDialog = new DatePickerDialog(DMRCMNMTReport.this, fromDateSetListener, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();
            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewx) {
                DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        today = dayOfMonth;
                        tomonth = month + 1;
                        toyear = year;
                        dateToEdit.setText(today + "/" + tomonth + "/" + toyear);
                    }
                };
                // The same conversion for the "to" date: a stored `tomonth` of 3 opens the picker
                // on month index 2 (March).
                toDatePickerDialog = new DatePickerDialog(DMRCMNMTReport.this, toDateSetListener, toyear, tomonth - 1, today);

                toDatePickerDialog.show();
            }
        });
        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewx) {
                getReports();
            }
        });
    }

    /**
     * Builds the request from the static date fields, the spinner and the two mobile inputs, then
     * posts it and fills the card pager from the reply.
     */
    private void getReports() {
        // Dates go out in the same unpadded day/month/year form the labels show, e.g. "5/3/" plus
        // the year.
        String fromDate = fromday + "/" + frommonth + "/" + fromyear;
        String toDate = today + "/" + tomonth + "/" + toyear;
        // Position 0 ("All Status") yields -1; the other positions map as described on `mtStatus`.
        int stVal = sp_status.getSelectedItemPosition() - 1;
        String SMN = editSenderMob.getText().toString();
        String RMN = editRecepientMob.getText().toString();

// An empty mobile number means no filter. A non-empty one must be exactly 10 characters long; only
// the length is checked here, not whether they are digits.
if(!SMN.isEmpty()&&SMN.length()!=10){
    showErrorDialog(DMRCMNMTReport.this ,"Please Enter 10 Digit Sender Mobile No");
}else if(!RMN.isEmpty()&&RMN.length()!=10){
    showErrorDialog(DMRCMNMTReport.this , "Please Enter 10 Digit Recepient Mobile No");
}else{
        // A separate `BaseActivity` instance is used just to call `validateDate` with the
        // "validatebothFromToDate" mode. No request is sent when it returns false.
        BaseActivity baseActivity = new BaseActivity();
        if (baseActivity.validateDate(DMRCMNMTReport.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {


            try {
                // Connectivity is checked before the progress dialog is shown, so returning here
                // leaves no dialog open.
                if (!isInternetConnected(DMRCMNMTReport.this)) {
                    ShowErrorDialog(DMRCMNMTReport.this, getResources().getString(R.string.checkinternet), null);
                    return;
                }
                // A fresh list for each request, declared final so the response callback can fill
                // it.
                final ArrayList<DMRCMNReportGeSe> reportArray = new ArrayList<DMRCMNReportGeSe>();
                // The XML payload is built by plain concatenation with the stored mobile number
                // and SMS password. Empty sender or recipient numbers produce empty `SMN`/`RMN`
                // elements, and `TRNID`/`ACNO` are always sent empty.
                String xmldataelements = "<MRREQ><REQTYPE>DMRTRP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><ST>" + stVal + "</ST><SMN>" + SMN + "</SMN><RMN>" + RMN + "</RMN><TRNID></TRNID><ACNO></ACNO><SPTP>"+AppConstants.SPTP+"</SPTP></MRREQ>";
                // Wraps the XML in a SOAP envelope for the "DMRCMN_TransactionReport" operation.
                String requestJsonData = CommonUtils.soapRequestdata(xmldataelements, "DMRCMN_TransactionReport");
                showProgressDialog(DMRCMNMTReport.this);
                // The envelope is posted as `application/soap+xml` using the platform default
                // charset for the bytes, and the body of the reply is delivered as a string.
                AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx").setContentType("application/soap+xml").addByteBody(requestJsonData.getBytes()).setTag("DMRCMN_TransactionReport").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Only a non-empty reply is parsed.
                        if (!response.isEmpty()) {
                            try {
                                // The JSON is taken from the first '{' to the last '}' of the SOAP
                                // reply. If there is no brace, this is `substring(-1, 0)`, which
                                // throws and lands in the catch below with the generic error.
                                JSONObject responseJSON = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject MRRESPJSON = responseJSON.getJSONObject("MRRESP");
                                // `STCODE` 0 means success; any other code means `STMSG` holds a
                                // message to show instead of records.
                                final int stcode = MRRESPJSON.getInt("STCODE");
                                closeProgressDialog();
                                Log.d("DevLog", MRRESPJSON.toString());
                                if (stcode == 0) {
                                    Object obj;
                                    obj = MRRESPJSON.get("STMSG");
                                    // `STMSG` arrives as an array for several records or as a
                                    // single object for one, and both branches map the same keys.
                                    // Any other type leaves the list empty, so the pager is shown
                                    // with no cards.
                                    if (obj instanceof JSONArray) {
                                        JSONArray transArray = MRRESPJSON.getJSONArray("STMSG");
                                        for (int i = 0; i < transArray.length(); i++) {
                                            JSONObject transObj = transArray.getJSONObject(i);
                                            DMRCMNReportGeSe beanReport = new DMRCMNReportGeSe();
                                            // `getString` throws when a key is missing, so a
                                            // record lacking any of these core fields fails the
                                            // whole parse and shows the generic error.
                                            beanReport.setTransactionID(transObj.getString("TID"));
                                            beanReport.setTransactionDate(transObj.getString("TD"));
                                            beanReport.setCustomerName(transObj.getString("CN"));
                                            beanReport.setCustomerMobileNo(transObj.getString("CM"));
                                            beanReport.setRecipientName(transObj.getString("RN"));
                                            beanReport.setRecipientMobileNo(transObj.getString("RM"));
                                            beanReport.setBankName(transObj.getString("BN"));
                                            beanReport.setAccountNo(transObj.getString("AC"));
                                            beanReport.setAmount(transObj.getString("AMT"));
                                            beanReport.setBankRefNo(transObj.getString("UTR"));
                                            beanReport.setTransactionFee(transObj.getString("FEE"));
                                            beanReport.setChannel(transObj.getString("CH"));
                                            beanReport.setStatus(transObj.getString("ST"));
                                            beanReport.setRemarks(transObj.getString("REM"));
                                            // `RNO` is read as a long, so a non-numeric value also
                                            // fails the parse.
                                            beanReport.setRecipientNo(transObj.getLong("RNO"));
                                            // The B-prefixed fields are optional and are left
                                            // unset on the bean when absent.
                                            if (transObj.has("BTID")) {
                                                beanReport.setBTrnID(transObj.getString("BTID"));
                                            }
                                            if (transObj.has("BUTR")) {
                                                beanReport.setBBankRefNo(transObj.getString("BUTR"));
                                            }
                                            if (transObj.has("BAMT")) {
                                                beanReport.setBatchAmount(transObj.getString("BAMT"));
                                            }
                                            if (transObj.has("BNO")) {
                                                beanReport.setBatchNo(transObj.getString("BNO"));
                                            }
                                            reportArray.add(beanReport);
                                        }
                                    } else if (obj instanceof JSONObject) {
                                        // A single-record reply, mapped with exactly the same keys
                                        // as each array element above.
                                        JSONObject transObj = MRRESPJSON.getJSONObject("STMSG");
                                        DMRCMNReportGeSe beanReport = new DMRCMNReportGeSe();
                                        beanReport.setTransactionID(transObj.getString("TID"));
                                        beanReport.setTransactionDate(transObj.getString("TD"));
                                        beanReport.setCustomerName(transObj.getString("CN"));
                                        beanReport.setCustomerMobileNo(transObj.getString("CM"));
                                        beanReport.setRecipientName(transObj.getString("RN"));
                                        beanReport.setRecipientMobileNo(transObj.getString("RM"));
                                        beanReport.setBankName(transObj.getString("BN"));
                                        beanReport.setAccountNo(transObj.getString("AC"));
                                        beanReport.setAmount(transObj.getString("AMT"));
                                        beanReport.setBankRefNo(transObj.getString("UTR"));
                                        beanReport.setTransactionFee(transObj.getString("FEE"));
                                        beanReport.setChannel(transObj.getString("CH"));
                                        beanReport.setStatus(transObj.getString("ST"));
                                        beanReport.setRemarks(transObj.getString("REM"));
                                        beanReport.setRecipientNo(transObj.getLong("RNO"));
                                        if (transObj.has("BTID")) {
                                            beanReport.setBTrnID(transObj.getString("BTID"));
                                        }
                                        if (transObj.has("BUTR")) {
                                            beanReport.setBBankRefNo(transObj.getString("BUTR"));
                                        }
                                        if (transObj.has("BAMT")) {
                                            beanReport.setBatchAmount(transObj.getString("BAMT"));
                                        }
                                        if (transObj.has("BNO")) {
                                            beanReport.setBatchNo(transObj.getString("BNO"));
                                        }
                                        reportArray.add(beanReport);

                                    }


                                    // A new adapter is built on every successful request,
                                    // replacing the cards from any earlier report.
                                    mViewPager.setVisibility(View.VISIBLE);
                                    mCardAdapter = new DMRCMNReportAdapter(DMRCMNMTReport.this);
                                    for (int i = 0; i < reportArray.size(); i++) {
                                        // Arguments are positional and must stay in the order the
                                        // `CardItem` constructor expects. Swapping two string
                                        // getters here would compile but show values in the wrong
                                        // fields.
                                        mCardAdapter.addCardItem(new CardItem(reportArray.get(i).getTransactionID(), reportArray.get(i).getTransactionDate(), reportArray.get(i).getCustomerName(), reportArray.get(i).getRecipientName(), reportArray.get(i).getBankName(), reportArray.get(i).getAccountNo(), reportArray.get(i).getTransactionFee(), reportArray.get(i).getChannel(), reportArray.get(i).getStatus(), reportArray.get(i).getRemarks(), reportArray.get(i).getAmount(), reportArray.get(i).getBankRefNo(), reportArray.get(i).getCustomerMobileNo(), reportArray.get(i).getRecipientMobileNo(), reportArray.get(i).getRecipientNo(), reportArray.get(i).getBBankRefNo(), reportArray.get(i).getBTrnID(), reportArray.get(i).getBatchAmount(), reportArray.get(i).getBatchNo()));
                                    }

                                    // The transformer is given both the pager and the adapter, and
                                    // is attached after the adapter is set.
                                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                    mViewPager.setAdapter(mCardAdapter);
                                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                    // Keeps up to three pages on each side of the current card
                                    // alive instead of recreating them while swiping.
                                    mViewPager.setOffscreenPageLimit(3);

                                } else {
                                    // For a non-zero status, `STMSG` is read as a string and shown
                                    // directly.
                                    ShowErrorDialog(DMRCMNMTReport.this, MRRESPJSON.getString("STMSG"), null);
                                }

                            } catch (Exception exception) {
                                exception.printStackTrace();
                                closeProgressDialog();
                                ShowErrorDialog(DMRCMNMTReport.this, getResources().getString(R.string.common_error), null);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A non-zero error code means the server answered with an HTTP error, so
                        // the code and body are logged. Zero means no HTTP response, so only the
                        // detail is logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d("DevLog", "onError errorCode : " + anError.getErrorCode());
                            Log.d("DevLog", "onError errorBody : " + anError.getErrorBody());
                            Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                        }
                        // Network failures also dismiss the progress dialog and show the same
                        // generic error as parse failures.
                        closeProgressDialog();
                        ShowErrorDialog(DMRCMNMTReport.this, getResources().getString(R.string.common_error), null);
                    }
                });
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }

}
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
