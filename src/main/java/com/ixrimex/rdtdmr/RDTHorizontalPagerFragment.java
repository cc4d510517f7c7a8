/*
 * A fragment that inflates a layout holding a horizontal infinite-cycle pager. Once the view
 * exists, it gives the pager an RDTHorizontalPagerAdapter, a 300 ms scroll with an overshoot
 * interpolator, and page scale settings from 0.5 to 0.8 with offsets.
 */
package com.ixrimex.rdtdmr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.ixrimex.R;
import com.ixrimex.adapter.RDTHorizontalPagerAdapter;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;
import com.ixrimex.infinityScrollView.OnInfiniteCyclePageTransformListener;

public class RDTHorizontalPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rtd_fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pager is looked up only here, after inflation, because it lives in the layout
        // returned by onCreateView.
        super.onViewCreated(view, savedInstanceState);

       HorizontalInfiniteCycleViewPager  mHicvp = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        // The adapter is built from the fragment's current context, so this runs only while the
        // fragment is attached.
        mHicvp.setAdapter(new RDTHorizontalPagerAdapter(getContext()));
        mHicvp.setScrollDuration(300);
        // The overshoot interpolator makes a scroll pass its target slightly and then settle back.
        mHicvp.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));
        mHicvp.setMediumScaled(false);
        mHicvp.setMaxPageScale(0.8F);
        mHicvp.setMinPageScale(0.5F);
        mHicvp.setCenterPageScaleOffset(30.0F);
        mHicvp.setMinPageScaleOffset(5.0F);
        // Both transform callbacks are empty, so no per-page changes are added beyond the pager's
        // own scaling.
        mHicvp.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void onPreTransform(View page, float position) {
            }

            @Override
            public void onPostTransform(View page, float position) {
            }
        });
    }
}
