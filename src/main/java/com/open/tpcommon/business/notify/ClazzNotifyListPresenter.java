package com.open.tpcommon.business.notify;

import android.os.Bundle;

import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * Loads a class's notices page by page into the list of the load-more container the screen hands
 * over ({@link #setLoadMoreContainer}).
 */
public class ClazzNotifyListPresenter extends MPresenter<ClazzNotifyListActivity> {
    private static final int REQUEST_LIST = 1;
    private OpenLoadMoreDefault<Map<String, Object>, ClazzNotify> loadMore;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<OpenListBean<ClazzNotify>>>>() {
            @Override
            public Observable<OpenResponse<OpenListBean<ClazzNotify>>> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .getClazzNoticeList(TpcBaseActivity.body(loadMore.pagerAble));
            }
        }, new NetCallBack<ClazzNotifyListActivity, OpenListBean<ClazzNotify>>() {
            @Override
            public void callBack(ClazzNotifyListActivity view, OpenListBean<ClazzNotify> page) {
                loadMore.fixNumAndClear();
                loadMore.loadMoreFinish(page == null ? null : page.getPager());
                view.updateList();
            }
        }, new BaseToastNetError<ClazzNotifyListActivity>() {
            @Override
            public void call(ClazzNotifyListActivity view, Throwable throwable) {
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

    /** Asks for the current page of the class's notices. */
    public void getClazzNoticeList(long clazzId) {
        loadMore.pagerAble.setParam(TpcBaseActivity.params("clazzId", clazzId));
        start(REQUEST_LIST);
    }

    /** Asks for the first page again. */
    public void refresh(long clazzId) {
        loadMore.pagerAble.pageNumber = 1;
        getClazzNoticeList(clazzId);
    }
}
