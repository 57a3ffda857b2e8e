package com.open.tplibrary.common.view.recyclerview.loadmore;

/**
 * Asked for the next page when a list reaches its end.
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
