/*
 * Subclasses supply the text and the layout id of every cell; getView inflates a cell only when
 * the table offers no view to reuse, and otherwise only rewrites the text of the recycled view.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

// a table whose cells are text: each cell inflates its layout and shows getCellString on android.R.id.text1
public abstract class SampleTableAdapter extends BaseTableAdapter {
    private final LayoutInflater inflater;

    public SampleTableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view keeps the layout it was first inflated with, since getLayoutResource
            // is consulted only for new views.
            convertView = inflater.inflate(getLayoutResource(row, column), parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getCellString(row, column));
        return convertView;
    }

    public abstract String getCellString(int row, int column);

    /**
     * Each layout returned must contain a TextView with id android.R.id.text1, because getView
     * casts that child and sets its text.
     */
    public abstract int getLayoutResource(int row, int column);
}
