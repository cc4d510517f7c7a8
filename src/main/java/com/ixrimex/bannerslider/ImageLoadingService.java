/*
 * Contract the banner slider uses to load slide images from a URL or a drawable resource,
 * optionally with placeholder and error drawables.
 */
package com.ixrimex.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
