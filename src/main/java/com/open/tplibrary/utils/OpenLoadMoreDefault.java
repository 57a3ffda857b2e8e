package com.open.tplibrary.utils;

import android.content.Context;
import android.view.View;

import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreUIHandler;
import com.open.tplibrary.factory.bean.base.PagerAble;

import java.util.List;

/**
 * Page-number paging of a list: {@link #pagerAble} is the page request the presenter posts (its
 * param is the list's filter P); each answered page is added to the shared item list. A page with
 * fewer than pageSize items is the last. Setting pagerAble.pageNumber back to 1 and requesting
 * again refreshes the list: the presenter calls {@link #fixNumAndClear()} then
 * {@link #loadMoreFinish(List)} with each answer.
 *
 * @param <P> the filter bean carried in pagerAble.param
 * @param <T> the list's items
 */
public class OpenLoadMoreDefault<P, T> implements LoadMoreContainer {
    public PagerAble<P> pagerAble = new PagerAble<>();

    protected final List<T> list;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler loadMoreUIHandler;
    private View loadMoreView;
    private boolean loading;
    private boolean hasMore = true;

    /** list is the list the adapter shows; pages are added to it. */
    public OpenLoadMoreDefault(Context context, List<T> list) {
        this.list = list;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        this.loadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreView(View view) {
        this.loadMoreView = view;
    }

    @Override
    public View getLoadMoreView() {
        return loadMoreView;
    }

    @Override
    public void onLoading() {
        loading = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
    }

    @Override
    public void onReachEnd() {
        if (loading || !hasMore || loadMoreHandler == null) {
            return;
        }
        onLoading();
        loadMoreHandler.onLoadMore(this);
    }

    /** Before a page is added: the answer to page 1 replaces the list, so it is emptied. */
    public void fixNumAndClear() {
        if (pagerAble.pageNumber <= 1) {
            pagerAble.pageNumber = 1;
            list.clear();
        }
    }

    /** Adds an answered page to the list and moves to the next page. */
    public void loadMoreFinish(List<T> page) {
        loading = false;
        int size = page == null ? 0 : page.size();
        if (size > 0) {
            list.addAll(page);
            pagerAble.pageNumber++;
        }
        hasMore = size >= pagerAble.pageSize;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, list.isEmpty(), hasMore);
        }
    }

    /** The page request failed: the same page can be asked for again. */
    public void loadMoreError() {
        loading = false;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this);
        }
    }

    /** Shows a cached first page in place of the list, leaving the paging where it is. */
    public void loadCache(List<T> page) {
        list.clear();
        if (page != null) {
            list.addAll(page);
        }
    }

}
