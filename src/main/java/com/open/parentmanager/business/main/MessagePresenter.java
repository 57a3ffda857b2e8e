/*
 * Backs the message page by fetching the marker state for its four message categories from the
 * server. onCreate registers one request under REQUEST_NOTICE_POINT, and getNoticePoint runs it,
 * so registration has to happen first. getNoticePoint fills the shared noticePointRequest with the
 * highest stored order value from the four OrderListHelper instances before starting the request.
 * A success hands the NoticeRemindPointBean to MessageFragment.updatePoint, and a network error
 * goes to BaseToastNetError.
 */
package com.open.parentmanager.business.main;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.message.NoticeRemindPointBean;
import com.open.parentmanager.factory.bean.message.NoticeRemindPointRequest;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

/**
 * 消息主页面
 *
 */

public class MessagePresenter extends MPresenter<MessageFragment> {

    /**
     * Id that ties the request registered in onCreate to the start call in getNoticePoint.
     */
    final int REQUEST_NOTICE_POINT = 1;
    /**
     * Shared between getNoticePoint, which sets its params, and the request factory, which sends
     * it.
     */
    BaseRequest<NoticeRemindPointRequest>  noticePointRequest=new BaseRequest<>();


    /*****本地需要存的字段*****/
    //通知数据的最大orderList
    OrderListHelper noticeHelper = new OrderListHelper("clazzNoticeMessage");
    //评论数据的最大orderList
    OrderListHelper commentHelper = new OrderListHelper("commentMessage");
    //点赞数据的最大orderList
    OrderListHelper likeeHelper = new OrderListHelper("likeMessage");
    //系统数据的最大orderList
    OrderListHelper systemHelper = new OrderListHelper("systemMessage");
    /*****本地需要存的字段*****/
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //查询消息主页4个item最新消息
        restartableFirst(REQUEST_NOTICE_POINT, new Func0<Observable<OpenResponse<NoticeRemindPointBean>>>() {
            @Override
            public Observable<OpenResponse<NoticeRemindPointBean>> call() {
                // Reads noticePointRequest when the request actually runs, not when onCreate
                // registers it.
                return TApplication.getServerAPI().getnewNoticeRemindPoint(noticePointRequest);
            }
        }, new NetCallBack<MessageFragment, NoticeRemindPointBean>() {
            @Override
            public void callBack(MessageFragment view, NoticeRemindPointBean data) {
                view.updatePoint(data);
            }
        }, new BaseToastNetError<MessageFragment>());
    }
    /**
     * Builds a fresh params object on every call, so each request carries the helpers' current
     * maximum values, and then starts the request.
     */
    public void getNoticePoint(){
        NoticeRemindPointRequest noticeRemindPointRequest=new NoticeRemindPointRequest();
        noticeRemindPointRequest.setClazzNoticeMessageOrderList(noticeHelper.getMaxOrderList());
        noticeRemindPointRequest.setCommentMessageOrderList(commentHelper.getMaxOrderList());
        noticeRemindPointRequest.setLikeMessageOrderList(likeeHelper.getMaxOrderList());
        noticeRemindPointRequest.setSystemMessageOrderList(systemHelper.getMaxOrderList());
        // Params must be set before start, because the factory sends whatever this field holds at
        // that moment.
        noticePointRequest.setParams(noticeRemindPointRequest);
        start(REQUEST_NOTICE_POINT);
    }
}
