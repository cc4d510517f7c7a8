package com.ixrimex.dppdmr;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class AddBeneficiaryDoneClosure implements Closure {
    final AddBeneficiaryListener listener;

    AddBeneficiaryDoneClosure(AddBeneficiaryListener listener) {
        this.listener = listener;
    }

    public void exec() {
        this.listener.activity.setResult(-1);
        this.listener.activity.finish();
    }
}
