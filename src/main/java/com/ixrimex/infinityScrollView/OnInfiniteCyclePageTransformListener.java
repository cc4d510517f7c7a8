/*
 * Hooks HorizontalInfiniteCycleViewPager calls on each page just before and after scaling it.
 */
package com.ixrimex.infinityScrollView;

import android.view.View;

public interface OnInfiniteCyclePageTransformListener {

    void onPreTransform(View page, float position);

    void onPostTransform(View page, float position);
}
