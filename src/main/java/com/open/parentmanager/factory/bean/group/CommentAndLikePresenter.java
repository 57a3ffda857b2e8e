/*
 * Base presenter that registers restartable network requests for adding a comment, liking,
 * collecting, a wrong-question like and reporting, and gives subclasses trigger methods to fire
 * them. Each trigger first stores a freshly built body in a field, then calls start with the
 * matching id. The factory registered for that id reads the field when the request runs, so the
 * field must be set before start. Results go to the abstract addCommentCallView and likeCallView
 * and to collectCallView, which is empty by default. Reporting is wired separately: initReport
 * must run before showReportWindow, since it creates the popup and registers the report request.
 */
package com.open.parentmanager.factory.bean.group;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.AddCommentRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.common.view.MyPopWindow;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public abstract class CommentAndLikePresenter<View> extends MPresenter<View> {
    /**
     * Each id links a trigger's start call to the factory and callbacks registered under the same
     * id in restartableFirst.
     */
    protected final int REQUEST_ADDCOMMENT = 107;
    protected final int REQUEST_LIKE = 108;
    protected final int REQUEST_COLLECT = 109;
    protected final int REQUEST_REPORT = 110;

    /**
     * Bodies replaced by each trigger call and read when the factory runs, so a second trigger
     * before a request runs overwrites the first body.
     */
    private AddCommentRequest commentRequest;
    private LikeRequest likeRequest;
    private LikeRequest collectRequest;
    private MyPopWindow report;
    private ReportRequest reportRequest;

    public final int REQUEST_WRONG_LIKE = 6;
    /**
     * Created once and reused; doLike replaces only its params before each start, while the other
     * requests get a fresh BaseRequest inside their factory.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory runs at start time and wraps whatever commentRequest holds at that moment.
        restartableFirst(REQUEST_ADDCOMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest req = new BaseRequest();
                req.setParams(commentRequest);
                return TApplication.getServerAPI().addComment(req);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View v, OpenResponse openResponse) {
                addCommentCallView(v, openResponse);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest req = new BaseRequest();
                req.setParams(likeRequest);
                return TApplication.getServerAPI().addLike(req);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View v, OpenResponse openResponse) {
                likeCallView(v, openResponse);
            }
        }, new BaseToastNetError());
        restartableFirst(REQUEST_COLLECT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest req = new BaseRequest();
                req.setParams(collectRequest);
                return TApplication.getServerAPI().addCollect(req);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View v, OpenResponse openResponse) {
                collectCallView(v, openResponse);
            }
        }, new BaseToastNetError());

        // The completion callback is empty here because doLike has already updated the model and
        // the view before sending.
        restartableFirst(REQUEST_WRONG_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View v, OpenResponse openResponse) {

            }
        }, new BaseToastNetError());
    }

    /**
     * The parent, reply-comment and reply-user ids are passed through as given and may be null.
     * The user id comes from the application's shared request object.
     */
    public void addCommentRequest(long topicId, long crowdId, @Nullable Integer parentComment, @Nullable Integer replyCommentId, @Nullable Long replyUserId, String content) {
        commentRequest = new AddCommentRequest();
        commentRequest.setUserId(TApplication.getInstance().request.getUserId());
        commentRequest.setCrowdId(crowdId);
        commentRequest.setContent(content);
        commentRequest.setTopicId(topicId);
        commentRequest.setParentComment(parentComment);
        commentRequest.setReplyCommentId(replyCommentId);
        commentRequest.setReplyUserId(replyUserId);
        start(REQUEST_ADDCOMMENT);

    }

    /**
     * add is forwarded unchanged. viewLike passes isLike, which it has just set to 1.
     */
    public void setLike(int topicId, int add) {
        likeRequest = new LikeRequest();
        likeRequest.setUserId(TApplication.getInstance().request.getUserId());
        likeRequest.setTopicId(topicId);
        likeRequest.setAdd(add);
        start(REQUEST_LIKE);
    }

    public void doLike(BroadSpeak broadSpeak, TextView view) {
        // Either flag counts as already liked. For example, hasLike 0, isLike 0 and supportCount 4
        // set both flags to 1, show "5" and send one request, and a second tap only shows the
        // toast.
        if (broadSpeak.getHasLike() == 1 || broadSpeak.isLike == 1) {
            //已经赞过
            TApplication.getInstance().showToast(TApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            //第一次点赞
            broadSpeak.isLike = 1;
            broadSpeak.setHasLike(1);
            // The count and the selected state change at once, before any server response arrives.
            broadSpeak.supportCount++;
            view.setSelected(true);
            view.setText(String.valueOf(broadSpeak.supportCount));
            WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
            // The wrong-title id is the identification int written as a decimal string, for
            // example 42 becomes "42".
            wrongCommentRequest.wrongTitleId = broadSpeak.getIdentification() + "";
            this.wrongCommentRequest.setParams(wrongCommentRequest);
            start(REQUEST_WRONG_LIKE);
        }
    }

    public void viewLike(BroadSpeak broadSpeak, TextView view) {
        // Only isLike is checked here, unlike doLike. For example, isLike 0 and supportCount 2
        // become isLike 1 and count 3, and then setLike(topicId, 1) sends the like.
        if (broadSpeak.isLike == 1) {
            //已经赞过
            TApplication.getInstance().showToast(TApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            //第一次点赞
            broadSpeak.isLike = 1;
            broadSpeak.supportCount++;
            view.setSelected(true);
            view.setText(String.valueOf(broadSpeak.supportCount));
            setLike(broadSpeak.getTopicId(), broadSpeak.isLike);
        }
    }

    /**
     * Reuses LikeRequest as the collect body, and add is forwarded unchanged.
     */
    public void setCollect(int topicId, int add) {
        collectRequest = new LikeRequest();
        collectRequest.setUserId(TApplication.getInstance().request.getUserId());
        collectRequest.setTopicId(topicId);
        collectRequest.setAdd(add);
        start(REQUEST_COLLECT);
    }

    public abstract void addCommentCallView(View v, OpenResponse openResponse);

    public abstract void likeCallView(View v, OpenResponse openResponse);

    /**
     * Empty by default, so subclasses override it only when they need the collect result.
     */
    public void collectCallView(View v, OpenResponse openResponse) {
    }

    public void initReport(final Activity activity) {
        // The popup's click starts the report request, so reportRequest must already have been set
        // by showReportWindow.
        report = new MyPopWindow(activity, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                start(REQUEST_REPORT);
            }
        });
        report.setMessage("举报", null, "取消");
        // Registered here instead of in onCreate, so REQUEST_REPORT has a factory only after
        // initReport has run.
        restartableFirst(REQUEST_REPORT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest req = new BaseRequest();
                req.setParams(reportRequest);
                // The popup is dismissed when the request is built, before the server answers.
                report.dismiss();
                return TApplication.getServerAPI().reportSpeak(req);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View v, OpenResponse openResponse) {
                TApplication.getInstance().showToast("感谢您的举报，我们会及时处理");
            }
        }, new BaseToastNetError());
    }

    /**
     * report is null until initReport runs. commentId may be null and is passed through, and the
     * popup is anchored at the bottom centre of the window.
     */
    public void showReportWindow(Activity activity, int topicId, Integer commentId) {
        reportRequest = new ReportRequest();
        reportRequest.setUserId(TApplication.getInstance().request.getUserId());
        reportRequest.setCommentId(commentId);
        reportRequest.setTopicId(topicId);
        report.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
