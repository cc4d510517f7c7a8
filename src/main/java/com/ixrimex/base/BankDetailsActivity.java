package com.ixrimex.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.ixrimex.Beans.BankGeSe;
import com.ixrimex.R;
import com.ixrimex.data.prefs.AppPreferencesHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetailsActivity extends BaseActivity {

    private RecyclerView recyclerBank;
    private TextView txtNoData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.report_list_dialog, null, false);
        containerLayout.addView(rootView, 0);

        recyclerBank = findViewById(R.id.report_list);
        txtNoData = findViewById(R.id.txtNodata);

        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(this);

        showLoading();
        String jsonData = appPreferencesHelper.getStrValue("PREF_KEY_CURRENT_LOG");
        ArrayList<BankGeSe> mList = new ArrayList<>();
        try {
            JSONObject mObj = new JSONObject(jsonData).getJSONObject("MRRESP");
            Object object = mObj.get("BDETAILS");
            if (object instanceof JSONArray) {
                JSONArray jsonArray = mObj.getJSONArray("BDETAILS");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject bankData = jsonArray.getJSONObject(i);
                    BankGeSe geSe = new BankGeSe();

                    geSe.setBankName(bankData.getString("BNAME"));
                    geSe.setACName(bankData.getString("ANAME"));
                    geSe.setBankcode(bankData.getString("ANO"));
                    geSe.setBranchName(bankData.getString("BRNAME"));
                    geSe.setMasterIFSC(bankData.getString("IFSC"));
                    geSe.setACType(bankData.getString("ACTYPE"));

                    mList.add(geSe);
                }

            } else if (object instanceof JSONObject) {
                JSONObject bankData = mObj.getJSONObject("BDETAILS");

                BankGeSe geSe = new BankGeSe();

                geSe.setBankName(bankData.getString("BNAME"));
                geSe.setACName(bankData.getString("ANAME"));
                geSe.setBankcode(bankData.getString("ANO"));
                geSe.setBranchName(bankData.getString("BRNAME"));
                geSe.setMasterIFSC(bankData.getString("IFSC"));
                geSe.setACType(bankData.getString("ACTYPE"));

                mList.add(geSe);

            } else {
                hideLoading();
                ShowErrorDialog(BankDetailsActivity.this, mObj.getString("BDETAILS"), null);
                return;
            }

            if (mList.size() > 0) {
                BankListAdapter bankListAdapter = new BankListAdapter(mList, this);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                recyclerBank.setLayoutManager(manager);
                recyclerBank.setItemAnimator(new DefaultItemAnimator());
                recyclerBank.addItemDecoration(new DividerItemDecoration(this));
                recyclerBank.setAdapter(bankListAdapter);
                txtNoData.setVisibility(View.GONE);
                recyclerBank.setVisibility(View.VISIBLE);
            } else {
                recyclerBank.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
            hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ReportViewHolder> {

        private ArrayList<BankGeSe> mList;
        private Context con;

        public BankListAdapter(ArrayList<BankGeSe> mList, Context con) {
            this.mList = mList;
            this.con = con;
        }

        /**
         * Called when RecyclerView needs a new {@link ReportViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * onBindViewHolder(ViewHolder, int, List). Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary findViewById(int) calls.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(ViewHolder, int)
         */
        @NotNull
        @Override
        public ReportViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_list_row, parent, false);
            return new ReportViewHolder(view);
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link ReportViewHolder#itemView} to reflect the item at the given
         * position.
         * <p>
         * Note that unlike {@link ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link ReportViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(@NotNull ReportViewHolder holder, int position) {
            BankGeSe bankDetails = mList.get(position);

            holder.txtBName.setText(bankDetails.getBankName());
            holder.txtACName.setText(bankDetails.getACName());
            holder.txtACNumber.setText(bankDetails.getBankcode());
            holder.txtBranch.setText(bankDetails.getBranchName());
            holder.txtIFSC.setText(bankDetails.getMasterIFSC());
            holder.txtType.setText(bankDetails.getACType());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ReportViewHolder extends RecyclerView.ViewHolder {

            private TextView txtBName, txtACName, txtACNumber, txtBranch, txtIFSC, txtType;

            ReportViewHolder(@NotNull View view) {
                super(view);
                txtBName = view.findViewById(R.id.b_name);
                txtACName = view.findViewById(R.id.ac_name);
                txtACNumber = view.findViewById(R.id.ac_number);
                txtBranch = view.findViewById(R.id.branch);
                txtIFSC = view.findViewById(R.id.ifsc);
                txtType = view.findViewById(R.id.ac_type);
            }
        }
    }
}
