/*
 * Presenter for MyPraiseActivity that requests the same praise-list endpoint as
 * MyPraiseNewPresenter and tells the activity to redraw when list data arrives; everything else is
 * inherited from SpeakBasePresenter.
 */
package com.open.parentmanager.business.group;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.group.SpeakListRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import rx.Observable;

public class MyPraisePresenter extends SpeakBasePresenter<MyPraiseActivity> {
    @Override
    public void updateList(MyPraiseActivity activity, BroadSpeakListBean data) {
        activity.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> pagerAbleBaseRequest) {
        return TApplication.getServerAPI().getMyPraiseList(pagerAbleBaseRequest);
    }
}
