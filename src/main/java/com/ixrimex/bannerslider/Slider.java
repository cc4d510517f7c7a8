/*
 * The image loader is kept in one static field shared by every Slider and is read back through
 * getImageLoadingService, which returns null until init runs. setAdapter(SliderAdapter) wraps the
 * given SliderAdapter in a RecyclerView adapter that builds a full-size, center-cropped ImageView
 * per slide and passes binding and the item count back to it.
 */
package com.ixrimex.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.bannerslider.adapters.SliderAdapter;
import com.ixrimex.bannerslider.viewholder.ImageSlideViewHolder;

// horizontal banner, one slide a page, each slide an image loaded through the ImageLoadingService given to init()
public class Slider extends RecyclerView {

    /**
     * Static, so a single init call serves every Slider instance; a later init replaces it for all
     * of them.
     */
    private static ImageLoadingService imageLoadingService;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // Snapping makes each fling settle on one slide, so with full-size items the list moves
        // one page at a time.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    /**
     * Overloads rather than overrides RecyclerView.setAdapter, since it takes a SliderAdapter;
     * each call installs a new wrapper adapter.
     */
    public void setAdapter(SliderAdapter sliderAdapter) {
        setAdapter(new RecyclerView.Adapter<ImageSlideViewHolder>() {
            @NonNull
            @Override
            public ImageSlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // MATCH_PARENT in both directions makes every slide fill the slider, which is what
                // makes one slide equal one page.
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new ImageSlideViewHolder(imageView);
            }

            @Override
            public void onBindViewHolder(@NonNull ImageSlideViewHolder holder, int position) {
                sliderAdapter.onBindImageSlide(position, holder);
            }

            @Override
            public int getItemCount() {
                // Read from sliderAdapter on every call, so no count is cached in the wrapper.
                return sliderAdapter.getItemCount();
            }
        });
    }
}
