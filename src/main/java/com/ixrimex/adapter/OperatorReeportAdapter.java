/*
 * Lists services in a RecyclerView with a name and a bundled icon per row and forwards row taps by
 * position to an OnItemClickListener. Icons come only from app drawables: first "img"+ID, then the
 * ID itself, and otherwise none.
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

import java.util.List;

public class OperatorReeportAdapter extends RecyclerView.Adapter<OperatorReeportAdapter.MyViewHolder> {
    private Context context;
    private int resourceLay;
    private List<ServiceListGeSe> serviceArray;
    private final OnItemClickListener listener;

    public OperatorReeportAdapter(Context context, List<ServiceListGeSe> serviceArray, int resource, OnItemClickListener listener) {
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
        // Uses the holder's current adapter position rather than the position argument.
        final ServiceListGeSe serviceListGeSe = serviceArray.get(holder.getAdapterPosition());
        holder.title.setText(serviceListGeSe.getSERVICENAME());
        // Tries the "img"-prefixed name first; for example, ID "7" looks up "img7", and 0 means it
        // was not found.
        int imageId = context.getResources().getIdentifier("img" + serviceListGeSe.getSERVICEID(), "drawable", context.getPackageName());
        if (imageId != 0) {
            holder.iconImg.setImageResource(imageId);
        } else {
            // Falls back to a drawable named exactly as the service ID.
            imageId = context.getResources().getIdentifier(serviceListGeSe.getSERVICEID(), "drawable", context.getPackageName());
            if (imageId != 0) {
                holder.iconImg.setImageResource(imageId);
            } else {
                // Holders are recycled, so clearing the icon keeps a previous row's image from
                // showing here.
                holder.iconImg.setImageDrawable(null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position when the tap happens, so the index is current even if items
                // moved after binding.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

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
