/*
 * ArrayAdapter of ListGeSe with no text view id, so the row layout must itself be a TextView and
 * each row shows its item's toString().
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.ixrimex.Beans.ListGeSe;

import java.util.ArrayList;

public class StateAdapter extends ArrayAdapter<ListGeSe> {
    public StateAdapter(@NonNull Context context, int resource, ArrayList<ListGeSe> fullList) {
        super(context, resource, fullList);
    }
}
