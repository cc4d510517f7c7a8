/*
 * Shows a bottom-sheet filter dialog for the top-up receive report, with pager tabs whose pages
 * hold tappable chips built from the hosting TopupReceiveRptActivity's date and status keys.
 * onCreate takes the activity's applied-filter map, and chip taps, the refresh button and the
 * apply button all read and change that same map; apply passes it to closeFilter. The host must be
 * a TopupReceiveRptActivity that also implements the fabulous-fragment Callbacks and
 * AnimationListener, since all three are cast from getActivity(). Each chip's tag string records
 * whether it is selected, and chips are collected in a list so refresh can reset them all.
 */
package com.ixrimex.reports;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TopupReceiveFabFragment extends AAH_FabulousFragment {

    /**
     * Maps a category name ("date" or "status") to the chip labels chosen in it; replaced in
     * onCreate by the map the activity returns.
     */
    private ArrayMap<String, List<String>> applied_filters = new ArrayMap<>();
    /**
     * Every chip label created by inflateLayoutWithFilters, kept so the refresh button can restyle
     * them all.
     */
    private List<TextView> textviews = new ArrayList<>();

    public static TopupReceiveFabFragment newInstance() {
        TopupReceiveFabFragment f = new TopupReceiveFabFragment();
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes the host's map rather than starting empty, so reopened chips can show earlier
        // choices; requireNonNull fails fast if the fragment has no activity. The loop below only
        // logs the values.
        applied_filters = ((TopupReceiveRptActivity) Objects.requireNonNull(getActivity())).getApplied_filters();

        for (Map.Entry<String, List<String>> entry : applied_filters.entrySet()) {

            List<String> vals = entry.getValue();
            for (String val : vals) {
                Log.d("k9res", "from activity val: " + val);
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.recharge_report_filter_view, null);
        RelativeLayout rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        LinearLayout ll_buttons = (LinearLayout) contentView.findViewById(R.id.ll_buttons);
        ImageButton imgbtn_refresh = (ImageButton) contentView.findViewById(R.id.imgbtn_refresh);
        ImageButton imgbtn_apply = (ImageButton) contentView.findViewById(R.id.imgbtn_apply);
        ViewPager vp_types = (ViewPager) contentView.findViewById(R.id.vp_types);
        TabLayout tabs_types = (TabLayout) contentView.findViewById(R.id.tabs_types);

        imgbtn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply filters here
                closeFilter(applied_filters);
            }
        });

        imgbtn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only chips on pages already built are in textviews; restyling them and clearing
                // the map returns the dialog to no filters without closing it.
                for (final TextView text : textviews) {
                    text.setTag("unselected");
                    text.setBackgroundResource(R.drawable.chip_unselected);
                    text.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
                }

                applied_filters.clear();
            }
        });

        PagerAdapter adapter = new SectionsPagerAdapter();
        // A limit of 2 with three pages keeps every page alive once built, so pages are not
        // destroyed and rebuilt, which would add their chips to textviews again.
        vp_types.setOffscreenPageLimit(2);
        vp_types.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabs_types.setupWithViewPager(vp_types);


        this.setAnimationDuration(400);
        this.setPeekHeight(400);
        // Both casts throw ClassCastException unless the host activity implements these
        // interfaces.
        this.setCallbacks((AAH_FabulousFragment.Callbacks) getActivity());
        this.setAnimationListener((AAH_FabulousFragment.AnimationListener) getActivity());
        this.setViewgroupStatic(ll_buttons);
        this.setViewPager(vp_types);
        this.setViewMain(rl_content);
        this.setMainContentView(contentView);
        super.setupDialog(dialog, style); //call super at last
    }

    /**
     * Fills one page with chips for a category: the labels come from the activity, each chip
     * toggles its entry in applied_filters, and chips whose label is already in the map start
     * selected. A key other than "date" or "status" leaves the list empty, so no chips are added.
     */
    private void inflateLayoutWithFilters(String key, final FlexboxLayout fbl) {
        List<String> keys = new ArrayList<>();

        switch (key) {

            case "date": {
                keys = ((TopupReceiveRptActivity) Objects.requireNonNull(getActivity())).GetDateKey();
                break;
            }
            case "status": {
                keys = ((TopupReceiveRptActivity) Objects.requireNonNull(getActivity())).GetStatusKey();
                break;
            }
        }

        final List<String> finalKeys = keys;

        for (int i = 0; i < keys.size(); i++) {

            final View layout = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.single_chip, null);
            final TextView tv = (TextView) layout.findViewById(R.id.txt_title);
            tv.setText(finalKeys.get(i));

            final String filter_category = key;
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null tag counts as unselected, which is how chips start when they were not
                    // preselected, since the styling branch at the end of the loop sets no tag.
                    if (tv.getTag() != null && tv.getTag().equals("selected")) {

                        tv.setTag("unselected");
                        tv.setBackgroundResource(R.drawable.chip_unselected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
                        removeFromSelectedMap(filter_category, finalKeys.get(finalI));
                    } else {
                        // only one date range may be selected at a time
                        if (filter_category.equals("date")) {

                            // Example: with one date already in the list, tapping a second date
                            // chip shows the toast and leaves both that chip and the map
                            // unchanged; the first must be deselected before another can be
                            // chosen.
                            if (applied_filters.get("date") != null && applied_filters.get("date").size() > 0) {
                                Toast.makeText(getContext(), "Only Single Selection Allow", Toast.LENGTH_LONG).show();
                                return;
                            }

                        }

                        tv.setTag("selected");
                        tv.setBackgroundResource(R.drawable.chip_selected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));
                        addToSelectedMap(filter_category, finalKeys.get(finalI));

                    }
                }
            });

            // Logging only; the last line throws when the category has no list yet, and the catch
            // lets chip creation carry on.
            try {
                BaseActivity.WriteLog("k9res", "key: " + filter_category + " |val:" + finalKeys.get(i));
                BaseActivity.WriteLog("k9res", "applied_filters != null: " + (applied_filters != null));
                BaseActivity.WriteLog("k9res", "applied_filters.get(key) != null: " + (applied_filters.get(filter_category) != null));
                BaseActivity.WriteLog("k9res", "applied_filters.get(key).contains(keys.get(finalI)): " + applied_filters.get(filter_category).contains(finalKeys.get(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A chip is drawn selected only if its label is already in its category's list.
            if (applied_filters != null && applied_filters.get(filter_category) != null && applied_filters.get(filter_category).contains(finalKeys.get(i))) {
                tv.setTag("selected");
                tv.setBackgroundResource(R.drawable.chip_selected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));
            } else {
                tv.setBackgroundResource(R.drawable.chip_unselected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
            }
            textviews.add(tv);
            fbl.addView(layout);
        }


    }

    /**
     * Appends the value to the category's existing list when it is not already there; otherwise a
     * new one-item list is stored under the category.
     */
    private void addToSelectedMap(String filter, String value) {

        if ((applied_filters.get(filter) != null) && (!applied_filters.get(filter).contains(value))) {
            applied_filters.get(filter).add(value);
        } else {

            List<String> selected_items = new ArrayList<>();

            selected_items.add(value);

            applied_filters.put(filter, selected_items);

        }
    }

    /**
     * Expects the key to be in the map. When one item is left the whole category is removed, so no
     * empty list stays behind and the date check in the chip listener sees no selection.
     */
    private void removeFromSelectedMap(String key, String value) {

        if (applied_filters.get(key).size() == 1) {
            applied_filters.remove(key);
        } else {
            applied_filters.get(key).remove(value);
        }
    }

    /**
     * Builds pager pages on demand: position 0 holds the date chips and 1 the status chips, each
     * in a FlexboxLayout filled by inflateLayoutWithFilters.
     */
    public class SectionsPagerAdapter extends PagerAdapter {

        @Nullable
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_filters_sorters, collection, false);
            FlexboxLayout fbl = (FlexboxLayout) view.findViewById(R.id.fbl);

            switch (position) {


                case 0:
                    inflateLayoutWithFilters("date", fbl);
                    break;
                case 1:
                    inflateLayoutWithFilters("status", fbl);
                    break;


            }
            // The page is added to the pager and returned as its own key, which isViewFromObject
            // compares by identity.
            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes only the page view; its chips stay in textviews.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {


            // Positions other than 0 and 1 get an empty tab title.
            switch (position) {

                case 0:
                    return "Date";
                case 1:
                    return "Status";
                default:
                    return "";
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
