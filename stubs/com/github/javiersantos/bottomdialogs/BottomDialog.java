// Stand-in for javiersantos' BottomDialogs (served by no registry here): a material bottom sheet, opened full height,
// showing the icon and title, the content text and the custom view. The app hands one custom view to several dialogs
// over time, so show() moves it into the dialog being shown.
package com.github.javiersantos.bottomdialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomDialog {
    private final BottomSheetDialog dialog;
    private final LinearLayout layout;
    private final View customView;

    private BottomDialog(BottomSheetDialog dialog, LinearLayout layout, View customView) {
        this.dialog = dialog;
        this.layout = layout;
        this.customView = customView;
    }

    public void show() {
        // A view still inside another dialog is taken out of it, and that dialog shows it again
        // only once its own show() takes it back.
        if (customView != null && customView.getParent() != layout) {
            if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
            layout.addView(customView);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public static class Builder {
        private final Context context;
        private String title, content;
        private Drawable icon;
        private boolean cancelable = true;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            return setIcon(context.getDrawable(icon));
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog build() {
            int padding = dp(16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            if (icon != null) {
                icon.setBounds(0, 0, dp(32), dp(32));
                titleView.setCompoundDrawables(icon, null, null, null);
                titleView.setCompoundDrawablePadding(padding);
            }
            layout.addView(titleView);

            if (content != null) {
                TextView contentView = new TextView(context);
                contentView.setText(content);
                contentView.setPadding(0, padding, 0, 0);
                layout.addView(contentView);
            }

            BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            BottomSheetBehavior<?> behavior = dialog.getBehavior();
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            return new BottomDialog(dialog, layout, customView);
        }

        private int dp(int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
