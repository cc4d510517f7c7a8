/*
 * Builds one card page per transaction item for a ViewPager: each card shows the transaction's
 * details with a status-dependent text color and offers an OTP resend and an OTP-confirmed refund.
 * Items must be added with addCardItem before paging. instantiateItem inflates and binds a card
 * and records its CardView by position, and destroyItem clears that slot. Both buttons post a
 * SOAP-wrapped XML request through AndroidNetworking and read STCODE and STMSG from the MRRESP
 * object in the JSON embedded in the reply. Progress, error messages and the step after a
 * successful refund go back through RDTonSendListener.
 */
package com.ixrimex.rdtdmr;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RDTCardPagerAdapter extends PagerAdapter implements RDTCardAdapter {

    /**
     * Transaction items in page order; their count is the page count reported to the pager.
     */
    private List<RDTCardItem> mData;
    /**
     * Kept index-parallel to mData: slot i holds page i's CardView only while that page is
     * instantiated, otherwise null.
     */
    private List<CardView> mViews;
    private Context mContext;
    /**
     * Elevation taken from the first inflated card; 0 means it has not been captured yet.
     */
    private float mBaseElevation = 0f;
    /**
     * Receives progress show/hide calls and error messages from the click handlers and network
     * callbacks.
     */
    private RDTonSendListener listener;

    /**
     * The context is used for toasts, resources and the success dialog, and its OK button casts it
     * to RDTonSendListener, so it must implement that interface too.
     */
    public RDTCardPagerAdapter(Context context, RDTonSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * A null view slot is added with each item so that mViews and mData share indices before any
     * page is built.
     */
    public void addCardItem(RDTCardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * Returns null for a position whose page is not currently instantiated.
     */
    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are matched by their root view, because instantiateItem returns the inflated view
        // itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and then added explicitly, so the view is in the
        // container exactly once.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.rtd_mt_card_fragment_adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Only the first card's elevation is captured; the later cards reuse it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Gives each card room for an elevation of eight times the base, e.g. a base of 2 allows
        // up to 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt no longer returns a view that has left the pager.
        mViews.set(position, null);
    }

    /**
     * Fills the card's text fields from the item and wires the resend and refund clicks; both
     * handlers capture this item and these views, so each card acts on its own transaction.
     */
    private void bind(RDTCardItem item, View view) {

        TextView mt_trnid = view.findViewById(R.id.mt_trnid);
        TextView mt_trndate = view.findViewById(R.id.mt_trndate);
        TextView tv_cust_nm = view.findViewById(R.id.mt_cust_name);
        TextView tv_rec_nm = view.findViewById(R.id.mt_rec_name);
        TextView mt_amount = view.findViewById(R.id.mt_amount);
        TextView tv_fee = view.findViewById(R.id.mt_bank_ac_mode);
        TextView mt_status = view.findViewById(R.id.mt_status);
        TextView mt_trnfee = view.findViewById(R.id.mt_trnfee);
        TextView mt_remark = view.findViewById(R.id.mt_remark);
        LoadingButton lb_refund = view.findViewById(R.id.loading_btn);
        TextView otp_resend = view.findViewById(R.id.otp_resend);
        LinearLayout otp_layout = view.findViewById(R.id.otpLayout);
        EditText edt_otp = view.findViewById(R.id.edit_otp);

        mt_trnid.setText(item.getTransactionID());
        mt_trndate.setText(item.getTransactionDate());
        tv_cust_nm.setText(item.getCustomerName());
        mt_amount.setText(item.getAmount());
        tv_rec_nm.setText(item.getRecipientName());
        // Bank name, account number and channel are joined by " - " into one line, e.g. "BankA -
        // 1234 - IMPS".
        tv_fee.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        mt_status.setText(item.getStatus());
        mt_trnfee.setText(item.getTransactionFee());
        mt_remark.setText(item.getRemarks());

        // Matching ignores case, so "pending" and "PENDING" both turn blue; any status not listed
        // keeps the layout's default text color.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            mt_status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            mt_status.setTextColor(Color.rgb(0x00, 0x64, 0x00));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            mt_status.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            mt_status.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            mt_status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            mt_status.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            mt_status.setTextColor(Color.rgb(200, 51, 2));
        }

        // A resend needs only the transaction ID; the OTP field is not read.
        otp_resend.setOnClickListener(v1 -> {

            try {
                ResendOTP(item.getTransactionID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        lb_refund.setOnClickListener(v1 -> {
            String otp_refund = edt_otp.getText().toString();
            // Only a completely empty field is rejected here; surrounding spaces are trimmed
            // later, when the refund request is built.
            if (otp_refund.isEmpty()) {

                listener.ShowErrorMsg("Enter OTP");
            } else {
                // The button's loading animation starts before the request; NPPMTRefund ends it
                // with success or failure.
                lb_refund.startLoading();
                try {
                    NPPMTRefund(item.getTransactionID(), otp_refund, lb_refund);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends the resend request for one transaction and shows the server's STMSG as a toast,
     * whatever its STCODE is; progress is shown before the post and hidden in the callbacks.
     */
    private void ResendOTP(String TID) {

        try {
            listener.showProgress();

            // The request carries the stored mobile number and SMS password plus the transaction
            // ID; unlike the refund request, these values are not trimmed.
            String mRequestBody = "<MRREQ>" + "<REQTYPE>RDTRRO</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" + "<TID>" + TID + "</TID>" + "</MRREQ>";
            String Tag = "RDT_ResendRefundOTP";
            String mDMRUrl = "https://api.merchantpay.example/mRechargeWSA/DMRService.asmx";

            // The XML body is wrapped into the SOAP envelope under the same tag that is set on the
            // network request.
            String sDataSOAAPI = CommonUtils.soapRequestdata(mRequestBody, Tag);
            // The call is asynchronous: this method returns at once, and the listener runs when
            // the reply or error arrives.
            AndroidNetworking.post(mDMRUrl).setContentType("application/soap+xml")
                    .addByteBody(sDataSOAAPI.getBytes()).setTag(Tag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String sData) {
                            if (!sData.isEmpty()) {
                                try {

                                    // The reply is SOAP text with the JSON embedded in it, so
                                    // everything from the first "{" to the last "}" inclusive is
                                    // kept; e.g. "<r>{"MRRESP":{...}}</r>" becomes
                                    // "{"MRRESP":{...}}". With no brace, substring throws and the
                                    // catch below shows the generic error.
                                    sData = sData.substring(sData.indexOf("{"), sData.lastIndexOf("}") + 1);
                                    JSONObject arr = new JSONObject(sData);
                                    Log.d("DMRLog", "" + arr);
                                    JSONObject mRESP = arr.getJSONObject("MRRESP");
                                    int iStId = mRESP.getInt("STCODE");
                                    listener.hideProgress();

                                    Toast.makeText(mContext, mRESP.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.hideProgress();
                                    // Any parse failure, including a missing MRRESP, STCODE or
                                    // STMSG, ends with progress hidden and the generic error
                                    // message.
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            listener.hideProgress();
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                Log.d("DMRLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("DMRLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("DMRLog", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d("DMRLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            // Whatever the error kind, the user sees the same generic message; the
                            // details only go to the log.
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Submits the refund for one transaction with the entered OTP and drives the card's loading
     * button to success or failure according to the reply.
     */
    private void NPPMTRefund(String TID, String OTP, LoadingButton lb_refund) {

        try {
            listener.showProgress();
            // The mobile number, SMS password, transaction ID and OTP are trimmed before being
            // placed in the XML.
            String mRequestBody = "<MRREQ><REQTYPE>RDTTREFS</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<TID>" + TID.trim() + "</TID>"
                    + "<OTP>" + OTP.trim() + "</OTP></MRREQ>";

            String Tag = "RDT_TransactionRefundSubmit";
            String mDMRUrl = "https://api.merchantpay.example/mRechargeWSA/DMRService.asmx";

            String sDataSOAAPI = CommonUtils.soapRequestdata(mRequestBody, Tag);
            AndroidNetworking.post(mDMRUrl).setContentType("application/soap+xml")
                    .addByteBody(sDataSOAAPI.getBytes()).setTag(Tag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String SData) {
                            if (!SData.isEmpty()) {
                                try {

                                    SData = SData.substring(SData.indexOf("{"), SData.lastIndexOf("}") + 1);
                                    JSONObject arr = new JSONObject(SData);
                                    Log.d("DMRLog", "" + arr);
                                    JSONObject mRESP = arr.getJSONObject("MRRESP");
                                    int iStId = mRESP.getInt("STCODE");
                                    listener.hideProgress();
                                    // STCODE 0 means the refund succeeded; any other code is a
                                    // failure, and the server's STMSG is shown as the error.
                                    if (iStId == 0) {
                                        lb_refund.loadingSuccessful();
                                        // Disabling the button stops a second submit from this
                                        // card; the reset one second later restores its idle look,
                                        // but it stays disabled.
                                        lb_refund.setEnabled(false);
                                        lb_refund.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lb_refund.reset();
                                            }
                                        }, 1000);
                                        // The dialog cannot be cancelled, so the user leaves it
                                        // only through OK, which hands control back to the host.
                                        new AwesomeSuccessDialog(mContext)
                                                .setTitle(mContext.getResources().getString(R.string.app_name))
                                                .setMessage(mRESP.getString("STMSG"))
                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                .setCancelable(false)
                                                .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                        // This local listener is the context itself, not the
                                                        // one passed to the constructor, and the cast fails
                                                        // if the context does not implement
                                                        // RDTonSendListener.
                                                        RDTonSendListener listener = (RDTonSendListener) mContext;
                                                        listener.selectRecepient(0);
                                                    }
                                                }).show();
                                    } else {
                                        lb_refund.loadingFailed();
                                        listener.ShowErrorMsg(mRESP.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    // A malformed reply still ends the button's animation and
                                    // hides progress, so the card does not stay in its loading
                                    // state.
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                    lb_refund.loadingFailed();
                                    listener.hideProgress();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                Log.d("DMRLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("DMRLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("DMRLog", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d("DMRLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            // A network or HTTP failure shows the generic message, puts the button
                            // in its failed state and hides progress.
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            lb_refund.loadingFailed();
                            listener.hideProgress();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
