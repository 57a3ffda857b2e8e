/*
 * RecyclerView item decoration whose three overrides only call the base implementations, so it
 * draws nothing under or over items.
 */
package com.open.parentmanager.business.main.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TimeLineViewDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation sets all four offsets to zero, so items get no extra spacing.
        super.getItemOffsets(outRect, view, parent, state);

    }
}
