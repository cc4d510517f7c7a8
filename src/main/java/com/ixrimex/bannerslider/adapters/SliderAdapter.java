/*
 * Abstract slide source: subclasses give the slide count and fill each image holder by position,
 * while every position reports the image slide type.
 */
package com.ixrimex.bannerslider.adapters;

import com.ixrimex.bannerslider.SlideType;
import com.ixrimex.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);

    public final SlideType getSlideType(int position) {
        return SlideType.IMAGE;
    }
}
