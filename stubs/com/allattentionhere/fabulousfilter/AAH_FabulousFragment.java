// Stand-in for the FabulousFilter library (served by no registry here): a bottom sheet showing the subclass's main
// content view, opened full height. closeFilter hands its result to the callbacks and dismisses; cancelling the sheet
// (swipe down, back, touch outside) hands them "swiped_down". The listener hears of open and close at once (no animation).
package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AAH_FabulousFragment extends BottomSheetDialogFragment {
    private Callbacks callbacks;
    private AnimationListener animationListener;
    private View mainContentView;

    // the setters up to setMainContentView only tune the real library's morph-from-the-fab animation: no effect here
    public void setParentFab(FloatingActionButton parentFab) {
    }

    public void setAnimationDuration(int animationDuration) {
    }

    public void setPeekHeight(int peekHeight) {
    }

    public void setViewgroupStatic(View viewgroupStatic) {
    }

    public void setViewPager(ViewPager viewPager) {
    }

    public void setViewMain(View viewMain) {
    }

    public void setMainContentView(View mainContentView) {
        this.mainContentView = mainContentView;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        if (mainContentView != null) dialog.setContentView(mainContentView);
        if (dialog instanceof BottomSheetDialog) {
            // fully open, so the buttons the real library pins at the bottom are in reach
            BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialog).getBehavior();
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        if (animationListener != null) {
            animationListener.onOpenAnimationStart();
            animationListener.onOpenAnimationEnd();
        }
    }

    public void closeFilter(Object result) {
        closed(result);
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        closed("swiped_down");
    }

    private void closed(Object result) {
        if (animationListener != null) {
            animationListener.onCloseAnimationStart();
            animationListener.onCloseAnimationEnd();
        }
        if (callbacks != null) callbacks.onResult(result);
    }

    public interface Callbacks {
        void onResult(Object result);
    }

    public interface AnimationListener {
        void onOpenAnimationStart();

        void onOpenAnimationEnd();

        void onCloseAnimationStart();

        void onCloseAnimationEnd();
    }
}
