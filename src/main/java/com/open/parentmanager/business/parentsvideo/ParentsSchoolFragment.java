/*
 * Shows the parents' school video list as a fragment titled 家长学堂. A recycler view with a
 * ParentVideoAdapter sits over parentVideoList, and a white load-more footer starts hidden.
 * ParentsSchoolPresenter fetches pages through the shared OpenLoadMoreDefault and calls updateList
 * to redraw. Tapping an item opens OBLMediaPlayer when the url type is VIDEO or empty, and
 * CommBrowserActivity when it is WEB.
 */
package com.open.parentmanager.business.parentsvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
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

import rx.functions.Action1;

@RequiresPresenter(ParentsSchoolPresenter.class)
public class ParentsSchoolFragment extends BaseFragment<ParentsSchoolPresenter> {


    private RecyclerView rv_video_list;


    private ParentVideoAdapter parentVideoAdapter;
    /**
     * The same list instance is passed to both the adapter and the load-more container.
     */
    List<ParentVideoBean> parentVideoList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleText("家长学堂");
        //用于占位
        setTitleLeftIcon(0, new Action1<View>() {
            @Override
            public void call(View view) {

            }
        });
        // initView must come first because initData uses rv_video_list.
        initView();
        initData();
    }

    private void initView () {
        rv_video_list = (RecyclerView) mMainView.findViewById(R.id.rv_video_list);
    }

    private void initData () {
        parentVideoList = new ArrayList<>();
        parentVideoAdapter = new ParentVideoAdapter(parentVideoList);
        parentVideoAdapter.openLoadAnimation();
        rv_video_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_video_list.setAdapter(parentVideoAdapter);
        // The 1 dp gap between rows is converted to pixels for this screen.
        rv_video_list.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 1)));
        parentVideoAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<ParentVideoBean> data = parentVideoAdapter.getData();
                // The click is ignored when the adapter has no data.
                if (data != null && data.size() > 0) {
                    ParentVideoBean parentVideoBean = data.get(position);
                    String urlType = parentVideoBean.getUrlType();
                    // An empty or null url type is treated like VIDEO. The player gets url, title
                    // and identification as params1, params2 and params4; the browser gets only
                    // url and title. Any other type does nothing.
                    if (TextUtils.isEmpty(urlType)) {
                        Intent intent = new Intent(getActivity(), OBLMediaPlayer.class);
                            intent.putExtra("params1", parentVideoBean.getUrl());
                            intent.putExtra("params2", parentVideoBean.getTitle());
                            intent.putExtra("params4", parentVideoBean.getIdentification());
                        startActivity(intent);
                    } else if ("WEB".equals(urlType)) {
                        Intent intent = new Intent(getActivity(), CommBrowserActivity.class);
                        intent.putExtra("params1", parentVideoBean.getUrl());
                        intent.putExtra("params2", parentVideoBean.getTitle());
                        startActivity(intent);
                    } else if ("VIDEO".equals(urlType)) {
                        Intent intent = new Intent(getActivity(), OBLMediaPlayer.class);
                        intent.putExtra("params1", parentVideoBean.getUrl());
                        intent.putExtra("params2", parentVideoBean.getTitle());
                        intent.putExtra("params4", parentVideoBean.getIdentification());
                        startActivity(intent);
                    }
                }
            }
        });
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<String, ParentVideoBean>(getActivity(), parentVideoList);
        LoadMoreDefaultFooterRecyclerViewWhite loadMoreDefaultFooterRecyclerViewWhite = new LoadMoreDefaultFooterRecyclerViewWhite(getActivity());
        // The footer starts hidden.
        loadMoreDefaultFooterRecyclerViewWhite.setVisibility(View.GONE);
        olmd.setLoadMoreView(loadMoreDefaultFooterRecyclerViewWhite);
        olmd.setLoadMoreUIHandler(loadMoreDefaultFooterRecyclerViewWhite);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getVideoList();
            }
        });
        // The presenter's request reads this container's pager, so it must be set before the first
        // getVideoList.
        getPresenter().setLoadMoreContainer(olmd);
        parentVideoAdapter.setLoadMoreContainer(olmd);
        // Requests the first page as soon as the list is wired.
        getPresenter().getVideoList();
    }


    /**
     * Called from the presenter's success callback after the container has taken the new page.
     */
    public void updateList() {
        parentVideoAdapter.notifyDataSetChanged();
    }

    @Override
    protected int createViewByLayoutId() {
        // The same layout serves ParentsVideoListActivity.
        return R.layout.activity_parents_video_list;
    }
}
