/*
 * Holds payment modes for a list or spinner and uses ArrayAdapter's default row views.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.ixrimex.Beans.PaymentModeListGeSe;

import java.util.List;

public class PayModeAdapter extends ArrayAdapter<PaymentModeListGeSe> {
    private List<PaymentModeListGeSe> fullList;
    public PayModeAdapter(@NonNull Context context, int resource, List<PaymentModeListGeSe> fullList) {
        super(context, resource, fullList);
        this.fullList = fullList;
    }

    @Override
    public int getCount() {
        // Uses the held list's size rather than ArrayAdapter's own count, so ArrayAdapter
        // filtering does not change the count.
        return fullList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
