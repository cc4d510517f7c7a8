/*
 * Callback receiving the position of the slide that became current.
 */
package com.ixrimex.bannerslider.event;

public interface OnSlideChangeListener {
    void onSlideChange(int position);
}
