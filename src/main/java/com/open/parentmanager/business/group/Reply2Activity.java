/*
 * Shows one top-level comment (a Reply1) as a list header, with its second-level replies (Reply2)
 * listed below it. The user can reply to the comment or to one chosen reply, and can report either
 * one with the header button or a long press. The Reply1 comes from the intent extra "params1"; if
 * that extra is absent, the presenter fetches it by the id in "params3" and hands it back through
 * initReply. Both paths then run initView and initData. Replies are paged through the
 * OpenLoadMoreSpeak helper that initRecycleView stores on the presenter, so that method must run
 * before any list request. Each list result ends in updateList, which also writes the replies back
 * as the activity result.
 */
package com.open.parentmanager.business.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.group.Comment2ListRequest;
import com.open.parentmanager.utils.CircleCommonHelper;
import com.open.parentmanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.ReplyCommonUtils;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * The list request, the single-comment request and comment posting all go through ReplyPresenter,
 * whose callbacks call back into initReply, updateList and addCommentSuccess.
 */
@RequiresPresenter(ReplyPresenter.class)
@Route(value = "reply2Activity")
public class Reply2Activity extends BaseActivity<ReplyPresenter> {

    /**
     * Created in initRecycleView, so it stays null when initView returns early for a comment
     * without a nickname.
     */
    RecyclerView rv_reply;
    private Reply1 reply1;
    OnionRecycleAdapter<Reply2> adapter;
    private EditText et_input;
    private TextView btn_send;
    private CircleCommonHelper circleCommonHelper;
    /**
     * The reply being answered, or null when the next post answers the top-level comment itself.
     */
    private Reply2 currentReply2;
    /**
     * Read from "params2" with a default of 0; used when posting and when reporting.
     */
    private long topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        reply1 = (Reply1) getIntent().getSerializableExtra("params1");
        topicId = getIntent().getLongExtra("params2",0);
        String name = "";
        // Without a passed Reply1, only the fetch is started here and the title stays empty;
        // initReply sets the title and builds the screen once the comment arrives.
        if(reply1==null){
            getPresenter().getReply(getIntent().getLongExtra("params3",0));
            DialogManager.showNetLoadingView(this);
        }else{
            // A null crowd name falls back to a fixed default title.
            name=reply1.getCrowdName()==null?"家长说":reply1.getCrowdName();
            initView();
            initData();
        }
        initTitle(name);

