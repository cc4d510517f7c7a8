/*
 * Holds the settings a RecyclerView screen reads: a row layout id, a title resource id, a style
 * resource id and a LayoutManager, each set separately through its own setter before use.
 */
package com.ixrimex;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewConfiguration {
    private int layoutResource, titleResource;
    /**
     * No setter exists for this field, so getStyleResource always returns R.style.AppTheme.
     */
    private int styleResource = R.style.AppTheme;
    private RecyclerView.LayoutManager layoutManager;

    public int getLayoutResource() {
        return layoutResource;
    }

    public void setLayoutResource(int layoutResource) {
        this.layoutResource = layoutResource;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int getTitleResource() {
        return titleResource;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }

    public int getStyleResource() {
        return styleResource;
    }
}
