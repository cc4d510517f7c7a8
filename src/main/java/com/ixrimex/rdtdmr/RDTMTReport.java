/*
 * Lets the user filter money-transfer transactions by a date range, status and optional sender or
 * recipient mobile numbers, fetch them from a SOAP web service and page through them as cards.
 * onCreate sets the default range to today and wires the date field and submit button. onDateSet
 * stores the picked range in the static date fields, which getReports later reads to build the
 * request. getReports parses the JSON embedded in the reply into beans, turns them into card items
 * and installs a fresh adapter and shadow transformer on the ViewPager.
 */
package com.ixrimex.rdtdmr;

import android.os.Build;
import android.os.Bundle;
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
import com.ixrimex.Beans.RDTMTReportGeSe;
import com.ixrimex.Beans.RDTRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.RDTMTReportAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the range picker's callback and as the card adapter's listener, so the adapter can raise
 * dialogs and the loading indicator through this activity.
 */
public class RDTMTReport extends BaseActivity implements DatePickerDialog.OnDateSetListener, RDTonSendListener {

    Calendar cal;
    TextView txtFromDate;
    Spinner sp_status;
    private EditText editRecepientMob, editSenderMob;

    String currentdate;
    private ViewPager mViewPager;
    private RDTShadowTransformer mCardShadowTransformer;
    private RDTMTReportAdapter mCardAdapter;
    /**
     * Shared by onCreate, onDateSet and getReports, and kept in their 1-based month form after
     * onCreate, so they can be sent without further conversion.
     */
    private static int fromyear, frommonth, fromday;
    private static int toyear, tomonth, today;
    /**
     * The order fixes the status code sent: getReports sends the selected position minus one.
     */
    String[] mtStatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};
    private FloatingActionButton fabSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added at index 0 of the container that BaseActivity
        // supplies.
        View contentView = inflater.inflate(R.layout.rtd_mtreportinput, null, false);
        containerLayout.addView(contentView, 0);

        txtFromDate = (TextView) findViewById(R.id.fromDate);
        sp_status = (Spinner) findViewById(R.id.mtStatus);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        fabSubmit = (FloatingActionButton) findViewById(R.id.submit_button);

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        frommonth = cal.get(Calendar.MONTH);
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        // The default range starts and ends on the same day.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // Calendar.MONTH is zero-based, so March is read as 2 and shown and sent as 3.
        frommonth = frommonth + 1;
        tomonth = tomonth + 1;
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(currentdate);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.ntd_report_status_row, mtStatus);
        sp_status.setAdapter(arrayAdapter);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the date captured in cal when the screen was created,
                // not at the last chosen range.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        RDTMTReport.this,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );

                datePickerDialog.setAutoHighlight(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                // This tag must match the lookup in onResume, which re-attaches the listener.
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        fabSubmit.setOnClickListener(v -> getReports());
    }

    private void getReports() {
        // Dates go out as day/month/year without zero padding, e.g. 5/3/2024.
        String latFromDate = fromday + "/" + frommonth + "/" + fromyear;
        String latToDate = today + "/" + tomonth + "/" + toyear;
        // Position 0 ("All Status") gives -1 and "Pending" gives 0; the service receives these
        // numbers in ST.
        int stVal = sp_status.getSelectedItemPosition() - 1;
        String latSenderMob = editSenderMob.getText().toString();
        String latRecepientMob = editRecepientMob.getText().toString();
        // An empty field leaves that filter blank in the request. Any other length than 10
        // characters stops the request; the characters themselves are not checked.
        if (!latSenderMob.isEmpty()) {
            if (latSenderMob.length() != 10) {
                ShowErrorDialog(RDTMTReport.this, "Please Enter 10 Digit Sender Mobile No", null);
                return;
            }
        }
        if (!latRecepientMob.isEmpty()) {
            if (latRecepientMob.length() != 10) {
                ShowErrorDialog(RDTMTReport.this, "Please Enter 10 Digit Recepient Mobile No", null);
                return;
            }
        }

        try {
            // Checked before showLoading, so an early return leaves no loading indicator to hide.
            if (!isNetworkConnected()) {
                ShowErrorDialog(RDTMTReport.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            String tag = "RDT_TransactionReport";
            final ArrayList<RDTMTReportGeSe> rdtmtReportItem = new ArrayList<>();
            // Credentials come from ResponseString and every value is trimmed; the transaction id
            // element is always sent empty.
            String sendRequestData = "<MRREQ><REQTYPE>RDTTRP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + latFromDate.trim() + "</FDT><TDT>" + latToDate.trim() + "</TDT><ST>" + stVal + "</ST><SMN>" + latSenderMob.trim() + "</SMN><RMN>" + latRecepientMob.trim() + "</RMN><TRNID></TRNID></MRREQ>";
            // CommonUtils wraps the XML for the SOAP call under the same tag that the request
            // carries.
            String logSingleRequest = CommonUtils.soapRequestdata(sendRequestData, tag);
            showLoading();
            // The envelope is sent as raw bytes with a SOAP content type, and the reply is
            // received as one string.
            AndroidNetworking.post("https://api.service-host.example/mRechargeWSA/DMRService.asmx").setContentType("application/soap+xml").addByteBody(logSingleRequest.getBytes()).setTag(tag).setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // An empty reply leads to no dialog and no change to the screen.
                    if (!response.isEmpty()) {
                        try {
                            // The JSON is cut out of the SOAP text from the first "{" through the
                            // last "}"; if there is no brace, substring throws and the catch below
                            // shows the common error.
                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            // A missing or non-numeric STCODE throws and ends in the catch, like
                            // any other parse failure.
                            int strCode = jsonObject.getInt("STCODE");
                            hideLoading();
                            Log.d("Brenmor", jsonObject.toString());
                            if (strCode == 0) {
                                // STMSG is an array for several transactions and a single object for one
                                Object latStmMag = jsonObject.get("STMSG");
                                // Both branches fill the same fields. A missing key makes
                                // getString or getLong throw, so one bad record fails the whole
                                // report. If STMSG is neither type, the pager is still shown with
                                // no cards.
                                if (latStmMag instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        RDTMTReportGeSe rdtmtreportGeSe = new RDTMTReportGeSe();
                                        rdtmtreportGeSe.setTransactionID(jsonObject1.getString("TID"));
                                        rdtmtreportGeSe.setTransactionDate(jsonObject1.getString("TD"));
                                        rdtmtreportGeSe.setCustomerName(jsonObject1.getString("CN"));
                                        rdtmtreportGeSe.setCustomerMobileNo(jsonObject1.getString("CM"));
                                        rdtmtreportGeSe.setRecipientName(jsonObject1.getString("RN"));
                                        rdtmtreportGeSe.setRecipientMobileNo(jsonObject1.getString("RM"));
                                        rdtmtreportGeSe.setBankName(jsonObject1.getString("BN"));
                                        rdtmtreportGeSe.setAccountNo(jsonObject1.getString("AC"));
                                        rdtmtreportGeSe.setAmount(jsonObject1.getString("AMT"));
                                        rdtmtreportGeSe.setBankRefNo(jsonObject1.getString("UTR"));
                                        rdtmtreportGeSe.setTransactionFee(jsonObject1.getString("FEE"));
                                        rdtmtreportGeSe.setChannel(jsonObject1.getString("CH"));
                                        rdtmtreportGeSe.setStatus(jsonObject1.getString("ST"));
                                        rdtmtreportGeSe.setRemarks(jsonObject1.getString("REM"));
                                        // Unlike the other fields, RNO must hold a number, since
                                        // getLong throws otherwise.
                                        rdtmtreportGeSe.setRecipientNo(jsonObject1.getLong("RNO"));
                                        rdtmtReportItem.add(rdtmtreportGeSe);
                                    }
                                } else if (latStmMag instanceof JSONObject) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");
                                    RDTMTReportGeSe rdtmtreportGeSe = new RDTMTReportGeSe();
                                    rdtmtreportGeSe.setTransactionID(jsonObject1.getString("TID"));
                                    rdtmtreportGeSe.setTransactionDate(jsonObject1.getString("TD"));
                                    rdtmtreportGeSe.setCustomerName(jsonObject1.getString("CN"));
                                    rdtmtreportGeSe.setCustomerMobileNo(jsonObject1.getString("CM"));
                                    rdtmtreportGeSe.setRecipientName(jsonObject1.getString("RN"));
                                    rdtmtreportGeSe.setRecipientMobileNo(jsonObject1.getString("RM"));
                                    rdtmtreportGeSe.setBankName(jsonObject1.getString("BN"));
                                    rdtmtreportGeSe.setAccountNo(jsonObject1.getString("AC"));
                                    rdtmtreportGeSe.setAmount(jsonObject1.getString("AMT"));
                                    rdtmtreportGeSe.setBankRefNo(jsonObject1.getString("UTR"));
                                    rdtmtreportGeSe.setTransactionFee(jsonObject1.getString("FEE"));
                                    rdtmtreportGeSe.setChannel(jsonObject1.getString("CH"));
                                    rdtmtreportGeSe.setStatus(jsonObject1.getString("ST"));
                                    rdtmtreportGeSe.setRemarks(jsonObject1.getString("REM"));
                                    rdtmtreportGeSe.setRecipientNo(jsonObject1.getLong("RNO"));
                                    rdtmtReportItem.add(rdtmtreportGeSe);
                                }
                                // The pager is made visible only when a reply with STCODE 0
                                // arrives.
                                mViewPager.setVisibility(View.VISIBLE);
                                // A new adapter is built for each search, so earlier results are
                                // dropped and not merged. The activity serves as both the context
                                // and the listener.
                                mCardAdapter = new RDTMTReportAdapter(RDTMTReport.this, RDTMTReport.this);
                                for (int i = 0; i < rdtmtReportItem.size(); i++) {
                                    mCardAdapter.addCardItem(new RDTCardItem(rdtmtReportItem.get(i).getTransactionID(), rdtmtReportItem.get(i).getTransactionDate(), rdtmtReportItem.get(i).getCustomerName(), rdtmtReportItem.get(i).getRecipientName(), rdtmtReportItem.get(i).getBankName(), rdtmtReportItem.get(i).getAccountNo(), rdtmtReportItem.get(i).getTransactionFee(), rdtmtReportItem.get(i).getChannel(), rdtmtReportItem.get(i).getStatus(), rdtmtReportItem.get(i).getRemarks(), rdtmtReportItem.get(i).getAmount(), rdtmtReportItem.get(i).getBankRefNo(), rdtmtReportItem.get(i).getCustomerMobileNo(), rdtmtReportItem.get(i).getRecipientMobileNo(), rdtmtReportItem.get(i).getRecipientNo()));
                                }
                                // The transformer is given the same pager and adapter that it is
                                // then set on, so the three stay paired.
                                mCardShadowTransformer = new RDTShadowTransformer(mViewPager, mCardAdapter);
                                mViewPager.setAdapter(mCardAdapter);
                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                // Keeps up to three pages on each side of the current one alive
                                // for the transformer's effects.
                                mViewPager.setOffscreenPageLimit(3);
                            } else {
                                // For a nonzero STCODE, STMSG is read as text and shown as the
                                // error.
                                ShowErrorDialog(RDTMTReport.this, jsonObject.getString("STMSG"), null);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            ShowErrorDialog(RDTMTReport.this, getResources().getString(R.string.common_error), null);
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    hideLoading();
                    // A nonzero code comes with a server reply whose body is logged; with code 0
                    // only the detail is available.
                    if (error.getErrorCode() != 0) {
                        Log.d("Brenmor", "onError errorCode : " + error.getErrorCode());
                        Log.d("Brenmor", "onError errorBody : " + error.getErrorBody());
                        Log.d("Brenmor", "onError errorDetail : " + error.getErrorDetail());
                    } else {
                        Log.d("Brenmor", "onError errorDetail : " + error.getErrorDetail());
                    }
                    ShowErrorDialog(RDTMTReport.this, getResources().getString(R.string.common_error), null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A picker that the fragment manager restores, e.g. after rotation, still points to the
        // old activity, so the listener is set again here.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag(
                "Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker passes zero-based months; adding 1 keeps these fields in the same form that
        // onCreate set, e.g. monthOfYear 11 becomes 12.
        fromday = dayOfMonth;
        frommonth = monthOfYear + 1;
        fromyear = year;
        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;
        // The start and end dates are stored and shown as picked; nothing checks that the end is
        // on or after the start.
        String dateRange = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(dateRange);
    }

    @Override
    public void ShowErrorMsg(String errorMsg) {
        ShowErrorDialog(RDTMTReport.this, errorMsg, null);
    }

    @Override
    public void selectRecepient(int position) {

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
    public void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> recepientDetailGeSe) {

    }

    @Override
    public void deleteRecepient(String id, int position, String accountNo, ArrayList<RDTRecepientDetailGeSe> recepientData) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still asks for the menu to be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled without calling super, so BaseActivity's item handling
        // is never reached.
        return true;
    }

}
