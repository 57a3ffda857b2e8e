/*
 * Lists the comments or the likes the user has received, chosen by the boolean extra
 * "intentboolean". onCreate reads the mode first and copies it into the presenter, and initView
 * copies it into the adapter and the title. initDate then asks the presenter for the first page.
 * The presenter fills the shared list through the paging helper and calls updateList to redraw.
 * Tapping an entry opens either the topic or the nested reply thread.
 */
package com.open.parentmanager.business.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.group.Reply2Activity;
import com.open.parentmanager.business.group.SpeakDetailActivity;
import com.open.tpcommon.business.speak.MyReplyAdapter;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(ReplyListPresenter.class)
public class ReplyListActivity extends BaseActivity<ReplyListPresenter>{

	RecyclerView rv_group;
	MyReplyAdapter adapter;
	/**
	 * A value of false means comment messages and true means like messages. It defaults to false
	 * when the extra is absent.
	 */
	boolean isPrase = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replylist);
		isPrase = getIntent().getBooleanExtra("intentboolean", false);
		// Must be set before the first request, because the presenter picks the like or comment
		// endpoint from it.
		getPresenter().isParise = isPrase;
		initView();
		initDate();
	}
	
	private void initDate() {
		getPresenter().getSpeakList();
	}
	
	/**
	 * This one list backs both the adapter and the paging helper, and the click handler reads rows
	 * from it by position.
	 */
	ArrayList<Reply> list = new ArrayList<>();
	private void initView() {
		rv_group = (RecyclerView) findViewById(R.id.recyclerView);
		rv_group.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		adapter = new  MyReplyAdapter(list);
		adapter.isPraise = isPrase;
		if (isPrase) {
			initTitle(getResources().getString(R.string.get_flover));
		}else {
			initTitle("评论");
		}
		OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, list);
		loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getPresenter().getSpeakList();
			}
		});
		// The presenter uses this helper to build each request and to record paging results.
		getPresenter().loadMoreDefault = loadMoreDefault;
		adapter.setLoadMoreContainer(loadMoreDefault);
		adapter.openLoadAnimation();
		rv_group.setAdapter(adapter);
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Reply replyBean = list.get(position);
				Intent intent;
				// A null parent comment id marks a top-level comment, which opens the topic detail
				// at that comment's order. Otherwise the reply thread opens under the parent
				// comment.
				if (replyBean.getParentCommentId()==null) {
					intent = new Intent(ReplyListActivity.this, SpeakDetailActivity.class);
					intent.putExtra("params2", replyBean.getTopicId());
					intent.putExtra("orderId", replyBean.getOrderList());
				}else {
					intent = new Intent(ReplyListActivity.this, Reply2Activity.class);
					intent.putExtra("params2", replyBean.getTopicId());
					intent.putExtra("params3", replyBean.getParentCommentId());
					intent.putExtra("orderId", replyBean.getOrderList());
				}
				startActivity(intent);
			}
		});
		// Pull-to-refresh resets the page number to 1 and requests again.
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String s) {
				getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
				getPresenter().getSpeakList();
			}
		});
	}

	/**
	 * 更新列表
	 */
	public void updateList() {
		// Stops the pull-to-refresh indicator and redraws from the shared list. The presenter
		// calls this after each successful page.
		mPtrFrame.refreshComplete();
		adapter.notifyDataSetChanged();
	}

}
