/*
 * Lists comment messages and sends a tapped row to the screen of the item that was commented on.
 * initView builds a RecyclerView, a paging helper that the presenter also holds, an adapter that
 * labels each row by message type, a tap handler, and pull-to-refresh. Scrolling to the end,
 * refreshing and opening the screen all call getList; refresh first resets the page number to 1.
 * Taps on notice, homework and wrong-question messages are refused with a toast unless the
 * message's class matches the class currently held by TApplication.
 */
package com.open.parentmanager.business.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.tpcommon.business.homework.HomeworkDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.business.speak.ReplyTwoActivity;
import com.open.tpcommon.factory.bean.msg.MsgDetailsBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

//评论
public class CommentActivity extends com.open.tpcommon.business.msg.CommentActivity {

    private String TAG = getClass().getSimpleName();

    /**
     * mRecyclerView, mList, mAvatarHelper and mAdapter are inherited fields; mList must be created
     * before the paging helper and the adapter, because both are given this same list instance.
     */
    @Override protected void initView() {
        setTitle();
        mRecyclerView = (RecyclerView) findViewById(R.id.msg_recycerview);
        mList = new ArrayList<>();
        mAvatarHelper = new AvatarHelper();
        mRecyclerView.setLayoutManager(
            new LinearLayoutManager(this));
        final OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(CommentActivity.this, mList);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getList();
            }
        });
        // Stored on the presenter so its request can read the paging state; the refresh callback
        // below also reaches it through the presenter, not a local.
        getPresenter().loadMoreDefault = loadMoreDefault;

        // convert binds one row and sets every view on each branch, because a recycled row still
        // carries the values from its last item.
        mAdapter = new BaseQuickAdapter<MsgNotifyBean>(R.layout.msg_item, mList) {
            @Override protected void convert(BaseViewHolder helper, MsgNotifyBean item) {

                SimpleDraweeView headSdv = helper.getView(R.id.top_head_sdv);
                TextView titlteTv = helper.getView(R.id.msg_notify_title_tv);
                TextView dateTv = helper.getView(R.id.msg_notify_date_tv);
                TextView remindContentTv = helper.getView(R.id.msg_notify_remidcontent_tv);
                TextView typeTv = helper.getView(R.id.msg_notify_type_tv);
                TextView contentTv = helper.getView(R.id.msg_notify_content_tv);
                ImageView topMsg = helper.getView(R.id.top_flag_iv);
                ImageView levelIv = helper.getView(R.id.level_iv);
                levelIv.setImageResource(
                    AvatarLevelUtils.levelRes(item.getUserLevel()));

                // Only the value 1 marks an official message, which gets a red title and a visible
                // official flag; any other value gets the default colour and a hidden flag.
                if (item.getIsManager() == 1) {
                    titlteTv.setTextColor(BaseApplication.getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getColor(R.color.text_red));
                    topMsg.setImageResource(R.mipmap.speak_official_img);
                    topMsg.setVisibility(View.VISIBLE);
                } else {
                    titlteTv.setTextColor(BaseApplication.getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getColor(R.color.text_3));
                    topMsg.setVisibility(View.GONE);
                }
                mAvatarHelper.initAvatar(headSdv, item.getAvatar());
                titlteTv.setText(item.getUserNickname());
                // The create date is passed to Date(long), so it is read as milliseconds since the
                // epoch.
                dateTv.setText(DateUtils.getTimeFormatDayText(new Date(item.getCreateDate())));
                remindContentTv.setText(item.getRemindContent());
                // Stays empty for unknown types and for TOPIC without details; typeTv is then
                // cleared, as the row may be a recycled one.
                String typeStr = "";
                if ("CLAZZNOTICE".equals(item.getType())) {
                    typeStr = getResources().getString(R.string.msg_comment_clazznotice); //回复班级通知
                } else if ("CLAZZHOMEWORK".equals(item.getType())) {
                    typeStr = getResources().getString(R.string.homework); //回复作业
                } else if ("WRONGTITLE".equals(item.getType())) {
                    typeStr = getResources().getString(R.string.msg_comment_wrongtitle); //回复错题
                } else if ("TOPIC".equals(item.getType())) {

                    MsgDetailsBean detailsBean = item.getDetails();
                    if (detailsBean != null) {
                        // A TOPIC message with a nonzero parent comment id is a reply to a comment
                        // and gets the reply label; zero means a comment on the topic itself.
                        if (detailsBean.getParentCommentId() != 0) {
                            typeStr = getResources().getString(R.string.msg_comment_topic_replay);
                        } else {
                            typeStr = getResources().getString(R.string.msg_comment_topic);
                        }
                    }
                }
                typeTv.setText(typeStr);
                contentTv.setText(item.getContent());
            }
        };

        mAdapter.setLoadMoreContainer(loadMoreDefault);
        mRecyclerView.setAdapter(mAdapter);

        // Reads the tapped item from the adapter's data by position, then opens a target chosen by
        // the message type; unknown types do nothing.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                MsgNotifyBean msgNotifyBean = mAdapter.getData().get(position);
                String type = msgNotifyBean.getType();
                // These zero defaults stay in place when details is null, so the class check below
                // then compares 0 with the current class id and refuses the tap whenever a class
                // is set.
                long identification = 0, commentId = 0;
                long classId = 0;
                int crowdId = 0;
                long orderId = 0;
                int parentCommentId = 0;

                MsgDetailsBean detailsBean = msgNotifyBean.getDetails();
                if (detailsBean != null) {
                    identification = detailsBean.getDetailsId();
                    classId = detailsBean.getClazzId();
                    crowdId = detailsBean.getCrowdId();
                    parentCommentId = detailsBean.getParentCommentId();
                    orderId = detailsBean.getOrderList();
                    commentId = detailsBean.getCommentId();
                }
                LogUtil.i("CommentActivity", " identification = " + identification);
                // The notice, homework and wrong-question branches share one guard: if the class
                // id from details differs from TApplication's class id, a toast is shown and
                // nothing opens.
                if ("CLAZZNOTICE".equals(type)) {
                    if (classId != TApplication.getInstance().getClazzId()) {
                        //只有在本班级下，才能操作操作
                        ToastUtils.show(CommentActivity.this,
                            getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }
                    Intent mIntent = new Intent(CommentActivity.this,
                        ClazzNotifyDetailActivity.class);
                    // The detail id is a long, but it is narrowed to int for this extra.
                    mIntent.putExtra("params1", (int) identification); //班级通知id
                    CommentActivity.this.startActivity(
                        mIntent); //跳转到班级通知详细页
                } else if ("CLAZZHOMEWORK".equals(type)) {
                    if (classId != TApplication.getInstance().getClazzId()) {
                        //只有在本班级下，才能操作操作
                        ToastUtils.show(CommentActivity.this,
                            getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }
                    Intent mIntent = new Intent(CommentActivity.this,
                        HomeworkDetailActivity.class);
                    // The class id here comes from the message itself, not from details, while the
                    // detail id goes as a long under params2 and the row position under params3.
                    mIntent.putExtra("params1", msgNotifyBean.getClazzId()); //班级id
                    mIntent.putExtra("params2", identification); //作业   id
                    mIntent.putExtra("params3", position);
                    CommentActivity.this.startActivity(mIntent);
                } else if ("WRONGTITLE".equals(type)) {
                    if (classId != TApplication.getInstance().getClazzId()) {
                        //只有在本班级下，才能操作操作
                        ToastUtils.show(CommentActivity.this,
                            getResources().getString(R.string.exit_clazz_detail_hint));
                        return;
                    }
                    // A click statistics event is logged before the route is opened.
                    TongJiUtils.tongJiOnEvent(CommentActivity.this,
                        CommentActivity.this.getResources().getString(R.string.id_wQInfoComment_click));
                    // Bundle for the "playWrongActivity" route: id and position as ints, pager
                    // fixed at 0, the comment flag set to 1, detail type 5, and the class id sent
                    // as a string.
                    Bundle wrongBundle = new Bundle();
                    wrongBundle.putInt("identification", (int) identification);
                    wrongBundle.putInt("currentPosition", position);
                    wrongBundle.putInt("currentPagerNum", 0);
                    wrongBundle.putInt("isComment", 1);
                    wrongBundle.putInt("detail_type", 5);
                    wrongBundle.putString("params6", classId + "");
                    Router.build("playWrongActivity")
                        .with(wrongBundle)
                        .go(CommentActivity.this);
                } else if ("TOPIC".equals(type)) {

                    // A zero parent id opens ReplyTwoActivity at the given comment with orderId 0.
                    // Crowd ids 1 and 2 skip the class check: crowdId 1 with class 5 while the
                    // current class is 7 still opens, but crowdId 3 with the same values shows the
                    // toast.
                    if (parentCommentId == 0) { //如果 点击进来  不是回复
                        if (crowdId != 1 && crowdId != 2 && classId
                            != TApplication.getInstance()
                            .getClazzId()) {  //只有在本班级下，才能操作操作
                            ToastUtils.show(CommentActivity.this,
                                getResources().getString(R.string.exit_clazz_detail_hint));
                            return;
                        }
                        Bundle peratorBundle = new Bundle();
                        peratorBundle.putLong("params2", identification);
                        peratorBundle.putLong("params3", commentId); //TOPIC  开启回复第二级
                        peratorBundle.putInt("params4", 1);
                        peratorBundle.putLong("orderId", 0);
                        Intent intent = new Intent(CommentActivity.this, ReplyTwoActivity.class);
                        intent.putExtras(peratorBundle);
                        CommentActivity.this.startActivity(intent);
                    } else {
                        // A nonzero parent id opens ReplyTwoActivity at that parent comment and
                        // passes the message's order list value; this branch has no class check.
                        Bundle peratorBundle = new Bundle();
                        peratorBundle.putLong("params2", identification); //topicid
                        peratorBundle.putLong("params3",
                            parentCommentId); // 进入评论  直接开启回复第三级
                        peratorBundle.putInt("params4", 1);
                        peratorBundle.putLong("orderId", orderId);
                        Intent intent = new Intent(CommentActivity.this, ReplyTwoActivity.class);
                        intent.putExtras(peratorBundle);
                        CommentActivity.this.startActivity(intent);
                    }
                }
            }
        });

        // Pull-to-refresh sets the helper back to page 1 before fetching, so the next response
        // replaces the list from the first page.
        initPtrFrameLayout(new Action1<String>() {
            @Override public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getList();
            }
        });
        // Loads the first page as soon as the view is built.
        getList();
    }
}
