/*
 * Detail screen of one post, built on CommentsActivity. The header draws the post with
 * SpeakListNewAdapter's row binding, and the list pages the post's comments anchored on the last
 * commentId. A post passed in the intent is drawn at once and then replaced by a fresh copy from
 * getSpeak; both paths go through bindHead, which rewires the header's like, comment and menu
 * buttons. Likes, collection changes and sent comments call answerResult, which sets the result
 * that list screens read through applyResult. Any return from another screen reloads the comments.
 */
package com.open.tpcommon.business.speak;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.utils.DateUtils;

import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A post with its comments (extras "params1" the BroadSpeak when the caller has it, "params2" its
 * topic id). The post can be liked, collected or reported and commented on; a comment opens its
 * replies in {@link ReplyTwoActivity}. Any change answers result 5 with the post's collect state
 * ("params1"), like state ("params2"), like count ("params3"), comment count ("params4") and its
 * topic id ("topicId").
 */
@Route("speakDetailNewActivity")
public class SpeakDetailNewActivity extends CommentsActivity<Reply1> {
    /**
     * Result code that MySpeakActivity checks before calling applyResult.
     */
    public static final int RESULT_SPEAK_DETAIL = 5;
    private long mTopicId;
    private BroadSpeak mSpeak;
    private View mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleText(getString(R.string.tpc_speak_detail));
        mSpeak = (BroadSpeak) getIntent().getSerializableExtra("params1");
        // params2 is used when present; otherwise the passed post's topic id is the default, or 0
        // when no post was passed.
        mTopicId = longExtra("params2", mSpeak == null ? 0 : mSpeak.getTopicId());
        mHeadView = LayoutInflater.from(this).inflate(R.layout.tpc_speak_list_item, null);
        mAdapter.addHeaderView(mHeadView);
        // Drawing the passed post first fills the header while loadHead's request is pending;
        // loadHead then rebinds from the server's copy.
        if (mSpeak != null) bindHead();
        loadHead();
        reload();
    }

    @Override
    protected BaseQuickAdapter<Reply1> createAdapter() {
        BaseQuickAdapter<Reply1> adapter = new BaseQuickAdapter<Reply1>(R.layout.tpc_item_text, mList) {
            @Override
            protected void convert(BaseViewHolder holder, Reply1 item) {
                holder.setText(R.id.tpc_item_title, item.getNickname());
                holder.setText(R.id.tpc_item_content, item.getContent());
                // A null subComment list counts as zero replies, and the suffix is added only for
                // at least one reply: 3 replies append two spaces and tpc_reply_count filled with
                // 3.
                int replies = item.getSubComment() == null ? 0 : item.getSubComment().size();
                holder.setText(R.id.tpc_item_meta, DateUtils.getTimeFormatText(new Date(item.getDate()))
                        + (replies > 0 ? "  " + getString(R.string.tpc_reply_count, replies) : ""));
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SpeakDetailNewActivity.this, ReplyTwoActivity.class);
                intent.putExtra("params2", mTopicId);
                // commentId is widened to long because ReplyTwoActivity reads params3 as a long;
                // the request code 0 is not checked on return.
                intent.putExtra("params3", (long) mList.get(position).getCommentId());
                startActivityForResult(intent, 0);
            }
        });
        return adapter;
    }

    /** Back from a comment's replies: the comments are read again, with their reply counts. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return reloads, whatever the request and result codes, so reply counts changed in
        // ReplyTwoActivity appear here.
        reload();
    }

    @Override
    protected void loadHead() {
        request(HttpMethods.getInstance().getCommonServerAPI().getSpeak(body(params("identification", mTopicId))),
                new Action1<BroadSpeak>() {
                    @Override
                    public void call(BroadSpeak speak) {
                        // The server copy replaces mSpeak, so later likes and results act on it
                        // rather than on the object passed in.
                        mSpeak = speak;
                        bindHead();
                    }
                });
    }

    private void bindHead() {
        // A throwaway adapter binds the header with the same row code the lists use; it is given
        // null data because only convert is called.
        new SpeakListNewAdapter(this, null).convert(new BaseViewHolder(mHeadView), mSpeak);
        // changed is shared by like and the menu so that either one sets the result; wrongLike
        // takes no callback, so liking a wrong question sets none.
        final Action0 changed = new Action0() {
            @Override
            public void call() {
                answerResult();
            }
        };
        mHeadView.findViewById(R.id.speak_bottom_praise_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flayType 1 marks a wrong question, which is liked through its own endpoint and
                // fields.
                if (mSpeak.getFlayType() == 1) {
                    SpeakActions.wrongLike(mSpeak, (TextView) v);
                } else {
                    SpeakActions.like(mSpeak, (TextView) v, changed);
                }
            }
        });
        mHeadView.findViewById(R.id.speak_bottom_comment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button only focuses the input; sending goes through the send button.
                mInput.requestFocus();
            }
        });
        mHeadView.findViewById(R.id.top_menu_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakActions.showMenu(SpeakDetailNewActivity.this, mSpeak, changed);
            }
        });
    }

    /**
     * Called after each change so that the latest state is what is returned; setResult replaces
     * any earlier result.
     */
    private void answerResult() {
        Intent intent = new Intent();
        intent.putExtra("params1", mSpeak.getIsCollect());
        intent.putExtra("params2", mSpeak.getIsLike());
        intent.putExtra("params3", mSpeak.getSupportCount());
        intent.putExtra("params4", mSpeak.getReviewCount());
        intent.putExtra("topicId", mSpeak.getTopicId());
        setResult(RESULT_SPEAK_DETAIL, intent);
    }

    /** Puts the counts of a result of this screen in speak when it is the same post; true if so. */
    static boolean applyResult(BroadSpeak speak, Intent data) {
        // A result for a different topic leaves speak unchanged and returns false.
        if (speak.getTopicId() != data.getIntExtra("topicId", -1)) return false;
        // Each field falls back to the post's own value when its extra is missing, so only the
        // values carried in the result overwrite anything.
        speak.setIsCollect(data.getIntExtra("params1", speak.getIsCollect()));
        speak.setIsLike(data.getIntExtra("params2", speak.getIsLike()));
        speak.setSupportCount(data.getIntExtra("params3", speak.getSupportCount()));
        speak.setReviewCount(data.getIntExtra("params4", speak.getReviewCount()));
        return true;
    }

    @Override
    protected Map<String, Object> pageParam() {
        return params("topicId", mTopicId);
    }

    @Override
    protected Observable<?> page(BaseRequest request) {
        return HttpMethods.getInstance().getCommonServerAPI().getCommentList(request);
    }

    @Override
    protected Long anchorOf(Reply1 item) {
        // A comment without a commentId gives a null anchor.
        return item.getCommentId() == null ? null : item.getCommentId().longValue();
    }

    @Override
    protected void send(String text) {
        request(HttpMethods.getInstance().getCommonServerAPI().addComment(body(params("topicId", mTopicId, "content", text))),
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Before any post is known (none passed and the fetch not yet back), the
                        // count and result are skipped, but the comments still reload.
                        if (mSpeak != null) {
                            mSpeak.setReviewCount(mSpeak.getReviewCount() + 1);
                            ((TextView) mHeadView.findViewById(R.id.speak_bottom_comment_tv)).setText(String.valueOf(mSpeak.getReviewCount()));
                            answerResult();
                        }
                        onSent();
                    }
                });
    }
}
