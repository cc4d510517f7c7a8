/*
 * Shows a money-transfer transaction report. The user picks a date range, a status and optional
 * 10-digit sender and recipient mobile numbers, and the submit button posts a SOAP request built
 * from those inputs. The JSON inside the reply is cut out, each record under MRRESP/STMSG is read
 * into a DPPMTReportGeSe bean, and the beans are copied into DPPCardItem pages in a ViewPager with
 * a shadow transformer. The date range lives in static fields: onCreate sets them to today,
 * onDateSet overwrites them, and getReports reads them at submit time. The activity is also the
 * DPPonSendListener passed to the card adapter, sending its error and progress calls to the base
 * activity's dialog and loader.
 */
package com.ixrimex.dppdmr;

import android.content.Context;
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
import com.ixrimex.Beans.DPPMTReportGeSe;
import com.ixrimex.Beans.DPPRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.DPPMTReportAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DPPMTReport extends BaseActivity
        implements DatePickerDialog.OnDateSetListener, DPPonSendListener
{

    /**
     * Rebuilt on every successful report response, replacing the adapter from any earlier submit.
     */
    private DPPMTReportAdapter mCardAdapter;
    private DPPShadowTransformer mCardShadowTransformer;
    /**
     * Static, so the chosen range is shared by every instance of this activity and outlives a
     * single instance; months are stored 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private static int fromday, frommonth, fromyear, today, tomonth, toyear;
    /**
     * Captured once in onCreate, so the picker always opens at that moment's date rather than at
     * the last chosen range.
     */
    Calendar cal;
    String currentdate;
    TextView txtFromDate;
    private EditText editRecepientMob, editSenderMob;
    private FloatingActionButton fabSubmit;
    private ViewPager mViewPager;
    Spinner sp_status;
    /**
     * Index order matters: getReports sends the selected position minus one, so "All Status"
     * becomes -1, "Pending" 0 and so on up to "Hold" 4.
     */
    String[] mtStatus = {"All Status", "Pending" , "Success", "Failed", "Refund", "Hold"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inserted at index 0 of the base activity's container so this form comes first among that
        // container's children.
        View contentView = inflater.inflate(R.layout.dpp_mtreportinput, null, false);
        containerLayout.addView(contentView, 0);

        txtFromDate = (TextView) findViewById(R.id.fromDate);
        sp_status = (Spinner) findViewById(R.id.mtStatus);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        fabSubmit = (FloatingActionButton) findViewById(R.id.submit_button);

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added; March reads as 2 and is stored as 3.
        frommonth = cal.get(Calendar.MONTH)+1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // Both ends start at today, so an untouched form requests a single day; parts are not
        // zero-padded, so day 5 of month 3 renders as 5/3.
        currentdate = ""+fromday+"/"+frommonth+"/"+fromyear+" - "+today+"/"+tomonth+"/"+toyear;
        txtFromDate.setText(currentdate);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.ntd_report_status_row,mtStatus);

        sp_status.setAdapter(spinnerArrayAdapter);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is given Calendar's zero-based month directly, which is the form it
                // expects; its answer comes back through onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        DPPMTReport.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                // The tag must match the lookup in onResume so a restored dialog can be found
                // again.
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReports();
            }
        });
    }

    /**
     * Checks the optional mobile fields, builds the MRREQ XML, wraps it with
     * CommonUtils.soapRequestdata for the DPP_TransactionReport operation and posts it
     * asynchronously. Results are handled in the listener; failures end in an error dialog, except
     * an empty response body, which shows nothing.
     */
    private void getReports(){
        String fromDate = "", toDate = "", senderMobile = "", recepientMobile = "";

        fromDate = ""+fromday+"/"+frommonth+"/"+fromyear;
        toDate = ""+today+"/"+tomonth+"/"+toyear;
        // Turns the spinner position into the status code, e.g. position 2 ("Success") sends 1 and
        // position 0 sends -1.
        int stVal = sp_status.getSelectedItemPosition() - 1;

        senderMobile = editSenderMob.getText().toString();
        recepientMobile = editRecepientMob.getText().toString();

        // An empty field is allowed and sent as an empty element; only a non-empty value is
        // checked, and only for a length of exactly 10 characters.
        if (!senderMobile.isEmpty()) {
            if (senderMobile.length() != 10) {
                ShowErrorDialog(DPPMTReport.this, "Please Enter 10 Digit Sender Mobile No", null);
                return;
            }
        }

        if (!recepientMobile.isEmpty()) {
            if (recepientMobile.length() != 10) {
                ShowErrorDialog(DPPMTReport.this, "Please Enter 10 Digit Recepient Mobile No", null);
                return;
            }
        }

        try {

            if (isNetworkConnected()) {
                // A fresh list per submit, filled and read only inside the response callback, so
                // earlier results never mix in.
                ArrayList<DPPMTReportGeSe> arrayListTemp = new ArrayList<DPPMTReportGeSe>();

                // The stored mobile number and SMS password come from ResponseString and are
                // trimmed along with the dates; TRNID is always sent empty.
                String soapRequest = "<MRREQ>" +
                        "<REQTYPE>NTRP</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "<FDT>" + fromDate.trim() + "</FDT>" +
                        "<TDT>" + toDate.trim() + "</TDT>" +
                        "<ST>" + stVal + "</ST>" +
                        "<SMN>"+senderMobile.trim()+"</SMN>" +
                        "<RMN>"+recepientMobile.trim()+"</RMN>" +
                        "<TRNID></TRNID>" +
                        "</MRREQ>";
                String soapData = CommonUtils.soapRequestdata(soapRequest, "DPP_TransactionReport");

                // The loader appears only once the request body is ready; each callback hides it
                // before anything else.
                showLoading();

                // The envelope is sent as raw bytes under a SOAP content type; the tag identifies
                // this request within AndroidNetworking.
                AndroidNetworking.post("https://www.service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapData.getBytes())
                        .setTag("DPP_TransactionReport")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                hideLoading();
                                // An empty body is ignored: the loader is hidden, no dialog
                                // appears and any pages from an earlier submit stay on screen.
                                if (!response.isEmpty()) {
                                    DPPMTReportGeSe mtReportGeSe = null;

                                    try {
                                        String s = response;
                                        // Keeps the text from the first "{" to the last "}" so the
                                        // JSON embedded in the SOAP envelope can be parsed; if
                                        // either brace is missing, substring throws and the catch
                                        // shows the common error.
                                        String temp = s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(temp);

                                        jsonObject = jsonObject.getJSONObject("MRRESP");

                                        // Zero means records follow; any other code shows STMSG as
                                        // the error text.
                                        int statusCode = jsonObject.getInt("STCODE");
                                        Log.d("DebugLog", jsonObject.toString());

                                        if (statusCode == 0) {
                                            // STMSG holds an array for several records, a single object for one
                                            Object statusMsg = jsonObject.get("STMSG");

                                            // If STMSG is neither an array nor an object, the list
                                            // stays empty and an empty pager is still made
                                            // visible.
                                            if (statusMsg instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");

                                                int length = jsonArray.length();

                                                for (int i = 0; i < length; i++) {

                                                    // Reuses jsonObject for each record; MRRESP is not
                                                    // read again in this branch, so losing that
                                                    // reference is harmless.
                                                    jsonObject = jsonArray.getJSONObject(i);

                                                    mtReportGeSe = new DPPMTReportGeSe();

                                                    // Each getString or getLong throws on a missing key,
                                                    // and getLong also throws on a non-numeric RNO, so
                                                    // one bad record aborts the whole report with the
                                                    // common error.
                                                    mtReportGeSe.setTransactionID(jsonObject.getString("TID"));
                                                    mtReportGeSe.setTransactionDate(jsonObject.getString("TD"));
                                                    mtReportGeSe.setCustomerName(jsonObject.getString("CN"));
                                                    mtReportGeSe.setCustomerMobileNo(jsonObject.getString("CM"));
                                                    mtReportGeSe.setRecipientName(jsonObject.getString("RN"));
                                                    mtReportGeSe.setRecipientMobileNo(jsonObject.getString("RM"));
                                                    mtReportGeSe.setBankName(jsonObject.getString("BN"));
                                                    mtReportGeSe.setAccountNo(jsonObject.getString("AC"));
                                                    mtReportGeSe.setAmount(jsonObject.getString("AMT"));
                                                    mtReportGeSe.setBankRefNo(jsonObject.getString("UTR"));
                                                    mtReportGeSe.setTransactionFee(jsonObject.getString("FEE"));
                                                    mtReportGeSe.setChannel(jsonObject.getString("CH"));
                                                    mtReportGeSe.setStatus(jsonObject.getString("ST"));
                                                    mtReportGeSe.setRemarks(jsonObject.getString("REM"));
                                                    mtReportGeSe.setRecipientNo(jsonObject.getLong("RNO"));

                                                    arrayListTemp.add(mtReportGeSe);
                                                }
                                            } else if (statusMsg instanceof JSONObject) {
                                                // Same key-to-setter mapping as the loop body; a
                                                // change to any key must be made in both places.
                                                jsonObject = jsonObject.getJSONObject("STMSG");

                                                mtReportGeSe = new DPPMTReportGeSe();

                                                mtReportGeSe.setTransactionID(jsonObject.getString("TID"));
                                                mtReportGeSe.setTransactionDate(jsonObject.getString("TD"));
                                                mtReportGeSe.setCustomerName(jsonObject.getString("CN"));
                                                mtReportGeSe.setCustomerMobileNo(jsonObject.getString("CM"));
                                                mtReportGeSe.setRecipientName(jsonObject.getString("RN"));
                                                mtReportGeSe.setRecipientMobileNo(jsonObject.getString("RM"));
                                                mtReportGeSe.setBankName(jsonObject.getString("BN"));
                                                mtReportGeSe.setAccountNo(jsonObject.getString("AC"));
                                                mtReportGeSe.setAmount(jsonObject.getString("AMT"));
                                                mtReportGeSe.setBankRefNo(jsonObject.getString("UTR"));
                                                mtReportGeSe.setTransactionFee(jsonObject.getString("FEE"));
                                                mtReportGeSe.setChannel(jsonObject.getString("CH"));
                                                mtReportGeSe.setStatus(jsonObject.getString("ST"));
                                                mtReportGeSe.setRemarks(jsonObject.getString("REM"));
                                                mtReportGeSe.setRecipientNo(jsonObject.getLong("RNO"));

                                                arrayListTemp.add(mtReportGeSe);
                                            }

                                            mViewPager.setVisibility(View.VISIBLE);
                                            // The activity is passed twice; a new adapter each
                                            // time means the pager shows only the latest result.
                                            mCardAdapter = new DPPMTReportAdapter(DPPMTReport.this, DPPMTReport.this);

                                            for (int i = 0; i < arrayListTemp.size(); i++) {
                                                // The argument order differs from the parsing order
                                                // above and must follow the DPPCardItem
                                                // constructor's parameter order.
                                                mCardAdapter.addCardItem(
                                                        new DPPCardItem(
                                                                arrayListTemp.get(i).getTransactionID(),
                                                                arrayListTemp.get(i).getTransactionDate(),
                                                                arrayListTemp.get(i).getCustomerName(),
                                                                arrayListTemp.get(i).getRecipientName(),
                                                                arrayListTemp.get(i).getBankName(),
                                                                arrayListTemp.get(i).getAccountNo(),
                                                                arrayListTemp.get(i).getTransactionFee(),
                                                                arrayListTemp.get(i).getChannel(),
                                                                arrayListTemp.get(i).getStatus(),
                                                                arrayListTemp.get(i).getRemarks(),
                                                                arrayListTemp.get(i).getAmount(),
                                                                arrayListTemp.get(i).getBankRefNo(),
                                                                arrayListTemp.get(i).getCustomerMobileNo(),
                                                                arrayListTemp.get(i).getRecipientMobileNo(),
                                                                arrayListTemp.get(i).getRecipientNo()
                                                        )
                                                );
                                            }

                                            // The transformer is built with the pager and the
                                            // filled adapter before both are attached below.
                                            mCardShadowTransformer = new DPPShadowTransformer(mViewPager, mCardAdapter);

                                            mViewPager.setAdapter(mCardAdapter);
                                            mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                            // Keeps up to three pages on each side of the current
                                            // card alive instead of recreating them while swiping.
                                            mViewPager.setOffscreenPageLimit(3);

                                        } else {
                                            // On a non-zero code STMSG is read as a string; if it
                                            // is not one, the catch shows the common error
                                            // instead.
                                            ShowErrorDialog(DPPMTReport.this, jsonObject.getString("STMSG"), null);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ShowErrorDialog(DPPMTReport.this, getResources().getString(R.string.common_error), null);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                hideLoading();

                                // A zero error code means no HTTP response arrived, so only the
                                // detail is logged; either way the user sees the same generic
                                // message.
                                if (error.getErrorCode() != 0) {
                                    Log.d("DebugLog", "onError errorCode : " + error.getErrorCode());
                                    Log.d("DebugLog", "onError errorBody : " + error.getErrorBody());
                                    Log.d("DebugLog", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d("DebugLog", "onError errorDetail : " + error.getErrorDetail());
                                }
                                ShowErrorDialog(DPPMTReport.this, getResources().getString(R.string.common_error), null);
                            }
                        });
            } else {
                ShowErrorDialog(DPPMTReport.this, getResources().getString(R.string.checkinternet), null);
            }
        }catch (Exception e){
            // Exceptions thrown while building or sending the request are only logged, with no
            // dialog.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Finds a picker the fragment manager restored under the same tag and makes this instance
        // its listener again, so a dialog that survived recreation still reports here.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if(dpd != null) dpd.setOnDateSetListener(this);
    }


    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view,
                          int yearStart, int monthStart, int dayStart,
                          int yearEnd, int monthEnd, int dayEnd)
    {
        // The picker reports zero-based months, so one is added; a monthStart of 11 is stored as
        // 12.
        fromday = dayStart; frommonth = monthStart+1; fromyear = yearStart;
        today = dayEnd; tomonth = monthEnd+1; toyear = yearEnd;
        // Uses the same unpadded day/month/year format as onCreate; getReports rebuilds each end
        // from these fields at submit time.
        String dateRange = fromday +"/"+frommonth+"/"+fromyear+" - "+today+"/"+tomonth+"/"+toyear;
        txtFromDate.setText(dateRange);
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return true;
    }

    /**
     * Consumes every selection by returning true without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void ShowErrorMsg(String msg) {
        ShowErrorDialog(this,msg,null);
    }

    /**
     * Recipient callbacks of DPPonSendListener have no work on this report screen and are left
     * empty.
     */
    @Override
    public void verifyRecepient(ArrayList<DPPRecepientDetailGeSe> arrayList) {

    }

    @Override
    public void showProgress() {
        // Lets the card adapter drive the same loader that getReports uses.
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void selectRecepient(int postion) {

    }

    @Override
    public void deleteRecepient(String mobileno, int accid, String status, ArrayList<DPPRecepientDetailGeSe> arrayList) {

    }
}
