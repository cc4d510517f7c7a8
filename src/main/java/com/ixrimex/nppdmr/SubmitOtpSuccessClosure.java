/*
 * Runs when the OTP-submitted success dialog is confirmed: reports RESULT_OK to the caller and
 * closes the activity held by the listener.
 */
package com.ixrimex.nppdmr;

import android.app.Activity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class SubmitOtpSuccessClosure implements Closure {
    final SubmitOtpListener listener;

    SubmitOtpSuccessClosure(SubmitOtpListener listener) {
        this.listener = listener;
    }

    public void exec() {
        // The result must be set before finish so the calling screen receives RESULT_OK.
        this.listener.activity.setResult(Activity.RESULT_OK);
        this.listener.activity.finish();
    }
}
