/*
 * Adapts a DPPCardAdapter to the CardAdapter that ShadowTransformer reads, forwarding elevation,
 * card lookup and count, so the DPP pager gets the same card raising as the NTD one.
 */
package com.ixrimex.dppdmr;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.ntddmr.CardAdapter;
import com.ixrimex.ntddmr.ShadowTransformer;

// the NTD transformer, over the DPP cards
public class DPPShadowTransformer extends ShadowTransformer {

    public DPPShadowTransformer(ViewPager viewPager, DPPCardAdapter adapter) {
        // Each call reads the DPP adapter afresh, so later card or count changes there show in the
        // next transform.
        super(viewPager, new CardAdapter() {
            @Override
            public float getBaseElevation() {
                return adapter.getBaseElevation();
            }

            @Override
            public CardView getCardViewAt(int position) {
                return adapter.getCardViewAt(position);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }
        });
    }
}
