/*
 * Runnable that resets the submit button of the listener's owner, for posting that reset as a
 * task.
 */
package com.ixrimex.rdtdmr;

class RDTMTSendResetTask implements Runnable{
    final RDTMTSendResponseListener requestListener;
    RDTMTSendResetTask(RDTMTSendResponseListener listener){
        requestListener=listener;
    }
    @Override
    public void run() {
        // Needs the listener's owner to be set when the task runs.
        requestListener.owner.btnSubmit.reset();
    }
}
