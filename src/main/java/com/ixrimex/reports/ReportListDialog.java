/*
 * Dialog that shows a two-column grid of report shortcuts and opens the matching report screen
 * when one is tapped. onCreateView picks the entries by comparing ResponseString.getMemberType()
 * with getRTLevel(). At or above that level the user gets Recharge Report, Ledger, Topup Receive
 * List and Discount Matrix; below it, Ledger, Topup Receive List, Topup List, Discount Matrix and
 * Member List. The adapter reports taps by position back to onItemClick, which looks the entry up
 * in the same reportArray and dispatches on its display name.
 */
package com.ixrimex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.ServiceListGeSe;
import com.ixrimex.R;
import com.ixrimex.adapter.OperatorReeportAdapter;
import com.ixrimex.home.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReportListDialog extends DialogFragment implements OnItemClickListener {


    RecyclerView reportRecycler;
    private List<ServiceListGeSe> reportArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_list_dialog, null,false);
        reportRecycler = view.findViewById(R.id.report_list);
        // Rebuilt each time the view is created, so the positions the adapter reports index the
        // list built for this view.
        reportArray=new ArrayList<>();
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel()) {

            // onItemClick routes by SERVICENAME alone, so each name string set here must match the
            // string compared there.
            ServiceListGeSe recharge = new ServiceListGeSe();
            recharge.setSERVICENAME("Recharge Report");
            recharge.setSERVICEID("rechargereport");
            reportArray.add(recharge);

            ServiceListGeSe ledger = new ServiceListGeSe();
            ledger.setSERVICENAME("Ledger");
            ledger.setSERVICEID("ic_ledger");
            reportArray.add(ledger);

            ServiceListGeSe topup = new ServiceListGeSe();
            topup.setSERVICENAME("Topup Receive List");
            topup.setSERVICEID("ic_topupreceivelist");
            reportArray.add(topup);

            ServiceListGeSe discount = new ServiceListGeSe();
            discount.setSERVICENAME("Discount Matrix");
            discount.setSERVICEID("ic_disc");
            reportArray.add(discount);
        } else {
            ServiceListGeSe ledger = new ServiceListGeSe();
            ledger.setSERVICENAME("Ledger");
            ledger.setSERVICEID("ic_ledger");
            reportArray.add(ledger);

            ServiceListGeSe topup = new ServiceListGeSe();
            topup.setSERVICENAME("Topup Receive List");
            topup.setSERVICEID("ic_topupreceivelist");
            reportArray.add(topup);

            ServiceListGeSe topupList = new ServiceListGeSe();
            topupList.setSERVICENAME("Topup List");
            topupList.setSERVICEID("ic_wallet_topup");
            reportArray.add(topupList);

            ServiceListGeSe discount = new ServiceListGeSe();
            discount.setSERVICENAME("Discount Matrix");
            discount.setSERVICEID("ic_disc");
            reportArray.add(discount);

            ServiceListGeSe membersList = new ServiceListGeSe();
            membersList.setSERVICENAME("Member List");
            membersList.setSERVICEID("ic_memberlist");
            reportArray.add(membersList);
        }

        // The dialog passes itself as the click listener so that row taps reach onItemClick with
        // the row position.
        OperatorReeportAdapter mAdapter=new OperatorReeportAdapter(getActivity(),reportArray,R.layout.home_grid_row,this);
        reportRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        reportRecycler.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext())));
        reportRecycler.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        // Each matched branch dismisses the dialog before starting its report activity, so the
        // grid is not left open behind the report. Renaming an entry without updating its
        // comparison here sends it to the toast branch.
        if(reportArray.get(position).getSERVICENAME().equals("Recharge Report"))
        {
            getDialog().dismiss();
            Intent intent=new Intent(getActivity(), RechargeReportActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }else  if(reportArray.get(position).getSERVICENAME().equals("Topup Receive List"))
        {
            getDialog().dismiss();
            Intent intent=new Intent(getActivity(),TopupReceiveRptActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else  if(reportArray.get(position).getSERVICENAME().equals("Discount Matrix"))
        {
            getDialog().dismiss();
            Intent intent=new Intent(getActivity(),DiscountMatrix.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else  if(reportArray.get(position).getSERVICENAME().equals("Ledger"))
        {
            getDialog().dismiss();
            Intent intent=new Intent(getActivity(),LedgerReportActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }else  if(reportArray.get(position).getSERVICENAME().equals("Topup List"))
        {
            getDialog().dismiss();
            Intent intent=new Intent(getActivity(),TopupListRptActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }else  if(reportArray.get(position).getSERVICENAME().equals("Member List"))
        {
            getDialog().dismiss();
            Intent intent=new Intent(getActivity(),MemberListActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else{
            // Reached only by a name that matches none of the branches above; no screen opens.
            Toast.makeText(getActivity(),"Coming Soon",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(long amount, String number, int position) {

    }
}
