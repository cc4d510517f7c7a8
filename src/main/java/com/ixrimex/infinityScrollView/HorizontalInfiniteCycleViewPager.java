/*
 * Wraps a caller's PagerAdapter so its pages repeat CYCLES times, and opens the pager on the first
 * page of the middle copy; every wrapped position maps back to a real page with a modulo. The
 * constructor registers a page transformer that shrinks each page by its distance from the centre,
 * shifts it vertically, and calls an optional listener before and after. Scroll duration and
 * interpolator take effect by swapping ViewPager's private scroller through reflection, so each of
 * those setters rebuilds it. The scale and offset setters only store values, which show on the
 * next transform pass.
 */
package com.ixrimex.infinityScrollView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

// a ViewPager of cards that scales the side cards down and, past the last card, cycles back to the first
public class HorizontalInfiniteCycleViewPager extends ViewPager {
    /**
     * Used instead of whatever duration ViewPager passes to startScroll, and read at each scroll,
     * in milliseconds as Scroller expects.
     */
    private int scrollDuration = 250;
    private Interpolator interpolator;
    private boolean mediumScaled = true;
    /**
     * With both scales at 1, every page keeps its size until the setters are called. The two
     * offsets are vertical translations: one for a page sitting exactly at the centre, one for
     * every other page.
     */
    private float maxPageScale = 1F, minPageScale = 1F, centerPageScaleOffset, minPageScaleOffset;
    private OnInfiniteCyclePageTransformListener transformListener;

    public HorizontalInfiniteCycleViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this::transform);
    }

    // the pages repeat CYCLES times around the middle one, so scrolling either way comes back to the first page
    private static final int CYCLES = 1000;

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(new PagerAdapter() {
            {
                // The instance initializer hooks the wrapper to the caller's adapter, so a change
                // there reaches ViewPager as a change of the wrapper. Here notifyDataSetChanged
                // resolves to the wrapper's own method.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount() * CYCLES;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // With 5 pages, position 2503 asks the caller's adapter for page 2503 % 5 = 3.
                return adapter.instantiateItem(container, position % adapter.getCount());
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                adapter.destroyItem(container, position % adapter.getCount(), object);
            }

            @Override
            public void startUpdate(@NonNull ViewGroup container) {
                adapter.startUpdate(container);
            }

            @Override
            public void finishUpdate(@NonNull ViewGroup container) {
                adapter.finishUpdate(container);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return adapter.getItemPosition(object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return adapter.isViewFromObject(view, object);
            }
        });
        // With 5 pages this starts at 5 × 500 = 2500, which is page 0 of the middle copy, with
        // about 2500 positions of room either way.
        setCurrentItem(adapter.getCount() * (CYCLES / 2), false);
        setOffscreenPageLimit(1);
    }

    private void transform(View page, float position) {
        if (transformListener != null) transformListener.onPreTransform(page, position);
        // position is the page's offset from the centre in page widths; clamping it to 1 gives
        // every page further out the minimum scale.
        float distance = Math.min(1F, Math.abs(position));
        // Linear blend: with max 1 and min 0.6, position 0.3 gives 1 − 0.4 × 0.3 = 0.88.
        float scale = maxPageScale - (maxPageScale - minPageScale) * distance;
        // Past half a page, the scale snaps to the midpoint (0.8 in that example) instead of going
        // on toward the minimum.
        if (mediumScaled && distance > 0.5F) scale = (maxPageScale + minPageScale) / 2;
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Only a page at exactly zero offset gets the centre offset, so the shift switches as soon
        // as a page starts to move.
        page.setTranslationY(distance == 0 ? centerPageScaleOffset : minPageScaleOffset);
        if (transformListener != null) transformListener.onPostTransform(page, position);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        setScroller();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        setScroller();
    }

    // ViewPager keeps its Scroller private; a scroller of the chosen duration and interpolator replaces it
    private void setScroller() {
        try {
            // If the field cannot be found or set, the exception is swallowed and ViewPager keeps
            // its own scroller and timing.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration argument is dropped in favour of the field's current value.
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public void setMediumScaled(boolean mediumScaled) {
        this.mediumScaled = mediumScaled;
    }

    public void setMaxPageScale(float maxPageScale) {
        this.maxPageScale = maxPageScale;
    }

    public void setMinPageScale(float minPageScale) {
        this.minPageScale = minPageScale;
    }

    public void setCenterPageScaleOffset(float centerPageScaleOffset) {
        this.centerPageScaleOffset = centerPageScaleOffset;
    }

    public void setMinPageScaleOffset(float minPageScaleOffset) {
        this.minPageScaleOffset = minPageScaleOffset;
    }

    public void setOnInfiniteCyclePageTransformListener(OnInfiniteCyclePageTransformListener transformListener) {
        this.transformListener = transformListener;
    }
}
