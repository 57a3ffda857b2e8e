package com.open.parentmanager.utils;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreUIHandler;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;

import java.util.List;

/**
 * Anchor paging of a comment list that can grow at both ends. {@link #pagerAble} is the request
 * the presenter posts. Reaching the list's end asks for the items after the last one (DOWN); a
 * tap on the "see earlier" view asks for the items before the first one (UP), which go on top.
 * A null anchor asks for the list from its start and replaces it. Opened at an order id (e.g. from
 * a message), the first page starts at that item and the "see earlier" view shows.
 *
 * @param <P> the filter bean carried in pagerAble.param
 */
public class OpenLoadMoreSpeak<P> implements LoadMoreContainer {
    public TwoFrontPagerAble<P> pagerAble = new TwoFrontPagerAble<>();
    /** How many items the last UP page put on top of the list. */
    public int updateSize;

    @SuppressWarnings("rawtypes")
    private final List list;
    private final View seeMoreUp;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler loadMoreUIHandler;
    private View loadMoreView;
    private boolean loading;
    private boolean hasMore = true;
    /** The first page opened at an order id is still to come; it replaces what is shown. */
    private boolean opening;

    public OpenLoadMoreSpeak(Context context, List<?> list, View seeMoreUp, long orderId) {
        this.list = list;
        this.seeMoreUp = seeMoreUp;
        if (orderId > 0) {
            // DOWN from just below the item gives the item itself first.
            pagerAble.anchor = orderId - 1;
            opening = true;
        }
        if (seeMoreUp != null) {
            seeMoreUp.setVisibility(orderId > 0 ? View.VISIBLE : View.GONE);
            seeMoreUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUp();
                }
            });
        }
    }

    private void loadUp() {
        if (loading || loadMoreHandler == null || list.isEmpty()) return;
        pagerAble.direction = TwoFrontPagerAble.Direction.UP;
        pagerAble.anchor = orderOf(list.get(0));
        onLoading();
        loadMoreHandler.onLoadMore(this);
    }

    /** Where a list item keeps its order id, first found first. */
    private static final String[] ORDER_FIELDS = {"orderList", "identification", "commentId", "subCommentId"};

    /** The order id of a list item, or null when it has none. */
    private static Long orderOf(Object item) {
        JsonElement tree = new Gson().toJsonTree(item);
        if (!tree.isJsonObject()) return null;
        JsonObject o = tree.getAsJsonObject();
        for (String field : ORDER_FIELDS) {
            JsonElement order = o.get(field);
            if (order != null && !order.isJsonNull()) return order.getAsLong();
        }
        return null;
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
        if (loadMoreUIHandler != null) loadMoreUIHandler.onLoading(this);
    }

    @Override
    public void onReachEnd() {
        if (loading || !hasMore || loadMoreHandler == null) return;
        pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        pagerAble.anchor = list.isEmpty() ? null : orderOf(list.get(list.size() - 1));
        onLoading();
        loadMoreHandler.onLoadMore(this);
    }

    /** Before a page is added: a page asked for from the start, or opened at an order id, replaces the list. */
    public void fixNumAndClear() {
        if (opening) {
            opening = false;
            list.clear();
        } else if (pagerAble.anchor == null) {
            pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
            list.clear();
            if (seeMoreUp != null) seeMoreUp.setVisibility(View.GONE);
        }
    }

    /** Adds an answered page: on top for UP, at the end otherwise. */
    @SuppressWarnings("unchecked")
    public void loadMoreFinish(List<?> page) {
        loading = false;
        int size = page == null ? 0 : page.size();
        if (pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            updateSize = size;
            if (size > 0) list.addAll(0, page);
            if (size < pagerAble.pageSize && seeMoreUp != null) seeMoreUp.setVisibility(View.GONE);
        } else {
            if (size > 0) list.addAll(page);
            hasMore = size >= pagerAble.pageSize;
        }
        if (loadMoreUIHandler != null) loadMoreUIHandler.onLoadFinish(this, list.isEmpty(), hasMore);
    }

    /** The page request failed: the same page can be asked for again. */
    public void loadMoreError() {
        loading = false;
        if (loadMoreUIHandler != null) loadMoreUIHandler.onLoadError(this);
    }
}
