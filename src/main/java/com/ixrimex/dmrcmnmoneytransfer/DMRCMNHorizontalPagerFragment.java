/*
 * Shows the money-transfer options as a cycling horizontal pager. Its layout is inflated in
 * onCreateView. In onViewCreated it picks an adapter from the static AppConstants.isPayout flag,
 * then sets the pager's scroll timing, interpolator and page scaling. Because the flag is read
 * only at that point, DMRCMNHome must set it before the fragment's view is created. A transform
 * listener is attached with empty callbacks, so page transforms use only the pager's own scaling
 * settings.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.ixrimex.R;
import com.ixrimex.dmrcmnmoneytransfer.adapter.HorizontalPagerAdapter;
import com.ixrimex.dmrcmnmoneytransfer.adapter.PayHorizontalPagerAdapter;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;
import com.ixrimex.infinityScrollView.OnInfiniteCyclePageTransformListener;
import com.ixrimex.utils.AppConstants;

public class DMRCMNHorizontalPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        // Chosen once, when the view is created. PayHorizontalPagerAdapter is used when isPayout
        // is true and HorizontalPagerAdapter otherwise; changing the flag later does not swap the
        // adapter.
        horizontalInfiniteCycleViewPager.setAdapter(AppConstants.isPayout ? new PayHorizontalPagerAdapter(getContext()) : new HorizontalPagerAdapter(getContext()));
        horizontalInfiniteCycleViewPager.setScrollDuration(300);
        // The framework overshoot interpolator moves a page slightly past its target and then
        // back. It runs over the 300 ms scroll duration set just above.
        horizontalInfiniteCycleViewPager.setInterpolator(AnimationUtils.loadInterpolator(getContext(),android.R.anim.overshoot_interpolator));
        horizontalInfiniteCycleViewPager.setMediumScaled(false);
        // Together with setMinPageScale(0.5f), this keeps page scales between 0.5 and 0.8. For
        // example, a page 400 px wide is drawn from about 200 to 320 px wide.
        horizontalInfiniteCycleViewPager.setMaxPageScale(0.8f);
        horizontalInfiniteCycleViewPager.setMinPageScale(0.5f);
        horizontalInfiniteCycleViewPager.setCenterPageScaleOffset(30.0f);
        horizontalInfiniteCycleViewPager.setMinPageScaleOffset(5.0f);
        horizontalInfiniteCycleViewPager.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void onPreTransform(View page, float position) {

            }

            @Override
            public void onPostTransform(View page, float position) {
            }
        });
    }
}
