/*
 * Kinds of banner slide; IMAGE is the only one.
 */
package com.ixrimex.bannerslider;

public enum SlideType {
    IMAGE
}
