/*
 * Exposes a card count, the CardView at each position, and a base elevation.
 */
package com.ixrimex.dppdmr;

import androidx.cardview.widget.CardView;

public interface DPPCardAdapter {
    int MAX_ELEVATION_FACTOR = 8;

    public abstract float getBaseElevation();

    public abstract CardView getCardViewAt(int position);

    public abstract int getCount();
}
