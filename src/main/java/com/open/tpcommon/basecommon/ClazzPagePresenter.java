package com.open.tpcommon.basecommon;

import android.os.Bundle;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * Loads a class's list page by page into the list of the load-more container the screen hands
 * over ({@link #setLoadMoreContainer}); the subclass names the call.
 */
public abstract class ClazzPagePresenter<V extends ClazzPagePresenter.PageView, T> extends MPresenter<V> {
    private static final int REQUEST_LIST = 1;
    private OpenLoadMoreDefault<Map<String, Object>, T> loadMore;

    /** The screen the pages go to. */
    public interface PageView {
        void updateList();

        void refreshComplete();
    }

    /** The server call that answers one page. */
    protected abstract Observable<OpenResponse<OpenListBean<T>>> page(BaseRequest request);

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<OpenListBean<T>>>>() {
            @Override
            public Observable<OpenResponse<OpenListBean<T>>> call() {
                return page(TpcBaseActivity.body(loadMore.pagerAble));
            }
        }, new NetCallBack<V, OpenListBean<T>>() {
            @Override
            public void callBack(V view, OpenListBean<T> page) {
                loadMore.fixNumAndClear();
                loadMore.loadMoreFinish(page == null ? null : page.getPager());
                view.updateList();
            }
        }, new BaseToastNetError<V>() {
            @Override
            public void call(V view, Throwable throwable) {
                super.call(view, throwable);
                loadMore.loadMoreError();
                view.refreshComplete();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setLoadMoreContainer(OpenLoadMoreDefault loadMore) {
        this.loadMore = loadMore;
    }

    /** Asks for the current page of the class's list. */
    protected void load(long clazzId) {
        loadMore.pagerAble.setParam(TpcBaseActivity.params("clazzId", clazzId));
        start(REQUEST_LIST);
    }

    /** Asks for the first page again. */
    public void refresh(long clazzId) {
        loadMore.pagerAble.pageNumber = 1;
        load(clazzId);
    }
}
