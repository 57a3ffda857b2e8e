/*
 * Presenter for MyPraiseNewActivity that requests praise-list pages, a new-post count and post
 * reports, and passes list and collect results back to the activity. getSpeakList puts a
 * SpeakListRequest with the user id and crowdId on the load-more container the activity assigned,
 * then starts REQUEST_LIST. onCall supplies the list endpoint, and updateList is the view callback
 * for list data. The report and new-count requests are registered as restartables in onCreate;
 * reportSpeak and getNewSpeakCount must fill the request fields those restartables read before
 * starting them.
 */
package com.open.parentmanager.business.group;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.group.SpeakListRequest;
import com.open.parentmanager.factory.bean.group.SpeakNewCountRequest;
import com.open.tpcommon.basecommon.HttpMethods;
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

import rx.Observable;
import rx.functions.Func0;

public class MyPraiseNewPresenter extends SpeakBasePresenter<MyPraiseNewActivity> {
    @Override
    public void updateList(MyPraiseNewActivity activity, BroadSpeakListBean data) {
        activity.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> pagerAbleBaseRequest) {
        // List requests from this presenter go to the praise-list endpoint with the paged request
        // as built.
        return TApplication.getServerAPI().getMyPraiseList(pagerAbleBaseRequest);
    }

    public final int REQUEST_NEWCOUNT = 2;
    /**
     * Stays 1 until setCrowdId is called, and is sent with both list and new-count requests.
     */
    private long crowdId=1;

    private SpeakNewCountRequest request;
    private OrderListHelper helper=new OrderListHelper("clazzTopic");

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //新贴个数
        restartableFirst(REQUEST_NEWCOUNT, new Func0<Observable<OpenResponse<Integer>>>() {
                    @Override
                    public Observable<OpenResponse<Integer>> call() {
                        BaseRequest<SpeakNewCountRequest> baseRequest = new BaseRequest<>();
                        // The request field is read when the restartable runs, so getNewSpeakCount
                        // sets it before calling start.
                        baseRequest.setParams(request);
                        return TApplication.getServerAPI().getNewSpeakNewCount(baseRequest);
                    }
                }, new NetCallBack<MyPraiseNewActivity, Integer>() {
                    @Override
                    public void callBack(MyPraiseNewActivity view, Integer data) {
                        data.intValue();
                    }
                }, new BaseToastNetError()
        );

        restartableFirst(REQUEST_REPORT, new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        // Sends mReportRequest as built by reportSpeak.
                        return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(mReportRequest);
                    }
                }, new NetCompleteBack<MyPraiseNewActivity>() {
                    @Override
                    public void onComplete(MyPraiseNewActivity view, OpenResponse data) {
                        // The activity is told only on response code 200; any other code shows
                        // nothing here.
                        if (data.getCode() == 200) {
                            view.reportSucceed(data.getMessage());
                        }
                    }
                }, new BaseToastNetError()
        );

    }


    public void setCrowdId(long crowdId){
        this.crowdId=crowdId;
        // Keying the helper by an MD5 of the prefix, user id and crowd id keeps max-order data
        // separate for each user and crowd.
        helper=new OrderListHelper(StrUtils.string2md5("clazzTopic"+TApplication.getInstance().getUid()+crowdId));
    }
    
    /**
     * 获取班级圈新贴个数
     */
    public void getNewSpeakCount() {
        request = new SpeakNewCountRequest();
        // The helper's max order list lets the server count only posts newer than those already
        // seen.
        request.setOrderList(helper.getMaxOrderList());
        request.setCrowdId(crowdId);
        start(REQUEST_NEWCOUNT);
    }

    private void updateMaxOrderList(BroadSpeakListBean data) {
        helper.updateMaxOrderList(data);
    }


    /**
     * 获取班级圈列表
     */
    @Override
    public void getSpeakList() {
        SpeakListRequest request=new SpeakListRequest();
        request.setUserId(TApplication.getInstance().request.getUserId());
        request.setCrowdId(crowdId);
        // The request goes onto the container's pagerAble, which keeps its own page number, so a
        // refresh or load-more only changes which page is fetched.
        loadMoreDefault.pagerAble.setParam(request);
        start(REQUEST_LIST);
    }
    
    public final int REQUEST_REPORT = 5;
    private BaseRequest<ReportRequest> mReportRequest;
    public void reportSpeak(int topicId) {
        BaseApplication.AppSettingOption option = BaseApplication.getInstance().getAppSettingOption();
        // With no app setting option, no report is built or started.
        if (option != null) {
            mReportRequest = new BaseRequest<>();
            ReportRequest request = new ReportRequest();
            request.setTopicId(topicId);
            request.setUserId(option.getUid());
            mReportRequest.setParams(request);
            start(REQUEST_REPORT);
        }
    }


    private int mCollectState;
    @Override
    public void setCollect(int topicId, int collectStatue) {
        super.setCollect(topicId, collectStatue);
        // Remembered so collectCallView can tell the activity which status was requested.
        this.mCollectState = collectStatue;
    }

    @Override
    public void collectCallView(MyPraiseNewActivity activity, OpenResponse data) {
        super.collectCallView(activity, data);
        // Passes the requested status, not a value from the response, so the activity marks the
        // row according to what was asked.
        activity.onCollectSucceed(mCollectState);
    }
}
