// Stand-in for the MaterialDateRangePicker library (served by no registry here): a dialog with a From and a To
// android.widget.DatePicker, preset to the given dates; OK hands both dates (months 0-based) to the listener.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DatePickerDialog extends DialogFragment {
    private static final String[] KEYS = {"year", "month", "day", "yearEnd", "monthEnd", "dayEnd"};
    private OnDateSetListener listener;
    // the real picker highlights the chosen range in its calendar: kept, without effect here
    private boolean autoHighlight;

    // both ends start on the same day
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        return newInstance(listener, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        int[] values = {year, monthOfYear, dayOfMonth, yearEnd, monthOfYearEnd, dayOfMonthEnd};
        Bundle args = new Bundle();
        for (int i = 0; i < KEYS.length; i++) args.putInt(KEYS[i], values[i]);
        dialog.setArguments(args);
        dialog.setOnDateSetListener(listener);
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker from = picker(layout, "From", args.getInt(KEYS[0]), args.getInt(KEYS[1]), args.getInt(KEYS[2]));
        DatePicker to = picker(layout, "To", args.getInt(KEYS[3]), args.getInt(KEYS[4]), args.getInt(KEYS[5]));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        return new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) listener.onDateSet(this, from.getYear(), from.getMonth(), from.getDayOfMonth(),
                            to.getYear(), to.getMonth(), to.getDayOfMonth());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static DatePicker picker(LinearLayout layout, String title, int year, int month, int day) {
        TextView label = new TextView(layout.getContext());
        label.setText(title);
        label.setPadding(32, 24, 32, 0);
        layout.addView(label);
        DatePicker picker = new DatePicker(layout.getContext());
        picker.updateDate(year, month, day);
        layout.addView(picker);
        return picker;
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }
}
