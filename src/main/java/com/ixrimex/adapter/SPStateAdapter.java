package com.ixrimex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.ixrimex.R;
import com.ixrimex.dmrcmnmoneytransfer.Beans.StateData;

import java.util.ArrayList;

// the DMRCMN state spinners; the row layout (listview_raw) is not a TextView itself, so the name goes into its R.id.desc
public class SPStateAdapter extends ArrayAdapter<StateData> {
    public SPStateAdapter(@NonNull Context context, int resource, ArrayList<StateData> fullList) {
        super(context, resource, R.id.desc, fullList);
    }
}
