/*
 * Shows money-transfer report entries as swipeable cards in a pager, one per DPPCardItem, and lets
 * the user ask the server for a transaction's current status from a button on each card. Items
 * come in through addCardItem, which keeps mData and mViews the same length. instantiateItem
 * inflates and binds a card and records its CardView, and destroyItem clears that slot again. bind
 * wires each card's button to CheckTransaction, which posts a SOAP inquiry and reports the outcome
 * through the loading button's state and the DPPonSendListener.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.dppdmr.DPPCardAdapter;
import com.ixrimex.dppdmr.DPPCardItem;
import com.ixrimex.dppdmr.DPPonSendListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DPPMTReportAdapter extends PagerAdapter implements DPPCardAdapter {
    /**
     * Card items in pager order; index i here matches index i in mViews.
     */
    private List<DPPCardItem> mData;
    /**
     * CardView for each position, or null while that page is not instantiated, so getCardViewAt
     * returns null for pages not currently in the pager.
     */
    private List<CardView> mViews;
    /**
     * Elevation of the first card created; it stays 0 until then and caps every card's maximum
     * elevation.
     */
    private float mBaseElevation;
    private Context mContext;
    private DPPonSendListener listener;

    public DPPMTReportAdapter(Context context, DPPonSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
        this.listener = listener;
    }

    /**
     * Adds a null view slot alongside the item so that mViews.set(position, ...) in
     * instantiateItem always has a slot to fill.
     */
    public void addCardItem(DPPCardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the inflated view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly on the next
        // line.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ntd_card_mtreport, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Only the first created card sets the base; a later card whose layout elevation differs
        // does not change it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Allows elevation up to eight times the base, e.g. a base of 4 gives a maximum of 32.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt stops handing out a view that is no longer attached.
        mViews.set(position, null);
    }

    private void bind(final DPPCardItem item, View view) {
        TextView mt_trnid = view.findViewById(R.id.mt_trnid);
        TextView mt_trn_date = view.findViewById(R.id.mt_trndate);
        TextView mt_cust_name = view.findViewById(R.id.mt_cust_name);
        TextView mt_rec_name = view.findViewById(R.id.mt_rec_name);
        TextView mt_amount = view.findViewById(R.id.mt_amount);
        TextView mt_bank_ac_mode = view.findViewById(R.id.mt_bank_ac_mode);
        TextView mt_status = view.findViewById(R.id.mt_status);
        TextView mt_trn_fee = view.findViewById(R.id.mt_trnfee);
        TextView mt_remark = view.findViewById(R.id.mt_remark);
        final LoadingButton lb_Refund = view.findViewById(R.id.loading_btn);

        mt_trnid.setText(item.getTransactionID());
        mt_trn_date.setText(item.getTransactionDate());
        mt_cust_name.setText(item.getCustomerName() + " (" + item.getCustomerMobileNo() + ")");
        mt_amount.setText(item.getAmount());
        mt_rec_name.setText(item.getRecipientName() + " (" + item.getRecipientMobileNo() + ")");
        mt_bank_ac_mode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        mt_status.setText(item.getStatus());
        mt_trn_fee.setText(item.getTransactionFee());
        mt_remark.setText(item.getRemarks());
        // Status matching ignores case; a status outside this list keeps the text color from the
        // layout, since each card is freshly inflated.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            mt_status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            mt_status.setTextColor(Color.rgb(0, 100, 0));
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

        // Each click sends the inquiry for the transaction ID of the item this card was bound to.
        lb_Refund.setVisibility(View.VISIBLE);
        lb_Refund.setOnClickListener(v -> {
            try {
                CheckTransaction(item.getTransactionID(), lb_Refund);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Starts the button's loading animation, then sends a status inquiry for tranID. The button
     * ends in the successful state when the reply's STCODE is 0 and in the failed state otherwise,
     * and every error or non-empty reply passes a message to the listener.
     */
    private void CheckTransaction(String tranID, final LoadingButton lb_Refund) {
        try {
            lb_Refund.startLoading();

            // XML request carrying the stored mobile number, the SMSPWD value and the trimmed
            // transaction ID, which soapRequestdata wraps in a SOAP call named
            // DPP_TransactionInquiry.
            String requestString = "<MRREQ><REQTYPE>NTINQ</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TID>" + tranID.trim() + "</TID></MRREQ>";
            String request = CommonUtils.soapRequestdata(requestString, "DPP_TransactionInquiry");

            AndroidNetworking.post("https://www.merchantpay.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request.getBytes())
                    .setTag("DPP_TransactionInquiry")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty reply skips all handling, so neither the button state nor
                            // the listener is touched.
                            if (!response.isEmpty()) {
                                try {
                                    // The reply wraps a JSON object inside the SOAP envelope, and
                                    // the text from the first "{" to the last "}" is parsed, e.g.
                                    // <r>{"MRRESP":{"STCODE":0}}</r> yields
                                    // {"MRRESP":{"STCODE":0}}. A reply with no braces makes
                                    // substring throw, which lands in the catch below.
                                    int first = response.indexOf("{");
                                    int last = response.lastIndexOf("}");
                                    JSONObject jObject = new JSONObject(response.substring(first, last + 1));
                                    JSONObject jsonObject = jObject.getJSONObject("MRRESP");

                                    if (jsonObject.getInt("STCODE") == 0) {
                                        lb_Refund.loadingSuccessful();

                                        // Returns the button to its idle state after 3000 ms so
                                        // the same card can be checked again.
                                        lb_Refund.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lb_Refund.reset();
                                            }
                                        }, 3000);

                                        // The server's STMSG is shown in both outcomes, not just
                                        // on failure.
                                        listener.ShowErrorMsg(jsonObject.getString("STMSG"));
                                    } else {
                                        lb_Refund.loadingFailed();
                                        listener.ShowErrorMsg(jsonObject.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    lb_Refund.loadingFailed();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A nonzero error code means a response came back, so its code and
                            // body are logged; otherwise only the detail is available.
                            if (error.getErrorCode() != 0) {
                                Log.d("DevLog", "onError errorCode : " + error.getErrorCode());
                                Log.d("DevLog", "onError errorBody : " + error.getErrorBody());
                                Log.d("DevLog", "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d("DevLog", "onError errorDetail : " + error.getErrorDetail());
                            }

                            // Any network failure ends in the failed button state and the generic
                            // common_error text.
                            lb_Refund.loadingFailed();
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
