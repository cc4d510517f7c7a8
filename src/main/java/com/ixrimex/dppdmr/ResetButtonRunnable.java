/*
 * Runnable that, when run, resets the submit button of the screen held by the given listener.
 */
package com.ixrimex.dppdmr;

class ResetButtonRunnable implements Runnable
{
    final SendRequestListener listener;

    ResetButtonRunnable(SendRequestListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.sender.btnSubmit.reset();
    }
}
