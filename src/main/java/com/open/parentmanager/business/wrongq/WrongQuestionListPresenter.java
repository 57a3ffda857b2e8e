/*
 * Loads pages of wrong questions for a class group and reports them to WrongQuestionListActivity.
 * The activity must call setLoadMoreContainer first. getWrongQuestionList then puts the class
 * group into the container's pager and starts the request registered in onCreate, whose factory
 * sends that pager. Both success and failure refresh the activity and dismiss the loading dialog
 * the activity opened.
 */
package com.open.parentmanager.business.wrongq;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.NotepadListRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongListRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

/**
 * 错题本
 */

public class WrongQuestionListPresenter extends MPresenter<WrongQuestionListActivity> {
    BaseRequest<NotepadListRequest> request;
    public final int GET_WRONG_NOTE_ALL = 2;
    /**
     * Shared with the activity and its adapter; the pager inside it carries the page number and
     * the filter for each request.
     */
    OpenLoadMoreDefault<WrongListRequest, WrongDetailEntity> loadMoreContainer;

    public void setLoadMoreContainer(OpenLoadMoreDefault<WrongListRequest, WrongDetailEntity> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(GET_WRONG_NOTE_ALL, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                // A new wrapper is built on each run around the shared pager, so the current page
                // number and class group are read when the request is sent.
                BaseRequest<PagerAble> baseRequest = new BaseRequest<>();
                baseRequest.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getWrongTitleList1(baseRequest);
            }
        }, new NetCallBack<WrongQuestionListActivity,WrongQuestionListResponse>() {
            @Override
            public void callBack(WrongQuestionListActivity wrongQuestionListActivity, WrongQuestionListResponse responseEntity) {
                // The container takes the response pager before updateList redraws the shared
                // list, and then the loading dialog is closed.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(responseEntity.getPager());
                wrongQuestionListActivity.updateList();
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<WrongQuestionListActivity>() {
            @Override
            public void call(WrongQuestionListActivity wrongQuestionListActivity, Throwable throwable) {
                super.call(wrongQuestionListActivity, throwable);
                // Reports the failed page to the container after the error toast, and updates the
                // activity so a running pull-to-refresh ends.
                loadMoreContainer.loadMoreError();
                wrongQuestionListActivity.updateList();
                DialogManager.dismissNetLoadingView();
            }
        });

    }




    public void getWrongQuestionList(String clazzGroupId) {
        // Only the pager's param changes here; the page number is left to the container or to the
        // activity's refresh reset.
        WrongListRequest wrongListRequest = new WrongListRequest();
        wrongListRequest.setClazzGroupId(clazzGroupId);
        loadMoreContainer.pagerAble.setParam(wrongListRequest);
        start(GET_WRONG_NOTE_ALL);
    }

}
