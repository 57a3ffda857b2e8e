/*
 * Shows assistant reminder messages with the same paging pattern as the other message lists.
 * initView creates the list, the paging helper given to the presenter, and the adapter. Load-more,
 * pull-to-refresh (after resetting to page 1) and the initial load all call getList(). Each row
 * shows a title and a date, plus content and a subtitle only when they are non-empty. Taps act
 * only on class notices and homework; every other type does nothing.
 */
package com.open.parentmanager.business.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.homework.parents.HomeworkDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.factory.bean.msg.MsgDetailsBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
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
 * 小助手消息
 *
 */
public class SecretaryActivity extends com.open.tpcommon.business.msg.SecretaryActivity {

	/**
	 * Overrides the parent's title with a fixed reminder title.
	 */
	@Override
	protected void setTitle() {
		initTitleText("小助手提醒");
	}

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
		// Assigned before getList() so that the refresh callback can reach pagerAble.pageNumber.
		getPresenter().loadMoreDefault = loadMoreDefault;
		// 适配器
		mAdapter = new BaseQuickAdapter<MsgNotifyBean>(R.layout.msg_secretary_item, mList) {
			@Override
			protected void convert(BaseViewHolder helper, MsgNotifyBean item) {
				TextView msg_secretary_title_tv = helper.getView(R.id.msg_secretary_title_tv);
				TextView msg_secretary_date_tv = helper.getView(R.id.msg_secretary_date_tv);
				TextView msg_secretary_content_tv = helper.getView(R.id.msg_secretary_content_tv);
				TextView msg_secretary_subtitle_tv = helper.getView(R.id.msg_secretary_subtitle_tv);
				msg_secretary_title_tv.setText(item.getTitle());
				msg_secretary_date_tv.setText( DateUtils.getTimeFormatDayText(new Date(item.getCreateDate())));
				String content = item.getContent();
				// TextUtils.isEmpty is true for both null and "", and either one hides the line.
				// Visibility is set in both branches because the row view may be recycled.
				if (!TextUtils.isEmpty(content)) {
					msg_secretary_content_tv.setText(content);
					msg_secretary_content_tv.setVisibility(View.VISIBLE);
				} else {
					msg_secretary_content_tv.setVisibility(View.GONE);
				}
				String subTitle = item.getSubTitle();
				// The subtitle follows the same rule: it is hidden when null or empty and shown
				// otherwise.
				if (!TextUtils.isEmpty(subTitle)) {
					msg_secretary_subtitle_tv.setText(subTitle);
					msg_secretary_subtitle_tv.setVisibility(View.VISIBLE);
				} else {
					msg_secretary_subtitle_tv.setVisibility(View.GONE);
				}
			}
		};

		mAdapter.setLoadMoreContainer(loadMoreDefault);
		mRecyclerView.setAdapter(mAdapter);
		// 点击事件
		mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The id and class default to 0 when details are missing, so the class check then
				// compares 0 with the current class.
				MsgNotifyBean item = mAdapter.getData().get(position);
				String type = item.getType();
				long id = 0;
				long clazzId=0;
				MsgDetailsBean details = item.getDetails();
				if (details != null) {
					id = details.getDetailsId();
					clazzId = details.getClazzId();
				}
				if ("CLAZZNOTICE".equals(type)) {
					// Opens only for the class currently held by TApplication. For any other class
					// a hint is shown instead.
					if (clazzId != TApplication.getInstance().getClazzId()) {
						ToastUtils.show(SecretaryActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
						return;
					}
					Intent intent = new Intent(SecretaryActivity.this, ClazzNotifyDetailActivity.class);
					// Here the notice id is sent narrowed to int.
					intent.putExtra("params1", (int) id);
					startActivity(intent);
				} else if ("CLAZZHOMEWORK".equals(type)) {
					if (clazzId != TApplication.getInstance().getClazzId()) {
						ToastUtils.show(SecretaryActivity.this, getResources().getString(R.string.exit_clazz_detail_hint));
						return;
					}
					// A status of 0 shows the deleted-homework hint instead of opening the detail.
					if(item.getStatus() == 0){
						ToastUtils.show(SecretaryActivity.this, getResources().getString(R.string.delete_homework_hint));
						return;
					}
					Intent intent = new Intent(SecretaryActivity.this, HomeworkDetailActivity.class);
					// Unlike the class check above, this passes the class id from details, with
					// the homework id and the row position.
					intent.putExtra("params1", clazzId);
					intent.putExtra("params2", id);
					intent.putExtra("params3", position);
					startActivity(intent);
				}
			}
		});
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String s) {
				// Pull-to-refresh restarts at page 1 before reloading.
				getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
				getList();
			}
		});

		// Loads the first page once everything is wired.
		getList();

	}
}
