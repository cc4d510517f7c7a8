/*
 * Feeds ShadowTransformer the RDT card adapter through a CardAdapter that forwards all three
 * calls, so RDT cards share the elevation and height effect.
 */
package com.ixrimex.rdtdmr;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.ntddmr.CardAdapter;
import com.ixrimex.ntddmr.ShadowTransformer;

// the NTD transformer, over the RDT cards
public class RDTShadowTransformer extends ShadowTransformer {

    public RDTShadowTransformer(ViewPager viewPager, RDTCardAdapter adapter) {
        // Count and cards come from the RDT adapter on each call, so they follow its current
        // state.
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
