/*
 * Pager adapter for three menu tiles, each an icon with a label. Tapping a tile starts the
 * activity for its position: send, then refund, then report. The context passed in must be an
 * Activity, because the click handler casts it before starting the activity.
 */
package com.ixrimex.dmrcmnmoneytransfer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixrimex.R;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNBMTRefund;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNMTReport;
import com.ixrimex.ntddmr.Utils;

// DMRCMN menu tiles (AppConstants.isPayout false): send, refund, report
public class HorizontalPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The array order fixes the position-to-activity mapping in onClick. Reordering these tiles
     * without changing the position checks would open the wrong screen.
     */
    private final Utils.LibraryObject[] LIBRARIES = {
            new Utils.LibraryObject(R.drawable.ic_send_money, "Send Money"),
            new Utils.LibraryObject(R.drawable.ic_transaction_refund, "Transaction Refund"),
            new Utils.LibraryObject(R.drawable.ic_transaction_report, "Transaction Report"),
    };

    public HorizontalPagerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page whenever
        // notifyDataSetChanged is called, instead of keeping any of them.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return LIBRARIES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mLayoutInflater.inflate(R.layout.item, container, false);
        Utils.setupItem(view, LIBRARIES[position]);
        // The final position is captured per tile, so each listener always opens the screen for
        // the tile it was created for, even after the pager recycles pages.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    // startActivity is called on the context cast to Activity, so a non-Activity
                    // context such as the application context would throw ClassCastException when
                    // the tile is tapped.
                    Intent intent = new Intent(mContext, DMRCMNBMTSend.class);
                    ((Activity) mContext).startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(mContext, DMRCMNBMTRefund.class);
                    ((Activity) mContext).startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(mContext, DMRCMNMTReport.class);
                    ((Activity) mContext).startActivity(intent);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // View does not override equals, so this check is the same identity test as the report
        // adapter's, matching the view returned by instantiateItem.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
