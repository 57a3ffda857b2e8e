package com.open.tplibrary.common.view.recyclerview.loadmore;

import android.view.View;

/**
 * The paging state of a list: a {@link com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter}
 * given one calls {@link #onReachEnd()} when its last item is shown, and shows
 * {@link #getLoadMoreView()} (when set) below its items.
 */
public interface LoadMoreContainer {
    void setLoadMoreHandler(LoadMoreHandler handler);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreView(View view);

    /** The footer view, or null. */
    View getLoadMoreView();

    /** Marks a page as loading, so the end of the list asks for no other. */
    void onLoading();

    /** The list's end is shown: asks the handler for the next page when one exists and none is loading. */
    void onReachEnd();
}
