/*
 * Registers one restartable request that asks the server for the term's weeks using the current
 * user's request. The WeekList it returns goes to the activity's initTime. getWeekList starts the
 * request, and errors go to BaseToastNetError.
 */
package com.open.parentmanager.business.schedule;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.parentmanager.factory.bean.schedule.WeekList;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

/**
 * Loads the weeks of the term for the timetable screen.
 */
public class ScheduleMainPresenter extends MPresenter<ScheduleMainActivity> {
    private static final int REQUEST_WEEKS = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_WEEKS, new Func0<Observable<OpenResponse<WeekList>>>() {
            @Override
            public Observable<OpenResponse<WeekList>> call() {
                BaseRequest<UserIDRequest> request = new BaseRequest<>();
                // The user's request is read each time the factory runs, not once at registration,
                // so it carries whichever user is current when the request starts.
                request.setParams(TApplication.getInstance().request);
                return TApplication.getServerAPI().getScheduleList(request);
            }
        }, new NetCallBack<ScheduleMainActivity, WeekList>() {
            @Override
            public void callBack(ScheduleMainActivity activity, WeekList weekList) {
                // A term without a current week has nothing to show.
                if (weekList != null && weekList.getCurrent() != null) activity.initTime(weekList);
            }
        }, new BaseToastNetError<ScheduleMainActivity>());
    }

    /**
     * Runs the factory registered under REQUEST_WEEKS in onCreate.
     */
    public void getWeekList() {
        start(REQUEST_WEEKS);
    }
}
