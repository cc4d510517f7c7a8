/*
 * Shows a table of service discounts fetched from a SOAP web service, with one row per service and
 * a header row and header column. Members whose type is at or above the RT level load discounts at
 * once with pattern id 0 and never see the filter button. Other members first load the pattern
 * list, which unlocks the filter button; the filter's result then names a pattern, and the
 * discounts for that pattern's id are loaded. discountArray is the list the table adapter reads,
 * and it is cleared and refilled in place on each successful discount load. GetPatterns renders
 * patternArray as "name-id" strings, the same form that onResult splits on its last hyphen.
 */
package com.ixrimex.reports;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.ixrimex.Beans.DiscountMatrixGeSe;
import com.ixrimex.Beans.ListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.SampleTableAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the fabulous-filter callbacks so the filter sheet's selection arrives in onResult;
 * the animation callbacks are all empty.
 */
public class DiscountMatrix extends BaseActivity implements AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener {

    /**
     * Filter sheet created once in onCreate and tied to the filter button, so every tap reuses the
     * same instance.
     */
    private DiscountMFabFragment dialogFrag1;

    /**
     * Starts empty in onCreate and is handed out by getApplied_filters; no code in this class adds
     * entries to it.
     */
    private ArrayMap<String, List<String>> applied_filters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen layout is inflated and placed at index 0 of containerLayout, the container
        // this class gets from BaseActivity.
        View childLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_discount_matrix, null, false);
        containerLayout.addView(childLayout, 0);

        UpdateToolbarTitle("Discount Matrix");

        // Both lists must exist before the adapter is built and before any network callback can
        // clear or fill them.
        discountArray = new ArrayList<>();
        patternArray = new ArrayList<>();

        applied_filters = new ArrayMap<>();

        FloatingActionButton fab_filter = findViewById(R.id.fab_filter);

        discountTable = (TableFixHeaders) findViewById(R.id.discount_table);
        // The first adapter wraps the still-empty list, so every cell renders blank until a load
        // succeeds.
        discountTable.setAdapter(new MyAdapter(this, discountArray));

        // The member-type check picks the start path: discounts with pattern id 0 and no filter,
        // or the pattern list with SDDP 1 and a visible filter button. On the second path the
        // table stays empty until a pattern is chosen.
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel()) {
            GetDiscountList(0);
            fab_filter.hide();
        } else {
            GetPatternList(1);
            fab_filter.show();
        }

        dialogFrag1 = DiscountMFabFragment.newInstance();
        // Attaching the sheet to the button lets the library animate the sheet from that button.
        dialogFrag1.setParentFab(fab_filter);

        fab_filter.setOnClickListener(l -> {
            // isReadyForFilter becomes true only after GetPatternList parses a successful
            // response; until then a tap only shows a toast.
            if(isReadyForFilter)
                dialogFrag1.show(getSupportFragmentManager(), dialogFrag1.getTag());
            else
                Toast.makeText(this,"Please try after sometime",Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Table view found in onCreate and given a new adapter after each successful discount load.
     */
    private TableFixHeaders discountTable;
    private ArrayList<DiscountMatrixGeSe> discountArray;

    /**
     * Set only on a successful pattern load and never reset, so a later failed reload still leaves
     * the filter usable.
     */
    private boolean isReadyForFilter = false;

    /**
     * Requests the discount matrix for the pattern id sddp, sent as PATID, and fills the table
     * asynchronously from the response.
     */
    public void GetDiscountList(int sddp) {
        try {
            // The connectivity check returns before showLoading, so no loading indicator is left
            // showing when offline.
            if (!isNetworkConnected()) {
                ShowErrorDialog(DiscountMatrix.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            // The request XML is built by concatenating the trimmed mobile number and SMS password
            // with the pattern id, then wrapped for the GetDiscountMatrix SOAP method.
            final String testRequest = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GDM</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><PATID>" + sddp + "</PATID></MRREQ>", "GetDiscountMatrix");
            AndroidNetworking.post("https://api.merchant-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(testRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetDiscountMatrix")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON turns the raw response into JSON; a null result shows "Data
                            // Parsing Error".
                            JSONObject json = GetJSON(response);
                            if (json != null) {
                                WriteLog("DevLog", json.toString());
                                try {
                                    JSONObject jRoot = json.getJSONObject("MRRESP");
                                    final int statusCode = jRoot.getInt("STCODE");
                                    // STCODE 0 means success; any other code carries the error
                                    // text in STMSG, which is shown in a dialog.
                                    if (statusCode == 0) {
                                        // The old rows are cleared so a new pattern replaces the
                                        // table instead of adding to it; because the list is
                                        // cleared in place, the current adapter also sees the
                                        // change.
                                        if (discountArray.size() > 0) {
                                            discountArray.clear();
                                        }
                                        // STMSG holds an array when there are several services and
                                        // a single object when there is one; both branches read
                                        // SN, DP and DT the same way.
                                        if (jRoot.get("STMSG") instanceof JSONArray) {
                                            JSONArray jsonArray = jRoot.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject oneObject = jsonArray.getJSONObject(i);
                                                // Pulling items from the array
                                                DiscountMatrixGeSe oneObjsetGe = new DiscountMatrixGeSe();
                                                oneObjsetGe.setServiceName(oneObject.getString("SN"));
                                                oneObjsetGe.setDiscount(oneObject.getDouble("DP"));
                                                oneObjsetGe.setDiscountType(oneObject.getString("DT"));
                                                discountArray.add(oneObjsetGe);
                                            }
                                        } else {
                                            // A single entry comes as an object instead of an array
                                            JSONObject oneObject = jRoot.getJSONObject("STMSG");
                                            DiscountMatrixGeSe oneObjsetGe = new DiscountMatrixGeSe();
                                            oneObjsetGe.setServiceName(oneObject.getString("SN"));
                                            oneObjsetGe.setDiscount(oneObject.getDouble("DP"));
                                            oneObjsetGe.setDiscountType(oneObject.getString("DT"));

                                            discountArray.add(oneObjsetGe);
                                        }
                                        // A fresh adapter over the same list makes the table
                                        // redraw with the new rows.
                                        discountTable.setAdapter(new MyAdapter(DiscountMatrix.this, discountArray));
                                    } else {
                                        ShowErrorDialog(DiscountMatrix.this, jRoot.getString("STMSG"), null);
                                    }
                                } catch (Exception ex) {
                                    // A parse failure is only printed; hideLoading also runs again
                                    // after the if/else, so the indicator is hidden either way.
                                    ex.printStackTrace();
                                    hideLoading();
                                }
                            } else {
                                ShowErrorDialog(DiscountMatrix.this, "Data Parsing Error", null);
                            }
                            // Reached on every path through onResponse, so the loading indicator
                            // never stays up after a response.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError error) {
                            // A network error only hides the indicator; no message is shown and
                            // the table keeps its earlier rows.
                            hideLoading();
                        }
                    });
        } catch (Exception ex) {
            // Catches failures while building or sending the request, before any callback exists.
            ex.printStackTrace();
        }
    }

    /**
     * Patterns from GetPatternList, read by GetPatterns to build the filter choices.
     */
    private ArrayList<ListGeSe> patternArray;

    /**
     * Requests the pattern list with sddp sent as SDDP; on success each PATTERNID and PATTERNNAME
     * becomes one ListGeSe and the filter is unlocked.
     */
    public void GetPatternList(int sddp) {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(DiscountMatrix.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            final String testRequest = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GPL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SDDP>" + sddp + "</SDDP></MRREQ>", "GetPatternList");
            AndroidNetworking.post("https://api.merchant-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(testRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetPatternList")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject json = GetJSON(response);
                            if (json != null) {
                                WriteLog("DevLog", json.toString());
                                try {
                                    JSONObject jRoot = json.getJSONObject("MRRESP");
                                    final int statusCode = jRoot.getInt("STCODE");
                                    if (statusCode == 0) {
                                        // Clearing first keeps a repeated call from duplicating
                                        // patterns in the filter choices.
                                        if (patternArray.size() > 0) {
                                            patternArray.clear();
                                        }
                                        if (jRoot.get("STMSG") instanceof JSONArray) {
                                            JSONArray jsonArray = jRoot.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject oneObject = jsonArray.getJSONObject(i);
                                                // Pulling items from the array
                                                ListGeSe ge = new ListGeSe();
                                                ge.setId(oneObject.getInt("PATTERNID"));
                                                ge.setName(oneObject.getString("PATTERNNAME"));
                                                patternArray.add(ge);
                                            }
                                        } else {
                                            // A single entry comes as an object instead of an array
                                            JSONObject oneObject = jRoot.getJSONObject("STMSG");
                                            ListGeSe ge = new ListGeSe();
                                            ge.setId(oneObject.getInt("PATTERNID"));
                                            ge.setName(oneObject.getString("PATTERNNAME"));
                                            patternArray.add(ge);
                                        }
                                        // Set only after every entry has parsed, so a response
                                        // that fails midway does not unlock the filter.
                                        isReadyForFilter = true;
                                    } else {
                                        ShowErrorDialog(DiscountMatrix.this, jRoot.getString("STMSG"), null);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    hideLoading();
                                }
                            } else {
                                ShowErrorDialog(DiscountMatrix.this, "Data Parsing Error", null);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError error) {
                            hideLoading();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(Object result) {
        // The sheet reports a swipe-down dismissal as the string "swiped_down" and does nothing
        // then; any other result is cast to a map from filter key to selected values.
        if (result.toString().equalsIgnoreCase("swiped_down")) {
        } else {
            ArrayMap<String, List<String>> filters = (ArrayMap<String, List<String>>) result;
            if (filters.size() != 0) {
                for (Map.Entry<String, List<String>> it : filters.entrySet()) {
                    switch (it.getKey()) {
                        // Quality selections are accepted but have no effect.
                        case "quality":
                            break;

                        case "pattern":
                            // Values look like "name-id"
                            String pattern = it.getValue().get(0);
                            int pat_id = Integer.parseInt(pattern.substring(pattern.lastIndexOf('-') + 1));
                            GetDiscountList(pat_id);
                            break;
                    }
                }
            }
        }
    }

    /**
     * The four animation callbacks are required by AnimationListener and do nothing here.
     */
    @Override
    public void onOpenAnimationStart() {

    }

    @Override
    public void onOpenAnimationEnd() {

    }

    @Override
    public void onCloseAnimationStart() {

    }

    @Override
    public void onCloseAnimationEnd() {

    }

    /**
     * Returns one "name-id" string per loaded pattern, in list order, for example "Gold-12"; the
     * list is empty until patterns have loaded.
     */
    public List<String> GetPatterns() {
        List<String> keys = new ArrayList<>();

        for (int i = 0; i < patternArray.size(); i++)
            keys.add(patternArray.get(i).getName() + "-" + patternArray.get(i).getId());

        return keys;
    }

    /**
     * Returns the field itself, so changes made by the caller show up in this activity.
     */
    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }

    /**
     * Adapter for a one-column table in which index -1 means the header: row -1 is the header row
     * and column -1 the service-name column.
     */
    public class MyAdapter extends SampleTableAdapter {

        /**
         * Pixel sizes read from dimension resources once per adapter: width is used for column -1
         * and width2 for every other column.
         */
        private final int width2;
        private final int width;
        private final int height;
        /**
         * Holds the activity's own list rather than a copy, so clearing that list also empties
         * this adapter.
         */
        private ArrayList<DiscountMatrixGeSe> data;

        MyAdapter(Context context, ArrayList<DiscountMatrixGeSe> arrayList) {
            super(context);
            final Resources res = context.getResources();
            width = res.getDimensionPixelSize(R.dimen._100sdp);
            width2 = res.getDimensionPixelSize(R.dimen._50sdp);
            height = res.getDimensionPixelSize(R.dimen._60sdp);

            data = arrayList;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getWidth(int column) {
            // Column -1 holds service names and gets the wider size; the discount column gets
            // width2.
            if (column == -1) {
                return width;
            } else {
                return width2;
            }
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        @Override
        public String getCellString(int row, int column) {
            // With no rows, even the header cells are blank, so an empty table shows no "Service"
            // or "Discount" labels.
            if(data.size()==0)
            {
                return "";
            }
            // Row -1 supplies the column titles: "Service" over the name column and "Discount"
            // over column 0.
            if (row == -1) {
                if (column == -1) {
                    return "Service";
                } else if (column == 0) {
                    return "Discount";
                } else {
                    return "NA";
                }
            } else {
                DiscountMatrixGeSe object = data.get(row);
                if (column == -1) {
                    return object.getServiceName();
                } else if (column == 0) {
                    // The amount and its type are joined with a space; a discount of 5.0 with type
                    // "%" shows as "5.0 %".
                    return object.getDiscount() + " " + object.getDiscountType();
                } else {
                    return "NA";
                }
            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            final int layoutResource;
            // Header rows use the header layout and all other rows the item layout; any other view
            // type throws.
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.item_table1_header;
                    break;
                case 1:
                    layoutResource = R.layout.item_table1;
                    break;
                default:
                    throw new RuntimeException("Exception In Table Generate");
            }
            return layoutResource;
        }

        @Override
        public int getColumnCount() {
            // One data column, index 0, besides the fixed column -1.
            return 1;
        }

        @Override
        public int getItemViewType(int row, int column) {

            // Only the row index is checked, so the whole header row, corner included, uses type
            // 0, while the name cells in data rows use type 1.
            if (row < 0) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType can return.
            return 2;
        }
    }

}
