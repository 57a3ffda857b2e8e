/*
 * Shows the list of like (praise) messages and opens the matching screen when one is tapped.
 * initView builds a RecyclerView over mList and hands a paging helper to the presenter through
 * getPresenter().loadMoreDefault. It binds each MsgNotifyBean row and dispatches taps by message
 * type. Scrolling to the end, pull-to-refresh and the first load all call getList(). Refresh first
 * resets the shared page number to 1. The helper must be given to the presenter before the first
 * getList() call at the end of initView, because the refresh callback reaches the page number
 * through that same field.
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
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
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
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 点赞消息
 */
public class PraiseActivity extends com.open.tpcommon.business.msg.PraiseActivity {

	/**
	 * Replaces the parent's setup. It creates the inherited mList, mAvatarHelper and mAdapter
	 * fields here, so anything that uses them must run after this method.
	 */
	@Override
	protected void initView() {
		setTitle();
		mRecyclerView = (RecyclerView) findViewById(R.id.msg_recycerview);
		mList = new ArrayList();
		mAvatarHelper = new AvatarHelper();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, mList);
		loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getList();
			}
		});
		// Stores the helper where the refresh callback below reads pagerAble.pageNumber. It is
		// assigned before any getList() call.
		getPresenter().loadMoreDefault = loadMoreDefault;
		// 适配器
		mAdapter = new BaseQuickAdapter<MsgNotifyBean>(R.layout.msg_item, mList) {
			@Override
			protected void convert(BaseViewHolder helper, MsgNotifyBean item) {
				SimpleDraweeView msg_notify_topHead_iv = helper.getView(R.id.top_head_sdv);
				TextView msg_notify_title_tv = helper.getView(R.id.msg_notify_title_tv);
				TextView msg_notify_date_tv = helper.getView(R.id.msg_notify_date_tv);
				TextView msg_notify_remidcontent_tv = helper.getView(R.id.msg_notify_remidcontent_tv);
				TextView msg_notify_type_tv = helper.getView(R.id.msg_notify_type_tv);
				TextView msg_notify_content_tv = helper.getView(R.id.msg_notify_content_tv);
				ImageView top_flag_iv = helper.getView(R.id.top_flag_iv);
				ImageView level_iv= helper.getView(R.id.level_iv);
				// The level badge is set on every bind, so a recycled row never keeps the previous
				// user's badge.
				level_iv.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));
				// A value of 1 marks an official sender, shown with a red title and a visible
				// flag. Every other value resets both the colour and the flag, because the row
				// view may be reused from another item.
				if (item.getIsManager()==1) {
					// 官方通知标记
					msg_notify_title_tv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
					top_flag_iv.setImageResource(R.mipmap.speak_official_img);
					top_flag_iv.setVisibility(View.VISIBLE);
				} else {
					msg_notify_title_tv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
					top_flag_iv.setVisibility(View.GONE);
				}
				mAvatarHelper.initAvatar(msg_notify_topHead_iv,item.getAvatar());
				msg_notify_title_tv.setText(item.getUserNickname());
				msg_notify_date_tv.setText(DateUtils.getTimeFormatDayText(new Date(item.getCreateDate())));
				msg_notify_remidcontent_tv.setText(item.getRemindContent());
				// 消息类型
				String type = item.getType();
				// txt stays empty for unknown types, and for TOPIC without details. The type label
				// is then cleared, as the row may be a recycled one.
				String txt = "";
				if ("CLAZZNOTICE".equals(type)) {
					txt = getResources().getString(R.string.msg_comment_clazznotice);
				} else if ("CLAZZHOMEWORK".equals(type)) {
					txt = getResources().getString(R.string.homework);
				} else if ("WRONGTITLE".equals(type)) {
					txt = getResources().getString(R.string.msg_praise_wrongtitle);
				} else if ("TOPIC".equals(type)) {//赞了我了发的话题
					MsgDetailsBean msgDetailsBean = item.getDetails();
					if (msgDetailsBean!=null) {
						// An orderList of 0 means the like was on the topic itself. Any other
						// value means it was on a comment.
						if (msgDetailsBean.getOrderList()==0) {
							//如果是点赞了那个详情
							txt = getResources().getString(R.string.msg_praise_topic);
						}else {
							// Both branches set the same reply label, so every nonzero orderList
							// shows that label whatever the parent comment id is.
							if (msgDetailsBean.getParentCommentId()!=0) {
								txt = getResources().getString(R.string.msg_praise_topic_replay);
							}else {
								txt = getResources().getString(R.string.msg_praise_topic_replay);
							}
						}
					}
				}
				msg_notify_type_tv.setText(txt);
				msg_notify_content_tv.setText(item.getContent());
			}
		};

		mAdapter.setLoadMoreContainer(loadMoreDefault);
		mRecyclerView.setAdapter(mAdapter);
		// 点击事件
		mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				MsgNotifyBean item = mAdapter.getData().get(position);
				String type = item.getType();
				// These zero defaults stay in place when getDetails() is null. The class checks
				// below then compare 0 with the current class id.
				long id = 0;
				long clazzId=0;
				int crowdId = 0;
				int parentCommentId = 0;
				long orderList = 0;
				long commentId = 0;
				MsgDetailsBean details = item.getDetails();
				if (details != null) {
					id = details.getDetailsId();
					clazzId = details.getClazzId();
					crowdId = details.getCrowdId();
					parentCommentId = details.getParentCommentId();
					orderList = details.getOrderList();
					commentId=details.getCommentId();
				}
				if ("CLAZZNOTICE".equals(type)) {
					// The notice opens only when its class equals the class currently held by
					// TApplication. For example, with a details class of 5 and a current class of
					// 7, a toast is shown and nothing opens.
					if (clazzId != TApplication.getInstance().getClazzId()) {
						ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
						return;
					}
					Intent intent = new Intent(PraiseActivity.this, ClazzNotifyDetailActivity.class);
					intent.putExtra("params1", id);
					startActivity(intent);
				} else if ("CLAZZHOMEWORK".equals(type)) {
					if (clazzId != TApplication.getInstance().getClazzId()) {
						ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
						return;
					}
					Intent intent = new Intent(PraiseActivity.this, HomeworkDetailActivity.class);
					// The extras are params1 (the class id taken from the message item), params2
					// (the homework id from details) and params3 (the tapped row position).
					intent.putExtra("params1", item.getClazzId());
					intent.putExtra("params2", id);
					intent.putExtra("params3", position);
					startActivity(intent);
				} else if ("WRONGTITLE".equals(type)) {
					if (clazzId != TApplication.getInstance().getClazzId()) {
						ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
						return;
					}
					// Records a click event before routing.
					TongJiUtils.tongJiOnEvent(PraiseActivity.this, getResources().getString(R.string.id_wQInfoComment_click));
					Bundle bundle = new Bundle();
					// The id is narrowed to int for the routed screen. The fixed values set the
					// page to 0, the comment flag to 0 and the detail type to 5. The class id
					// travels as a string in params6.
					bundle.putInt("identification", (int) id);
					bundle.putInt("currentPosition",  position);
					bundle.putInt("currentPagerNum",  0);
					bundle.putInt("isComment",  0);
					bundle.putInt("detail_type",  5);
					bundle.putString("params6", clazzId+"");
					Router.build("playWrongActivity").with(bundle).go(PraiseActivity.this);
				} else if ("TOPIC".equals(type)) {
					// A crowdId of 1 or 2 skips the class check. For example, crowdId 1, class 5
					// and current class 7 still opens. With crowdId 0 the same classes show the
					// toast.
					if (crowdId != 1 && crowdId != 2 && clazzId != TApplication.getInstance().getClazzId()) {
						ToastUtils.show(PraiseActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
						return;
					}
				    // The topic detail screen gets the topic id narrowed to int under params2.
				    if (orderList==0) {
						//详情
				    	Bundle bundle = new Bundle();
						bundle.putInt("params2",(int) id);
						Intent intent = new Intent(PraiseActivity.this, SpeakDetailNewActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						// For a nested comment, params3 carries the parent comment id and orderId
						// the comment's order. For a direct reply, params3 carries the comment id
						// itself and orderId is 0.
						if (parentCommentId!=0) {
							//二级评论
							Bundle bundle = new Bundle();
							bundle.putLong("params2",id);//话题id
							bundle.putLong("params3",parentCommentId);//父级id
							bundle.putInt("params4", 1);
							bundle.putLong("orderId", orderList);//评论的order号
							Intent intent = new Intent(PraiseActivity.this, ReplyTwoActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}else {
							//回复
							Bundle bundle = new Bundle();
							bundle.putLong("params2",id);//话题id
							bundle.putLong("params3",commentId);//评论id
							bundle.putInt("params4", 1);
							bundle.putLong("orderId", 0);//评论的order号
							Intent intent = new Intent(PraiseActivity.this, ReplyTwoActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}
		});
		// Pull-to-refresh restarts paging at page 1 before reloading.
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String s) {
				getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
				getList();
			}
		});

		// Triggers the first page load once the views, adapter and paging helper are all wired.
		getList();

	}
}
