package com.open.tpcommon.business.homework;

import android.os.Bundle;

import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * Loads a class's homework page by page into the list of the load-more container the screen hands
 * over ({@link #setLoadMoreContainer}).
 */
public class HomeworkListPresenter extends MPresenter<HomeworkListActivity> {
    private static final int REQUEST_LIST = 1;
    private OpenLoadMoreDefault<Map<String, Object>, HomeListEntity> loadMore;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<OpenListBean<HomeListEntity>>>>() {
            @Override
            public Observable<OpenResponse<OpenListBean<HomeListEntity>>> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .getClazzHomeworkList(TpcBaseActivity.body(loadMore.pagerAble));
            }
        }, new NetCallBack<HomeworkListActivity, OpenListBean<HomeListEntity>>() {
            @Override
            public void callBack(HomeworkListActivity view, OpenListBean<HomeListEntity> page) {
                loadMore.fixNumAndClear();
                loadMore.loadMoreFinish(page == null ? null : page.getPager());
                view.updateList();
            }
        }, new BaseToastNetError<HomeworkListActivity>() {
            @Override
            public void call(HomeworkListActivity view, Throwable throwable) {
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

    /** Asks for the current page of the class's homework. */
    public void getClazzHomewrokList(long clazzId) {
        loadMore.pagerAble.setParam(TpcBaseActivity.params("clazzId", clazzId));
        start(REQUEST_LIST);
    }

    /** Asks for the first page again. */
    public void refresh(long clazzId) {
        loadMore.pagerAble.pageNumber = 1;
        getClazzHomewrokList(clazzId);
    }
}
