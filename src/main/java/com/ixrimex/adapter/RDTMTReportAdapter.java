/*
 * Pages a list of transaction report cards in a ViewPager: addCardItem queues each RDTCardItem
 * with an empty view slot, instantiateItem inflates ntd_card_mtreport, fills it through bind and
 * records its CardView, and destroyItem clears that slot again. The first inflated card fixes the
 * base elevation from which every card's shadow room is scaled. Each card's button posts an
 * RDTTINQ inquiry for that card's transaction ID as a SOAP request. The service's message, or a
 * generic error, goes back through the RDTonSendListener while the LoadingButton shows progress
 * and outcome.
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
import com.ixrimex.rdtdmr.RDTCardAdapter;
import com.ixrimex.rdtdmr.RDTCardItem;
import com.ixrimex.rdtdmr.RDTonSendListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RDTMTReportAdapter extends PagerAdapter implements RDTCardAdapter {

    /**
     * Items in page order; mData's size is the page count.
     */
    private List<RDTCardItem> mData;
    private float mBaseElevation;
    /**
     * Parallel to mData by index: holds the CardView of a page while it is instantiated and null
     * otherwise.
     */
    private List<CardView> mViews;
    private Context mContext;
    private RDTonSendListener listener;

    public RDTMTReportAdapter(Context context, RDTonSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
        this.listener=listener;
    }

    /**
     * The null placeholder keeps mViews as long as mData, so mViews.set(position, ...) in
     * instantiateItem and destroyItem never goes out of range.
     */
    public void addCardItem(RDTCardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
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
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ntd_card_mtreport, container, false);

        // The view joins the container before binding; bind only looks up children of the view, so
        // the order does not affect the result.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // mBaseElevation is 0 until a card is inflated, so it is taken from the first card's
        // layout elevation and kept for every later card; if that elevation is itself 0, it is
        // read again on the next inflation.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Reserves shadow room for eight times the base elevation, e.g. a base of 2 gives a
        // maximum of 16.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt reports no view for a page that left the pager.
        mViews.set(position, null);
    }

    /**
     * Fills the card's text fields from the item and picks the status colour by a case-insensitive
     * match, e.g. "success" or "SUCCESS" both give dark green rgb(0,100,0); a status matching none
     * of the seven listed keeps the layout's default colour.
     */
    private void bind(final RDTCardItem item, View view) {
        TextView id = (TextView) view.findViewById(R.id.mt_trnid);
        TextView trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView bank_ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView status = (TextView) view.findViewById(R.id.mt_status);
        TextView trn_fee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView remarks = (TextView) view.findViewById(R.id.mt_remark);
        LoadingButton lb_Refund = (LoadingButton) view.findViewById(R.id.loading_btn);

        id.setText(item.getTransactionID());
        trndate.setText(item.getTransactionDate());
        // Customer and recipient are shown as name followed by mobile number in parentheses, and
        // the bank line joins bank name, account number and channel with " - ".
        cust_name.setText(item.getCustomerName()+" ("+item.getCustomerMobileNo()+")");
        amount.setText(item.getAmount());
        rec_name.setText(item.getRecipientName()+" ("+item.getRecipientMobileNo()+")");
        bank_ac_mode.setText(item.getBankName()+" - "+item.getAccountNo()+" - "+item.getChannel());
        status.setText(item.getStatus());
        trn_fee.setText(item.getTransactionFee());
        remarks.setText(item.getRemarks());

        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            status.setTextColor(Color.rgb(0,100,0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            status.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            status.setTextColor(Color.rgb(204,204,0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            status.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            status.setTextColor(Color.rgb(200,51,2));
        }

        // The button is made visible on every card, whatever the status.
        lb_Refund.setVisibility(View.VISIBLE);

        // The click handler captures this card's item, so each button queries its own transaction
        // ID.
        lb_Refund.setOnClickListener(v -> {
            try {
                CheckTransaction(item.getTransactionID(),lb_Refund);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets the button loading, builds an MRREQ XML request of type RDTTINQ with the stored mobile
     * number, SMS password and the trimmed transaction ID, wraps it through
     * CommonUtils.soapRequestdata under the method name RDT_TransactionInquiry, and posts it
     * asynchronously; the outcome arrives in one of the two listener callbacks.
     */
    private void CheckTransaction(String TID, LoadingButton lb) {
        try {

            lb.startLoading();
            String url = "https://api.service-host.example/mRechargeWSA/DMRService.asmx";
            String parms="<MRREQ><REQTYPE>RDTTINQ</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TID>"+TID.trim()+"</TID></MRREQ>";
            String request = CommonUtils.soapRequestdata(parms,"RDT_TransactionInquiry");
            AndroidNetworking.post(url)
                    .setContentType("application/soap+xml")
                    .addByteBody(request.getBytes())
                    .setTag("RDT_TransactionInquiry")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // Only a non-empty body is handled; an empty one leads to no button
                            // state change and no message.
                            if (!response.isEmpty()) {
                                try {
                                   // The JSON sits inside the SOAP reply, so the text from the
                                   // first '{' through the last '}' is kept, e.g.
                                   // "<r>{"MRRESP":{...}}</r>" yields {"MRRESP":{...}}; a body
                                   // with no brace makes substring throw, which lands in the catch
                                   // below.
                                   String Response = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                                   JSONObject obj = new JSONObject(Response);
                                   JSONObject MRRESP = obj.getJSONObject("MRRESP");
                                   int STCODE = MRRESP.getInt("STCODE");
                                   // STCODE 0 means success: the button shows success and is reset
                                   // after 3000 ms; in both branches STMSG is the text passed to
                                   // the listener.
                                   if(STCODE==0){
                                       lb.loadingSuccessful();
                                       lb.postDelayed(new Runnable() {
                                           @Override
                                           public void run() {
                                               lb.reset();
                                           }
                                       }, 3000);
                                       listener.ShowErrorMsg(MRRESP.getString("STMSG"));
                                   }else{
                                       lb.loadingFailed();
                                       listener.ShowErrorMsg(MRRESP.getString("STMSG"));
                                   }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    lb.loadingFailed();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A non-zero errorCode is logged with the error body and detail;
                            // otherwise only the detail is logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d("Orlen", "onError errorCode : " + anError.getErrorCode());
                                Log.d("Orlen", "onError errorBody : " + anError.getErrorBody());
                                Log.d("Orlen", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("Orlen", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            // Every network error ends the same way: button failed and the generic
                            // common_error message.
                            lb.loadingFailed();
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
