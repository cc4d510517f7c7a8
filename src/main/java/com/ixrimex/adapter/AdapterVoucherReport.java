/*
 * Shows vouchers as RecyclerView rows and lets the screen cancel one from its icon. Each bind
 * fills the voucher number, firm name, date, reference number, amount and remarks, adding labels
 * such as "Voucher No. " and "Rs. ". A tap on the cancel icon reports the row's current position
 * to the listener. The screen can then call deleteItem with that position to drop the entry from
 * the shared list and redraw.
 */
package com.ixrimex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.VoucherGeSe;
import com.ixrimex.R;
import com.ixrimex.home.OnItemClickListener;

import java.util.ArrayList;

public class AdapterVoucherReport extends RecyclerView.Adapter<AdapterVoucherReport.ReportViewHolder> {

    private ArrayList<VoucherGeSe> mList;
    private Activity _activity;

    private OnItemClickListener listener;

    public AdapterVoucherReport(ArrayList<VoucherGeSe> list, Activity activity, OnItemClickListener listener) {
        mList = list;
        _activity = activity;
        this.listener = listener;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        VoucherGeSe data = mList.get(position);

        holder.vno.setText("Voucher No. "+data.getVoucheNo());
        holder.firmname.setText(data.getFirmName());
        holder.vdate.setText(data.getVoucherDate());
        holder.refno.setText("Ref No. "+data.getRefno());
        holder.amount.setText("Rs. "+data.getAmount());
        holder.remarks.setText(data.getRemarks());

        // getAdapterPosition is read at tap time, so after earlier deletions the listener still
        // gets the row's current index in mList.
        holder.cancelIcon.setOnClickListener(view -> {
            listener.onItemClick(holder.getAdapterPosition());
        });
    }

    /**
     * pos must lie within mList, or ArrayList.remove throws. Removing index 2 from five vouchers
     * leaves four, and the entries that were at 3 and 4 move down to 2 and 3.
     */
    public void deleteItem(int pos) {
        mList.remove(pos);
        // A full data-set change rebinds every visible row, so each row's label and click position
        // match the shortened list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView vno, firmname,vdate,refno,amount,remarks;
        ImageView cancelIcon;
        public ReportViewHolder(View itemView) {
            super(itemView);

            vno = (TextView) itemView.findViewById(R.id.voucherNo);
            firmname = (TextView) itemView.findViewById(R.id.firmname);
            vdate = (TextView) itemView.findViewById(R.id.vdate);
            refno = (TextView) itemView.findViewById(R.id.refNo);
            amount = (TextView) itemView.findViewById(R.id.amount);
            remarks = (TextView) itemView.findViewById(R.id.remarks);
            cancelIcon = (ImageView) itemView.findViewById(R.id.cancel_voucher);
        }
    }


}
