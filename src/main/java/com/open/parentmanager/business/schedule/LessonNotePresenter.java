/*
 * Supplies the note list screen with three kinds of list requests. One is the notes of a single
 * lesson slot, chosen by section, date and syllabus type and delivered whole to updateData. The
 * other two are paged lists of all notes or all wrong-question entries, driven by the pager held
 * in loadMoreContainer. The paged calls build their params from loadMoreContainer.pagerAble when
 * they start, so setLoadMoreContainer must be called before them and before initPageNumber. Each
 * success and error path ends by dismissing the network loading view.
 */
package com.open.parentmanager.business.schedule;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.LessonAllNoteListResponse;
import com.open.parentmanager.factory.bean.LessonNoteListResponse;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.parentmanager.factory.bean.NotepadListRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.StrUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * 课程笔记 列表 api
 */
public class LessonNotePresenter  extends MPresenter<LessonNoteActivity> {

    /**
     * Month.day pattern used only by getTitle.
     */
    DateFormat dayFormat = new SimpleDateFormat("MM.dd");

    public final int GET_NOTE_LIST =1;
    public final int GET_NOTE_ALL =2;
    public final int GET_WRONG_NOTE_ALL =3;
    /**
     * Set by each public load method; only the GET_NOTE_LIST factory sends it.
     */
    BaseRequest<NotepadListRequest> request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        registAPI();
    }

    /**
     * Owns the page number and loaded items for the two paged lists; it is null until
     * setLoadMoreContainer is called.
     */
    OpenLoadMoreDefault<String,LessonNotesBean> loadMoreContainer;
    public void setLoadMoreContainer( OpenLoadMoreDefault<String,LessonNotesBean> container ) {
        loadMoreContainer = container;
    }
    private LessonNoteActivity activity;

    @Override
    protected void onTakeView(LessonNoteActivity lessonNoteActivity) {
        super.onTakeView(lessonNoteActivity);
        activity = lessonNoteActivity;
    }

    public void getAllNoteData(){
        request = new BaseRequest<>();
        NotepadListRequest notepadListRequest = new NotepadListRequest();
        notepadListRequest.setUserId(TApplication.getInstance().request.getUserId());
        request.setParams(notepadListRequest);
        start(GET_NOTE_ALL);
    }


    public void getWrongNoteData(){
        request = new BaseRequest<>();
        NotepadListRequest notepadListRequest = new NotepadListRequest();
        notepadListRequest.setUserId(TApplication.getInstance().request.getUserId());
        request.setParams(notepadListRequest);
        start(GET_WRONG_NOTE_ALL);
    }

    public void getLessonNoteData(int section, Date date,boolean isManager){
        request = new BaseRequest<>();
        NotepadListRequest notepadListRequest = new NotepadListRequest();
        notepadListRequest.setUserId(TApplication.getInstance().request.getUserId());
        notepadListRequest.setSection(section);
        // date must not be null; it is sent as epoch milliseconds.
        notepadListRequest.setSyllabusDate(date.getTime());
        // isManager true maps to syllabus type 2, and false maps to 1.
        notepadListRequest.setSyllabusType(isManager? 2 : 1);
        request.setParams(notepadListRequest);
        start(GET_NOTE_LIST);
    }

    /**
     * Replaced wholesale by each single-slot response, not appended to.
     */
    List<LessonNotesBean> lessonNotesBeanList = new ArrayList<>();

    public String getTitle(Date date, int section) {
        // Gives the "MM.dd" date, a space, then the section text from StrUtils.lessonIndex2Hanzi.
        return dayFormat.format(date) + " " +StrUtils.lessonIndex2Hanzi(section);
    }

    //页码重置为第一页
    public void initPageNumber() {
        // Resets the shared pager that the next paged call will send.
        loadMoreContainer.pagerAble.pageNumber = 1;
    }

    private void registAPI() {
        //获取课程记录列表
        restartableFirst(GET_NOTE_LIST, new Func0<Observable<OpenResponse<LessonNoteListResponse>>>() {
            @Override
            public Observable<OpenResponse<LessonNoteListResponse>> call() {
                return TApplication.getServerAPI().getNotepadList(request);
            }
        }, new NetCallBack<LessonNoteActivity, LessonNoteListResponse>() {
            @Override
            public void callBack(LessonNoteActivity activity, LessonNoteListResponse response) {
                lessonNotesBeanList = response.getNotepads() ;
                // Passes the list through the stored activity reference rather than the callback's
                // argument.
                LessonNotePresenter.this.activity.updateData(lessonNotesBeanList);
                // The loading view is dismissed on both success and error so it never stays up
                // after a reply.
                DialogManager.dismissNetLoadingView();
            }
        },new BaseToastNetError<LessonNoteActivity>() {
            @Override
            public void call(LessonNoteActivity activity, Throwable error) {
                // Keeps the base error handling, then also dismisses the loading view.
                super.call(activity, error);
                DialogManager.dismissNetLoadingView();

            }
        });

        //获取全部课程记录列表
        restartableFirst(GET_NOTE_ALL, new Func0<Observable<OpenResponse<LessonAllNoteListResponse>>>() {
            @Override
            public Observable<OpenResponse<LessonAllNoteListResponse>> call() {
                // A separate local request whose params are the container's pager, so the page
                // sent is whatever the container holds when the call starts.
                BaseRequest<PagerAble> request = new BaseRequest<>();
                request.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getAllNotepadList(request);
            }
        }, new NetCallBack<LessonNoteActivity, LessonAllNoteListResponse>() {
            @Override
            public void callBack(LessonNoteActivity activity, LessonAllNoteListResponse response) {
                // The container goes through fixNumAndClear before loadMoreFinish receives the new
                // pager; then the activity redraws from the container.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(response.getPager());
                activity.updateList();
                DialogManager.dismissNetLoadingView();
            }
        },new BaseToastNetError<LessonNoteActivity>() {
            @Override
            public void call(LessonNoteActivity activity, Throwable error) {
                super.call(activity, error);
                // Tells the container the page load failed, after the base error handling has run.
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });

        //获取全部错题本
        restartableFirst(GET_WRONG_NOTE_ALL, new Func0<Observable<OpenResponse<LessonAllNoteListResponse>>>() {
            @Override
            public Observable<OpenResponse<LessonAllNoteListResponse>> call() {
                // Same paging scheme as the all-notes list, sent to the wrong-question endpoint.
                BaseRequest<PagerAble> request = new BaseRequest<>();
                request.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getWrongNotepadList(request);
            }
        }, new NetCallBack<LessonNoteActivity, LessonAllNoteListResponse>() {
            @Override
            public void callBack(LessonNoteActivity activity, LessonAllNoteListResponse response) {
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(response.getPager());
                activity.updateList();
                DialogManager.dismissNetLoadingView();
            }
        },new BaseToastNetError<LessonNoteActivity>() {
            @Override
            public void call(LessonNoteActivity activity, Throwable error) {
                super.call(activity, error);
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });
    }
}
