package com.ixrimex.nppdmr;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class NPPAddRecipient$1$1 implements Closure {
    final NPPAddRecipient$1 this$1;

    NPPAddRecipient$1$1(NPPAddRecipient$1 this$1) {
        this.this$1 = this$1;
    }

    public void exec() {
        this.this$1.this$0.setResult(-1);
        this.this$1.this$0.finish();
    }
}
