// Stand-in for the FilePicker library's list divider (see FilePickerActivity), handed on to RecyclerView's own divider.
package com.jaiselrahman.filepicker.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, RecyclerView.VERTICAL);
    }
}
