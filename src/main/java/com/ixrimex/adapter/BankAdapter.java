/*
 * Supplies BankGeSe items to an ArrayAdapter-backed list or spinner, using the layout resource
 * passed in for each row.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixrimex.Beans.BankGeSe;

import java.util.List;

public class BankAdapter  extends ArrayAdapter<BankGeSe> {
    private List<BankGeSe> fullList;

    public BankAdapter(Context context, int resource, List<BankGeSe> list) {
        super(context, resource, list);
        this.fullList = list;
         }

    @Override
    public int getCount(){
        // The count comes from the list handed to the constructor, so it follows that list's size.
        return fullList.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        // Row rendering is left to ArrayAdapter, which fills the given resource from the item at
        // this position.
        return super.getView(position,convertView,parent);

    }
}
