/*
 * Shows ledger entries in a RecyclerView, one row per LedgerRptGeSe from the list given at
 * construction. onCreateViewHolder inflates ledger_report_row and the holder looks up its five
 * text views once. onBindViewHolder then copies the particulars, date, credit, debit and balance
 * strings of the entry at that position into them. The adapter stores the caller's list reference,
 * so the caller must notify the adapter after changing that list.
 */
package com.ixrimex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.LedgerRptGeSe;
import com.ixrimex.R;

import java.util.ArrayList;

public class AdapterLedgerReport extends RecyclerView.Adapter<AdapterLedgerReport.ReportViewHolder> {

    private ArrayList<LedgerRptGeSe> mList;
    private Activity _activity;

    public AdapterLedgerReport(ArrayList<LedgerRptGeSe> list, Activity activity) {
        mList = list;
        _activity = activity;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving the
        // RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        LedgerRptGeSe data = mList.get(position);

        holder.particulars.setText(data.getParticulars());
        holder.trndate.setText(data.getTrnDate());
        holder.credit.setText(data.getCredit());
        holder.debit.setText(data.getDebit());
        holder.balance.setText(data.getBalance());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView particulars, trndate, credit, debit, balance;

        public ReportViewHolder(View itemView) {
            super(itemView);

            particulars = (TextView) itemView.findViewById(R.id.particulars);
            trndate = (TextView) itemView.findViewById(R.id.trndate);
            credit = (TextView) itemView.findViewById(R.id.credit);
            debit = (TextView) itemView.findViewById(R.id.debit);
            // The balance view has the id bal, not balance; a rename in the layout must keep this
            // lookup in step.
            balance = (TextView) itemView.findViewById(R.id.bal);
        }
    }


}
