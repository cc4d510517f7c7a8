/*
 * Lists top-up requests as RecyclerView rows and passes the Top-up button tap back to the screen
 * through an OnItemClickListener. Each row shows the request fields, such as order id, amounts,
 * member code, bank, payment mode, discount, date and wallet. Each row also has its own remarks
 * field. On a tap, the adapter sends the remarks typed in that row and the row's current position
 * to the listener. Binding and counting both read mListFiltered, so that list decides what is
 * shown.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.TopupReqListGeSe;
import com.ixrimex.R;
import com.ixrimex.home.OnItemClickListener;

import java.util.List;

public class AdapterTopupReqList extends RecyclerView.Adapter<AdapterTopupReqList.ReportViewHolder> {

    /**
     * Both fields start as the same list reference, so a change to one is visible through the
     * other until one of them is reassigned.
     */
    private List<TopupReqListGeSe> mList,mListFiltered;
    private final OnItemClickListener listener;
    private Context con;

    public AdapterTopupReqList(List<TopupReqListGeSe> list, Context con, OnItemClickListener listener) {
        mList = list;
        mListFiltered = list;
        this.con = con;
        this.listener = listener;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topup_req_list_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        TopupReqListGeSe data = mListFiltered.get(position);

        holder.txtId.setText(data.getORDERID());
        holder.txtamount.setText(data.getORDERAMT());
        holder.txtMcode.setText(data.getMEMBERCODE());
        holder.txtTopup.setText(data.getTOPUPAMT());
        holder.txtBank.setText(data.getBANKNAME());
        holder.txtPmode.setText(data.getPAYMENTMODE());
        // The discount values get display text added, so a DISCPER of 5 shows as "5%" and a DISCRS
        // of 20 shows as "Rs. 20".
        holder.txtDiscper.setText(data.getDISCPER()+"%");
        holder.txtDiscrs.setText("Rs. "+data.getDISCRS());
        holder.txtDate.setText(data.getORDERDATE());
        holder.walletTopup.setText(data.getWTN());

        // A new click listener is set on every bind, so a recycled holder drops the listener from
        // its earlier position.
        holder.btnTopup.setOnClickListener(view -> {
            // The first argument is always 0L here. The remarks text and the position are read
            // when the tap happens, not at bind time, so the listener gets the text the user
            // typed. It also gets the row's present index even if rows above it have moved.
            listener.onItemClick(0L, holder.edtRemarks.getText().toString(), holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mListFiltered.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView txtId,  txtamount, txtMcode, txtTopup,txtBank,txtPmode,txtDiscper,txtDiscrs,txtDate;
        private Button btnTopup;
        private TextView walletTopup;
        private EditText edtRemarks;
        public ReportViewHolder(View itemView) {
            super(itemView);

            txtId = (TextView) itemView.findViewById(R.id.trl_oid);
            txtamount = (TextView) itemView.findViewById(R.id.trl_amount);
            txtMcode = (TextView) itemView.findViewById(R.id.trl_mcode);
            txtTopup = (TextView) itemView.findViewById(R.id.trl_topup);
            txtBank = (TextView) itemView.findViewById(R.id.trl_bankValue);
            txtPmode = (TextView) itemView.findViewById(R.id.trl_pmode);
            txtDiscper = (TextView) itemView.findViewById(R.id.trl_discper);
            txtDiscrs = (TextView) itemView.findViewById(R.id.trl_discrs);
            txtDate = (TextView) itemView.findViewById(R.id.trl_date);
            btnTopup = (Button) itemView.findViewById(R.id.btntopup);
            walletTopup = (TextView) itemView.findViewById(R.id.trl_wallet);
            edtRemarks = (EditText) itemView.findViewById(R.id.edtRemarks);
        }
    }


}
