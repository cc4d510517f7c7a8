/*
 * Callback for moving a list item between positions and dismissing the item at a position.
 */
package com.ixrimex.dmrcmnmoneytransfer.Interface;

public interface onMoveAndSwipedListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
