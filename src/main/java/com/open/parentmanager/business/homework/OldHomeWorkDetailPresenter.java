/*
 * Loads one homework item for the detail activity. getHomeWorkDetail stores the identification in
 * the shared baseRequest and starts the restartable request registered in onCreate. That request's
 * factory sends baseRequest through homeworkpublish, and success hands the entity to updateView.
 * An error goes to the base handler and then finishes the activity. onCreate must have run before
 * start is called.
 */
package com.open.parentmanager.business.homework;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.HomeListEntity;
import com.open.parentmanager.factory.bean.HomeWorkDetailRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class OldHomeWorkDetailPresenter extends MPresenter<OldHomeWorkDetailActivity> {
    public final int REQUEST_HOST = 2;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The request is keyed by REQUEST_HOST, and the factory reads baseRequest only when the
        // request starts, so its params must be set first.
        restartableFirst(REQUEST_HOST, new Func0<Observable<OpenResponse<HomeListEntity>>>() {
            @Override
            public Observable<OpenResponse<HomeListEntity>> call() {
                return TApplication.getServerAPI().homeworkpublish(baseRequest);
            }

        }, new NetCallBack<OldHomeWorkDetailActivity, HomeListEntity>() {
            @Override
            public void callBack(OldHomeWorkDetailActivity activity, HomeListEntity homeListEntity) {
                activity.updateView(homeListEntity);
            }
        }, new BaseToastNetError<OldHomeWorkDetailActivity>() {
            @Override
            public void call(OldHomeWorkDetailActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                activity.finish();

            }
        });
    }


    /**
     * Shared between getHomeWorkDetail, which sets its params, and the request factory, which
     * sends it.
     */
    private BaseRequest<HomeWorkDetailRequest> baseRequest = new BaseRequest<>();


    public void getHomeWorkDetail(String identification) {

        HomeWorkDetailRequest request = new HomeWorkDetailRequest();
        request.setIdentification(identification);
        baseRequest.setParams(request);
        start(REQUEST_HOST);
    }
}
