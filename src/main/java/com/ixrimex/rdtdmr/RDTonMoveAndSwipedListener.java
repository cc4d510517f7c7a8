/*
 * Callbacks for moving a list item between positions or dismissing one.
 */
package com.ixrimex.rdtdmr;

public interface RDTonMoveAndSwipedListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
