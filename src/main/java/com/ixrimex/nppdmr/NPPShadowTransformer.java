/*
 * Gives ShadowTransformer the NPP card adapter through a forwarding CardAdapter, so NPP cards get
 * the shared elevation and height effect.
 */
package com.ixrimex.nppdmr;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.ntddmr.CardAdapter;
import com.ixrimex.ntddmr.ShadowTransformer;

// the NTD shadow transformer, fed with the NPP cards
public class NPPShadowTransformer extends ShadowTransformer {

    public NPPShadowTransformer(ViewPager viewPager, final NPPCardAdapter adapter) {
        // The adapter is final so the anonymous class can use it; each call reads its current
        // cards and count.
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
