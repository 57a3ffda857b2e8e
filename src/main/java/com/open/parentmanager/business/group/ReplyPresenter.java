/*
 * Drives Reply2Activity's two network requests. REQUEST_LIST pages the second-level replies of a
 * comment, using the pagerAble held by loadMoreDefault, which the activity installs before the
 * first call. REQUEST_REPLY loads a single Reply1 by id. getSpeakList and getReply set up request
 * state and then start the matching request, and the callbacks call back into the activity. After
 * a post succeeds, paging is reset the same way pull-to-refresh does it before the activity is
 * told.
 */
package com.open.parentmanager.business.group;

import android.os.Bundle;
import android.util.Log;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.UserIdWithIdRequest;
import com.open.parentmanager.factory.bean.group.Comment2ListRequest;
import com.open.parentmanager.factory.bean.group.CommentAndLikePresenter;
import com.open.parentmanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.speak.Reply2ListBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ReplyPresenter extends CommentAndLikePresenter<Reply2Activity> {

    public final int REQUEST_LIST = 1;
    public final int REQUEST_REPLY = 2;
    public OpenLoadMoreSpeak<Comment2ListRequest> loadMoreDefault;

    private UserIdWithIdRequest request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The request body is built when the request runs, so it carries the anchor, direction and
        // parameter set just before start.
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<Reply2ListBean>>>() {
            @Override
            public Observable<OpenResponse<Reply2ListBean>> call() {

                BaseRequest<TwoFrontPagerAble<Comment2ListRequest>> request = new BaseRequest<>();
                request.setParams(loadMoreDefault.pagerAble);
                Log.i("onion", "pagerAble" + loadMoreDefault.pagerAble);
                return TApplication.getServerAPI().getComment2List(request);
            }
        }, new NetCallBack<Reply2Activity, Reply2ListBean>() {


            @Override
            public void callBack(Reply2Activity reply2Activity, Reply2ListBean bean) {
                // The helper gets the returned pager before the activity redraws, so updateList
                // sees the updated direction and size.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(bean.getPager());
                reply2Activity.updateList();
            }
        }, new BaseToastNetError<Reply2Activity>() {
            @Override
            public void call(Reply2Activity reply2Activity, Throwable throwable) {
                // After the error toast, updateList still runs so a pull-to-refresh in progress is
                // ended.
                super.call(reply2Activity, throwable);
                loadMoreDefault.loadMoreError();
                reply2Activity.updateList();
            }
        });

        //初始化
        restartableFirst(REQUEST_REPLY, new Func0<Observable<OpenResponse<Reply1>>>() {
            @Override
            public Observable<OpenResponse<Reply1>> call() {
                BaseRequest request = new BaseRequest<UserIdWithIdRequest>();
                // Uses the request stored by getReply, which must be called before this request
                // starts.
                request.setParams(ReplyPresenter.this.request);
                return TApplication.getServerAPI().getComment(request);
            }
        }, new NetCallBack<Reply2Activity, Reply1>() {
            @Override
            public void callBack(Reply2Activity reply2Activity, Reply1 reply1) {
                reply2Activity.initReply(reply1);
            }
        }, new BaseToastNetError<Reply2Activity>());


    }

    @Override
    public void addCommentCallView(Reply2Activity reply2Activity, OpenResponse openResponse) {
        // Same reset as pull-to-refresh: no anchor and direction DOWN, so the reload after posting
        // ends through the refresh branch of updateList.
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction= TwoFrontPagerAble.Direction.DOWN;
        reply2Activity.addCommentSuccess();
    }

    @Override
    public void likeCallView(Reply2Activity reply2Activity, OpenResponse openResponse) {

    }

    /**
     * Replaces only the parameter on the shared pagerAble, keeping its anchor and direction.
     */
    public void getSpeakList(long id) {
        Comment2ListRequest commentListRequest = new Comment2ListRequest();
        commentListRequest.parentCommentId = id;

        loadMoreDefault.pagerAble.setParam(commentListRequest);
        start(REQUEST_LIST);
    }

    /**
     * Pairs the target comment id with the current user's id from the application before starting
     * the fetch.
     */
    public void getReply(long targetId) {
        request = new UserIdWithIdRequest();
        request.setIdentification(targetId);
        request.setUserId(TApplication.getInstance().request.getUserId());
        start(REQUEST_REPLY);
    }

}
