/*
 * Shows a list of strings in a RecyclerView, one row per string inflated from the layout id given,
 * with the text in R.id.menu_name; tapping a row passes its position to the OnItemClickListener.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.R;
import com.ixrimex.home.OnItemClickListener;

import java.util.List;

public class RofferAdapter extends RecyclerView.Adapter<RofferAdapter.MyViewHolder> {
    private int resourceLay;
    private List<String> offerArray;
    /**
     * Receives the adapter position of each tapped row.
     */
    private final OnItemClickListener listener;

    public RofferAdapter(Context context, List<String> offerArray, int resource, OnItemClickListener listener) {
        this.offerArray = offerArray;
        this.resourceLay = resource;
        this.listener = listener;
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
        // The holder's adapter position is read rather than the position argument; at bind time
        // both give the same index.
        holder.title.setText(offerArray.get(holder.getAdapterPosition()));
        // The position is read when the tap happens, not captured at bind time, so it follows
        // later moves; it is RecyclerView.NO_POSITION (-1) if the row was removed meanwhile.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return offerArray.size();
    }

    /**
     * Caches the row's menu_name TextView so binding does not search the layout again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.menu_name);
        }
    }
}
