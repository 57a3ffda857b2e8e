package com.open.tplibrary.common.view.recyclerview.loadmore;

/**
 * A footer that shows the paging state of a {@link LoadMoreContainer}.
 */
public interface LoadMoreUIHandler {
    /** A page is being loaded. */
    void onLoading(LoadMoreContainer container);

    /** A page arrived; empty when the list holds nothing, hasMore when further pages exist. */
    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /** Loading the page failed. */
    void onLoadError(LoadMoreContainer container);
}
