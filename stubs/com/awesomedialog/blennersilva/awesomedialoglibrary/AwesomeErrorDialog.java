// Stand-in for AwesomeDialog's error dialog: its one button is the positive one (see AwesomeDialogBuilder).
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {

    public AwesomeErrorDialog(Context context) {
        super(context);
        setPositiveButtonText("OK");
    }

    public AwesomeErrorDialog setButtonText(CharSequence text) {
        return setPositiveButtonText(text);
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int color) {
        return this;
    }

    public AwesomeErrorDialog setButtonTextColor(int color) {
        return this;
    }

    /**
     * Call this after setButtonText, since a later text call removes the click here.
     */
    public AwesomeErrorDialog setErrorButtonClick(Closure click) {
        return setPositiveButtonClick(click);
    }
}
