/*
 * Loads a class's timetable and its lesson times for ClazzScheduleActivity. onCreate registers two
 * restartable requests that both read one shared BaseRequest. getClazzScheudle and getClazzTime
 * each put a new ClazzIdRequest holding the class id into it and start their request. Each
 * callback hands its result to the activity.
 */
package com.open.parentmanager.business.schedule;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.ClazzIdRequest;
import com.open.parentmanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.parentmanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzSchedulePresenter extends MPresenter<ClazzScheduleActivity> {
    public final int REQUEST_SCHEDULE=2;
    public final int REQUEST_TIME=3;
    /**
     * Shared by both requests; holds the params of whichever getter ran last.
     */
    private BaseRequest<ClazzIdRequest> baseRequest=new BaseRequest<>();
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //获取班级课表
        restartableFirst(REQUEST_SCHEDULE, new Func0<Observable<OpenResponse<ScheuleTeachResponse>>>() {
            @Override
            public Observable<OpenResponse<ScheuleTeachResponse>> call() {
                return TApplication.getServerAPI().getCLazzScheduleList(baseRequest);
            }
        }, new NetCallBack<ClazzScheduleActivity, ScheuleTeachResponse>() {
            @Override
            public void callBack(ClazzScheduleActivity clazzScheduleActivity, ScheuleTeachResponse scheuleTeachResponse) {
                clazzScheduleActivity.updateScheduleView(scheuleTeachResponse);
            }
        },new BaseToastNetError());
        //获取课表时间
        restartableFirst(REQUEST_TIME, new Func0<Observable<OpenResponse<SchedlueTimeBean>>>() {
            @Override
            public Observable<OpenResponse<SchedlueTimeBean>> call() {
                return TApplication.getServerAPI().getClazzScheduleTime(baseRequest);
            }
        }, new NetCallBack<ClazzScheduleActivity, SchedlueTimeBean>() {
            @Override
            public void callBack(ClazzScheduleActivity clazzScheduleActivity, SchedlueTimeBean schedlueTimeBean) {
                    clazzScheduleActivity.updateScheduleTime(schedlueTimeBean);
            }
        },new BaseToastNetError());
    }

    /*
     * 获取班级课表
     */
    public void getClazzScheudle(long clazzId){
        ClazzIdRequest clazzIdRequest=new ClazzIdRequest();
        clazzIdRequest.setClazzId(clazzId);
        // Params are set before start because the factory builds the call from baseRequest.
        baseRequest.setParams(clazzIdRequest);
        start(REQUEST_SCHEDULE);
    }
    /*
       * 获取课表时间
       */
    public void getClazzTime(long clazzId){
        ClazzIdRequest clazzIdRequest=new ClazzIdRequest();
        clazzIdRequest.setClazzId(clazzId);
        // Replaces the params set by getClazzScheudle; the activity passes the same id to both, so
        // the shared request carries that id either way.
        baseRequest.setParams(clazzIdRequest);
        start(REQUEST_TIME);
    }
}
