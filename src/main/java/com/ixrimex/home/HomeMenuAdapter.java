/*
 * Binds parallel label and icon-name arrays to grid rows inflated from a given layout and reports
 * each row tap to a listener with that row's position. The item count comes from the label array,
 * so the icon array must be at least as long.
 */
package com.ixrimex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.R;
import com.squareup.picasso.Picasso;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder> {

    private String[] menuList;
    private String[] menuIconList;
    private Context context;
    private int resourceLay;
    /**
     * Receives the tapped position; HomeFragment uses it to index its own menuList.
     */
    private final OnItemClickListener listener;

    public HomeMenuAdapter(Context context, String[] menuList, String[] menuIconList, int resourceLay, OnItemClickListener listener) {
        this.menuList = menuList;
        this.menuIconList = menuIconList;
        this.context = context;
        this.resourceLay = resourceLay;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _v = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);

        return new MyViewHolder(_v);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {

        // Takes the position from the holder rather than from i; both the label and the icon
        // lookup use that same index.
        holder.title.setText(menuList[holder.getAdapterPosition()]);
        int identifier;

        // Icon entries are drawable names looked up at runtime, and an unknown name yields
        // identifier 0; on the Picasso path, fit() scales the image to the ImageView's measured
        // size.
        identifier = context.getResources().getIdentifier(menuIconList[holder.getAdapterPosition()], "drawable", context.getPackageName());

        // "ic_" drawables are set directly, others are loaded through Picasso
        if (menuIconList[holder.getAdapterPosition()].contains("ic_"))
            holder.iconImg.setImageResource(identifier);
        else
            Picasso.get().load(identifier).fit().into(holder.iconImg);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // matches the row's current place in the adapter.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.length;
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {


        View itemView;
        ImageView iconImg;
        TextView title;


        MyViewHolder(final View v) {
            super(v);

            itemView = v;

            iconImg = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_name);

        }
    }

}
