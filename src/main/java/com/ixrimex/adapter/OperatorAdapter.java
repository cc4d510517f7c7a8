/*
 * Lists services in a RecyclerView, each row showing a name and an icon, and reports row taps by
 * position to an OnItemClickListener. A service ID containing "ic_" names a drawable directly.
 * Otherwise a bundled drawable "img"+ID is loaded through Picasso if it exists, and if it does
 * not, the service's logo is fetched as a JPEG named after its ID.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.ServiceListGeSe;
import com.ixrimex.R;
import com.ixrimex.home.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.MyViewHolder> {
    private Context context;
    /**
     * Row layout supplied by the caller; it must contain menu_icon and menu_name for MyViewHolder.
     */
    private int resourceLay;
    private List<ServiceListGeSe> serviceArray;
    private final OnItemClickListener listener;

    public OperatorAdapter(Context context, List<ServiceListGeSe> serviceArray, int resource, OnItemClickListener listener) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resource;
        this.listener=listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The holder's current adapter position is read here rather than the position argument.
        final ServiceListGeSe serviceListGeSe = serviceArray.get(holder.getAdapterPosition());
        holder.title.setText(serviceListGeSe.getSERVICENAME());
        // Look up a bundled drawable first
        int imageId = context.getResources().getIdentifier("img" + serviceListGeSe.getSERVICEID(), "drawable", context.getPackageName());
        // An ID containing "ic_" is itself taken as the drawable name, and the "img" lookup is
        // skipped.
        if (serviceListGeSe.getSERVICEID().contains("ic_")) {
            holder.iconImg.setImageResource(context.getResources().getIdentifier(serviceListGeSe.getSERVICEID(), "drawable", context.getPackageName()));
        } else {
            if (imageId != 0) {
                // fit() scales the image to the ImageView's size, and image_not_available is shown
                // if loading fails.
                Picasso.get()
                        .load(imageId)
                        .fit()
                        .error(R.drawable.image_not_available)
                        .into(holder.iconImg);
            } else {
                // Not bundled: load the logo from the server
                Picasso.get()
                        .load("http://www.payservice.example/admin/Images/CompanyLogo/" + serviceListGeSe.getSERVICEID() + ".jpg")
                        .fit()
                        .error(R.drawable.image_not_available)
                        .into(holder.iconImg);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so rows that have shifted since binding still
                // report their current index.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    /**
     * Caches the title and icon views so that binding does not repeat findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView title;
        ImageView iconImg;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImg = (ImageView) itemView.findViewById(R.id.menu_icon);
            title = (TextView) this.itemView.findViewById(R.id.menu_name);
        }
    }
}
