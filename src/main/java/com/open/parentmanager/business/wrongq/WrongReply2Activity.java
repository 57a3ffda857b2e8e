/*
 * Reads the comment id once, loads the comment and its replies into a header and a list, and
 * reloads them after each answer the user posts. Both load and send call the server through
 * RxJava, with the call on the io scheduler and the view updates on the main thread. send depends
 * on the detail stored by load, because the answer's question id comes from it.
 */
package com.open.parentmanager.business.wrongq;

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
import com.open.parentmanager.factory.bean.wrongq.WrongComment;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentReplyRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongCommetnDetail;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A comment on a wrong question ("params1", its id) with the replies to it; the user can answer
 * it. A posted answer sets RESULT_OK.
 */
public class WrongReply2Activity extends BaseActivity {
    /**
     * Taken from "params1", 0 when absent. It is sent as both identification and parent comment id
     * when loading, and as both parent and reply id of every answer.
     */
    private long commentId;
    /**
     * Stays null until the first load succeeds; send does nothing while it is null.
     */
    private WrongCommetnDetail detail;
    /**
     * Backs the adapter. Each load clears and refills it in place, so the adapter keeps the same
     * list object.
     */
    private final List<WrongComment.SubComments> replies = new ArrayList<>();
    private BaseQuickAdapter<WrongComment.SubComments> adapter;
    private TextView tvName;
    private TextView tvContent;
    private EditText etReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_re2);
        initTitle("评论详情");
        commentId = getIntent().getLongExtra("params1", 0);
        tvName = (TextView) findViewById(R.id.tv_reply_name);
        tvContent = (TextView) findViewById(R.id.tv_reply_content);
        etReply = (EditText) findViewById(R.id.et_reply);
        RecyclerView rvReply = (RecyclerView) findViewById(R.id.rv_reply);
        rvReply.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<WrongComment.SubComments>(R.layout.item_notice_reply2, replies) {
            @Override
            protected void convert(BaseViewHolder helper, WrongComment.SubComments item) {
                String name = item.getNickname();
                // The name line joins the replier and the person replied to: nickname A with
                // replyUsername B gives "A 回复 B", and an empty replyUsername leaves just A.
                if (!TextUtils.isEmpty(item.getReplyUsername())) name += " 回复 " + item.getReplyUsername();
                helper.setText(R.id.tv_name, name);
                helper.setText(R.id.tv_content, item.getContent());
            }
        };
        rvReply.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        load();
    }

    private void load() {
        WrongCommentReplyRequest request = new WrongCommentReplyRequest();
        request.identification = String.valueOf(commentId);
        request.parentCommentId = String.valueOf(commentId);
        BaseRequest<WrongCommentReplyRequest> body = new BaseRequest<>();
        body.setParams(request);
        // The request runs on the io scheduler and is observed on the main thread, because both
        // callbacks touch views.
        TApplication.getServerAPI().getWrongCommentDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse<WrongCommetnDetail>>() {
                    @Override
                    public void call(OpenResponse<WrongCommetnDetail> response) {
                        // A code other than 200, or a missing payload, shows the server's message
                        // and leaves the previous header and replies in place.
                        if (response.getCode() != 200 || response.getData() == null) {
                            showToast(response.getMessage());
                            return;
                        }
                        detail = response.getData();
                        tvName.setText(detail.getNickname());
                        tvContent.setText(detail.getContent());
                        replies.clear();
                        // A null reply list leaves the list empty after the clear instead of
                        // failing.
                        if (detail.getSubComments() != null) replies.addAll(detail.getSubComments());
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("网络错误");
                    }
                });
    }

    private void send() {
        // The text is trimmed before checking, so input of only spaces counts as empty. The 500
        // limit applies to the trimmed text: 501 characters are refused and 500 pass.
        String content = etReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
            return;
        }
        if (content.length() > 500) {
            showToast("评论不能超过500字");
            return;
        }
        // Without a loaded detail there is no question id to send, so the press is ignored
        // silently, but only after the text checks have passed.
        if (detail == null) return;
        WrongCommentRequest request = new WrongCommentRequest();
        request.wrongTitleId = String.valueOf(detail.getWrongTitleId());
        request.content = content;
        request.parentCommentId = String.valueOf(commentId);
        request.replyCommentId = String.valueOf(commentId);
        // The class comes from the application's current class, not from the comment.
        request.clazzId = TApplication.getInstance().getClassId();
        BaseRequest<WrongCommentRequest> body = new BaseRequest<>();
        body.setParams(request);
        TApplication.getServerAPI().wrongComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse>() {
                    @Override
                    public void call(OpenResponse response) {
                        // On success the box is cleared, RESULT_OK records that something was
                        // posted, and load refetches so the new reply appears. Any other code
                        // shows the server's message and keeps the typed text.
                        if (response.getCode() == 200) {
                            showToast("评论成功");
                            etReply.getText().clear();
                            setResult(RESULT_OK);
                            load();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    // A failed request keeps the typed text, so the user can press send again.
                    @Override
                    public void call(Throwable throwable) {
                        showToast("网络错误");
                    }
                });
    }
}
