/*
 * Builds the title text for a timetable slot and runs the slot-detail request for its activity.
 * registAPI is called from onCreate and registers GET_DETAIL once. Its request factory reads the
 * shared request field, so getDetail must store a new request before it calls start(GET_DETAIL).
 * On success the response goes to the view's updateData. On both success and failure the loading
 * view opened by the activity is dismissed. deleteClazz stores a delete request in its own field
 * and starts id DELETE_CLAZZ.
 */
package com.open.parentmanager.business.schedule;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.schedule.ClazzSyllabusDetailRequest;
import com.open.parentmanager.factory.bean.schedule.ClazzSyllabusDetailResponse;
import com.open.parentmanager.factory.bean.schedule.DeleteSyllabusForClazzRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.StrUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.functions.Func0;

public class ClazzSyllabusDetailPresenter extends MPresenter<ClazzSyllabusDetailActivity> {
    /**
     * The pattern gives a zero-padded month and day, for example "03.07" for the seventh of March.
     */
    DateFormat dayFormat = new SimpleDateFormat("MM.dd");
    private final int DELETE_CLAZZ = 5;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        registAPI();
    }

    /**
     * With index 2 and time "08:00-08:45", the result is the formatted day, then the text StrUtils
     * returns for week, then "第2节 08:00-08:45", joined by single spaces.
     */
    public String getTitle(Date date, int index, int week, String time) {
        return dayFormat.format(date) + " " + StrUtils.weekday2Hanzi(week) + " 第" + index + "节 " + time;
    }


    DeleteSyllabusForClazzRequest deleteClazzRequest;

    public void deleteClazz(int lessonNo, int weekday, long classId) {
        deleteClazzRequest = new DeleteSyllabusForClazzRequest(lessonNo, weekday, classId);
        start(DELETE_CLAZZ);
    }

    public final int GET_DETAIL = 1;

    /**
     * This field is written by getDetail and read later by the registered factory. Each call
     * replaces it, so the most recent call's parameters are sent.
     */
    BaseRequest<ClazzSyllabusDetailRequest> request;

    public void getDetail(int lessonIndex, int weekday, long clazzId) {
        request = new BaseRequest<>();
        request.setParams(new ClazzSyllabusDetailRequest(lessonIndex, weekday, clazzId));
        start(GET_DETAIL);
    }

    private void registAPI() {

        // The factory reads the request field when it is invoked, not when it is registered, which
        // is why getDetail sets the field before it starts the call.
        restartableFirst(GET_DETAIL, new Func0<Observable<OpenResponse<ClazzSyllabusDetailResponse>>>() {
            @Override
            public Observable<OpenResponse<ClazzSyllabusDetailResponse>> call() {
                return TApplication.getServerAPI().getClazzSyllabusDetail(request);
            }
        }, new NetCallBack<ClazzSyllabusDetailActivity, ClazzSyllabusDetailResponse>() {
            @Override
            public void callBack(ClazzSyllabusDetailActivity view, ClazzSyllabusDetailResponse response) {
                view.updateData(response);
                // The loading view is dismissed after updateData, so it stays visible while the
                // labels update.
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<ClazzSyllabusDetailActivity>() {
            @Override
            public void call(ClazzSyllabusDetailActivity clazzSyllabusDetailActivity, Throwable throwable) {
                // The base handler runs first. The loading view is then dismissed so that it does
                // not stay on screen after a failed request.
                super.call(clazzSyllabusDetailActivity, throwable);
                DialogManager.dismissNetLoadingView();
            }
        });
    }
}
