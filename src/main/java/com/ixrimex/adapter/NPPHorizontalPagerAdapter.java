/*
 * Supplies a ViewPager with three fixed pages, each inflated from the item layout and filled by
 * Utils.setupItem with an icon and label. Tapping a page opens the screen for its position. The
 * pager calls instantiateItem to create a page and destroyItem to remove it, and the page's View
 * is itself the key passed between them.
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
import com.ixrimex.nppdmr.NPPMTRefund;
import com.ixrimex.nppdmr.NPPMTReport;
import com.ixrimex.nppdmr.NPPMTSend;
import com.ixrimex.ntddmr.Utils;

public class NPPHorizontalPagerAdapter extends PagerAdapter {
    /**
     * The order of entries must match the position checks in the click listener; an entry added
     * past index 2 would show but do nothing when tapped.
     */
    private final Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[]{
            new Utils.LibraryObject(R.drawable.ic_send_money,"Send Money"),
            new Utils.LibraryObject(R.drawable.ic_transaction_refund,"Transaction Refund"),
            new Utils.LibraryObject(R.drawable.ic_transaction_report,"Transaction Report")
    };
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public NPPHorizontalPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LIBRARIES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false so inflate returns the item view itself, sized by the container's
        // layout params; it is attached to the container a few lines below.
        View itemView = mLayoutInflater.inflate(R.layout.item, container, false);

        Utils.setupItem(itemView,LIBRARIES[position]);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured per page, so each listener keeps its own index; the
                // context is cast to Activity, so the adapter must be built with an Activity
                // context or a tap throws ClassCastException.
                if(position==0){
                    Intent intent = new Intent(mContext, NPPMTSend.class);
                    ((Activity) mContext).startActivity(intent);
                }else if(position==1){
                    Intent intent = new Intent(mContext, NPPMTRefund.class);
                    ((Activity) mContext).startActivity(intent);
                }else if(position==2){
                    Intent intent = new Intent(mContext, NPPMTReport.class);
                    ((Activity) mContext).startActivity(intent);
                }
            }
        });
        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated view as the page key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    // POSITION_NONE makes notifyDataSetChanged() recreate every page
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
