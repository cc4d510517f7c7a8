/*
 * Spinner adapter that shows each bank gateway's name in the TextView of the given row layout, for
 * both the closed spinner and its drop-down. The list passed in is kept by reference and read
 * directly by getCount, getItem and the view builder, so the spinner shows later changes to that
 * list once the adapter is notified.
 */
package com.ixrimex.dmrcmnmoneytransfer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrimex.R;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNBankGatewayGeSe;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DMRCMNAdapterBANK extends ArrayAdapter<DMRCMNBankGatewayGeSe> {
    private Activity context;
    int layoutResourceId;
    ArrayList<DMRCMNBankGatewayGeSe> data = null;

    public DMRCMNAdapterBANK(Activity context, int layoutResourceId, ArrayList<DMRCMNBankGatewayGeSe> typeArray) {
        // No items go to the superclass, so ArrayAdapter's own store stays empty; that is why
        // getCount and getItem are overridden to read data instead.
        super(context, layoutResourceId);
        this.context = context;
        this.data = typeArray;
        this.layoutResourceId = layoutResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // The list is read on every call, so a null list passed to the constructor throws here
        // once the spinner asks for its size.
        return data.size();
    }

    @Override
    public DMRCMNBankGatewayGeSe getItem(int position) {
        return data.get(position);
    }


    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused; the lint
        // suppression covers that.
        @SuppressLint("ViewHolder") View row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
        listHolder holder ;

        holder = new listHolder();
        holder.txtTitle = (TextView) row.findViewById(R.id.spinnerOperator);

        // The row text is the gateway name of the entry at this position, and the same row is used
        // for the spinner and its drop-down.
        DMRCMNBankGatewayGeSe myConfig = data.get(position);
        holder.txtTitle.setText(myConfig.getGatewayName());
        return row;
    }

    static class listHolder {
        TextView txtTitle;
        ImageView imgIcon;
    }
}
