/*
 * Shows a paged list of wrong questions for one class group and opens WrongDetailActivity for a
 * tapped item. The activity owns the list that the adapter displays and that OpenLoadMoreDefault
 * fills. It hands the container to both the presenter and the adapter, then asks the presenter for
 * pages on first start, on load-more and on pull-to-refresh. The presenter fills the shared list
 * and calls updateList, which ends the refresh, redraws, and switches between the list and an
 * empty view.
 */
package com.open.parentmanager.business.wrongq;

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
import com.open.parentmanager.business.main.adapter.WrongQuestionListAdapter;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(WrongQuestionListPresenter.class)
public class WrongQuestionListActivity extends BaseActivity<WrongQuestionListPresenter> {
    /**
     * The same instance is passed to the adapter and to OpenLoadMoreDefault, so pages loaded
     * through the container show up once the adapter is notified.
     */
    List<WrongDetailEntity> wrongQuestionList = new ArrayList<>();
    @Bind(R.id.rv_group)
    RecyclerView mRecyclerView;
    private WrongQuestionListAdapter wrongQuestionListAdapter;

    @Bind(R.id.ll_empty_view)
    LinearLayout ll_empty_view;

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    String userClazzGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_list);
        ButterKnife.bind(this);
        // The class group id comes from the starting intent and is null if the extra is missing;
        // it is passed unchanged to every list request.
        userClazzGroup = getIntent().getStringExtra("clazzGroupId");
        tvTitle.setText("错题本");
        initView();
    }


    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wrongQuestionListAdapter = new WrongQuestionListAdapter(wrongQuestionList);
        mRecyclerView.setAdapter(wrongQuestionListAdapter);
        wrongQuestionListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the shared list directly, so the list order must match the
                // adapter.
                Intent intent = new Intent(WrongQuestionListActivity.this, WrongDetailActivity.class).putExtra("identification", wrongQuestionList.get(position).getIdentification());
                WrongQuestionListActivity.this.startActivity(intent);
            }
        });
        // A loading dialog is shown before the first request; the presenter dismisses it on both
        // success and error.
        DialogManager.showNetLoadingView(this);
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault(this, wrongQuestionList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                DialogManager.showNetLoadingView(WrongQuestionListActivity.this);
                getPresenter().getWrongQuestionList(userClazzGroup);
            }
        });
        // The container must reach the presenter before the getWrongQuestionList call below,
        // because the presenter reads its pager when building the request.
        getPresenter().setLoadMoreContainer(olmd);
        wrongQuestionListAdapter.setLoadMoreContainer(olmd);
        wrongQuestionListAdapter.openLoadAnimation();
        getPresenter().getWrongQuestionList(userClazzGroup);
        // Pull-to-refresh resets the pager to page 1 before fetching, so the next response starts
        // the list again from the first page.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getPresenter().getWrongQuestionList(userClazzGroup);
            }
        });

    }


    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    public void updateList() {
        // Called by the presenter after both success and errors; refreshComplete ends any running
        // pull-to-refresh indicator.
        mPtrFrame.refreshComplete();
        wrongQuestionListAdapter.notifyDataSetChanged();
        setEmptyView();

    }

    private void setEmptyView() {

        // Empty data hides the whole refresh frame and shows the empty view. For example, an empty
        // first page leaves only ll_empty_view visible.
        if (wrongQuestionListAdapter.getData().size() <= 0) {
            mPtrFrame.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.VISIBLE);
        } else {
            mPtrFrame.setVisibility(View.VISIBLE);
            ll_empty_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and RESULT_OK rebuilds the adapter, container and refresh
        // handler, and loads the list again.
        if (resultCode == RESULT_OK && requestCode == 1) {
            initView();
        }
    }
}
