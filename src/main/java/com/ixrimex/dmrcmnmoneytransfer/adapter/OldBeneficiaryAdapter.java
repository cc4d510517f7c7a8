/*
 * Shows each old-recipient record as one row, inflated from the layout id given to the
 * constructor, with name, bank, account number, IFSC, API status and last transaction date.
 * Tapping the row or its select button passes that record's bank, account number, name and IFSC to
 * the AddBeneficiaryInf listener. The adapter keeps the caller's list itself, so the caller
 * changes that list and then notifies the adapter.
 */
package com.ixrimex.dmrcmnmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.R;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNPOLDRecepientDetailGeSe;
import com.ixrimex.dmrcmnmoneytransfer.Interface.AddBeneficiaryInf;

import java.util.ArrayList;

// DMRCMNAddRecipient's old-beneficiary list (DMR_SearchBeneficiary); a pick fills the add-beneficiary form
public class OldBeneficiaryAdapter extends RecyclerView.Adapter<OldBeneficiaryAdapter.ViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    private ArrayList<DMRCMNPOLDRecepientDetailGeSe> mItems;
    private int layoutResourceId;
    private AddBeneficiaryInf listener;

    public OldBeneficiaryAdapter(Context context, ArrayList<DMRCMNPOLDRecepientDetailGeSe> items, int layoutResourceId, AddBeneficiaryInf listener) {
        this.context = context;
        this.mItems = items;
        this.layoutResourceId = layoutResourceId;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row layout params that fit the list.
        View view = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures this row's record; a rebind of the holder
        // installs a new listener with the new record.
        final DMRCMNPOLDRecepientDetailGeSe item = mItems.get(position);
        holder.name.setText(item.getRecepientName());
        holder.bank.setText(item.getRecepientBank());
        holder.acno.setText(item.getRecepientAcNo());
        holder.ifsc.setText(item.getRecepientIFSC());
        holder.status.setText(item.getAPIStatus());
        holder.lsttrndate.setText(item.getLsttrndate());

        // One listener serves both the whole row and the button, so either tap makes the same
        // call.
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DMRCMNAddRecipient.bankdetails reads (bank name, unused, account no, name, IFSC)
                listener.bankdetails(item.getRecepientBank(), "", item.getRecepientAcNo(), item.getRecepientName(), item.getRecepientIFSC());
            }
        };
        holder.itemView.setOnClickListener(select);
        holder.select.setOnClickListener(select);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, bank, acno, ifsc, status, lsttrndate;
        Button select;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout must hold all seven ids; a missing one leaves a null field, and setText
            // or setOnClickListener in onBindViewHolder then throws.
            name = itemView.findViewById(R.id.old_ben_name);
            bank = itemView.findViewById(R.id.old_ben_bank);
            acno = itemView.findViewById(R.id.old_ben_acno);
            ifsc = itemView.findViewById(R.id.old_ben_ifsc);
            status = itemView.findViewById(R.id.old_ben_status);
            lsttrndate = itemView.findViewById(R.id.old_ben_lasttrndate);
            select = itemView.findViewById(R.id.old_ben_select);
        }
    }
}
