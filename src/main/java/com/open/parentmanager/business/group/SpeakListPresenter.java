/*
 * Presenter for SpeakListActivity that loads the post list and runs four other network calls:
 * new-post count, banners, click counting and reporting. onCreate registers each call under an id,
 * with a factory that builds its request when start(id) runs. Each public trigger therefore first
 * stores its request in a field, then calls start, and the factory reads that field. An
 * OrderListHelper keeps the highest orders seen in loaded lists. updateList refreshes it, and
 * getNewSpeakCount sends it to ask how many newer posts exist.
 */
package com.open.parentmanager.business.group;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.group.SpeakListRequest;
import com.open.parentmanager.factory.bean.group.SpeakNewCountRequest;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SpeakListPresenter extends SpeakBasePresenter<SpeakListActivity> {

    /**
     * Read by the REQUEST_NEWCOUNT factory. getNewSpeakCount replaces it before each start.
     */
    private SpeakNewCountRequest request;
    public final int REQUEST_NEWCOUNT = 2;
    /**
     * Stays 1 until setCrowdId is called, so the list and count requests go to crowd 1 by default.
     */
    private long crowdId = 1;

    /**
     * Starts with the plain key "clazzTopic". setCrowdId replaces it with a key for the user and
     * crowd.
     */
    private OrderListHelper helper = new OrderListHelper("clazzTopic");
    private static final int ADDCLICK = 3;
    private static final int REQUEST_BANNER_LIST = 4;
    public final int REQUEST_REPORT = 5;
    private BaseRequest<AddClickCountRequest> addClickRequest;
    private BaseRequest bannerRequest;
    private BaseRequest<ReportRequest> mReportRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst only registers the call here. The factory runs at
        // start(REQUEST_NEWCOUNT), so it sees whatever request is current at that moment.
        restartableFirst(REQUEST_NEWCOUNT, new Func0<Observable<OpenResponse<Integer>>>() {
            @Override
            public Observable<OpenResponse<Integer>> call() {
                BaseRequest<SpeakNewCountRequest> baseRequest = new BaseRequest<SpeakNewCountRequest>();
                baseRequest.setParams(request);
                return TApplication.getServerAPI().getNewSpeakNewCount(baseRequest);

            }
        }, new NetCallBack<SpeakListActivity, Integer>() {
            @Override
            public void callBack(SpeakListActivity speakListActivity, Integer
                    newCount) {
                // A count of zero leaves the activity untouched. It is told only when newer posts
                // exist.
                if (newCount > 0) {
                    speakListActivity.onNewCount(newCount);
                }
            }
        }, new BaseToastNetError());


        restartableFirst(REQUEST_BANNER_LIST, new Func0<Observable<OpenResponse<List<BannerEntity>>>>() {
            @Override
            public Observable<OpenResponse<List<BannerEntity>>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getBannerList(bannerRequest);
            }
        }, new NetCallBack<SpeakListActivity, List<BannerEntity>>() {
            @Override
            public void callBack(SpeakListActivity activity, List<BannerEntity> banners) {
                activity.setBannerList(banners);
            }
        }, new BaseToastNetError());

        // A finished click count is ignored. Only failures reach BaseToastNetError.
        restartableFirst(ADDCLICK, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().addClickCount(addClickRequest);
            }
        }, new NetCompleteBack<SpeakListActivity>() {
            @Override
            public void onComplete(SpeakListActivity activity, OpenResponse response) {

            }
        }, new BaseToastNetError());


        restartableFirst(REQUEST_REPORT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(mReportRequest);
            }
        }, new NetCompleteBack<SpeakListActivity>() {
            @Override
            public void onComplete(SpeakListActivity activity, OpenResponse response) {

                // Only code 200 passes the server message to the activity. Any other code produces
                // no callback.
                if (response.getCode() == 200) {
                    activity.reportSucceed(response.getMessage());
                }
            }
        }, new BaseToastNetError());

    }


    /**
     * The helper key is the md5 of "clazzTopic" followed by the user id and the crowd id. For
     * example, uid 7 and crowd 12 hash "clazzTopic712". Call this before getSpeakList or
     * getNewSpeakCount so both use this crowd.
     */
    public void setCrowdId(long crowdId) {
        this.crowdId = crowdId;
        helper = new OrderListHelper(StrUtils.string2md5("clazzTopic"+ TApplication.getInstance().getUid()+crowdId));
    }

    /**
     * Max orders are recorded before the activity refreshes, so the next new-count query compares
     * against the newest loaded page.
     */
    @Override
    public void updateList(SpeakListActivity activity, BroadSpeakListBean response) {
        updateMaxOrderList(response);
        activity.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> request) {
        return TApplication.getServerAPI().getSpeakList(request);
    }


    public void getNewSpeakCount() {

        // A fresh request carries the helper's current max-order list and the current crowd id.
        request = new SpeakNewCountRequest();

        request.setOrderList(helper.getMaxOrderList());
        request.setCrowdId(crowdId);
        start(REQUEST_NEWCOUNT);
    }

    private void updateMaxOrderList(BroadSpeakListBean response) {
        helper.updateMaxOrderList(response);
    }

    @Override
    public void getSpeakList() {
        // The parameters go into the shared pager's request, then the base presenter's list call
        // is started.
        SpeakListRequest request = new SpeakListRequest();
        request.setUserId(TApplication.getInstance().request.getUserId());
        request.setCrowdId(crowdId);
        loadMoreDefault.pagerAble.setParam(request);
        start(REQUEST_LIST);
    }


    /**
     * The identification string is wrapped into the request that the ADDCLICK factory sends.
     */
    public void addClick(String identification) {
        addClickRequest = new BaseRequest<AddClickCountRequest>();
        AddClickCountRequest request = new AddClickCountRequest();
        request.setIdentification(identification);
        addClickRequest.setParams(request);
        start(ADDCLICK);
    }

    /**
     * The banner request carries only the position string.
     */
    public void getBannerList(String positionStr) {
        bannerRequest = new BaseRequest();
        BaseRequestBean request = new BaseRequestBean();
        request.setPositionStr(positionStr);
        bannerRequest.setParams(request);
        start(REQUEST_BANNER_LIST);
    }


    /**
     * Without app settings, nothing is sent and the activity gets no callback.
     */
    public void reportSpeak(int topicId) {
        BaseApplication.AppSettingOption setting = BaseApplication.getInstance().getAppSettingOption();
        if (setting != null) {
            mReportRequest = new BaseRequest<>();
            ReportRequest reportRequest = new ReportRequest();
            reportRequest.setTopicId(topicId);
            reportRequest.setUserId(setting.getUid());
            mReportRequest.setParams(reportRequest);
            start(REQUEST_REPORT);
        }

    }



    /**
     * Holds the state from the latest setCollect until collectCallView passes it on to the
     * activity.
     */
    private int mCollectState;

    @Override
    public void setCollect(int topicId, int state) {
        super.setCollect(topicId, state);
        mCollectState = state;
    }

    /**
     * The base handling runs first, then the activity is told the state that was requested.
     */
    @Override
    public void collectCallView(SpeakListActivity speakListActivity, OpenResponse response) {
        super.collectCallView(speakListActivity, response);
        speakListActivity.onCollectSucceed(mCollectState);
    }
}
