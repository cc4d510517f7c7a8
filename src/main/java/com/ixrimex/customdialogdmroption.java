/*
 * Dialog listing three DMR types. Choosing one dismisses the dialog, opens the matching home page
 * activity and finishes the host activity. The view is built in onCreateView and filled in
 * onActivityCreated, so the list view exists before the adapter and click listener are attached.
 */
package com.ixrimex;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrimex.adapter.ListviewAdapter;
import com.ixrimex.base.listview_data;
import com.ixrimex.dppdmr.DPPMTHomePage;
import com.ixrimex.nppdmr.NPPMTHomePage;
import com.ixrimex.ntddmr.NTDMTHomePage;

public class customdialogdmroption extends DialogFragment implements AdapterView.OnItemClickListener
{
    ListView dialog_ListView;
    listview_data [] list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, since the dialog supplies the window.
        View view = inflater.inflate(R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) view.findViewById(R.id.dialoglist);

        getDialog().setTitle("DMR Type");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Row order sets the click positions: 0 is "DMR", 1 is "DPP DMR" and 2 is "NPP DMR".
        // Reordering rows here needs the same change in onItemClick.
        list = new listview_data[]{
                new listview_data(R.drawable.ic_imps, "DMR"),
                new listview_data(R.drawable.ic_imps, "DPP DMR"),
                new listview_data(R.drawable.ic_imps, "NPP DMR")

        };

        ListviewAdapter adapterlist = new ListviewAdapter(getActivity(), R.layout.listview_item_row, list);
        dialog_ListView.setAdapter(adapterlist);

        dialog_ListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first so the dialog does not stay over the new screen.
        getDialog().dismiss();

        // Position 0, labelled "DMR", opens NTDMTHomePage.
        if (position==0){
            Intent intent = new Intent(getActivity(), NTDMTHomePage.class);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            startActivity(intent);
            // Finishing the host removes it from the back stack, so Back from the new page does
            // not return to it.
            getActivity().finish();
        }else if (position==1){
            Intent intent = new Intent(getActivity(), DPPMTHomePage.class);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            startActivity(intent);
            getActivity().finish();
        }else if (position==2){
            Intent intent = new Intent(getActivity(), NPPMTHomePage.class);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
