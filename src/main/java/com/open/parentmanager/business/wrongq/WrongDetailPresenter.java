/*
 * Drives the network calls of the wrong-question detail screen: loading one question, posting a
 * comment, paging its comments and sending a like. Each call is registered in onCreate under an
 * int id, with a factory that reads a request field only when it runs. Each public method fills
 * that field first and then calls start with the id, so the parameters must be set before start.
 * Results go back to WrongDetailActivity through updateView, addCommentSuccess and updateList. The
 * comment list shares its pager with an OpenLoadMoreDefault that must be handed in through
 * setLoadMoreContainer before getCommentList runs.
 */
package com.open.parentmanager.business.wrongq;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.wrongq.WrongComment;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentEntity;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentListRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentRequest;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.wrong.WrongDetailRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class WrongDetailPresenter extends MPresenter<WrongDetailActivity> {

	/**
	 * Ids that key each request registered in onCreate; the public methods pass the same id to
	 * start.
	 */
	public final int REQUEST_HOST = 2;

	public final int REQUEST_DOWN = 3;

	public final int REQUEST_COMMENT = 4;

	public final int REQUEST_COMMENT_LIST = 5;

	public final int REQUEST_LIKE = 6;

	/**
	 * Holds the question id for REQUEST_HOST. getWrongDetail replaces its params on each call, and
	 * the factory reads it only when the request runs.
	 */
	private BaseRequest<WrongDetailRequest> baseRequest = new BaseRequest<>();

	private BaseRequest<WrongCommentListRequest> wrongCommentListRequest;

	public void setLoadMoreContainer(
			OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer) {
		this.loadMoreContainer = loadMoreContainer;
	}

	/**
	 * getCommentList writes into this container's pagerAble, and the REQUEST_COMMENT_LIST factory
	 * sends that same pager object, so the container must be set before the first list request.
	 */
	public OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer;

	/**
	 * One request object serves both commenting and liking, so whichever of comment or doLike set
	 * params last decides what a pending call sends.
	 */
	private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		restartableFirst(REQUEST_HOST,
				new Func0<Observable<OpenResponse<WrongDetailEntity>>>() {
					@Override
					public Observable<OpenResponse<WrongDetailEntity>> call() {
						return TApplication.getServerAPI().getWrongTitleDetail(
								baseRequest);
					}
				}, new NetCallBack<WrongDetailActivity,WrongDetailEntity>() {
					@Override
					public void callBack(WrongDetailActivity wrongDetailActivity, WrongDetailEntity wrongDetailEntity) {
						 wrongDetailActivity.updateView(wrongDetailEntity);
					}
				}, new BaseToastNetError<WrongDetailActivity>() {
					@Override
					public void call(WrongDetailActivity activity, Throwable throwable) {
						super.call(activity, throwable);

						// After the base error toast, the activity is closed, so a failed detail
						// load leaves the screen.
						activity.finish();
					}
				});

		restartableFirst(REQUEST_COMMENT,
				new Func0<Observable<OpenResponse>>() {
					@Override
					public Observable<OpenResponse> call() {
						return TApplication.getServerAPI()
								.wrongComment(wrongCommentRequest);
					}
				}, new NetCompleteBack<WrongDetailActivity>() {
					@Override
					public void onComplete(
							WrongDetailActivity wrongDetailActivity,
							OpenResponse response) {
						wrongDetailActivity.addCommentSuccess();
					}
				}, new BaseToastNetError());

		restartableFirst(REQUEST_COMMENT_LIST,
				new Func0<Observable<OpenResponse<WrongCommentEntity>>>() {
					@Override
					public Observable<OpenResponse<WrongCommentEntity>> call() {
						// A fresh wrapper is built on each run around the container's pager, so
						// the page number and the params set by getCommentList are read at send
						// time.
						BaseRequest<PagerAble> baseRequest = new BaseRequest<>();
						baseRequest.setParams(loadMoreContainer.pagerAble);
						return TApplication.getServerAPI()
								.getWrongCommentList(baseRequest);
					}
				}, new NetCallBack<WrongDetailActivity,WrongCommentEntity>() {
					@Override
					public void callBack(WrongDetailActivity wrongDetailActivity, WrongCommentEntity wrongCommentEntity) {
						// The container updates itself from the response pager before the activity
						// redraws the list from the shared data.
						loadMoreContainer.fixNumAndClear();
						loadMoreContainer.loadMoreFinish(wrongCommentEntity.getPager());
						wrongDetailActivity.updateList();
					}
				}, new BaseToastNetError<WrongDetailActivity>() {
					@Override
					public void call(WrongDetailActivity wrongDetailActivity, Throwable throwable) {
						super.call(wrongDetailActivity, throwable);
					}
				});

		restartableFirst(REQUEST_LIKE,
				new Func0<Observable<OpenResponse>>() {
					@Override
					public Observable<OpenResponse> call() {
						return TApplication.getServerAPI().wrongDoLike(
								wrongCommentRequest);
					}
				}, new NetCompleteBack<WrongDetailActivity>() {
					@Override
					public void onComplete(
							WrongDetailActivity wrongDetailActivity,
							OpenResponse response) {
						// A successful like is only logged, because doLike has already updated the
						// screen before the request.
						Log.i("info","t = " + response.getMessage());
					}
				}, new BaseToastNetError());

	}

	/**
	 * 查询错题详情
	 * @param identification
	 */
	public void getWrongDetail(int identification)
	{
		// Example: getWrongDetail(42) sets identification 42 on a new request, stores it as the
		// params, then starts REQUEST_HOST.
		WrongDetailRequest request = new WrongDetailRequest();
		request.setIdentification(identification);
		baseRequest.setParams(request);
		start(REQUEST_HOST);
	}

	/**
	 * 发表评论
	 * @param wrongTitleId    错题ID
	 * @param content          评论内容
	 * @param parentCommentId  评论ID
	 * @param replyCommentId   回复ID
	 */
	public void comment(String wrongTitleId, String content,
			String parentCommentId, String replyCommentId)
	{
		WrongCommentRequest request = new WrongCommentRequest();
		request.wrongTitleId = wrongTitleId;
		request.content = content;
		request.parentCommentId = parentCommentId;
		request.replyCommentId = replyCommentId;

		// The params are replaced before start, because the REQUEST_COMMENT factory reads
		// wrongCommentRequest when it runs.
		wrongCommentRequest.setParams(request);
		start(REQUEST_COMMENT);
	}

	/**
	 *  查询评论列表
	 * @param wrongTitleId   错题ID
	 */
	public void getCommentList(String wrongTitleId)
	{
		WrongCommentRequest request = new WrongCommentRequest();
		request.wrongTitleId = wrongTitleId;
		// Only the pager's param is replaced; its page number stays as the container left it.
		loadMoreContainer.pagerAble.setParam(request);
		start(REQUEST_COMMENT_LIST);
	}

	/**
	 * 点赞
	 * @param wrongDetailEntity   错题对象
	 * @param textView    数字母板
	 */
	public void doLike(WrongDetailEntity wrongDetailEntity,TextView textView)
	{
		// Any nonzero hasLike means the question is already liked, so a toast is shown and no
		// request is sent.
		if (wrongDetailEntity.getHasLike() != 0)
		{
			TApplication.getInstance().showToast(TApplication.getInstance().getResources().getString(com.open.parentmanager.R.string.already_flover));
			return;
		}
		// The entity and the TextView are updated before the request: a count of 7 becomes 8 and
		// the view is marked selected, whatever the server later answers.
		int likeCount = wrongDetailEntity.getLikeCount();
		wrongDetailEntity.setHasLike(1);
		likeCount += 1;
		wrongDetailEntity.setLikeCount(likeCount);
		textView.setSelected(true);
		textView.setText(String.valueOf(likeCount));

		WrongCommentRequest request = new WrongCommentRequest();
		// The numeric identification is sent as text in wrongTitleId.
		request.wrongTitleId = wrongDetailEntity.getIdentification() + "";

		wrongCommentRequest.setParams(request);
		start(REQUEST_LIKE);
	}
}
