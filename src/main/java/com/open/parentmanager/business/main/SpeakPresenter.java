/*
 * Fetches the post list, the count of new posts and the banner entries for SpeakFragment, and
 * reports banner clicks. onCreate registers three restartable requests under ids 2, 3 and 4. Each
 * public method stores its request body in a field first and then starts the id, and the
 * registered factory reads that field when the request runs. List pages arrive through onCall and
 * updateList. Each page's order data is recorded in an OrderListHelper, and getNewSpeakCount later
 * sends it as its baseline.
 */
package com.open.parentmanager.business.main;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.group.SpeakBasePresenter;
import com.open.parentmanager.factory.bean.group.SpeakListRequest;
import com.open.parentmanager.factory.bean.group.SpeakNewCountRequest;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SpeakPresenter extends SpeakBasePresenter<SpeakFragment> {
    public final int REQUEST_NEWCOUNT = 2;
    private final static int ADDCLICK = 3;
    private final static int REQUEST_BANNER_LIST = 4;
    /**
     * Body for the new-count request, rebuilt by every getNewSpeakCount call.
     */
    private SpeakNewCountRequest request;
    private BaseRequest<AddClickCountRequest> addClickRequest;
    private BaseRequest bannerRequest;
    private OrderListHelper helper;

    public SpeakPresenter() {
        helper = new OrderListHelper("speakmain");
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Forwards the count to the fragment only when it is positive, so a reply of zero shows no
        // popup.
        restartableFirst(REQUEST_NEWCOUNT, new Func0<Observable<OpenResponse<Integer>>>() {
                    @Override
                    public Observable<OpenResponse<Integer>> call() {
                        BaseRequest baseRequest = new BaseRequest();
                        baseRequest.setParams(request);
                        return TApplication.getServerAPI().getNewSpeakNewCount(baseRequest);
                    }
                }, new NetCallBack<SpeakFragment, Integer>() {
                    @Override
                    public void callBack(SpeakFragment speakFragment, Integer newCount) {
                        if (newCount > 0) {
                            speakFragment.onNewCount(newCount);
                        }
                    }
                }, new BaseToastNetError()
        );
        // Passes the list straight to setBannerList, which also handles a null or empty list.
        restartableFirst(REQUEST_BANNER_LIST, new Func0<Observable<OpenResponse<List<BannerEntity>>>>() {
                    @Override
                    public Observable<OpenResponse<List<BannerEntity>>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI()
                                .getBannerList(bannerRequest);
                    }
                }, new NetCallBack<SpeakFragment, List<BannerEntity>>() {
                    @Override
                    public void callBack(SpeakFragment speakFragment, List<BannerEntity> bannerEntities) {
                        speakFragment.setBannerList(bannerEntities);
                    }
                }, new BaseToastNetError()
        );
        // The click-count reply is ignored; only a failure is acted on, through BaseToastNetError.
        restartableFirst(ADDCLICK, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .addClickCount(addClickRequest);
            }
        }, new NetCompleteBack<SpeakFragment>() {
            @Override
            public void onComplete(SpeakFragment view, OpenResponse response) {
            }
        }, new BaseToastNetError());
    }

    @Override
    public void updateList(SpeakFragment view, BroadSpeakListBean bean) {
        // Records the page's order data before the fragment redraws, so the next getNewSpeakCount
        // sends it.
        updateMaxOrderList(bean);
        view.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> pagerAbleBaseRequest) {
        return TApplication.getServerAPI().getSpeakList(pagerAbleBaseRequest);
    }

    public void getNewSpeakCount() {
        // A fresh request each time, carrying the order data that updateList recorded.
        request = new SpeakNewCountRequest();
        request.setOrderList(helper.getMaxOrderList());
        request.setCrowdId(1L);
        start(REQUEST_NEWCOUNT);
    }

    private void updateMaxOrderList(BroadSpeakListBean bean) {
        helper.updateMaxOrderList(bean);
    }

    @Override
    public void getSpeakList() {
        SpeakListRequest req = new SpeakListRequest();
        // The user id is set only when the application holds a request object; otherwise the
        // request goes without it.
        if (TApplication.getInstance().request != null)
            req.setUserId(TApplication.getInstance().request.getUserId());
        req.setCrowdId(2L);
        // The list parameters travel on the fragment's load-more pager, so loadMoreDefault must be
        // assigned before this runs.
        loadMoreDefault.pagerAble.setParam(req);
        start(REQUEST_LIST);
    }

    public void addClick(String identification) {
        // The field must be filled before start(ADDCLICK), because the registered factory reads it
        // when the request runs.
        addClickRequest = new BaseRequest<AddClickCountRequest>();
        AddClickCountRequest clickCountRequest = new AddClickCountRequest();
        clickCountRequest.setIdentification(identification);
        addClickRequest.setParams(clickCountRequest);
        start(ADDCLICK);
    }

    public void getBannerList(String postionStr) {
        // The position string selects which banner set is returned, e.g. "PARENTSTOPIC" from the
        // post list.
        bannerRequest = new BaseRequest();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setPositionStr(postionStr);
        bannerRequest.setParams(baseRequestBean);
        start(REQUEST_BANNER_LIST);
    }


}
