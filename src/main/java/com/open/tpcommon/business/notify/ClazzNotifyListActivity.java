/*
 * Shows a class's notices as a paged list, with ClazzNotifyListPresenter making the requests.
 * onCreate reads the class id, hides or shows the hint bar, builds the adapter and a load-more
 * container over mList, registers pull-to-refresh and asks for the first page. The container is
 * shared by the presenter and the adapter, so both use mList. A row opens
 * ClazzNotifyDetailActivity for a result, and the list reloads only when that screen reports a
 * sign.
 */
package com.open.tpcommon.business.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.ClazzPagePresenter;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A class's notices (extra "params1": the class id), loaded page by page from the server. A row
 * opens {@link ClazzNotifyDetailActivity}; when a notice was signed there (result 300 with
 * "params1" 1) the list is loaded again. Subclasses may replace the adapter in {@link #initView()}.
 */
@RequiresPresenter(ClazzNotifyListPresenter.class)
public class ClazzNotifyListActivity extends TpcBaseActivity<ClazzNotifyListPresenter> implements ClazzPagePresenter.PageView {
    /**
     * This is the request code used to open the detail screen; onActivityResult ignores results
     * for any other code.
     */
    private static final int REQUEST_DETAIL = 400;
    /**
     * This must match the 300 that ClazzNotifyDetailActivity.onSignSuccess passes to setResult.
     */
    private static final int RESULT_DETAIL = 300;

    protected RecyclerView mRecyclerView;
    protected List<ClazzNotify> mList;
    protected BaseQuickAdapter<ClazzNotify> mAdapter;
    protected AvatarHelper mAvatarHelper = new AvatarHelper();
    protected long mClazzId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_list);
        // An absent extra gives class id 0, and that id is still used for every request.
        mClazzId = longExtra("params1", 0);
        initTitleText(getString(R.string.tpc_notify));
        // Here the hint bar is hidden by default and no text is set on it; a subclass shows it by
        // overriding showNotifyTopView.
        findViewById(R.id.tpc_top_notify_tv).setVisibility(showNotifyTopView() ? View.VISIBLE : View.GONE);
        // initView runs before the first request because it hands the load-more container to the
        // presenter.
        initView();
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh calls refresh, while the first load and load-more call
                // getClazzNoticeList.
                getPresenter().refresh(mClazzId);
            }
        });
        getPresenter().getClazzNoticeList(mClazzId);
    }

    /** Whether the hint bar above the list shows. */
    protected boolean showNotifyTopView() {
        return false;
    }

    /** Builds the list; the rows show each notice's author, text, date and sign state. */
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.msg_recycerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<ClazzNotify>(R.layout.tpc_item_text, mList) {
            @Override
            protected void convert(BaseViewHolder holder, ClazzNotify item) {
                // The row title is the author's nickname rather than a notice title.
                holder.setText(R.id.tpc_item_title, item.getCreaterNickname());
                holder.setText(R.id.tpc_item_content, item.getContent());
                // The signed and total counts are taken as the server sends them, not computed
                // here.
                holder.setText(R.id.tpc_item_meta, getString(R.string.tpc_date_signed, DateUtils.getSendHomeworkDate(item.getTime()),
                        item.getSignedRecipients(), item.getTotalRecipients()));
                // The badge shows only when the notice is signable and the current user must sign,
                // both exactly 1.
                holder.setVisible(R.id.tpc_item_badge, item.getSignable() == 1 && item.getIsCurrentUserNeedSign() == 1);
                // The badge reads "signed" only when sign is exactly 1.
                holder.setText(R.id.tpc_item_badge, getString(item.getSign() == 1 ? R.string.tpc_signed : R.string.tpc_unsigned));
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ClazzNotifyListActivity.this, ClazzNotifyDetailActivity.class);
                // The detail screen reads "params1" as the notice id and "params3" as the position
                // it hands back.
                intent.putExtra("params1", mList.get(position).getNoticeId());
                intent.putExtra("params3", position);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        // One container over mList is shared by the presenter and the adapter, so pages land in
        // the rows shown.
        OpenLoadMoreDefault<Object, ClazzNotify> loadMore = new OpenLoadMoreDefault<>(this, mList);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more makes the same call as the first load, with the same class id.
                getPresenter().getClazzNoticeList(mClazzId);
            }
        });
        getPresenter().setLoadMoreContainer(loadMore);
        mAdapter.setLoadMoreContainer(loadMore);
        mRecyclerView.setAdapter(mAdapter);
    }

    /** The presenter's page has been put in mList. */
    public void updateList() {
        // This ends any running pull-to-refresh and then redraws every row.
        refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs the right request code, result 300, a returned intent and "params1" equal
        // to 1. If the detail screen closes without signing, it sets no result and nothing
        // reloads.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_DETAIL && data != null
                && data.getIntExtra("params1", 0) == 1) {
            getPresenter().refresh(mClazzId);
        }
    }
}
