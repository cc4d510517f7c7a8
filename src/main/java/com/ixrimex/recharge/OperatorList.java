/*
 * Shows the operators or services for one category and opens the matching payment screen when one
 * is tapped. The category comes from the first element of the "src" int array extra, which picks
 * the toolbar title. A background task loads the matching services from the local database and
 * shows them in a two-column grid. Item taps read serviceArray, which is only assigned once that
 * load finishes, and pass the chosen service's details plus the same array to the next screen.
 */
package com.ixrimex.recharge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.ServiceListGeSe;
import com.ixrimex.R;
import com.ixrimex.adapter.OperatorAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.home.OnItemClickListener;

import java.util.List;

public class OperatorList extends BaseActivity implements OnItemClickListener {
    /**
     * Int array received under "src"; only index 0 picks the title and target screen, but the
     * whole array drives the query and is forwarded on tap.
     */
    private int[] source;
    private RecyclerView oprRecycler;
    private List<ServiceListGeSe> serviceArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fragment_home, null, false);
        // Index 0 puts this content before any views the base activity already placed in
        // containerLayout.
        containerLayout.addView(contentView,0);
        Intent intent = getIntent();
        source = intent.getIntArrayExtra("src");
        // Needs a non-null "src" extra with at least one element, or this line throws; for example
        // 2 gives "DTH Recharge", and any unlisted code falls back to the app name.
        if(source[0] == 1) {
            UpdateToolbarTitle("Mobile Recharge");
        } else if(source[0] == 2){
            UpdateToolbarTitle("DTH Recharge");
        } else if(source[0] == 3){ UpdateToolbarTitle("Prepaid Recharge");}
            else if(source[0] == 17) { UpdateToolbarTitle("Landline Bill");}
            else if(source[0] == 11) { UpdateToolbarTitle("Gas Bill");}
            else if(source[0] == 37) { UpdateToolbarTitle("Fastag");}
            else if(source[0] == 97) { UpdateToolbarTitle("Other Utility");}
            else if(source[0] == 14) { UpdateToolbarTitle("BroadBand Bill");}
            else if(source[0] == 20) { UpdateToolbarTitle("Loan Repayment");}
        else { UpdateToolbarTitle(getResources().getString(R.string.app_name));}
        // The recycler is looked up before the load starts because onPostExecute calls
        // InitializeAdapter, which uses it.
        oprRecycler = contentView.findViewById(R.id.menu_recycler);
        (new AsyncServiceList(source)).execute();
    }

    @Override
    public void onItemClick(int position) {
        // Positions match serviceArray because the adapter is built from that same list.
        ServiceListGeSe model = serviceArray.get(position);
        // Codes 1, 2 and 3 go to RechargeActivity; any other code, such as 17, goes to
        // UtilitySerActivity with the same four extras and the array.
        if(source[0]==1 || source[0]==2 || source[0]==3) {
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("scode",model.getSMSCODE());
            intent.putExtra("serid",model.getSERVICEID());
            intent.putExtra("sername",model.getSERVICENAME());
            intent.putExtra("oprid",model.getOPERATORID());
            intent.putExtra("src",source);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UtilitySerActivity.class);
            intent.putExtra("scode",model.getSMSCODE());
            intent.putExtra("serid",model.getSERVICEID());
            intent.putExtra("sername",model.getSERVICENAME());
            intent.putExtra("oprid",model.getOPERATORID());
            intent.putExtra("src",source);
            startActivity(intent);
        }
    }

    private void InitializeAdapter(){
        OperatorAdapter adapter = new OperatorAdapter(this, serviceArray, R.layout.home_grid_row, this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        oprRecycler.setLayoutManager(gridLayoutManager);
        oprRecycler.setAdapter(adapter);
    }

    /**
     * Left empty; taps are handled by the position-based overload.
     */
    @Override
    public void onItemClick(long serviceid, String service_name, int viewid) {

    }

    private class AsyncServiceList extends AsyncTask<Void, Void, List<ServiceListGeSe>> {
        /**
         * Shadows the activity's field and holds the array given to the constructor.
         */
        int[] source;
        AsyncServiceList(int[] src) {
            source = src;
        }
        @Override
        protected List<ServiceListGeSe> doInBackground(Void... voids) {
            // The query runs off the main thread and receives the whole array, not just index 0.
            List<ServiceListGeSe> serviceArray = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(source);
            return serviceArray;
        }

        @Override
        protected void onPostExecute(List<ServiceListGeSe> adapModels) {
            // onPostExecute runs on the UI thread, so the list is stored and the adapter is
            // attached here.
            serviceArray = adapModels;
            InitializeAdapter();
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when none is open does it finish the activity.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }
}
