/*
 * Gives every row after the first a top offset of space pixels, so the gaps fall between rows and
 * never above the first.
 */
package com.pelridor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels between the rows of a vertical list.
 */
public class SimpleItemDecorator extends RecyclerView.ItemDecoration {
    private final int space;

    public SimpleItemDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, and neither does a view without an adapter position
        // (NO_POSITION, -1).
        if (parent.getChildAdapterPosition(view) > 0)
            outRect.top = space;
    }
}
