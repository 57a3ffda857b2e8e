/*
 * A standalone activity version of the parents' video list, titled 视频课堂. It follows the same
 * wiring as ParentsSchoolFragment but is backed by ParentsVideoListPresenter. A recycler view with
 * a ParentVideoAdapter sits over parentVideoList, paging goes through a shared OpenLoadMoreDefault
 * with a white footer, and updateList redraws after each page. Clicks route VIDEO or empty url
 * types to OBLMediaPlayer and WEB to CommBrowserActivity.
 */
package com.open.parentmanager.business.parentsvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.main.adapter.ParentVideoAdapter;
import com.open.parentmanager.business.main.adapter.SpaceItemDecoration;
import com.open.parentmanager.factory.bean.ParentVideoBean;
import com.open.parentmanager.view.LoadMoreDefaultFooterRecyclerViewWhite;
import com.open.parentmanager.business.main.OBLMediaPlayer;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(ParentsVideoListPresenter.class)
public class ParentsVideoListActivity extends BaseActivity<ParentsVideoListPresenter> {


    private RecyclerView rv_video_list;


    private ParentVideoAdapter parentVideoAdapter;
    /**
     * This list instance is handed to the adapter and the load-more container alike.
     */
    List<ParentVideoBean> parentVideoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up rv_video_list.
        setContentView(R.layout.activity_parents_video_list);
        initTitle("视频课堂");
        initView();
        initData();
    }

    private void initView () {
        rv_video_list = (RecyclerView) findViewById(R.id.rv_video_list);
    }

    private void initData () {
        parentVideoList = new ArrayList<>();
        parentVideoAdapter = new ParentVideoAdapter(parentVideoList);
        parentVideoAdapter.openLoadAnimation();
        rv_video_list.setLayoutManager(new LinearLayoutManager(this));
        rv_video_list.setAdapter(parentVideoAdapter);
        // Rows are separated by a 1 dp gap converted to pixels.
        rv_video_list.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(this, 1)));
        parentVideoAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<ParentVideoBean> data = parentVideoAdapter.getData();
                // An empty adapter makes the click a no-op.
                if (data != null && data.size() > 0) {
                    ParentVideoBean parentVideoBean = data.get(position);
                    String urlType = parentVideoBean.getUrlType();
                    // An empty url type plays like VIDEO with url, title and identification in
                    // params1, params2 and params4. WEB passes only url and title. Unknown types
                    // are ignored.
                    if (TextUtils.isEmpty(urlType)) {
                        Intent intent = new Intent(ParentsVideoListActivity.this, OBLMediaPlayer.class);
                            intent.putExtra("params1", parentVideoBean.getUrl());
                            intent.putExtra("params2", parentVideoBean.getTitle());
                            intent.putExtra("params4", parentVideoBean.getIdentification());
                        startActivity(intent);
                    } else if ("WEB".equals(urlType)) {
                        Intent intent = new Intent(ParentsVideoListActivity.this, CommBrowserActivity.class);
                        intent.putExtra("params1", parentVideoBean.getUrl());
                        intent.putExtra("params2", parentVideoBean.getTitle());
                        startActivity(intent);
                    } else if ("VIDEO".equals(urlType)) {
                        Intent intent = new Intent(ParentsVideoListActivity.this, OBLMediaPlayer.class);
                        intent.putExtra("params1", parentVideoBean.getUrl());
                        intent.putExtra("params2", parentVideoBean.getTitle());
                        intent.putExtra("params4", parentVideoBean.getIdentification());
                        startActivity(intent);
                    }
                }
            }
        });
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<String, ParentVideoBean>(this, parentVideoList);
        LoadMoreDefaultFooterRecyclerViewWhite loadMoreDefaultFooterRecyclerViewWhite = new LoadMoreDefaultFooterRecyclerViewWhite(this);
        // The footer stays hidden until the container shows it.
        loadMoreDefaultFooterRecyclerViewWhite.setVisibility(View.GONE);
        olmd.setLoadMoreView(loadMoreDefaultFooterRecyclerViewWhite);
        olmd.setLoadMoreUIHandler(loadMoreDefaultFooterRecyclerViewWhite);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getVideoList();
            }
        });
        // The presenter needs the container set before any getVideoList call.
        getPresenter().setLoadMoreContainer(olmd);
        parentVideoAdapter.setLoadMoreContainer(olmd);
        // Fetches the first page once everything is wired.
        getPresenter().getVideoList();
    }


    /**
     * Redraws every row after a page lands in parentVideoList.
     */
    public void updateList() {
        parentVideoAdapter.notifyDataSetChanged();
    }
}
