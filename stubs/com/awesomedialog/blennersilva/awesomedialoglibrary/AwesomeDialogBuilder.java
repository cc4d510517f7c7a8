// Stand-in for AwesomeDialog (served by no registry here): the setters the app calls, drawn as the platform AlertDialog.
// Colours are accepted and not applied.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

@SuppressWarnings("unchecked")
public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {
    protected final AlertDialog.Builder builder;
    private AlertDialog dialog;

    protected AwesomeDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public T setTitle(CharSequence title) {
        builder.setTitle(title);
        return (T) this;
    }

    public T setMessage(CharSequence message) {
        builder.setMessage(message);
        return (T) this;
    }

    public T setColoredCircle(int color) {
        return (T) this;
    }

    public T setDialogIconAndColor(int icon, int color) {
        builder.setIcon(icon);
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return (T) this;
    }

    private CharSequence positiveText = "OK", negativeText = "Cancel";

    /**
     * Each text setter registers its button again with no handler, so it drops a click set
     * earlier; the library sets a button's text and click independently, in any order.
     */
    public T setPositiveButtonText(CharSequence text) {
        positiveText = text;
        builder.setPositiveButton(text, null);
        return (T) this;
    }

    public T setNegativeButtonText(CharSequence text) {
        negativeText = text;
        builder.setNegativeButton(text, null);
        return (T) this;
    }

    public T setPositiveButtonClick(Closure click) {
        builder.setPositiveButton(positiveText, (d, w) -> {
            if (click != null) click.exec();
        });
        return (T) this;
    }

    public T setNegativeButtonClick(Closure click) {
        builder.setNegativeButton(negativeText, (d, w) -> {
            if (click != null) click.exec();
        });
        return (T) this;
    }

    public T setPositiveButtonbackgroundColor(int color) {
        return (T) this;
    }

    public T setNegativeButtonbackgroundColor(int color) {
        return (T) this;
    }

    public T setPositiveButtonTextColor(int color) {
        return (T) this;
    }

    public T setNegativeButtonTextColor(int color) {
        return (T) this;
    }

    public AlertDialog show() {
        dialog = builder.show();
        return dialog;
    }

    public void hide() {
        if (dialog != null) dialog.dismiss();
    }
}
