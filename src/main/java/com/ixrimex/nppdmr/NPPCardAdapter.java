/*
 * Exposes indexed CardViews, their count, a base elevation and an elevation factor.
 */
package com.ixrimex.nppdmr;

import androidx.cardview.widget.CardView;

public interface NPPCardAdapter {
    public static final int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int i);

    int getCount();
}
