/*
 * Lets the user choose a date range, a transfer status and optional sender and recipient mobile
 * numbers, posts them as an XML request wrapped in SOAP to a report service, and shows each
 * returned transaction as a card in a ViewPager. onCreate builds the form and sets the range to
 * today. onDateSet overwrites the static date fields, and getReports reads them when the submit
 * button is pressed. getReports validates input, sends the request and parses the JSON embedded in
 * the response into NTDMTReportGeSe beans. It then copies those beans into CardItem objects for a
 * fresh NTDMTReportAdapter. The onSendListener progress and error callbacks route to the base
 * activity's loading and dialog helpers, while the recipient callbacks have empty bodies.
 */
package com.ixrimex.ntddmr;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.ixrimex.adapter.NTDMTReportAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the range picker's result listener and as an onSendListener, so date selection and
 * card callbacks all land on this activity.
 */
public class NTDMTReport extends BaseActivity implements DatePickerDialog.OnDateSetListener,onSendListener{
    private ViewPager mViewPager;
    private NTDMTReportAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private FloatingActionButton fabSubmit;
    /**
     * Months here are stored 1-based, unlike Calendar. Because the fields are static they are
     * shared by every instance of this activity, and each onCreate resets them to the current day.
     */
    private static int fromday,frommonth,fromyear;
    private static int today,tomonth,toyear;
    private EditText editSenderMob,editRecepientMob;
    Calendar cal;
    String currentdate;
    TextView txtFromDate;
    Spinner sp_status;
    /**
     * getReports sends the selected position minus one, so "All Status" becomes -1, "Pending" 0,
     * and so on up to "Hold" 4. Reordering this array changes the values sent to the service.
     */
    String[] mtStatus = { "All Status","Pending", "Success","Failed","Refund","Hold" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ntd_mtreportinput, null, false);
        // The form is inserted at index 0 of the container provided by BaseActivity, ahead of any
        // views already in it.
        containerLayout.addView(contentView, 0);

        txtFromDate = findViewById(R.id.fromDate);
        sp_status = findViewById(R.id.mtStatus);
        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        fabSubmit = findViewById(R.id.submit_button);

        cal = Calendar.getInstance();

        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is stored as 1 and December as 12.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // Values are not zero-padded, so a 5th day shows as "5", not "05". The same unpadded form
        // is later sent as FDT and TDT.
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(currentdate);

        ArrayAdapter<String> mtAdapter = new ArrayAdapter<String>(this,R.layout.ntd_report_status_row,mtStatus);

        sp_status.setAdapter(mtAdapter);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at the moment captured by cal in onCreate, not at the last
                // picked range, because onDateSet never updates cal. Its month argument is
                // 0-based, so the raw Calendar.MONTH is passed without adding one.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(NTDMTReport.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.setAutoHighlight(true);

                // The transition-overlap setters only exist from API 21, so older devices skip
                // them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }

