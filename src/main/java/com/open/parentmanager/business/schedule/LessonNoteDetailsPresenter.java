/*
 * Runs the four network calls behind the note detail screen: load a note, load a wrong-question
 * entry, delete either kind. onCreate registers each call under an integer id. Every public method
 * first rebuilds the shared request from the given id plus the current user id, then starts the
 * registered call, whose factory reads that field. Loaded beans go to the activity's setViewData.
 * Successful deletes show a toast, set result 123 and finish the activity; failures go to
 * BaseToastNetError.
 */
package com.open.parentmanager.business.schedule;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.parentmanager.factory.bean.UserIdWithIdRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

/**
 * 课程笔记 详情 api
 */
public class LessonNoteDetailsPresenter  extends MPresenter<LessonNoteDetailsActivity> {

    /**
     * Ids 1 to 4 key the registered calls; start(id) must match the id used in registerAPI.
     */
    public final int DELETE =1;
    public final int DELETE_WRONG =2;
    int GET_NOTE_DETAIL = 3;
    int GET_WORNG_DETAIL = 4;
    /**
     * Shared by all four calls and replaced on every public call, so the last createRequest
     * decides what a started call sends.
     */
    BaseRequest<UserIdWithIdRequest> request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        registerAPI();

    }

    /**
     * Kept from onTakeView; the delete completions use this field rather than their callback
     * argument.
     */
    private LessonNoteDetailsActivity activity;

    @Override
    protected void onTakeView(LessonNoteDetailsActivity lessonNoteDetailsActivity) {
        super.onTakeView(lessonNoteDetailsActivity);
        activity = lessonNoteDetailsActivity;
    }

    private void registerAPI() {
        //删除 api
        restartableFirst(DELETE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Reads the request field when the call is started, which is why createRequest
                // runs before start.
                return TApplication.getServerAPI().deleteNote(request);
            }
        }, new NetCompleteBack<LessonNoteDetailsActivity>() {
            @Override
            public void onComplete(LessonNoteDetailsActivity lessonNoteDetailsActivity, OpenResponse response) {
                activity.showToast("操作成功");
                // 123 is the result code the detail activity also checks for and forwards.
                activity.setResult(123);
                activity.finish();
            }
        },new BaseToastNetError<>());

        //删除错题本
        restartableFirst(DELETE_WRONG, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().deleteWrongNote(request);
            }
        }, new NetCompleteBack<LessonNoteDetailsActivity>() {
            @Override
            public void onComplete(LessonNoteDetailsActivity lessonNoteDetailsActivity, OpenResponse response) {
                activity.showToast("操作成功");
                activity.setResult(123);
                activity.finish();
            }
        },new BaseToastNetError<>());
        //获取课程笔记详情
        restartableFirst(GET_NOTE_DETAIL, new Func0<Observable<OpenResponse<LessonNotesBean>>>() {
            @Override
            public Observable<OpenResponse<LessonNotesBean>> call() {
                return TApplication.getServerAPI().getNoteDetail(request);
            }
        }, new NetCallBack<LessonNoteDetailsActivity, LessonNotesBean>() {
            @Override
            public void callBack(LessonNoteDetailsActivity activity, LessonNotesBean response) {
                // The detail callbacks use the activity passed in by the callback, not the stored
                // field.
                activity.setViewData(response);
            }
        },new BaseToastNetError<>());
        //获取错题本详情
        restartableFirst(GET_WORNG_DETAIL, new Func0<Observable<OpenResponse<LessonNotesBean>>>() {
            @Override
            public Observable<OpenResponse<LessonNotesBean>> call() {
                return TApplication.getServerAPI().getWorngDetail(request);
            }
        }, new NetCallBack<LessonNoteDetailsActivity, LessonNotesBean>() {
            @Override
            public void callBack(LessonNoteDetailsActivity activity, LessonNotesBean response) {
                activity.setViewData(response);
            }
        },new BaseToastNetError<>());
    }

    //删除笔记
    public void deleteNote(long identification) {
        createRequest(identification);
        start(DELETE);
    }

    //删除错题本
    public void deleteWrongNote(long identification) {
        createRequest(identification);
        start(DELETE_WRONG);

    }

    //获取笔记详情
    public void getNoteDetail(long identification) {
        createRequest(identification);
        start(GET_NOTE_DETAIL);

    }

    //获取错题本详情
    public void getWorngDetail(long identification) {
        createRequest(identification);
        start(GET_WORNG_DETAIL);

    }

    //根据笔记identification生成请求request
    private void createRequest(long identification) {
        // A fresh request object per call; the identification and the current user id are its only
        // params.
        request = new BaseRequest<>();
        UserIdWithIdRequest params = new UserIdWithIdRequest();
        params.setIdentification(identification);
        params.setUserId(TApplication.getInstance().request.getUserId());
        request.setParams(params);
    }


}
