/*
 * Shows a horizontal carousel that cycles without end through pages from
 * NPPHorizontalPagerAdapter. Once the view exists, it sets the scroll speed, an overshoot
 * animation and page scaling.
 */
package com.ixrimex.nppdmr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.fragment.app.Fragment;

import com.ixrimex.R;
import com.ixrimex.adapter.NPPHorizontalPagerAdapter;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;
import com.ixrimex.infinityScrollView.OnInfiniteCyclePageTransformListener;

public class NPPHorizontalPagerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs in onViewCreated because the pager must be found in the inflated layout.
        HorizontalInfiniteCycleViewPager hicvp = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        NPPHorizontalPagerAdapter adapter = new NPPHorizontalPagerAdapter(getContext());
        hicvp.setAdapter(adapter);
        // Each page change takes 300 ms; the overshoot interpolator makes the page pass its target
        // a little before settling.
        hicvp.setScrollDuration(300);
        Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator);
        hicvp.setInterpolator(interpolator);
        hicvp.setMediumScaled(false);
        // Scales are fractions of full size: 0.8 at most, shrinking to 0.5 at least.
        hicvp.setMaxPageScale(0.8F);
        hicvp.setMinPageScale(0.5F);
        hicvp.setCenterPageScaleOffset(30.0F);
        hicvp.setMinPageScaleOffset(5.0F);
        // Both callbacks are empty, so pages get no effect beyond the pager's own scaling.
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
