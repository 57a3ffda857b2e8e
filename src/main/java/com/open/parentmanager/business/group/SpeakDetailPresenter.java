/*
 * Drives SpeakDetailActivity through two restartable server requests: one page of comments and a
 * single post fetched by id. getSpeakList and getBroadSpeak fill in the request parameters and
 * then start the matching request id. The activity shares its post through setBroadSpeak and its
 * loadMoreDefault, so both must be in place before getSpeakList runs. The comment, like and
 * collect callbacks hand the current post back as the "params1" result with RESULT_OK, so the
 * calling screen receives the updated post.
 */
package com.open.parentmanager.business.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.UserIdWithIdRequest;
import com.open.parentmanager.factory.bean.group.CommentAndLikePresenter;
import com.open.parentmanager.factory.bean.group.CommentListRequest;
import com.open.parentmanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.Reply1ListBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class SpeakDetailPresenter extends CommentAndLikePresenter<SpeakDetailActivity> {
    /**
     * Ids that link each start call to the request factory and callbacks registered in onCreate.
     */
    public final int REQUEST_LIST = 2;
    public final int REQUEST_BOARDSPEAK = 3;

    private BroadSpeak broadSpeak;
    private UserIdWithIdRequest request;
    /**
     * Assigned by the activity in initList. Its pagerAble holds the anchor, direction and query
     * sent with every list request.
     */
    public OpenLoadMoreSpeak<CommentListRequest> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(
                REQUEST_LIST,
                new Func0<Observable<OpenResponse<Reply1ListBean>>>() {
                    @Override
                    public Observable<OpenResponse<Reply1ListBean>> call() {
                        // The pager object itself is the request body, so any anchor, direction or
                        // param set before start is sent as-is.
                        BaseRequest<TwoFrontPagerAble<CommentListRequest>> objectBaseRequest = new BaseRequest<>();
                        objectBaseRequest.setParams(loadMoreDefault.pagerAble);
                        return TApplication.getServerAPI().getCommentList(objectBaseRequest);
                    }
                },
                new NetCallBack<SpeakDetailActivity, Reply1ListBean>() {
                    @Override
                    public void callBack(SpeakDetailActivity view, Reply1ListBean listBean) {
                        // On success the loader processes the returned pager, and then the
                        // activity redraws according to the pager's direction.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(listBean.getPager());
                        view.updateList();
                    }
                },
                new BaseToastNetError<SpeakDetailActivity>() {
                    @Override
                    public void call(SpeakDetailActivity view, Throwable error) {
                        super.call(view, error);
                        // The view is updated even on failure, so a DOWN refresh still ends its
                        // indicator. Only then is the loader told of the error.
                        view.updateList();
                        loadMoreDefault.loadMoreError();
                    }
                });
        restartableFirst(
                REQUEST_BOARDSPEAK,
                new Func0<Observable<OpenResponse<BroadSpeak>>>() {
                    @Override
                    public Observable<OpenResponse<BroadSpeak>> call() {
                        // Sends the UserIdWithIdRequest prepared by getBroadSpeak.
                        BaseRequest objectBaseRequest = new BaseRequest<>();
                        objectBaseRequest.setParams(request);
                        return TApplication.getServerAPI().getBoardSpeak(objectBaseRequest);
                    }
                },
                new NetCallBack<SpeakDetailActivity, BroadSpeak>() {
                    @Override
                    public void callBack(SpeakDetailActivity view, BroadSpeak broadSpeak1) {
                        // Keeps the fetched post so later list requests and result intents use it,
                        // then lets the activity build the screen.
                        broadSpeak =broadSpeak1;
                        view.initBroadSpeak(broadSpeak1);
                    }
                },
                new BaseToastNetError<SpeakDetailActivity>() {
                    @Override
                    public void call(SpeakDetailActivity view, Throwable error) {
                        super.call(view, error);
                    }
                });
    }
    public void setBroadSpeak(BroadSpeak broadSpeak) {
        this.broadSpeak = broadSpeak;
    }
    /**
     * reviewCount is raised before addCommentSuccess so the label shows the new total; for
     * example, 4 becomes 5. Clearing the anchor and using DOWN reloads the list from the first
     * page.
     */
    @Override
    public void addCommentCallView(SpeakDetailActivity speakDetailActivity, OpenResponse openResponse) {
        broadSpeak.reviewCount++;
        speakDetailActivity.addCommentSuccess();
        Intent intent = new Intent();
        intent.putExtra("params1", broadSpeak);
        speakDetailActivity.setResult(Activity.RESULT_OK, intent);
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        getSpeakList();
    }

    /**
     * Returns the post so the caller can redraw it.
     */
    @Override
    public void likeCallView(SpeakDetailActivity speakDetailActivity, OpenResponse openResponse) {
        Intent intent = new Intent();
        intent.putExtra("params1", broadSpeak);
        speakDetailActivity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * isCollect was already flipped by the activity's menu handler, so 1 here means the post has
     * just been collected.
     */
    @Override
    public void collectCallView(SpeakDetailActivity speakDetailActivity, OpenResponse response) {
        super.collectCallView(speakDetailActivity, response);
        Intent intent = new Intent();
        intent.putExtra("params1", broadSpeak);
        speakDetailActivity.setResult(Activity.RESULT_OK, intent);
        TApplication.getInstance().showToast(broadSpeak.isCollect == 1 ? "收藏成功" : "已取消收藏");
    }

    /**
     * Requires broadSpeak and loadMoreDefault to be set. The user id is added only when the
     * application holds a request object.
     */
    public void getSpeakList() {
        int topic_id = broadSpeak.getTopicId();
        CommentListRequest commentListRequest = new CommentListRequest();
        commentListRequest.setTopicId(topic_id);
        if (TApplication.getInstance().request != null) {
            commentListRequest.setUserId(TApplication.getInstance().request.getUserId());
        }
        loadMoreDefault.pagerAble.setParam(commentListRequest);
        start(REQUEST_LIST);
    }

    /**
     * The id comes straight from the intent and may be -1 when none was passed.
     */
    public void getBroadSpeak(long topicid) {
        request = new UserIdWithIdRequest();
        request.setIdentification(topicid);
        if (TApplication.getInstance().request != null) {
            request.setUserId(TApplication.getInstance().request.getUserId());
        }
        start(REQUEST_BOARDSPEAK);
    }
}
