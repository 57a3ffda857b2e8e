/*
 * Loads the class home data and the class circle's new-topic count for ClazzHostActivity and
 * delivers each result to it. onCreate registers two restartable requests under REQUEST_HOST and
 * REQUEST_POINT. getClazzMain and getCrowdPoint put their parameters into the shared BaseRequest
 * fields and then start the matching request, whose factory reads that field when it runs. The
 * host result goes to updateView, which in turn calls getCrowdPoint, so a point request follows
 * each successful host load.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.ClazzIdRequest;
import com.open.parentmanager.factory.bean.group.SpeakNewCountRequest;
import com.open.tpcommon.factory.bean.ClazzHostBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzHostPresenter extends MPresenter<ClazzHostActivity> {
    /**
     * The two ids only need to differ, since restartableFirst registers each request under its id
     * and start runs it by that id.
     */
    final public int REQUEST_HOST = 2;
    final public int REQUEST_POINT = 3;
    private BaseRequest<ClazzIdRequest> baseRequest = new BaseRequest<>();
    private BaseRequest<SpeakNewCountRequest> speakNewCountRequestBaseRequest = new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(REQUEST_HOST
                , new Func0<Observable<OpenResponse<ClazzHostBean>>>() {
                    @Override
                    public Observable<OpenResponse<ClazzHostBean>> call() {
                        // Reads baseRequest when the request runs, so the parameters set just
                        // before start are the ones sent.
                        return TApplication.getServerAPI().getClazzMain(baseRequest);
                    }
                }
                , new NetCallBack<ClazzHostActivity, ClazzHostBean>() {
                    @Override
                    public void callBack(ClazzHostActivity clazzHostActivity, ClazzHostBean clazzHostBean) {
                        clazzHostActivity.updateView(clazzHostBean);

                    }
                }, new BaseToastNetError<ClazzHostActivity>() {
                    @Override
                    public void call(ClazzHostActivity clazzHostActivity, Throwable throwable) {
                        super.call(clazzHostActivity, throwable);
                        // After the default error toast the activity closes, leaving the user on
                        // the previous screen rather than on an empty one.
                        clazzHostActivity.finish();
                    }
                });


        restartableFirst(REQUEST_POINT
                , new Func0<Observable<OpenResponse<Integer>>>() {
                    @Override
                    public Observable<OpenResponse<Integer>> call() {
                        return TApplication.getServerAPI().getNewSpeakNewCount(speakNewCountRequestBaseRequest);
                    }
                }
                , new NetCallBack<ClazzHostActivity, Integer>() {
                    @Override
                    public void callBack(ClazzHostActivity clazzHostActivity, Integer newTopicCount) {
                        clazzHostActivity.updatePoint(newTopicCount);
                    }
                }, new BaseToastNetError<ClazzHostActivity>());
    }

    public void getClazzMain(long id) {
        ClazzIdRequest clazzIdRequest = new ClazzIdRequest();
        clazzIdRequest.setClazzId(id);
        // Params must be stored before start, because the registered factory sends whatever
        // baseRequest holds at that moment.
        baseRequest.setParams(clazzIdRequest);
        start(REQUEST_HOST);
    }

    public void getCrowdPoint(long crowdId, long orderList) {
        SpeakNewCountRequest crowdIdRequest = new SpeakNewCountRequest();
        crowdIdRequest.setCrowdId(crowdId);
        crowdIdRequest.setOrderList(orderList);
        // Replaces the previous params, so each call sends only the latest circle id and order
        // value.
        speakNewCountRequestBaseRequest.setParams(crowdIdRequest);
        start(REQUEST_POINT);
    }
}
