/*
 * Shows top-up receive records in a RecyclerView, one read-only row per record including its
 * status, and narrows the rows with a text filter. Binding reads mListFiltered; the filter
 * searches mList on a worker thread and publishes its result into mListFiltered before a full
 * refresh.
 */
package com.ixrimex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.TopupReceiveListGeSe;
import com.ixrimex.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTopupRcvReport extends RecyclerView.Adapter<AdapterTopupRcvReport.ReportViewHolder> implements Filterable {

    private Activity _activity;
    /**
     * mList keeps every record and mListFiltered is what is shown; both begin as the caller's own
     * list reference.
     */
    private List<TopupReceiveListGeSe> mList,mListFiltered;

    public AdapterTopupRcvReport(List<TopupReceiveListGeSe> list, Activity activity) {
        mList = list;
        mListFiltered = list;
        _activity = activity;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topup_receive_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        // The index is into mListFiltered, so it matches the count from getItemCount even after
        // filtering.
        TopupReceiveListGeSe data = mListFiltered.get(position);

        holder.trndate.setText(data.getOrderDate());
        holder.particulars.setText(data.getOrderAmount());
        holder.credit.setText(data.getPayMethod());
        holder.dabit.setText(data.getTopupDate());
        holder.balance.setText(data.getTopupAmount());
        holder.tby.setText(data.getTopupBy());
        holder.twallet.setText(data.getWalletName());
        // This row adds the status text as its eighth field, which is also one of the fields the
        // filter searches.
        holder.tstatus.setText(data.getStatus());
    }

    @Override
    public int getItemCount() {
        return mListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String string = charSequence.toString();
                List<TopupReceiveListGeSe> result;
                // An empty query returns the full mList unchanged, undoing any earlier narrowing.
                if (string.isEmpty()) {
                    result = mList;
                } else {
                    List<TopupReceiveListGeSe> filteredList = new ArrayList<>();
                    for (TopupReceiveListGeSe row : mList) {
                        // Status and top-up amount are compared after lowercasing both sides, so
                        // "done" matches "DONE"; order amount uses the query as typed, case and
                        // all.
                        if (row.getStatus().toLowerCase().contains(string.toLowerCase()) || row.getTopupAmount().toLowerCase().contains(string.toLowerCase()) || row.getOrderAmount().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Called on the main thread after filtering; the displayed list is replaced and
                // every row is rebound, because the adapter does not track which rows changed.
                mListFiltered = (ArrayList<TopupReceiveListGeSe>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView trndate,  particulars, credit, dabit,balance,tby,twallet,tstatus;
        public ReportViewHolder(View itemView) {
            super(itemView);

            trndate = (TextView) itemView.findViewById(R.id.o_date);
            particulars = (TextView) itemView.findViewById(R.id.o_amount);
            credit = (TextView) itemView.findViewById(R.id.pmode);
            dabit = (TextView) itemView.findViewById(R.id.tdate);
            balance = (TextView) itemView.findViewById(R.id.tamount);
            tby = (TextView) itemView.findViewById(R.id.tby);
            twallet = (TextView) itemView.findViewById(R.id.twallet);
            tstatus = (TextView) itemView.findViewById(R.id.tstatus);
        }
    }


}
