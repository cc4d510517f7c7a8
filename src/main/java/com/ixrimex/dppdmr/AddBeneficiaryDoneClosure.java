/*
 * Dialog callback that marks the listener's activity result as OK and closes that activity.
 */
package com.ixrimex.dppdmr;

import android.app.Activity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class AddBeneficiaryDoneClosure implements Closure {
    final AddBeneficiaryListener listener;

    AddBeneficiaryDoneClosure(AddBeneficiaryListener listener) {
        this.listener = listener;
    }

    public void exec() {
        // The result is set before finish so the caller receives RESULT_OK.
        this.listener.activity.setResult(Activity.RESULT_OK);
        this.listener.activity.finish();
    }
}
