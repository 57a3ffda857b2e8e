/*
 * Loads pages of like or comment messages for ReplyListActivity. onCreate registers the
 * restartable request REQUEST_LIST. Its factory builds the request from loadMoreDefault.pagerAble
 * and calls the like or comment endpoint depending on isParise. getSpeakList puts the current user
 * id into the pager and starts the request. On success the paging helper records the returned
 * pager, OrderListHelper tracks the highest order number, and the view is told to redraw. The
 * activity must set loadMoreDefault and isParise before getSpeakList is first called.
 */
package com.open.parentmanager.business.message;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.ToUserIDRequest;
import com.open.parentmanager.factory.bean.group.ReplyListBean;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class ReplyListPresenter extends MPresenter<ReplyListActivity> {

	public final int REQUEST_LIST = 1;
	public OpenLoadMoreDefault<ToUserIDRequest, Reply> loadMoreDefault;
	public boolean isParise;

	private OrderListHelper helper;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// The factory runs each time REQUEST_LIST starts, so it always sends the paging state as
		// it is at that moment.
		restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<ReplyListBean>>>() {
			@Override
			public Observable<OpenResponse<ReplyListBean>> call() {
				Observable<OpenResponse<ReplyListBean>> reusltObservable;
				BaseRequest<PagerAble<ToUserIDRequest>> request = new BaseRequest<PagerAble<ToUserIDRequest>>();
				request.setParams(loadMoreDefault.pagerAble);
				// Created once, on the first request, with a key chosen by the mode. Changing
				// isParise afterwards changes the endpoint but not this key.
				if (helper == null) {
					helper = new OrderListHelper(isParise ? "likeMessage" : "commentMessage");
				}
				if (isParise) {
					reusltObservable = TApplication.getServerAPI().getMessageLike(request);
				} else {
					reusltObservable = TApplication.getServerAPI().getMessageComment(request);
				}
				return reusltObservable;
			}
		}, new NetCallBack<ReplyListActivity, ReplyListBean>() {
			@Override
			public void callBack(ReplyListActivity view, ReplyListBean bean) {
				// Paging bookkeeping runs first, then the order tracking, and only then the view
				// redraw.
				loadMoreDefault.fixNumAndClear();
				loadMoreDefault.loadMoreFinish(bean.getPager());
				helper.updateMaxOrderList(bean);
				view.updateList();
			}
		}, new BaseToastNetError());
	}

	/**
	 * 获取消息列表数据
	 */
	public void getSpeakList() {
		// The user id is read fresh on every call and set as the pager's parameter before the
		// request starts.
		ToUserIDRequest toUserIDRequest = new ToUserIDRequest(TApplication.getInstance().request.getUserId());
		loadMoreDefault.pagerAble.setParam(toUserIDRequest);
		start(REQUEST_LIST);
	}


}
