/*
 * Fragment that inflates a horizontal infinite-cycle pager and configures it in onViewCreated,
 * once the view exists. It sets the adapter, scroll timing and page scaling there.
 */
package com.ixrimex.dppdmr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.ixrimex.R;
import com.ixrimex.adapter.DPPHorizontalPagerAdapter;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;
import com.ixrimex.infinityScrollView.OnInfiniteCyclePageTransformListener;

public class DPPHorizontalPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HorizontalInfiniteCycleViewPager hicvp = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        // The adapter receives only a Context; the pages come from DPPHorizontalPagerAdapter.
        hicvp.setAdapter(new DPPHorizontalPagerAdapter(getContext()));
        // Each page change is animated over 300 ms with an overshoot interpolator.
        hicvp.setScrollDuration(300);
        hicvp.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));
        hicvp.setMediumScaled(false);
        // Pages are scaled between 0.5 and 0.8 of their size.
        hicvp.setMaxPageScale(0.8F);
        hicvp.setMinPageScale(0.5F);
        hicvp.setCenterPageScaleOffset(30.0F);
        hicvp.setMinPageScaleOffset(5.0F);
        // Both transform callbacks are empty, so pages get only the pager's built-in scaling.
        hicvp.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void onPreTransform(View page, float position) {

            }

            @Override
            public void onPostTransform(View page, float position) {
            }
        });
    }
}
