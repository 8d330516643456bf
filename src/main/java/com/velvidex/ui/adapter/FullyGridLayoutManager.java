package com.velvidex.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for the image grids inside scrolling screens. GridLayoutManager measures
 * itself automatically, so a wrap_content RecyclerView already takes the full height of its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Adds nothing to GridLayoutManager; every argument passes straight through, so for a vertical
     * grid spanCount is the column count.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
