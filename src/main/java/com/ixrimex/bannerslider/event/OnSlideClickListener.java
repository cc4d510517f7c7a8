/*
 * Callback receiving the position of a slide that was clicked.
 */
package com.ixrimex.bannerslider.event;

public interface OnSlideClickListener {

    void onSlideClick(int position);
}
