/*
 * Runs when the success dialog's OK button is pressed, reporting RESULT_OK and closing the
 * add-beneficiary activity.
 */
package com.ixrimex.ntddmr;

import android.app.Activity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class AddRecipientSuccessClosure implements Closure {
    final AddRecipientListener listener;

    AddRecipientSuccessClosure(AddRecipientListener listener) {
        this.listener = listener;
    }

    @Override
    public void exec() {
        // Set before finish so that the caller receives it.
        this.listener.activity.setResult(Activity.RESULT_OK);
        this.listener.activity.finish();
    }
}
