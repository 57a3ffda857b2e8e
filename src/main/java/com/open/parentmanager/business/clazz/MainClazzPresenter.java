/*
 * Loads the member list of one class for MainClazzActivity. onCreate registers the MEMBER_LIST
 * request; getMemberList stores the request body in a field and starts it. The factory reads that
 * field when the request runs, and the response is delivered to the activity's initData.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListRequest;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class MainClazzPresenter extends MPresenter<MainClazzActivity>{
    public final int MEMBER_LIST=2;
    /**
     * Built by getMemberList and read by the request factory, so it has to be set before
     * start(MEMBER_LIST).
     */
    BaseRequest<ClazzMemberListRequest> request;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(MEMBER_LIST, new Func0<Observable<OpenResponse<ClazzMemberListResponse>>>() {
            @Override
            public Observable<OpenResponse<ClazzMemberListResponse>> call() {
                return TApplication.getServerAPI().getClazzMemberList(request);
            }
        }, new NetCallBack<MainClazzActivity, ClazzMemberListResponse>() {
            @Override
            public void callBack(MainClazzActivity activity, ClazzMemberListResponse clazzMemberListResponse) {
                activity.initData(clazzMemberListResponse);
            }
        }, new BaseToastNetError());
    }

    /**
     * Each call replaces the stored request, so the factory sends the class id from the latest
     * call.
     */
    public void  getMemberList(int clazzId){
        request=new BaseRequest<>();
        ClazzMemberListRequest params=new ClazzMemberListRequest();
        params.setClazzId(clazzId);
        request.setParams(params);
        start(MEMBER_LIST);
    }

}
