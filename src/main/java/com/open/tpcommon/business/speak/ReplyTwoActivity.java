/*
 * Shows one comment as a header above its replies, built on CommentsActivity. loadHead fetches the
 * comment by its id into the inflated header view. The reply pages are filtered by parentCommentId
 * and anchored on the last reply's subCommentId. Tapping a reply stores its author in mReplyUserId
 * and changes the input hint, so the next send addresses that user; a successful send clears that
 * target and reloads the replies.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.utils.DateUtils;

import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * A comment of a post with its replies (extras "params2" the topic id, "params3" the comment id).
 * The input line replies to the comment, or to the reply last tapped.
 */
@Route("replyTwoActivity")
public class ReplyTwoActivity extends CommentsActivity<Reply2> {
    private long mTopicId;
    private long mCommentId;
    /**
     * The user the next reply answers; 0 means a reply to the comment itself, in which case no
     * replyUserId is sent.
     */
    private long mReplyUserId;
    private View mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleText(getString(R.string.tpc_reply_detail));
        // Both ids fall back to 0 when the extras are absent, and the requests below are then sent
        // with that 0.
        mTopicId = longExtra("params2", 0);
        mCommentId = longExtra("params3", 0);
        // The header is inflated without a parent because the adapter adds it; it reuses the row
        // layout, so the head comment looks like a reply row.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.tpc_item_text, null);
        mAdapter.addHeaderView(mHeadView);
        // super.onCreate has already built mAdapter and mInput through createAdapter, so the
        // header can be added above. The ids must be set before this line because loadHead and
        // reload both read them.
        loadHead();
        reload();
    }

    @Override
    protected BaseQuickAdapter<Reply2> createAdapter() {
        BaseQuickAdapter<Reply2> adapter = new BaseQuickAdapter<Reply2>(R.layout.tpc_item_text, mList) {
            @Override
            protected void convert(BaseViewHolder holder, Reply2 item) {
                // A reply that names a reply nickname reads as one user answering another: with
                // nickname A and reply nickname B, the title is tpc_reply_to filled with A and B.
                // Otherwise only the author's name is shown.
                holder.setText(R.id.tpc_item_title, TextUtils.isEmpty(item.getReplyNickname()) ? item.getNickname()
                        : getString(R.string.tpc_reply_to, item.getNickname(), item.getReplyNickname()));
                holder.setText(R.id.tpc_item_content, item.getContent());
                holder.setText(R.id.tpc_item_meta, DateUtils.getTimeFormatText(new Date(item.getDate())));
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only retargets the input; nothing is sent until the send button is
                // pressed.
                Reply2 reply = mList.get(position);
                mReplyUserId = reply.getUserId();
                mInput.setHint(getString(R.string.tpc_reply_hint, reply.getNickname()));
                mInput.requestFocus();
            }
        });
        return adapter;
    }

    @Override
    protected void loadHead() {
        request(HttpMethods.getInstance().getCommonServerAPI().getComment(body(params("identification", mCommentId))),
                new Action1<Reply1>() {
                    @Override
                    public void call(Reply1 comment) {
                        ((TextView) mHeadView.findViewById(R.id.tpc_item_title)).setText(comment.getNickname());
                        ((TextView) mHeadView.findViewById(R.id.tpc_item_content)).setText(comment.getContent());
                        ((TextView) mHeadView.findViewById(R.id.tpc_item_meta)).setText(
                                DateUtils.getTimeFormatText(new Date(comment.getDate())));
                    }
                });
    }

    @Override
    protected Map<String, Object> pageParam() {
        return params("parentCommentId", mCommentId);
    }

    @Override
    protected Observable<?> page(BaseRequest request) {
        return HttpMethods.getInstance().getCommonServerAPI().getReplyList(request);
    }

    @Override
    protected Long anchorOf(Reply2 item) {
        // anchorOf feeds the anchor of CommentsActivity's page requests after the first page; a
        // reply without a subCommentId gives a null anchor.
        return item.getSubCommentId() == null ? null : item.getSubCommentId().longValue();
    }

    @Override
    protected void send(String text) {
        Map<String, Object> params = params("topicId", mTopicId, "parentCommentId", mCommentId, "content", text);
        // Only a reply aimed at a tapped reply carries replyUserId; with 0 the request has
        // topicId, parentCommentId and content alone.
        if (mReplyUserId != 0) params.put("replyUserId", mReplyUserId);
        request(HttpMethods.getInstance().getCommonServerAPI().addComment(body(params)), new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The target is reset before onSent, so the next answer goes to the comment again
                // unless another reply is tapped.
                mReplyUserId = 0;
                mInput.setHint(R.string.tpc_comment_hint);
                onSent();
            }
        });
    }
}
