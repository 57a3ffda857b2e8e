/*
 * Lists a class group's homework with paging, pull-to-refresh and an empty state. onCreate reads
 * the clazzGroupId extra, clears the unread-homework flag and calls initView. initView gives the
 * presenter its order-list key, sets up the adapter over homeListEntities, builds the load-more
 * container over that same list and requests the first page. The presenter passes each page to the
 * container and then calls updateList. updateList refreshes the adapter and switches between the
 * list and the empty view.
 */
package com.open.parentmanager.business.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.main.adapter.HomeListAdapter;
import com.open.parentmanager.factory.bean.HomeListEntity;
import com.open.parentmanager.factory.bean.HomeWorkListRequest;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(OldHomeWorkListPresenter.class)
public class OldHomeWorkListActivity extends BaseActivity<OldHomeWorkListPresenter> {

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rv_group)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    private HomeListAdapter homeListAdapter;
    /**
     * The adapter and the load-more container share this one list, so replacing it would leave
     * them out of step.
     */
    List<HomeListEntity> homeListEntities = new ArrayList<>();
    String  userClazzGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_list);
        ButterKnife.bind(this);

        tvTitle.setText("作业");

        userClazzGroup = getIntent().getStringExtra("clazzGroupId");
        PreferencesHelper.getInstance().saveIsUnreadHomework(false);
        initView();
    }

    private void initView() {
        // This has to run before any reply arrives, because the presenter's success path uses the
        // helper created here.
        getPresenter().setCrowdId(userClazzGroup);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

       homeListAdapter = new HomeListAdapter(homeListEntities, this);
       mRecyclerView.setAdapter(homeListAdapter);

       homeListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
           @Override
           public void onItemClick(View view, int position) {
           }
       });
        // The presenter dismisses this dialog on both success and error.
        DialogManager.showNetLoadingView(this);
        OpenLoadMoreDefault loadMoreContainer = new OpenLoadMoreDefault<HomeWorkListRequest,HomeListEntity>(this, homeListEntities);

        // Each load-more trigger shows the dialog again and requests with the same group id; which
        // page to fetch comes from the container's pager.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                DialogManager.showNetLoadingView(OldHomeWorkListActivity.this);
                getPresenter().getHomeList(userClazzGroup);
            }
        });
        // The presenter must have the container before getHomeList, which writes the request
        // params into its pager.
        getPresenter().setLoadMoreContainer(loadMoreContainer);

        homeListAdapter.setLoadMoreContainer(loadMoreContainer);
        homeListAdapter.openLoadAnimation();

        getPresenter().getHomeList(userClazzGroup);
        // pull-to-refresh restarts paging from the first page
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Setting pageNumber to 1 also makes the presenter clear its date-header state
                // when the reply arrives.
                getPresenter().loadMoreContainer.pagerAble.pageNumber=1;
                getPresenter().getHomeList(userClazzGroup);
            }
        });
    }

    public void updateList() {
        mPtrFrame.refreshComplete();
        homeListAdapter.notifyDataSetChanged();
        setEmptyView();
    }

    private void setEmptyView(){
        // An empty adapter hides the refresh layout and shows ll_empty_view, and any row reverses
        // that.
        if (homeListAdapter.getData().size()<=0){
            mPtrFrame.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.VISIBLE);
        }else {
            mPtrFrame.setVisibility(View.VISIBLE);
            ll_empty_view.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK for request code 1 runs initView again, which builds a new adapter
                // and container and requests the list again.
                case 1:
                    initView();
                    break;
            }
        }
    }
}
