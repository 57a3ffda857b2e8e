package com.open.tpcommon.basecommon;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A paged server list shown in a RecyclerView: {@link #refresh()} loads page 1, reaching the end
 * loads the next page (see OpenLoadMoreDefault), a pull on the given SwipeRefreshLayout refreshes.
 */
public class PagedList<T> implements LoadMoreHandler {
    /** The server call of one page; it answers an OpenResponse of an OpenListBean of T. */
    public interface Call {
        Observable<?> call(BaseRequest request);
    }


    public final List<T> list = new ArrayList<>();
    public final OpenLoadMoreDefault<Map<String, Object>, T> loadMore;
    private final Call call;
    private BaseQuickAdapter<T> adapter;
    private SwipeRefreshLayout refreshLayout;
    private Subscription subscription;

    public PagedList(Context context, Map<String, Object> param,
                     Call call) {
        this.call = call;
        loadMore = new OpenLoadMoreDefault<>(context, list);
        loadMore.pagerAble.setParam(param);
        loadMore.setLoadMoreHandler(this);
    }

    /** Shows the list in recyclerView with adapter (built on {@link #list}); refreshLayout may be null. */
    public void attach(RecyclerView recyclerView, BaseQuickAdapter<T> adapter, SwipeRefreshLayout refreshLayout) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter.setLoadMoreContainer(loadMore);
        recyclerView.setAdapter(adapter);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
    }

    public void refresh() {
        loadMore.pagerAble.pageNumber = 1;
        load();
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        load();
    }

    private void load() {
        BaseRequest<PagerAble<Map<String, Object>>> request = new BaseRequest<>();
        request.setParams(loadMore.pagerAble);
        if (subscription != null) subscription.unsubscribe();
        @SuppressWarnings("unchecked")
        Observable<OpenResponse<OpenListBean<T>>> page = (Observable<OpenResponse<OpenListBean<T>>>) call.call(request);
        subscription = TpcBaseActivity.subscribe(page, new Action1<OpenListBean<T>>() {
            @Override
            public void call(OpenListBean<T> page) {
                loadMore.fixNumAndClear();
                loadMore.loadMoreFinish(page == null ? null : page.getPager());
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Stops a load still running (call it when the screen goes away). */
    public void stop() {
        if (subscription != null) subscription.unsubscribe();
    }
}
