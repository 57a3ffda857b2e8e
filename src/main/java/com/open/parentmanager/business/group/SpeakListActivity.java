package com.open.parentmanager.business.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.main.SimpleWebViewActivity;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.FrescoImageLoader;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The class circle: the posts of one crowd ("params1", its id; "intentstring", the class name),
 * newest first, with the crowd's banners. Pull to refresh, scroll for more; "发帖" posts, a tap
 * opens a post, the like button likes it.
 */
@RequiresPresenter(SpeakListPresenter.class)
public class SpeakListActivity extends BaseActivity<SpeakListPresenter> {
    private static final int CREATE_SPEAK = 3;
    private static final int SPEAK_DETAIL = 4;

    private final ArrayList<BroadSpeak> list = new ArrayList<>();
    private SpeakListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private Banner banner;
    private List<BannerEntity> bannerList;
    private long crowdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_list);
        Object crowd = getIntent().getExtras() == null ? null : getIntent().getExtras().get("params1");
        crowdId = crowd instanceof Number ? ((Number) crowd).longValue() : 0;
        String name = getIntent().getStringExtra("intentstring");
        initTitle(TextUtils.isEmpty(name) ? "班级圈" : name + "班级圈");
        TextView post = (TextView) findViewById(R.id.title_rigth_tv);
        post.setVisibility(View.VISIBLE);
        post.setText("发帖");
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SpeakListActivity.this, GroupSpeakActivity.class).putExtra("params1", crowdId), CREATE_SPEAK);
            }
        });
        banner = (Banner) findViewById(R.id.banner);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        RecyclerView rvGroup = (RecyclerView) findViewById(R.id.rv_group);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpeakListAdapter(list) {
            @Override
            protected void onConvert(BaseViewHolder holder, final BroadSpeak speak) {
                holder.setOnClickListener(R.id.imgSupport, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().viewLike(speak, (TextView) v);
                    }
                });
                holder.setOnClickListener(R.id.imgComment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(speak);
                    }
                });
            }
        };
        adapter.isNeedShowCrowdName = false;
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDetail(list.get(position));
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
        getPresenter().setCrowdId(crowdId);
        adapter.setLoadMoreContainer(loadMoreDefault);
        rvGroup.setAdapter(adapter);
        getPresenter().getBannerList("CLAZZTOPIC");
        refreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
        getPresenter().getSpeakList();
    }

    private void openDetail(BroadSpeak speak) {
        Intent intent = new Intent(this, SpeakDetailActivity.class);
        intent.putExtra("params1", speak);
        intent.putExtra("params2", (long) speak.getTopicId());
        startActivityForResult(intent, SPEAK_DETAIL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts added by others since the last page are counted once the list has loaded.
        if (!list.isEmpty()) getPresenter().getNewSpeakCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == CREATE_SPEAK || requestCode == SPEAK_DETAIL)) {
            refreshLayout.setRefreshing(true);
            refresh();
        }
    }

    public void updateList() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    public void onNewCount(int newCount) {
        showToast("有" + newCount + "条新帖");
        refreshLayout.setRefreshing(true);
        refresh();
    }

    public void setBannerList(final List<BannerEntity> banners) {
        bannerList = banners;
        if (banners == null || banners.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        List<String> images = new ArrayList<>();
        for (BannerEntity entity : banners) images.add(entity.getPictureUrl());
        banner.setVisibility(View.VISIBLE);
        banner.setImages(images).setImageLoader(new FrescoImageLoader()).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerEntity entity = bannerList.get(position);
                getPresenter().addClick(String.valueOf(entity.getIdentification()));
                if (!TextUtils.isEmpty(entity.getAndroidContent()) && entity.getAndroidContent().startsWith("http")) {
                    startActivity(new Intent(SpeakListActivity.this, SimpleWebViewActivity.class)
                            .putExtra("params1", entity.getAndroidContent()).putExtra("params2", entity.getTitle()));
                }
            }
        }).start();
    }

    public void reportSucceed(String msg) {
        showToast(TextUtils.isEmpty(msg) ? "举报成功" : msg);
    }

    public void onCollectSucceed(int status) {
        showToast(status == 1 ? "收藏成功" : "已取消收藏");
    }
}
