/*
 * ArrayAdapter of strings for spinners: rows come from the given layout and each string goes into
 * the TextView with id textViewResourceId.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    public SpinnerAdapter(@NonNull Context context, int resource, int textViewResourceId, ArrayList<String> list) {
        super(context, resource, textViewResourceId, list);
    }
}
