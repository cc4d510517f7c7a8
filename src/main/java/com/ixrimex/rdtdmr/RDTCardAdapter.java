/*
 * Contract for supplying indexed card views, their count and a base elevation.
 */
package com.ixrimex.rdtdmr;

import androidx.cardview.widget.CardView;

public interface RDTCardAdapter {
    public static final int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int i);

    int getCount();
}
