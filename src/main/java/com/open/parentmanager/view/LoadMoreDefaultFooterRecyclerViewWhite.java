/*
 * Serves as the LoadMoreUIHandler a load-more container drives: the container calls onLoading,
 * onLoadFinish or onLoadError, and each call sets this footer's visibility and text. After an
 * error, a tap asks the container to load the end of the list again.
 */
package com.open.parentmanager.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreUIHandler;

/**
 * The footer of a paged list on a white background: tells whether the next page is loading,
 * whether there is no more, or whether loading failed. Hidden when the list is empty.
 */
public class LoadMoreDefaultFooterRecyclerViewWhite extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterRecyclerViewWhite(Context context) {
        super(context);
        // Vertical padding of 12dp, turned into pixels by the screen density, e.g. 36 px at
        // density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(0xff999999);
        setTextSize(13);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText("加载中...");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (empty) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(hasMore ? "上拉加载更多" : "没有更多了");
        }
    }

    @Override
    public void onLoadError(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText("加载失败，点击重试");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The listener removes itself before retrying, so only a footer that shows an
                // error reacts to taps; the next error sets it again.
                setOnClickListener(null);
                container.onReachEnd();
            }
        });
    }
}
