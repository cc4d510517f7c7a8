/*
 * Runs a money-transfer transaction lookup screen. The user enters a sender mobile, a recipient
 * mobile and a transaction ID, and can pick a date range. getReports then builds an XML request,
 * wraps it with CommonUtils.soapRequestdata and posts it. It takes the JSON object embedded in the
 * reply and shows each transaction as a card in a ViewPager. The date range lives in static
 * fields: onCreate sets them to today, onDateSet overwrites them, and getReports reads them. The
 * card adapter gets this activity as its RDTonSendListener, so its callbacks come back here to
 * re-run the query, show errors or toggle loading.
 */
package com.ixrimex.rdtdmr;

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
import com.ixrimex.Beans.RDTMTReportGeSe;
import com.ixrimex.Beans.RDTRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RDTMTRefund extends BaseActivity implements DatePickerDialog.OnDateSetListener, RDTonSendListener {

    /**
     * Rebuilt on every successful response, so each query replaces the cards of the previous one.
     */
    private RDTCardPagerAdapter mCardAdapter;
    private RDTShadowTransformer mCardShadowTransformer;
    private ViewPager mViewPager;
    private TextView selectedDate;
    private EditText editRecepientMob, editSenderMob, editTrnId;
    private FloatingActionButton fabSubmit;
    /**
     * Selected range with months stored 1-based. Being static, the values are shared by every
     * instance of this activity and persist after it closes.
     */
    private static int fromDay, fromMonth, fromYear, toDay, toMonth, toYear;
    /**
     * Captured once in onCreate, so the picker always opens at that day rather than at the last
     * chosen range.
     */
    Calendar cal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated layout goes in at position 0 of containerLayout from the base class. All
        // findViewById calls below depend on it being added first.
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rtd_mt_custom_refund, null, false);
        containerLayout.addView(view, 0);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        editTrnId = (EditText) findViewById(R.id.mtTrnId);
        selectedDate = (TextView) findViewById(R.id.selectDate);
        fabSubmit = (FloatingActionButton) findViewById(R.id.submit_button);

        //Current Date Selection
        cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 turns month index 2 into 3 for display and for the
        // request; the "to" date starts equal to the "from" date.
        fromYear = cal.get(Calendar.YEAR);
        fromMonth = cal.get(Calendar.MONTH) + 1;
        fromDay = cal.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        // No zero padding: day 5 of month 3 is shown as 5/3, the same format sent to the server.
        selectedDate.setText("" + fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear);
        selectedDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the zero-based month, as the picker expects; onDateSet adds the 1 back.
                DatePickerDialog dpd = DatePickerDialog.newInstance(RDTMTRefund.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);
                // The tag must match the lookup in onResume, or a restored dialog would lose its
                // listener.
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        fabSubmit.setOnClickListener(view1 -> {
            getReports();
        });


    }

    /**
     * Returns true without adding any items, so the menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Consumes every item without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reattaches this instance to a picker still registered under the tag, for example one
        // restored after the activity is recreated. This makes dates picked there reach the
        // current fields.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }


    /**
     * Validates the inputs and shows only the first failing check. If all pass and the network is
     * up, it posts the report request; the callback then parses the reply and builds the card
     * pager.
     */
    private void getReports() {
        String senderMob = editSenderMob.getText().toString();
        String recepientMob = editRecepientMob.getText().toString();
        String trnId = editTrnId.getText().toString();

        // Formats day/month/year without padding from the static range fields, for FDT and TDT.
        String fDate = fromDay + "/" + fromMonth + "/" + fromYear;
        String tDate = toDay + "/" + toMonth + "/" + toYear;

        // At least one of transaction ID or sender mobile is required; the recipient is optional.
        // A mobile that is given must be exactly 10 characters long (only its length is checked),
        // so a sender of "98765" stops at the next branch.
        if (trnId.isEmpty() && senderMob.isEmpty()) {
            ShowErrorDialog(RDTMTRefund.this, "Please Enter Sender Mobile No OR Trn ID",null);
        } else if (!senderMob.isEmpty() && senderMob.length() != 10) {
            ShowErrorDialog(RDTMTRefund.this, "Please Enter 10 Digit Sender Mobile No",null);

        } else if (!recepientMob.isEmpty() && recepientMob.length() != 10) {
            ShowErrorDialog(RDTMTRefund.this, "Please Enter 10 Digit Recepient Mobile No",null);

        } else {
            // Catches exceptions raised while building or sending the request; they are only
            // printed, with no dialog.
            try {
                if (!isNetworkConnected()) {
                    ShowErrorDialog(RDTMTRefund.this,getResources().getString(R.string.checkinternet), null);
                } else {
                    // Filled inside the response callback and only read after parsing finishes.
                    final ArrayList<RDTMTReportGeSe> reportGeSes = new ArrayList<>();
                    // ST is fixed at -2. MOBILENO and SMSPWD come from ResponseString, and the
                    // three user inputs are trimmed before insertion.
                    String strRequestXml = "<MRREQ>" +
                            "<REQTYPE>RDTTRP</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<FDT>" + fDate.trim() + "</FDT>" + "<TDT>" + tDate.trim() + "</TDT>" +
                            "<ST>" + -2 + "</ST>" +
                            "<SMN>" + senderMob.trim() + "</SMN>" + "<RMN>" + recepientMob.trim() + "</RMN>" +
                            "<TRNID>" + trnId.trim() + "</TRNID>" +
                            "</MRREQ>";
                    String strTagName = "RDT_TransactionReport";
                    // Wraps the XML under the RDT_TransactionReport tag name, which is also used
                    // as the network request tag.
                    String ReportRequest = CommonUtils.soapRequestdata(strRequestXml, strTagName);
                    // Loading is shown before the post; the callback paths below hide it again.
                    showLoading();
                    AndroidNetworking.post("https://api.merchantservice.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(ReportRequest.getBytes())
                            .setTag("RDT_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // An empty reply is ignored: nothing is parsed or shown.
                                    if (!response.isEmpty()) {
                                        try {
                                            // Takes the text from the first "{" to the last "}",
                                            // which strips the envelope around the JSON. If the
                                            // reply has no brace, substring throws and the catch
                                            // below shows the common error.
                                            JSONObject string = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            JSONObject obj = string.getJSONObject("MRRESP");
                                            // An STCODE of 0 means the report is in STMSG; any
                                            // other code means STMSG holds a message to show.
                                            int STCODE = obj.getInt("STCODE");
                                            // Hidden before branching, so the success and the
                                            // error-message paths both clear the loading state.
                                            hideLoading();
                                            if (STCODE == 0) {
                                                // STMSG is an array for several transactions, a single object for one
                                                Object object = obj.get("STMSG");
                                                // If STMSG is neither an array nor an object, no
                                                // cards are added and the pager is shown empty.
                                                if (object instanceof JSONArray) {
                                                    JSONArray STMSG = obj.getJSONArray("STMSG");
                                                    for (int i = 0; i < STMSG.length(); i++) {
                                                        JSONObject array = STMSG.getJSONObject(i);
                                                        final RDTMTReportGeSe reportGeSe = new RDTMTReportGeSe();
                                                        // getString and getLong throw if a key is missing,
                                                        // so one incomplete record abandons the whole parse
                                                        // and leads to the common error dialog.
                                                        reportGeSe.setTransactionID(array.getString("TID"));
                                                        reportGeSe.setTransactionDate(array.getString("TD"));
                                                        reportGeSe.setCustomerName(array.getString("CN"));
                                                        reportGeSe.setCustomerMobileNo(array.getString("CM"));
                                                        reportGeSe.setRecipientName(array.getString("RN"));
                                                        reportGeSe.setRecipientMobileNo(array.getString("RM"));
                                                        reportGeSe.setBankName(array.getString("BN"));
                                                        reportGeSe.setAccountNo(array.getString("AC"));
                                                        reportGeSe.setAmount(array.getString("AMT"));
                                                        reportGeSe.setBankRefNo(array.getString("UTR"));
                                                        reportGeSe.setTransactionFee(array.getString("FEE"));
                                                        reportGeSe.setChannel(array.getString("CH"));
                                                        reportGeSe.setStatus(array.getString("ST"));
                                                        reportGeSe.setRemarks(array.getString("REM"));
                                                        reportGeSe.setRecipientNo(array.getLong("RNO"));
                                                        reportGeSes.add(reportGeSe);
                                                    }
                                                } else if (object instanceof JSONObject) {
                                                    // Uses the same key-to-setter mapping as the array
                                                    // branch, so a field change must be made in both
                                                    // places.
                                                    final JSONObject array = obj.getJSONObject("STMSG");
                                                    final RDTMTReportGeSe reportGeSe = new RDTMTReportGeSe();
                                                    reportGeSe.setTransactionID(array.getString("TID"));
                                                    reportGeSe.setTransactionDate(array.getString("TD"));
                                                    reportGeSe.setCustomerName(array.getString("CN"));
                                                    reportGeSe.setCustomerMobileNo(array.getString("CM"));
                                                    reportGeSe.setRecipientName(array.getString("RN"));
                                                    reportGeSe.setRecipientMobileNo(array.getString("RM"));
                                                    reportGeSe.setBankName(array.getString("BN"));
                                                    reportGeSe.setAccountNo(array.getString("AC"));
                                                    reportGeSe.setAmount(array.getString("AMT"));
                                                    reportGeSe.setBankRefNo(array.getString("UTR"));
                                                    reportGeSe.setTransactionFee(array.getString("FEE"));
                                                    reportGeSe.setChannel(array.getString("CH"));
                                                    reportGeSe.setStatus(array.getString("ST"));
                                                    reportGeSe.setRemarks(array.getString("REM"));
                                                    reportGeSe.setRecipientNo(array.getLong("RNO"));
                                                    reportGeSes.add(reportGeSe);
                                                }

                                                mViewPager.setVisibility(View.VISIBLE);
                                                // Both arguments are this activity.
                                                mCardAdapter = new RDTCardPagerAdapter(RDTMTRefund.this, RDTMTRefund.this);

                                                for (int i = 0; i < reportGeSes.size(); i++) {
                                                    // The constructor's argument order differs from the
                                                    // bean's field order (amount follows remarks, then
                                                    // bank reference and the two mobiles). Any new field
                                                    // must be placed to match RDTCardItem.
                                                    mCardAdapter.addCardItem(new RDTCardItem(reportGeSes.get(i).getTransactionID(), reportGeSes.get(i).getTransactionDate(), reportGeSes.get(i).getCustomerName(),
                                                            reportGeSes.get(i).getRecipientName(), reportGeSes.get(i).getBankName(), reportGeSes.get(i).getAccountNo(), reportGeSes.get(i).getTransactionFee(),
                                                            reportGeSes.get(i).getChannel(), reportGeSes.get(i).getStatus(), reportGeSes.get(i).getRemarks(), reportGeSes.get(i).getAmount(),
                                                            reportGeSes.get(i).getBankRefNo(), reportGeSes.get(i).getCustomerMobileNo(), reportGeSes.get(i).getRecipientMobileNo(),reportGeSes.get(i).getRecipientNo()));

                                                }
                                                // The transformer needs both the pager and the
                                                // adapter, so it is created after all cards are
                                                // added.
                                                mCardShadowTransformer = new RDTShadowTransformer(mViewPager, mCardAdapter);
                                                mViewPager.setAdapter(mCardAdapter);
                                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                                // Keeps three pages on each side of the current one
                                                // alive, so neighbouring cards are not rebuilt while
                                                // swiping.
                                                mViewPager.setOffscreenPageLimit(3);
                                            } else {
                                                // The failure text from the server is shown as-is.
                                                ShowErrorDialog(RDTMTRefund.this,obj.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            // Any JSON or substring failure ends here; loading is
                                            // hidden first so the dialog is not left under the
                                            // loading state.
                                            e.printStackTrace();
                                            hideLoading();
                                            ShowErrorDialog(RDTMTRefund.this,getResources().getString(R.string.common_error), null);
                                        }
                                    }

                                }

                                @Override
                                public void onError(ANError anError) {
                                    // A non-zero code means the server returned a response, so its
                                    // body is logged too; a zero code carries only the detail,
                                    // such as a connection failure.
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d("DmrDebug", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("DmrDebug", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("DmrDebug", "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d("DmrDebug", "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    // Both error kinds end the same way for the user: loading
                                    // cleared and the common error shown.
                                    hideLoading();
                                    ShowErrorDialog(RDTMTRefund.this,getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDateSet(DatePickerDialog view, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        RDTMTRefund.fromDay = fromDay;
        RDTMTRefund.fromMonth = fromMonth + 1;
        RDTMTRefund.fromYear = fromYear;
        RDTMTRefund.toDay = toDay;
        RDTMTRefund.toMonth = toMonth + 1;
        RDTMTRefund.toYear = toYear;
        // Uses the same "d/m/y - d/m/y" layout as onCreate.
        String sDate = RDTMTRefund.fromDay + "/" + RDTMTRefund.fromMonth + "/" + RDTMTRefund.fromYear + " - " + RDTMTRefund.toDay + "/" + RDTMTRefund.toMonth + "/" + RDTMTRefund.toYear;
        selectedDate.setText(sDate);
    }

    @Override
    public void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> recepientEnquiryResult) {

    }

    @Override
    public void selectRecepient(int position) {
        getReports();
    }

    @Override
    public void deleteRecepient(String mobno, int position, String value, ArrayList<RDTRecepientDetailGeSe> recepientEnquiryResult) {

    }

    @Override
    public void ShowErrorMsg(String strerrormsg) {
        ShowErrorDialog(RDTMTRefund.this, strerrormsg, null);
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
