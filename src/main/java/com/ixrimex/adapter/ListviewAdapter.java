/*
 * Fills a list view from a fixed array of listview_data, showing each entry's name and, when it
 * has one, a drawable icon. Rows are recycled: a listHolder cached in the row's tag keeps the
 * looked-up views, so findViewById runs only when a row is first inflated.
 */
package com.ixrimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrimex.R;
import com.ixrimex.base.listview_data;
import com.squareup.picasso.Picasso;

/*This is the class for listview adpaters and have parameters which are passed.*/

public class ListviewAdapter extends ArrayAdapter<listview_data> {
    Context context;
    int layoutResourceId;
    listview_data data[] = null;

    String url;

    public ListviewAdapter(Context context, int layoutResourceId, listview_data[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder = null;

        if (row == null) {
            // The context passed to the constructor must be an Activity, or this cast fails.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();
            holder.imgIcon = row.findViewById(R.id.imgIcon);
            holder.txtTitle = row.findViewById(R.id.txtTitle);

            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        listview_data std = data[position];
        holder.txtTitle.setText(std.name);
        // Only a positive drawable ID is loaded; Picasso fits it to the ImageView and shows
        // image_not_available while loading or on failure.
        if (std.photo > 0) {
            Picasso.get().load(std.photo).fit().placeholder(R.drawable.image_not_available)
                    .error(R.drawable.image_not_available).into(holder.imgIcon);
        }

        return row;
    }

    static class listHolder {
        ImageView imgIcon;
        TextView txtTitle;
    }
}
