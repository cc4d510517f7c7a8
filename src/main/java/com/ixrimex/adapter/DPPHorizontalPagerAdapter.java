/*
 * Backs a ViewPager with three fixed pages: send money, transaction refund and transaction report.
 * Each page inflates the item layout and gets its icon and label from LIBRARIES through
 * Utils.setupItem. Tapping a page starts the activity chosen by its position, so the order of
 * LIBRARIES must match the switch cases. The adapter uses each page view as its own key, and
 * destroyItem removes that same view.
 */
package com.ixrimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixrimex.R;
import com.ixrimex.dppdmr.DPPMTRefund;
import com.ixrimex.dppdmr.DPPMTReport;
import com.ixrimex.dppdmr.DPPMTSend;
import com.ixrimex.ntddmr.Utils;

public class DPPHorizontalPagerAdapter extends PagerAdapter {

    /**
     * Index 0, 1 and 2 map to the send, refund and report cases in the click switch, and the array
     * length sets the page count.
     */
    private final Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[] {
            new Utils.LibraryObject(R.drawable.ic_send_money, "Send Money"),
            new Utils.LibraryObject(R.drawable.ic_transaction_refund, "Transaction Refund"),
            new Utils.LibraryObject(R.drawable.ic_transaction_report, "Transaction Report")
    };

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public DPPHorizontalPagerAdapter(Context context) {
        mContext = context;
        // The inflater is built once from the context and reused for every page.
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LIBRARIES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item, container, false);

        Utils.setupItem(itemView, LIBRARIES[position]);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the page is created. A position outside 0 to 2
                // matches no case, and the tap does nothing.
                switch (position) {
                    case 0:
                        // The cast requires the context given to the constructor to be an
                        // Activity; any other Context fails with a ClassCastException on tap.
                        Intent intent = new Intent(mContext, DPPMTSend.class);
                        ((Activity) mContext).startActivity(intent);
                        break;
                    case 1:
                        Intent i = new Intent(mContext, DPPMTRefund.class);
                        ((Activity) mContext).startActivity(i);
                        break;
                    case 2:
                        Intent intent1 = new Intent(mContext, DPPMTReport.class);
                        ((Activity) mContext).startActivity(intent1);
                        break;
                }
            }
        });

        // The page must be added to the container here, because the pager only displays views that
        // instantiateItem attaches.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so plain equality links a page to
        // its key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
