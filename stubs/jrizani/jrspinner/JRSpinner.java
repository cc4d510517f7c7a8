// Stand-in for JRSpinner (served by no registry here): a text view showing the picked item. A tap opens a platform
// AlertDialog listing the items (titled with the hint); picking one shows its text and hands its position to the listener.
package jrizani.jrspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JRSpinner extends AppCompatTextView {
    private String[] items = new String[0];
    private OnItemClickListener listener;

    public JRSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setItems(items, (dialog, which) -> {
                    setText(items[which]);
                    if (listener != null) listener.onItemClick(which);
                })
                .show());
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setSelection(int position) {
        if (position >= 0 && position < items.length) setText(items[position]);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
