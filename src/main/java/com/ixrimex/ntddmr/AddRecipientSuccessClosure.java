package com.ixrimex.ntddmr;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class AddRecipientSuccessClosure implements Closure {
    final AddRecipientListener listener;

    AddRecipientSuccessClosure(AddRecipientListener listener) {
        this.listener = listener;
    }

    @Override
    public void exec() {
        this.listener.activity.setResult(-1);
        this.listener.activity.finish();
    }
}
