/*
 * Callback interface: implementers clear their controls in onClearControl and receive an integer
 * selection through selectCall.
 */
package com.ixrimex;

public interface clearControl {

    void onClearControl();
    void selectCall(int i);

}
