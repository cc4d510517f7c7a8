/*
 * Shows a bottom-sheet filter dialog where the user picks one pattern from the list supplied by
 * the host DiscountMatrix activity. onCreate takes the activity's applied_filters map, and every
 * chip click and the refresh and apply buttons read or change that map. setupDialog builds a
 * one-page ViewPager, and its page is filled with clickable chips by inflateLayoutWithFilters. The
 * apply button returns the map through closeFilter. The host activity must be a DiscountMatrix and
 * must implement Callbacks and AnimationListener, because the code casts it to each of these.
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

public class DiscountMFabFragment extends AAH_FabulousFragment {

    /**
     * Collects every chip TextView built in inflateLayoutWithFilters, so the refresh button can
     * reset all of them at once.
     */
    private List<TextView> textviews = new ArrayList<>();

    public static DiscountMFabFragment newInstance() {
        DiscountMFabFragment f = new DiscountMFabFragment();
        return f;
    }

    /**
     * Maps a filter category to its selected values. This class only writes the "pattern" key,
     * because that is the only category passed to inflateLayoutWithFilters.
     */
    private ArrayMap<String, List<String>> applied_filters = new ArrayMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map comes from the activity so that chips built later show its earlier selection.
        // requireNonNull throws if the fragment is not attached.
        applied_filters = ((DiscountMatrix) Objects.requireNonNull(getActivity())).getApplied_filters();

        for (Map.Entry<String, List<String>> it : applied_filters.entrySet()) {
            for (String val : it.getValue()) {
                Log.d("k9res", "from activity val: " + val);
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.recharge_report_filter_view, null);
        RelativeLayout rl_content = contentView.findViewById(R.id.rl_content);
        LinearLayout ll_buttons = contentView.findViewById(R.id.ll_buttons);
        ImageButton imgbtn_refresh = contentView.findViewById(R.id.imgbtn_refresh);
        ImageButton imgbtn_apply = contentView.findViewById(R.id.imgbtn_apply);

        ViewPager vp_types = contentView.findViewById(R.id.vp_types);
        TabLayout tabs_types = contentView.findViewById(R.id.tabs_types);

        imgbtn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current map back through the Callbacks registered further down in
                // setupDialog.
                closeFilter(applied_filters);
            }
        });

        imgbtn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets each chip's tag as well as its look, so the next tap on it takes the
                // select branch of its click listener.
                for (TextView tv : textviews) {
                    tv.setTag("unselected");
                    tv.setBackgroundResource(R.drawable.chip_unselected);
                    tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
                }

                // Emptying the map lets a new pick pass the single-selection check in the chip
                // click listener.
                applied_filters.clear();
            }
        });

        SectionsPagerAdapter adapter = new SectionsPagerAdapter();
        vp_types.setOffscreenPageLimit(2);
        vp_types.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabs_types.setupWithViewPager(vp_types);


        //params to set
        setAnimationDuration(400);
        setPeekHeight(400);
        // These casts throw ClassCastException if the host activity does not implement the
        // interface.
        setCallbacks((Callbacks) getActivity()); // to get back result
        setAnimationListener((AnimationListener) getActivity()); // to get animation callbacks
        setViewgroupStatic(ll_buttons); // layout to stick at bottom on slide
        setViewPager(vp_types);
        setViewMain(rl_content); // main bottomsheet view
        setMainContentView(contentView);
        super.setupDialog(dialog, style); //call super at last
    }

    public class SectionsPagerAdapter extends PagerAdapter {

        public SectionsPagerAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_filters_sorters, collection, false);

            FlexboxLayout fbl = layout.findViewById(R.id.fbl);
            // Only page 0 gets chips, which matches getCount returning 1.
            if (position == 0)
                inflateLayoutWithFilters("pattern", fbl);

            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A single "Patterns" page.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Patterns";
                default:
                    return "";
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }
    }

    private void inflateLayoutWithFilters(final String filter_category, FlexboxLayout fbl) {

        List<String> keys = new ArrayList<>();

        // Only "pattern" has a source. Any other category leaves keys empty, so no chips are
        // added.
        switch (filter_category) {
            case "pattern":
                keys = ((DiscountMatrix) Objects.requireNonNull(getActivity())).GetPatterns();
                break;
        }

        int i = 0;
        for (i = 0; i < keys.size(); i++) {
            View item = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.single_chip, null);
            final TextView tv = item.findViewById(R.id.txt_title);
            tv.setText(keys.get(i));
            // Final copies let the anonymous listener capture this chip's list and index.
            final List<String> finalKeys = keys;
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Selection state lives in the tag string. A null tag (chips shown unselected
                    // on creation get no tag) counts as unselected.
                    if (tv.getTag() != null && tv.getTag().equals("selected")) {
                        tv.setTag("unselected");
                        tv.setBackgroundResource(R.drawable.chip_unselected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));

                        removeFromSelectedMap(filter_category, finalKeys.get(finalI));

                    }
                    else {

                        // Enforces single selection. For example, with "A" already chosen, tapping
                        // "B" only shows the toast and changes nothing. Tapping "A" again reaches
                        // the deselect branch first, which frees the slot.
                        if (applied_filters.get("pattern") != null && Objects.requireNonNull(applied_filters.get("pattern")).size() > 0) {
                            Toast.makeText(getContext(), "Only Single Selection Allow", Toast.LENGTH_LONG).show();
                            return;
                        }

                        tv.setTag("selected");
                        tv.setBackgroundResource(R.drawable.chip_selected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));

                        addToSelectedMap(filter_category, finalKeys.get(finalI));

                    }
                }
            });

            // Diagnostic logging only. When the category has no entry, the contains call throws
            // NullPointerException, which is caught so the chip is still built.
            try {
                BaseActivity.WriteLog("k9res", "key: " + filter_category + " |val:" + keys.get(i));

                BaseActivity.WriteLog("k9res", "applied_filters != null: " + (applied_filters != null));
                BaseActivity.WriteLog("k9res", "applied_filters.get(key) != null: " + (applied_filters.get(filter_category) != null));
                BaseActivity.WriteLog("k9res", "applied_filters.get(key).contains(keys.get(finalI)): "
                        + (applied_filters.get(filter_category).contains(keys.get(i))));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores the look from the map: a chip shows as selected when its value is already
            // listed under the category.
            if (applied_filters != null) {
                if (applied_filters.get(filter_category) != null) {
                    if (applied_filters.get(filter_category).contains(keys.get(i))) {
                        tv.setTag("selected");
                        tv.setBackgroundResource(R.drawable.chip_selected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));
                    } else {
                        tv.setBackgroundResource(R.drawable.chip_unselected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
                    }
                } else {
                    tv.setBackgroundResource(R.drawable.chip_unselected);
                    tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
                }
            } else {
                tv.setBackgroundResource(R.drawable.chip_unselected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
            }

            // Registers the chip so refresh can reach it.
            textviews.add(tv);

            fbl.addView(item);
        }
    }

    private void addToSelectedMap(String key, String val) {
        // Appends when a list already exists and lacks the value. Otherwise the key gets a new
        // one-element list, which also replaces an existing list that already holds the value. For
        // example, an existing ["A"] becoming ["A"] again.
        if (applied_filters.get(key) != null && !applied_filters.get(key).contains(val))
            applied_filters.get(key).add(val);
        else {
            List<String> vals = new ArrayList<>();
            vals.add(val);

            applied_filters.put(key, vals);
        }
    }

    private void removeFromSelectedMap(String key, String val) {
        // Expects an entry for the key, otherwise get returns null and size() throws. Removing the
        // whole key when one value is left makes the single-selection check see no selection
        // again. For example, with ["A"], deselecting "A" drops the "pattern" key.
        if (applied_filters.get(key).size() == 1)
            applied_filters.remove(key);
        else
            applied_filters.get(key).remove(val);
    }

}
