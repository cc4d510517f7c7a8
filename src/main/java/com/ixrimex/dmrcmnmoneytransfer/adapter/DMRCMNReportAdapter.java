/*
 * Pager adapter that shows one read-only transaction card per CardItem. mData holds the items, and
 * mViews is a parallel list holding the CardView of each page currently attached to the pager, or
 * null for pages not attached. The shared shadow transformer reads the card views and base
 * elevation through the CardAdapter methods. Items must all be added before the pager is given
 * this adapter, because getCount reads mData directly.
 */
package com.ixrimex.dmrcmnmoneytransfer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixrimex.R;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass.CardAdapter;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem;

import java.util.ArrayList;
import java.util.List;

// DMRCMNMTReport's cards: the refund card layout, read-only (its OTP row and refund button are hidden)
public class DMRCMNReportAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    private float mBaseElevation;
    private List<CardView> mViews;
    private Context mContext;

    public DMRCMNReportAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
    }

    /**
     * A null slot is added to mViews alongside each item so that both lists always have the same
     * size. instantiateItem and destroyItem can then set the entry at any position without an
     * index error.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for any page the pager has not instantiated or has already destroyed, so
        // callers such as the transformer must check for null before using the card.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so plain identity is
        // enough to match a view to its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching it to its parent, then added explicitly, because
        // the pager expects the adapter to add each page itself.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.dmrcmn_mt_card_fragment_adapter, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The base elevation is read once, from the first card inflated, and 0 marks it as not yet
        // read. If the layout's elevation is itself 0, the value is simply read again on each
        // inflate with the same result.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum elevation is set to the base times the interface's factor so the transformer
        // can raise the focused card. For example, a base of 4 with a factor of 8 gives 32.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Recording the card in its slot lets getCardViewAt return it while the page is attached.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The slot is cleared so the transformer never adjusts a card that is no longer in the
        // container.
        mViews.set(position, null);
    }

    private void bind(final CardItem item, View view) {
        TextView id = (TextView) view.findViewById(R.id.mt_trnid);
        TextView trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView bank_ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView status = (TextView) view.findViewById(R.id.mt_status);
        TextView trn_fee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView remarks = (TextView) view.findViewById(R.id.mt_remark);

        view.findViewById(R.id.otpLayout).setVisibility(View.GONE);
        view.findViewById(R.id.loading_btn).setVisibility(View.GONE);

        id.setText(item.getTransactionID());
        trndate.setText(item.getTransactionDate());
        // Each name line is built as "Name (mobile)". The bank line that follows joins bank,
        // account and channel with " - ", for example "Bank - 1234 - IMPS".
        cust_name.setText(item.getCustomerName() + " (" + item.getCustomerMobileNo() + ")");
        amount.setText(item.getAmount());
        rec_name.setText(item.getRecipientName() + " (" + item.getRecipientMobileNo() + ")");
        bank_ac_mode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        status.setText(item.getStatus());
        trn_fee.setText(item.getTransactionFee());
        remarks.setText(item.getRemarks());

        // Status text is matched ignoring case, so "SUCCESS" and "success" both get the Success
        // colour. A status matching none of the branches keeps the layout's default text colour.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            // rgb(0, 100, 0) is a dark green, chosen because pure green is hard to read on a light
            // card.
            status.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            status.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            status.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            status.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            status.setTextColor(Color.rgb(200, 51, 2));
        }
    }
}
