// Stand-in for DxLoadingButton (served by no registry here): an AppCompat button, disabled while loading, its label
// kept (no animation). Success, failure, cancel and reset end the loading and enable it again, unless the app itself
// disabled it after the loading ended.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LoadingButton extends AppCompatButton {
    private boolean loading;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        loading = true;
        setEnabled(false);
    }

    public void loadingSuccessful() {
        endLoading();
    }

    public void loadingFailed() {
        endLoading();
    }

    public void cancelLoading() {
        endLoading();
    }

    public void reset() {
        endLoading();
    }

    private void endLoading() {
        if (loading) setEnabled(true);
        loading = false;
    }
}
