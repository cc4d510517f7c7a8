/*
 * Backs an autocomplete list of members, each shown as firm name, mobile number and member code.
 * Rows come from filteredBank, not from the list passed to the base class. filteredBank starts
 * empty and is refilled only when a MemberFilter publishes results. Each getFilter call builds a
 * new MemberFilter over memberArray. That filter matches the typed text, ignoring case, against
 * any of the three fields, and an empty text keeps every member.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixrimex.Beans.MemberListGeSe;
import com.ixrimex.R;

import java.util.ArrayList;
import java.util.List;

public class MemberAutoAdapter  extends ArrayAdapter<MemberListGeSe> {
    private List<MemberListGeSe> memberArray;
    /**
     * Count, item lookup and row views all read this list, so nothing is shown before the first
     * filtering pass.
     */
    private ArrayList<MemberListGeSe> filteredBank= new ArrayList<>();
    private Context context;
    private int layoutResource;

    /**
     * Returns the live list rather than a copy, so a caller can map a selected position back to
     * its member.
     */
    public ArrayList<MemberListGeSe> getFilteredBank() {
        return filteredBank;
    }

    public MemberAutoAdapter(Context context, int layoutResource, List<MemberListGeSe> memberArray) {
        super(context, layoutResource, memberArray);

        this.context        = context;
        this.memberArray = memberArray;
        this.layoutResource = layoutResource;
    }

    @Override
    public int getCount() {
        return filteredBank.size();
    }

    public Filter getFilter()
    {
        return new MemberFilter(this, memberArray);
    }

    @Override
    public MemberListGeSe getItem(int position) {
        return filteredBank.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        try {

            if (view == null) {

                view = LayoutInflater.from(context).inflate(layoutResource, parent, false);

                holder = new MemberAutoAdapter.ViewHolder();
                holder.firm = (TextView) view.findViewById(R.id.desc);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MemberListGeSe service = filteredBank.get(position);

            // For example, firm Shop, mobile 98765 and code M1 display as Shop-98765-M1.
            holder.firm.setText(service.getFIRMNAME() + "-" + service.getMOBILENO() + "-" + service.getMEMBERCODE());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    class MemberFilter extends Filter
    {
        private Object lock;
        MemberAutoAdapter adapter;
        List<MemberListGeSe> originalList;
        List<MemberListGeSe> filteredList;

        public MemberFilter(MemberAutoAdapter adapter, List<MemberListGeSe> originalList) {
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<>(originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterPattern = constraint.toString();
            // Each pass starts a fresh list, so matches from an earlier pass never mix with this
            // one.
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            if (filterPattern.length() == 0) {
                filteredList.addAll(originalList);
            } else {

                for (final MemberListGeSe item : originalList)
                {
                    // Typing 987 keeps a member whose mobile is 98765.
                    if (item.getFIRMNAME().toLowerCase().contains(filterPattern.toLowerCase()) || item.getMOBILENO().toLowerCase().contains(filterPattern.toLowerCase()) || item.getMEMBERCODE().toLowerCase().contains(filterPattern.toLowerCase()))
                    {
                        filteredList.add(item);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }



        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The same list object is cleared and refilled. notifyDataSetChanged is called only
            // when at least one member matched.
            adapter.filteredBank.clear();

            if (results != null && results.count > 0)
            {
                adapter.filteredBank.addAll((ArrayList<MemberListGeSe>) results.values);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Kept in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView firm;
    }
}
