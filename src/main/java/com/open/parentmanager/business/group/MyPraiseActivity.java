package com.open.parentmanager.business.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

/**
 * The posts the user liked, newest first; pull to refresh, scroll for more, tap to open one.
 */
@RequiresPresenter(MyPraisePresenter.class)
public class MyPraiseActivity extends BaseActivity<MyPraisePresenter> {
    private final ArrayList<BroadSpeak> list = new ArrayList<>();
    private SpeakListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_list);
        initTitle("我的点赞");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        RecyclerView rvGroup = (RecyclerView) findViewById(R.id.rv_group);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpeakListAdapter(list);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BroadSpeak speak = list.get(position);
                startActivity(new Intent(MyPraiseActivity.this, SpeakDetailActivity.class)
                        .putExtra("params1", speak).putExtra("params2", (long) speak.getTopicId()));
            }
        });
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault<>(this, list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        getPresenter().setLoadMoreDefault(loadMoreDefault);
        adapter.setLoadMoreContainer(loadMoreDefault);
        rvGroup.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
        getPresenter().getSpeakList();
    }

    public void updateList() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }
}
