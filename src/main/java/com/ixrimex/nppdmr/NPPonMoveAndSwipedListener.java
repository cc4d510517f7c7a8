/*
 * Callbacks for a list item moved between positions or swiped away.
 */
package com.ixrimex.nppdmr;

public interface NPPonMoveAndSwipedListener
{
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
