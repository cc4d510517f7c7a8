/*
 * Bottom-sheet filter for the recharge report. It starts from the selections the activity returns
 * from getApplied_filters, then shows a tabbed pager whose pages hold tappable chips for the date,
 * service and status values that RechargeReportActivity supplies. Tapping a chip flips its tag
 * between "selected" and "unselected", restyles it, and adds or removes its value under the page's
 * key in applied_filters; the date key is held to one value. The refresh button resets every chip
 * built so far and empties the map, and the apply button hands the map to closeFilter. The host
 * must be a RechargeReportActivity that also implements the library's Callbacks and
 * AnimationListener, because all three are cast unchecked.
 */
package com.ixrimex.reports;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class RechargeReportFabFragment extends AAH_FabulousFragment {

    TabLayout tabs_types;
    private DisplayMetrics metrics;
    SectionsPagerAdapter mAdapter;

    /**
     * Maps a filter key ("date", "service" or "status") to the chip values chosen under it.
     * onCreate replaces it with the activity's map, so the sheet opens with the activity's current
     * selections.
     */
    ArrayMap<String, List<String>> applied_filters = new ArrayMap<>();
    ImageButton imgbtn_refresh, imgbtn_apply;

    public static RechargeReportFabFragment newInstance() {
        return new RechargeReportFabFragment();
    }

    /**
     * Every chip TextView made by inflateLayoutWithFilters, across all pages, so that refresh can
     * reset them in one pass.
     */
    List<TextView> textviews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be RechargeReportActivity, and requireNonNull throws if
        // the fragment is not attached. Chips built later read this map to decide whether they
        // start out selected.
        applied_filters = ((RechargeReportActivity) Objects.requireNonNull(getActivity())).getApplied_filters();
        metrics = getResources().getDisplayMetrics();

        // Only logs each starting key and value under the k9res tag; it changes no state.
        for (Map.Entry<String, List<String>> entry : applied_filters.entrySet()) {
            BaseActivity.WriteLog("k9res", "from activity: " + entry.getKey());
            for (String val : entry.getValue()) {
                BaseActivity.WriteLog("k9res", "from activity val: " + val);
            }
        }

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.recharge_report_filter_view, null);
        RelativeLayout rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        LinearLayout ll_buttons = (LinearLayout) contentView.findViewById(R.id.ll_buttons);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_types);
        imgbtn_refresh = contentView.findViewById(R.id.imgbtn_refresh);
        imgbtn_apply = contentView.findViewById(R.id.imgbtn_apply);

        tabs_types = (TabLayout) contentView.findViewById(R.id.tabs_types);

        imgbtn_apply.setOnClickListener(v -> closeFilter(applied_filters));
        // Refresh resets the tag and look of the chips already in textviews and then empties
        // applied_filters. Pages built after this read the emptied map, so their chips start
        // unselected.
        imgbtn_refresh.setOnClickListener(v -> {
            for (TextView tv : textviews) {
                tv.setTag("unselected");
                tv.setBackgroundResource(R.drawable.chip_unselected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
            }
            applied_filters.clear();
        });


        mAdapter = new SectionsPagerAdapter();
        // A limit of 4 is more than the 3 pages that getCount reports, so the pager keeps every
        // page and its chips alive instead of destroying and rebuilding them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        tabs_types.setupWithViewPager(viewPager);

        //params to set
        setAnimationDuration(400);
        setPeekHeight(400);
        // These casts throw ClassCastException unless the host activity implements both library
        // interfaces.
        setCallbacks((Callbacks) getActivity());
        setAnimationListener((AnimationListener) getActivity());
        setViewgroupStatic(ll_buttons);
        setViewPager(viewPager);
        setViewMain(rl_content);
        setMainContentView(contentView);
        super.setupDialog(dialog, style); //call super at last
    }

    /**
     * Fills one page's flexbox with one chip per value the activity returns for key. "quality" or
     * any other unmatched key leaves the list empty, so that page gets no chips. Each chip's
     * starting look depends on whether applied_filters already lists its value under key.
     */
    private void inflateLayoutWithFilters(final String key, FlexboxLayout fbl) {
        List<String> keys = new ArrayList<>();
        switch (key) {
            case "date":
                keys = ((RechargeReportActivity) Objects.requireNonNull(getActivity())).GetDateKey();
                break;
            case "service":
                keys = ((RechargeReportActivity) Objects.requireNonNull(getActivity())).GetServicesKey();

                break;
            case "status":
                keys = ((RechargeReportActivity) Objects.requireNonNull(getActivity())).GetStatusKey();
                break;
            case "quality":
                break;
        }

        // Kept in effectively final locals so the click lambda can capture the list and the index.
        final List<String> finalKeys = keys;
        for (int i = 0; i < finalKeys.size(); i++) {
            final View convertView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.single_chip, null);
            final TextView tv = (TextView) convertView.findViewById(R.id.txt_title);
            tv.setText(finalKeys.get(i));
            final int finalI = i;

            tv.setOnClickListener(v -> {
                // A null tag counts as unselected, so a chip styled unselected by the loop below
                // (which sets no tag) becomes selected on its first tap.
                if (tv.getTag() != null && tv.getTag().equals("selected")) {
                    tv.setTag("unselected");
                    tv.setBackgroundResource(R.drawable.chip_unselected);
                    tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
                    removeFromSelectedMap(key, finalKeys.get(finalI));
                } else {
                    // Date allows one value. While any date is already in the map, tapping another
                    // date shows a toast and returns before the tag or the map changes, so the
                    // user must first deselect the current date.
                    if (key.equals("date")) {
                        if (applied_filters.get("date") != null) {
                            if (applied_filters.get("date").size() > 0) {
                                Toast.makeText(getContext(), "Only Single Selection Allow", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    tv.setTag("selected");
                    tv.setBackgroundResource(R.drawable.chip_selected);
                    tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));
                    addToSelectedMap(key, finalKeys.get(finalI));
                }
            });

            // Diagnostic logging only. If a lookup here throws, for example because key has no
            // list yet, the exception is printed and the chip is still built.
            try {
                BaseActivity.WriteLog("k9res", "key: " + key + " |val:" + finalKeys.get(i));
                BaseActivity.WriteLog("k9res", "applied_filters != null: " + (applied_filters != null) + "");
                BaseActivity.WriteLog("k9res", "applied_filters.get(key) != null: " + (applied_filters.get(key) != null) + "");
                BaseActivity.WriteLog("k9res", "applied_filters.get(key).contains(keys.get(finalI)): " + applied_filters.get(key).contains(finalKeys.get(i)));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Example: with applied_filters {status=[Success]}, the "Success" chip on the status
            // page starts with the selected tag, background and header colour, and every other
            // chip starts unselected.
            if (applied_filters != null && applied_filters.get(key) != null && applied_filters.get(key).contains(finalKeys.get(i))) {
                tv.setTag("selected");
                tv.setBackgroundResource(R.drawable.chip_selected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));
            } else {
                tv.setBackgroundResource(R.drawable.chip_unselected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
            }
            textviews.add(tv);
            fbl.addView(convertView);
        }

    }

    /**
     * When key has no list, a new one-item list is stored. When the list already holds val, it is
     * replaced by a new list holding only val. Otherwise val is appended to the existing list.
     */
    private void addToSelectedMap(String key, String val) {
        if (applied_filters.get(key) == null || applied_filters.get(key).contains(val)) {
            List<String> list = new ArrayList<>();
            list.add(val);
            applied_filters.put(key, list);
        } else {
            applied_filters.get(key).add(val);
        }
    }


    /**
     * When the list has one entry, the whole key is removed, so an emptied key is absent rather
     * than mapped to an empty list. The date check relies on this, since it treats any present,
     * non-empty date list as a selection. This is called only when a chip is deselected, so the
     * key is expected to be present.
     */
    private void removeFromSelectedMap(String key, String val) {
        if (applied_filters.get(key).size() == 1) {
            applied_filters.remove(key);
        } else {
            applied_filters.get(key).remove(val);
        }
    }


    /**
     * Builds each filter page on demand: positions 0, 1 and 2 map to the date, service and status
     * keys. The page view it returns also serves as the page's key object for isViewFromObject.
     */
    public class SectionsPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_filters_sorters, collection, false);
            FlexboxLayout fbl = layout.findViewById(R.id.fbl);
            switch (position) {
                case 0:
                    inflateLayoutWithFilters("date", fbl);
                    break;
                case 1:
                    inflateLayoutWithFilters("service", fbl);
                    break;
                case 2:
                    inflateLayoutWithFilters("status", fbl);
                    break;
                case 3:
                    inflateLayoutWithFilters("quality", fbl);
                    break;
            }

            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Date";
                case 1:
                    return "Service";
                case 2:
                    return "Status";
                case 3:
                    return "QUALITY";
            }
            return "";
        }
    }

}
