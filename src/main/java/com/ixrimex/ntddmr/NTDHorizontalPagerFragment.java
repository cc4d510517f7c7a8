/*
 * Shows a horizontally cycling pager whose pages come from HorizontalPagerAdapter. onCreateView
 * only inflates the layout. onViewCreated then finds the pager in that inflated view, attaches the
 * adapter, and sets its scroll timing, overshoot interpolator and page scaling.
 */
package com.ixrimex.ntddmr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.ixrimex.R;
import com.ixrimex.adapter.HorizontalPagerAdapter;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;
import com.ixrimex.infinityScrollView.OnInfiniteCyclePageTransformListener;

public class NTDHorizontalPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated root itself. The fragment manager
        // then places that view in the container.
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs in onViewCreated, so the whole view tree already exists. If the layout lacks
        // this id, findViewById returns null and the next call throws.
        HorizontalInfiniteCycleViewPager hicvp = view.findViewById(R.id.hicvp);

        HorizontalPagerAdapter mAdapter = new HorizontalPagerAdapter(getContext());

        hicvp.setAdapter(mAdapter);

        // Set scroll duration
        hicvp.setScrollDuration(300);

        // Set Scroll Animation Interpolator
        hicvp.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));

        hicvp.setMediumScaled(false);

        // Set page scaling and offsets
        hicvp.setMaxPageScale(0.8F);

        // Pages are scaled between this minimum and the 0.8 maximum above.
        hicvp.setMinPageScale(0.5F);

        hicvp.setCenterPageScaleOffset(30.0F);

        hicvp.setMinPageScaleOffset(5.0F);

        // Set Transition Listener
        hicvp.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            // Both callbacks are empty, so pages receive only the pager's own scale transform.
            @Override
            public void onPreTransform(View page, float position) {
            }

            @Override
            public void onPostTransform(View page, float position) {

            }
        });
    }

}
