/*
 * Holds one slide's view, which is cast to an ImageView, and loads images into it through the
 * image loading service held by Slider. The source can be a URL, a resource id, or a URL with
 * placeholder and error drawables.
 */
package com.ixrimex.bannerslider.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.bannerslider.Slider;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ImageSlideViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageSlideViewHolder(View itemView) {
        super(itemView);
        // The cast throws ClassCastException if the item view is not an ImageView.
        imageView = (ImageView) itemView;
    }

    public void bindImageSlide(String imageUrl) {

        // A null URL leaves the image untouched and never reaches the loader.
        if (imageUrl == null) {
            return;
        }

        Slider.getImageLoadingService().loadImage(imageUrl, imageView);
    }

    public void bindImageSlide(int imageResource) {
        Slider.getImageLoadingService().loadImage(imageResource, imageView);
    }

    public void bindImageSlide(String imageURL, int placeHolder, int errorDrawable) {
        Slider.getImageLoadingService().loadImage(imageURL, placeHolder, errorDrawable, imageView);
    }
}
