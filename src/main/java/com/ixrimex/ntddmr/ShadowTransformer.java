/*
 * Scales each page's height and sets the elevation of the card found inside it, both by how close
 * the page is to the centre.
 */
package com.ixrimex.ntddmr;

import android.view.View;
import android.view.ViewParent;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

// raises the card in focus and lowers its neighbours as the pager scrolls
public class ShadowTransformer implements ViewPager.PageTransformer {
    private final CardAdapter adapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        // Focus is 1 at the centre and 0 from one page away, e.g. position -0.25 gives 0.75 and
        // scaleY 0.975.
        float focus = 1 - Math.min(1F, Math.abs(position));
        page.setScaleY(0.9F + 0.1F * focus);
        for (int i = 0; i < adapter.getCount(); i++) {
            CardView card = adapter.getCardViewAt(i);
            // A card whose chain of ancestors reaches this page is the one on it and gets the
            // elevation.
            for (ViewParent parent = card; parent instanceof View; parent = parent.getParent()) {
                if (parent == page) card.setCardElevation(adapter.getBaseElevation() * (1 + (CardAdapter.MAX_ELEVATION_FACTOR - 1) * focus));
            }
        }
    }
}