        circleCommonHelper = new CircleCommonHelper();
    }

    /**
     * Stores the current reply list on reply1 and sets it as the OK result under "params1", so the
     * caller gets the updated replies. It runs after every list update, not only when leaving the
     * screen.
     */
    private void onBack() {
        Intent intent = new Intent();
        reply1.setSubComment(reply2s);
        intent.putExtra("params1",reply1);
        setResult(Activity.RESULT_OK,intent);
    }

    /**
     * Called by ReplyPresenter when the REQUEST_REPLY fetch succeeds. It closes the loading view
     * from onCreate and then runs the same setup as the path where the comment is passed in.
     */
    public void initReply(Reply1 reply1) {
        DialogManager.dismissNetLoadingView();
        this.reply1 = reply1;
        String name=reply1.getCrowdName()==null?"家长说":reply1.getCrowdName();
        initTitle(name);
        initView();
        initData();
    }

    /**
     * One formatter is shared by the header time and every reply row, giving year/month/day with
     * hours and minutes.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private void initRecycleView() {
        // The header is inflated without a parent; its "see more up" view is passed to the
        // load-more helper below.
        headview = View.inflate(this,R.layout.item_reply_common,null);
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        tv_see_more_up = (LinearLayout) headview.findViewById(R.id.tv_see_more_up);
        rv_reply.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The adapter and the load-more helper are given the same reply2s list, so both work on
        // one backing list.
        adapter = new OnionRecycleAdapter<Reply2>(R.layout.item_reply, reply2s);
        adapter.addHeaderView(headview);
        long orderId = this.getIntent().getLongExtra("orderId",0);
        OpenLoadMoreSpeak<Comment2ListRequest> loadMoreDefault = new OpenLoadMoreSpeak<>(this, reply2s,tv_see_more_up,orderId);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // ReplyPresenter builds its REQUEST_LIST body from this helper's pagerAble, so this
        // assignment must happen before getListData is first called.
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.openLoadAnimation();
        adapter.setLoadMoreContainer(loadMoreDefault);

        adapter.setCallBack(new Action2<BaseViewHolder, Reply2>() {

            @Override
            public void call(BaseViewHolder baseViewHolder, Reply2 reply2) {
                TextView tv_reply = baseViewHolder.getView(R.id.tv_reply);

                // Each row shows the author, the user being answered, the content and the
                // formatted time, all written into one TextView.
                ReplyCommonUtils.initEva(
                        Reply2Activity.this,
                        reply2.getNickname(),
                        reply2.getUserId()+"",
                        reply2.getReplyNickname(),
                        reply2.getReplyUserId()+"",
                        reply2.getContent(),
                        format.format(reply2.getDate()),
                        tv_reply);
            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembers the tapped reply so the next send targets it, and shows its nickname
                // in the input hint.
                currentReply2 = reply2s.get(position);
                et_input.setHint("回复:"+currentReply2.getNickname());
                ScreenUtils.openKeybord(et_input, Reply2Activity.this);
            }
        });
        adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                Reply2 reply2 = reply2s.get(position);
                // The report uses the reply's sub-comment id together with the topic id; returning
                // true consumes the long press.
                circleCommonHelper.report(Reply2Activity.this, reply2.getSubCommentId(),topicId);
                return true;
            }
        });
        rv_reply.setAdapter(adapter);
        // A touch anywhere on the list is forwarded for normal scrolling, then closes the keyboard
        // and resets the reply target to the top-level comment. Returning true marks the touch as
        // handled by this listener.
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.onTouchEvent(motionEvent);
                ScreenUtils.closeKeybord(Reply2Activity.this);
                currentReply2 = null;
                et_input.setHint("请输入评论内容");
                return true;
            }
        });
        loadMoreDefault.onLoading();
    }


    /**
     * Called after both success and failure of the list request. In the UP direction it scrolls to
     * updateSize+1, where the +1 skips the header. In the other direction it ends the
     * pull-to-refresh animation.
     */
    public void updateList() {
        OpenLoadMoreSpeak loadMoreDefault = getPresenter().loadMoreDefault;
        if(loadMoreDefault.pagerAble.direction == TwoFrontPagerAble.Direction.UP){
            adapter.notifyDataSetChanged();
            rv_reply.smoothScrollToPosition(loadMoreDefault.updateSize+1);
        }else {
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
        onBack();
    }

    //存放数据的数组
    private ArrayList<Reply2> reply2s = new ArrayList<>();
    View headview = null;
    private LinearLayout tv_see_more_up = null;

    /**
     * With no comment or no nickname, nothing is built: adapter, et_input and btn_send stay null.
     */
    private void initView() {
        if (reply1 == null || reply1.getNickname()==null) {
            return;
        }

        initRecycleView();
        setHeadViewData();
        initPullRefresh();
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);
    }

    /**
     * Shared by the send button and the header report button. The tv_see_more_up case puts
     * reply1's stored replies at the front of the list and scrolls past them plus the header.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_see_more_up:
                    adapter.getData().addAll(0,reply1.getSubComment());
                    adapter.notifyItemChanged(reply1.getSubComment().size());
                    rv_reply.scrollToPosition(reply1.getSubComment().size()+1);
                    break;
                case R.id.btn_operate:
                    new CircleCommonHelper().report(Reply2Activity.this, reply1.getCommentId(),topicId);
                    break;
                case R.id.btn_send:
                    try {
                        // Both checks throw InputNullException with the text that is shown as a
                        // toast. The length check accepts at most 500 characters.
                        String content = StrUtils.checkEditString(et_input, "请输入发帖内容");
                        StrUtils.checkString(content.length() < 501, "发帖不能超过500字");
                        // When no reply is chosen, the sub-comment id and user id are sent as
                        // null, so the post answers the top-level comment.
                        getPresenter().addCommentRequest(topicId, reply1.getCrowdId(),reply1.getCommentId(),
                                currentReply2 == null ? null : currentReply2.getSubCommentId(),
                                currentReply2 == null ? null : currentReply2.getUserId(),
                                content);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // The keyboard closes whether the post was sent or validation failed.
                    ScreenUtils.closeKeybord(Reply2Activity.this);
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh reloads the list through the same presenter request used for paging.
     */
    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String direction) {

                // Dropping the paging anchor keeps the refresh request from being tied to the last
                // loaded position; DOWN, so that updateList ends the refresh even if it fails.
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getPresenter().loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
                getListData();
            }
        });
    }

    private void initData() {
        // Nothing was built for a comment without a nickname, so there is nothing to fill.
        if (adapter == null) return;
        // First shows the replies already carried by reply1, then asks the server for the current
        // page.
        reply2s.clear();
        reply2s.addAll(reply1.getSubComment());
        this.adapter.notifyDataSetChanged();
        getListData();
    }

    private void getListData() {
        // Always queries by the top-level comment's id; paging position comes from the presenter's
        // pagerAble.
        getPresenter().getSpeakList(reply1.getCommentId());

    }

    /**
     * Called by ReplyPresenter after posting, once it has cleared the anchor and set DOWN. It
     * clears the input and scrolls to position 1, the first row after the header.
     */
    public void addCommentSuccess() {
        showToast("回复成功");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        rv_reply.smoothScrollToPosition(1);
        getListData();
    }

    private void setHeadViewData() {
        SimpleDraweeView top_head_sdv = (SimpleDraweeView) headview.findViewById(R.id.top_head_sdv);
        // String concatenation turns a null avatar into the text "null" rather than a null Uri.
        top_head_sdv.setImageURI(Uri.parse(""+reply1.getAvatar()));
        setText(R.id.textSpeakUserName, reply1.getNickname());
        setText(R.id.textSpeakContent, reply1.getContent());
        setText(R.id.textSpeakTime, format.format(reply1.getDate()));
        ImageView report= (ImageView) headview.findViewById(R.id.btn_operate);
        report.setImageResource(R.mipmap.open_report);
        report.setOnClickListener(onClickListener);
    }

    /**
     * Looks the view up in the header, not in the activity layout.
     */
    private void setText(int tvId, String text) {
        TextView view = (TextView) headview.findViewById(tvId);
        view.setText(text);
    }
}