                // onResume looks the dialog up by this tag, so the two strings must stay
                // identical.
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener(view -> getReports());
    }

    /**
     * Builds the report request from the static range, the spinner and the two mobile fields.
     * Validation failures stop before any network call. On success the request is posted
     * asynchronously, and the cards are rebuilt inside the response callback.
     */
    private void getReports(){

        String fdate = fromday + "/" + frommonth + "/" + fromyear;
        String tdata = today + "/" + tomonth + "/" + toyear;

        // A first-position "All Status" selection becomes -1, for example, and a "Refund"
        // selection at position 4 becomes 3.
        int stVal = sp_status.getSelectedItemPosition() - 1;
        String senderNo = editSenderMob.getText().toString();
        String recepientNo = editRecepientMob.getText().toString();

        // An empty field means no filter on that number. Otherwise only the length is checked, so
        // any 10 characters pass, digits or not.
        if (!senderNo.isEmpty() && senderNo.length() != 10){
            ShowErrorDialog(NTDMTReport.this,"Please Enter 10 Digit Sender Mobile No",null);
            return;
        }

        if (!recepientNo.isEmpty() && recepientNo.length() != 10){
            ShowErrorDialog(NTDMTReport.this,"Please Enter 10 Digit Recepient Mobile No",null);
            return;
        }

        try {

            if (isNetworkConnected()) {

                ArrayList<NTDMTReportGeSe> ntdmtReportGeSes = new ArrayList<>();

                // Credentials come from ResponseString. Only the two user-typed numbers are
                // escaped with htmlEncode before being placed between tags. The dates and the
                // status are inserted as generated, and TRNID is sent empty.
                String XMLString = "<MRREQ><REQTYPE>NTRP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                        "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() +
                        "</SMSPWD><FDT>" + fdate.trim() +
                        "</FDT><TDT>" + tdata.trim() +
                        "</TDT><ST>" + stVal + "</ST><SMN>" + TextUtils.htmlEncode(senderNo.trim()) +
                        "</SMN><RMN>" + TextUtils.htmlEncode(recepientNo.trim()) +
                        "</RMN><TRNID></TRNID></MRREQ>";
                // CommonUtils.soapRequestdata is given the XML and the operation name
                // "NTD_TransactionReport", and its returned string is what gets posted.
                String requestBody = CommonUtils.soapRequestdata(XMLString, "NTD_TransactionReport");
                String uri = "https://www.dmr-service.example/mRechargeWSA/DMRService.asmx";

                // The loading indicator is shown before the asynchronous post. Both onResponse and
                // onError hide it again.
                showLoading();

                // The body is sent as the string's bytes in the platform default charset with a
                // SOAP content type. The tag matches the operation name.
                AndroidNetworking.post(uri).setContentType("application/soap+xml").addByteBody(requestBody.getBytes())
                        .setTag("NTD_TransactionReport").setPriority(Priority.HIGH).build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String resultResponse) {
                                hideLoading();
                                // An empty body is treated as a failure and shows the generic
                                // error.
                                if (!resultResponse.isEmpty()) {
                                    try {

                                        // Cuts out everything from the first "{" to the last "}"
                                        // inclusive, assuming the JSON sits inside the SOAP
                                        // envelope. When no "{" exists, indexOf gives -1 and
                                        // substring throws, which ends in the catch below.
                                        String TempString = resultResponse.substring(resultResponse.indexOf("{"), resultResponse.lastIndexOf("}") + 1);
                                        JSONObject respMsg = new JSONObject(TempString);
                                        JSONObject MRRESP = respMsg.getJSONObject("MRRESP");
                                        // Only STCODE 0 builds cards. Any other code shows STMSG
                                        // as the error text.
                                        int StatusCode = MRRESP.getInt("STCODE");

                                        hideLoading();

                                        Log.d("Devraj", MRRESP.toString());

                                        if (StatusCode == 0) {

                                            Object json;

                                            // STMSG holds either a list of transactions or a single one
                                            json = MRRESP.get("STMSG");
                                            // A response holds either a list of transactions or
                                            // one bare object. If STMSG is neither, for example a
                                            // plain string, the list stays empty and the pager
                                            // receives an adapter with no cards.
                                            if (json instanceof JSONArray){
                                                JSONArray STMSG = MRRESP.getJSONArray("STMSG");

                                                // Each key is read with getString or getLong, which
                                                // throw when a key is missing or RNO is not numeric.
                                                // One bad element therefore abandons the whole
                                                // report and shows the generic error instead of
                                                // partial results.
                                                for (int j = 0;j < STMSG.length();j++){

                                                    JSONObject STMSGIn = STMSG.getJSONObject(j);
                                                    NTDMTReportGeSe ntdmtReportGeSe = new NTDMTReportGeSe();
                                                    ntdmtReportGeSe.setTransactionID(STMSGIn.getString("TID"));
                                                    ntdmtReportGeSe.setTransactionDate(STMSGIn.getString("TD"));
                                                    ntdmtReportGeSe.setCustomerName(STMSGIn.getString("CN"));
                                                    ntdmtReportGeSe.setCustomerMobileNo(STMSGIn.getString("CM"));
                                                    ntdmtReportGeSe.setRecipientName(STMSGIn.getString("RN"));
                                                    ntdmtReportGeSe.setRecipientMobileNo(STMSGIn.getString("RM"));
                                                    ntdmtReportGeSe.setBankName(STMSGIn.getString("BN"));
                                                    ntdmtReportGeSe.setAccountNo(STMSGIn.getString("AC"));
                                                    ntdmtReportGeSe.setAmount(STMSGIn.getString("AMT"));
                                                    ntdmtReportGeSe.setBankRefNo(STMSGIn.getString("UTR"));
                                                    ntdmtReportGeSe.setTransactionFee(STMSGIn.getString("FEE"));
                                                    ntdmtReportGeSe.setChannel(STMSGIn.getString("CH"));
                                                    ntdmtReportGeSe.setStatus(STMSGIn.getString("ST"));
                                                    ntdmtReportGeSe.setRemarks(STMSGIn.getString("REM"));
                                                    ntdmtReportGeSe.setRecipientNo(STMSGIn.getLong("RNO"));

                                                    ntdmtReportGeSes.add(ntdmtReportGeSe);

                                                }

                                            }else if (json instanceof JSONObject){
                                                // Uses the same key mapping as the array branch for
                                                // the single-transaction case.
                                                JSONObject STMSG = MRRESP.getJSONObject("STMSG");
                                                NTDMTReportGeSe ntdmtReportGeSe = new NTDMTReportGeSe();
                                                ntdmtReportGeSe.setTransactionID(STMSG.getString("TID"));
                                                ntdmtReportGeSe.setTransactionDate(STMSG.getString("TD"));
                                                ntdmtReportGeSe.setCustomerName(STMSG.getString("CN"));
                                                ntdmtReportGeSe.setCustomerMobileNo(STMSG.getString("CM"));
                                                ntdmtReportGeSe.setRecipientName(STMSG.getString("RN"));
                                                ntdmtReportGeSe.setRecipientMobileNo(STMSG.getString("RM"));
                                                ntdmtReportGeSe.setBankName(STMSG.getString("BN"));
                                                ntdmtReportGeSe.setAccountNo(STMSG.getString("AC"));
                                                ntdmtReportGeSe.setAmount(STMSG.getString("AMT"));
                                                ntdmtReportGeSe.setBankRefNo(STMSG.getString("UTR"));
                                                ntdmtReportGeSe.setTransactionFee(STMSG.getString("FEE"));
                                                ntdmtReportGeSe.setChannel(STMSG.getString("CH"));
                                                ntdmtReportGeSe.setStatus(STMSG.getString("ST"));
                                                ntdmtReportGeSe.setRemarks(STMSG.getString("REM"));
                                                ntdmtReportGeSe.setRecipientNo(STMSG.getLong("RNO"));

                                                ntdmtReportGeSes.add(ntdmtReportGeSe);

                                            }

                                            mViewPager.setVisibility(View.VISIBLE);
                                            // A new adapter is created on every successful submit,
                                            // so earlier cards are replaced rather than appended
                                            // to.
                                            mCardAdapter = new NTDMTReportAdapter(NTDMTReport.this,NTDMTReport.this);

                                            for (int i = 0; i < ntdmtReportGeSes.size(); i++){
                                                // Arguments follow CardItem's constructor order, not
                                                // the bean's field order. Amount and bank reference
                                                // come after remarks, and mobile numbers come near
                                                // the end, so the order must track CardItem if it
                                                // changes.
                                                mCardAdapter.addCardItem(new CardItem(
                                                        ntdmtReportGeSes.get(i).getTransactionID(),
                                                        ntdmtReportGeSes.get(i).getTransactionDate(),
                                                        ntdmtReportGeSes.get(i).getCustomerName(),
                                                        ntdmtReportGeSes.get(i).getRecipientName(),
                                                        ntdmtReportGeSes.get(i).getBankName(),
                                                        ntdmtReportGeSes.get(i).getAccountNo(),
                                                        ntdmtReportGeSes.get(i).getTransactionFee(),
                                                        ntdmtReportGeSes.get(i).getChannel(),
                                                        ntdmtReportGeSes.get(i).getStatus(),
                                                        ntdmtReportGeSes.get(i).getRemarks(),
                                                        ntdmtReportGeSes.get(i).getAmount(),
                                                        ntdmtReportGeSes.get(i).getBankRefNo(),
                                                        ntdmtReportGeSes.get(i).getCustomerMobileNo(),
                                                        ntdmtReportGeSes.get(i).getRecipientMobileNo(),
                                                        ntdmtReportGeSes.get(i).getRecipientNo()));
                                            }

                                            // The transformer is given both the pager and the
                                            // adapter before being attached. Setting an offscreen
                                            // limit of 3 keeps up to three pages on each side of
                                            // the current card alive.
                                            mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

                                            mViewPager.setAdapter(mCardAdapter);
                                            mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                            mViewPager.setOffscreenPageLimit(3);

                                        } else {

                                            // On a non-zero status, STMSG is read as a string
                                            // message. If it is an object instead, getString
                                            // throws and the generic error is shown.
                                            ShowErrorDialog(NTDMTReport.this,MRRESP.getString("STMSG"), null);

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Catches any parsing or key failure from the blocks above
                                        // and shows a generic message.
                                        ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.common_error), null);
                                    }
                                } else {
                                    ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.common_error), null);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Code, body and detail are all logged only for a non-zero error
                                // code. With a zero code only the detail is logged. Either way the
                                // user sees the same generic error.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("Devraj", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("Devraj", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("Devraj", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("Devraj", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                hideLoading();
                                ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.common_error), null);

                            }
                        });
            }else {
                // With no network, nothing is sent and the loading indicator is never shown.
                ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.checkinternet), null);
            }


        } catch (Exception e) {
            // Exceptions raised while building or posting the request are only printed, with no
            // dialog shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds this activity as the listener of a range picker still registered under the tag,
        // such as one restored by the fragment manager after the activity was recreated. Without
        // this, a restored dialog would not report the chosen dates.
        DatePickerDialog datePickerDialog = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");

        if (datePickerDialog != null) {
            datePickerDialog.setOnDateSetListener(this);
        }
    }


    @Override
    public void onDateSet(DatePickerDialog view, int fromyearIn, int frommonthIn, int fromdayIn, int toyearIn, int tomonthIn, int todayIn) {

        fromday = fromdayIn;
        frommonth = frommonthIn + 1;
        fromyear = fromyearIn;

        today = todayIn;
        tomonth = tomonthIn + 1;
        toyear = toyearIn;

        String date = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(date);
    }

    /**
     * Returns true without inflating anything, so the options menu is shown with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;

    }

    /**
     * Recipient selection from the listener interface has no effect on this report screen.
     */
    @Override
    public void selectRecepient(int position) {

    }

    /**
     * Shows a message delivered through the listener in the base activity's error dialog, with no
     * follow-up action.
     */
    @Override
    public void ShowErrorMsg(String Msg) {
        ShowErrorDialog(NTDMTReport.this,Msg, null);
    }

    @Override
    public void deleteRecepient(String SenderNo, int position, String BankAcNo, ArrayList<NTDRecepientDetailGeSe> ntdRecepientDetailGeSes) {

    }

    @Override
    public void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> ntdRecepientDetailGeSes) {

    }

    /**
     * Maps the listener's progress callbacks onto the same loading indicator used by getReports.
     */
    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
