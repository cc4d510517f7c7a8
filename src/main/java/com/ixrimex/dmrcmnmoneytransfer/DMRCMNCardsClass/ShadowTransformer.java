/*
 * Lets the ntddmr shadow transformer drive the DMRCMN card pager by wrapping this package's
 * CardAdapter in an anonymous ntddmr CardAdapter. Each of the three methods forwards to the
 * wrapped adapter when it is called, so cards that are inflated or destroyed later are seen as
 * they change.
 */
package com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

// the NTD transformer, over the DMRCMN cards
public class ShadowTransformer extends com.ixrimex.ntddmr.ShadowTransformer {

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        // The adapter parameter is captured by the anonymous class, which is legal because it is
        // never reassigned in this constructor.
        super(viewPager, new com.ixrimex.ntddmr.CardAdapter() {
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
