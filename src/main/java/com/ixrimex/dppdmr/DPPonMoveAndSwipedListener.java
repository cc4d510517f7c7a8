/*
 * Callbacks for reordering an item between two positions or dismissing one.
 */
package com.ixrimex.dppdmr;

public interface DPPonMoveAndSwipedListener
{
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
