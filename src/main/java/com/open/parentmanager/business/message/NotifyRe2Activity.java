/*
 * Shows one reply to a class notice together with the second-level replies under it, and lets the
 * user post another reply under it. onCreate reads the ids from the intent, builds the list
 * adapter and an OpenLoadMoreSpeak paging helper, and then starts two loads, the parent reply's
 * detail and the first page of replies. Every server call goes through call, which subscribes on
 * the io scheduler, delivers on the main thread and separates code 200 from failures. A successful
 * send clears the input, drops the pager's anchor and reloads the replies.
 */
package com.open.parentmanager.business.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.UserIdWithIdRequest;
import com.open.parentmanager.factory.bean.message.CommentNotifyRequest;
import com.open.parentmanager.factory.bean.message.NoticeCom2ListRequest;
import com.open.parentmanager.factory.bean.message.NoticeComment2ListBean;
import com.open.parentmanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.notify.NoticeReply2Item;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A reply to a class notice ("params3", its id) with the replies to it, opened at "orderId";
 * the user can answer it. "params2" is the class (an int).
 */
public class NotifyRe2Activity extends BaseActivity {
    /**
     * The reply shown at the top: it is the id of the detail and the parent of every listed reply.
     */
    private long parentReplyId;
    /**
     * Read only to fill the class id when sending.
     */
    private int clazzId;
    /**
     * Null until loadReply succeeds, and send does nothing before then because the notice id comes
     * from it.
     */
    private NoticeReplyItem reply;
    /**
     * The same list object is given to the adapter and to the load-more helper, so what the helper
     * puts in it is what the adapter draws.
     */
    private final List<NoticeReply2Item> replies = new ArrayList<>();
    private BaseQuickAdapter<NoticeReply2Item> adapter;
    private OpenLoadMoreSpeak<NoticeCom2ListRequest> loadMore;
    private TextView tvName;
    private TextView tvContent;
    private EditText etReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_re2);
        initTitle("回复详情");
        parentReplyId = getIntent().getLongExtra("params3", 0);
        clazzId = getIntent().getIntExtra("params2", 0);
        tvName = (TextView) findViewById(R.id.tv_reply_name);
        tvContent = (TextView) findViewById(R.id.tv_reply_content);
        etReply = (EditText) findViewById(R.id.et_reply);
        RecyclerView rvReply = (RecyclerView) findViewById(R.id.rv_reply);
        rvReply.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<NoticeReply2Item>(R.layout.item_notice_reply2, replies) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeReply2Item item) {
                String name = item.getNickname();
                // Reads as "A 回复 B" when the item answers someone, and shows only the author when
                // there is no reply nickname.
                if (!TextUtils.isEmpty(item.getReplyNickname())) name += " 回复 " + item.getReplyNickname();
                helper.setText(R.id.tv_name, name);
                helper.setText(R.id.tv_content, item.getContent());
            }
        };
        // The helper gets the shared list, the view that asks for more, and the intent's
        // "orderId", which is 0 when absent.
        loadMore = new OpenLoadMoreSpeak<>(this, replies, findViewById(R.id.tv_see_more_up), getIntent().getLongExtra("orderId", 0));
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each further page repeats loadReplies, which sends the pager in its current
                // state.
                loadReplies();
            }
        });
        adapter.setLoadMoreContainer(loadMore);
        rvReply.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The detail and the first page are requested together and can arrive in either order.
        loadReply();
        loadMore.onLoading();
        loadReplies();
    }

    /**
     * A code of 200 passes the data to onSuccess. Any other code toasts the server message, and a
     * stream error toasts a generic network error. Both kinds of failure then run onFail when one
     * is given. Answers are handled on the main thread, so the callbacks may touch views.
     */
    private <T> void call(Observable<OpenResponse<T>> observable, final Action1<T> onSuccess, final Runnable onFail) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse<T>>() {
                    @Override
                    public void call(OpenResponse<T> response) {
                        if (response.getCode() == 200) {
                            onSuccess.call(response.getData());
                        } else {
                            showToast(response.getMessage());
                            if (onFail != null) onFail.run();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("网络错误");
                        if (onFail != null) onFail.run();
                    }
                });
    }

    private void loadReply() {
        UserIdWithIdRequest request = new UserIdWithIdRequest();
        // The detail is asked for by the parent reply id together with the current user's id.
        request.setIdentification(parentReplyId);
        request.setUserId(TApplication.getInstance().getUid());
        BaseRequest<UserIdWithIdRequest> body = new BaseRequest<>();
        body.setParams(request);
        call(TApplication.getServerAPI().getNoticeReplyDetail(body), new Action1<NoticeReplyItem>() {
            @Override
            public void call(NoticeReplyItem item) {
                reply = item;
                tvName.setText(item.getNickname());
                tvContent.setText(item.getContent());
            }
        }, null);
    }

    private void loadReplies() {
        NoticeCom2ListRequest request = new NoticeCom2ListRequest();
        request.setParentReplyId(parentReplyId);
        request.setUserId(TApplication.getInstance().getUid());
        // The request is set on the helper's shared pager, so the pager's paging position goes out
        // with every page.
        loadMore.pagerAble.setParam(request);
        BaseRequest<TwoFrontPagerAble<NoticeCom2ListRequest>> body = new BaseRequest<>();
        body.setParams(loadMore.pagerAble);
        call(TApplication.getServerAPI().noticeReply2List(body), new Action1<NoticeComment2ListBean>() {
            @Override
            public void call(NoticeComment2ListBean bean) {
                // fixNumAndClear runs before loadMoreFinish takes the page, and the adapter is
                // told only after both, so it redraws from the list they leave.
                loadMore.fixNumAndClear();
                loadMore.loadMoreFinish(bean.getPager());
                adapter.notifyDataSetChanged();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Only this load passes an onFail, so a failed page, by code or by network,
                // reaches loadMoreError, while the other calls only toast.
                loadMore.loadMoreError();
            }
        });
    }

    private void send() {
        // The trimmed text is what gets sent, so an empty or all-space reply stops here with a
        // toast.
        final String content = etReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入回复内容");
            return;
        }
        // Without the loaded detail there is no notice id, so the send is dropped without a
        // message.
        if (reply == null) return;
        CommentNotifyRequest request = new CommentNotifyRequest();
        request.setClazzId(clazzId);
        // getNoticeId is cast to int, so only its low 32 bits are sent.
        request.setNoticeId((int) reply.getNoticeId());
        request.setParentReplyId(parentReplyId);
        request.setFromUserId(TApplication.getInstance().getUid());
        request.setContent(content);
        BaseRequest<CommentNotifyRequest> body = new BaseRequest<>();
        body.setParams(request);
        // The raw Observable cast lets the generic call helper take this answer whatever its data
        // type, and that data is ignored.
        call((Observable) TApplication.getServerAPI().replyNotify(body), new Action1<Object>() {
            @Override
            public void call(Object o) {
                showToast("回复成功");
                etReply.getText().clear();
                // Clearing the anchor before the reload makes the next request go out without a
                // paging position.
                loadMore.pagerAble.anchor = null;
                loadReplies();
            }
        }, null);
    }
}
