/*
 * Callbacks for moving an item between positions and dismissing one.
 */
package com.ixrimex.ntddmr;

public interface onMoveAndSwipedListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
