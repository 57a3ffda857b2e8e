/*
 * Lays out the thumbnails of an adapter's picture list as square cells. setAdapter builds one
 * image view per picture, at most nine, and hooks each view's click to the adapter. onMeasure and
 * onLayout then place the children through the helpers columns and cellSize. Both helpers read the
 * child count, so the grid's shape follows the last setAdapter call. A single picture gets one
 * column and a cell two thirds of the inner width; two to nine pictures get three columns with
 * mGap between cells.
 */
package com.open.tplibrary.common.view.ninegrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * Shows up to nine thumbnails: one picture at two thirds of the width, more in rows of three.
 * A click on a picture goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX = 9;
    private NineGridViewClickAdapter mAdapter;
    private final int mGap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 4dp in pixels; at density 3 it is 12px.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        final List<ImageInfo> list = adapter == null ? null : adapter.getImageInfo();
        // Pictures past the ninth get no view; a null adapter or list leaves the grid empty and
        // zero high.
        int count = list == null ? 0 : Math.min(list.size(), MAX);
        for (int i = 0; i < count; i++) {
            ImageInfo info = list.get(i);
            SimpleDraweeView view = new SimpleDraweeView(getContext());
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            view.setBackgroundColor(0xFFE5E5E5);
            // Prefers the thumbnail and falls back to the full picture; a view with no usable url
            // keeps only its grey background.
            String url = info == null ? null : (TextUtils.isEmpty(info.getThu_url()) ? info.getUrl() : info.getThu_url());
            if (!TextUtils.isEmpty(url)) view.setImageURI(Uri.parse(url));
            // Captured per view, so each click reports its own position in the list.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.performImageClick(NineGridView.this, index);
                }
            });
            addView(view);
        }
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 1 ? 1 : 3;
    }

    private int cellSize(int width) {
        // Example: an inner width of 300 and a gap of 12 give (300 - 24) / 3 = 92 per cell; a
        // single picture gives 300 * 2 / 3 = 200.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * mGap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int cell = cellSize(width);
            // Ceiling division: 5 pictures in 3 columns make 2 rows, so with a cell of 92 and a
            // gap of 12 the height is 2 * 92 + 12 = 196, plus padding.
            int rows = (count + columns() - 1) / columns();
            height = rows * cell + (rows - 1) * mGap;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            // Index 4 in three columns lands in column 1 of row 1, offset by cell + gap on both
            // axes from the padding.
            int left = getPaddingLeft() + (i % cols) * (cell + mGap);
            int top = getPaddingTop() + (i / cols) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
