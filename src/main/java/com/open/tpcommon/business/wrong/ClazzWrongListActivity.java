/*
 * Lists a class's wrong questions through a PagedList that sends clazzGroupId, taken from extra
 * params6, to getClazzWrongList and owns the list the adapter draws. onCreate builds the pager,
 * binds the adapter to its list, attaches both to the recycler and refresh views, then starts the
 * first page; onDestroy stops the pager. setTitle, showNotifyTopView, toDetail and getShareTitle
 * are protected, so a subclass can change the title, the top notice, where a tap goes and the
 * share text.
 */
package com.open.tpcommon.business.wrong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chenenyu.router.Router;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.PagedList;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.DateUtils;

import java.util.List;

import rx.Observable;

/**
 * The wrong questions of a class (extra "params6": the class id), page by page. A tap hands the
 * question to {@link #toDetail}; a long press shares it through the system's share sheet.
 */
public class ClazzWrongListActivity extends TpcBaseActivity<Presenter> {
    protected List<WrongDetailEntity> mList;
    /** The last page loaded so far. */
    protected int mCurrentPageNumber;
    private PagedList<WrongDetailEntity> mPaged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_list);
        setTitle();
        // The top notice view stays hidden here because showNotifyTopView returns false; a
        // subclass that returns true shows it.
        findViewById(R.id.tpc_top_notify_tv).setVisibility(showNotifyTopView() ? View.VISIBLE : View.GONE);
        mPaged = new PagedList<>(this, params("clazzGroupId", getIntent().getStringExtra("params6")), new PagedList.Call() {
            @Override
            public Observable<?> call(BaseRequest request) {
                return HttpMethods.getInstance().getCommonServerAPI().getClazzWrongList(request);
            }
        });
        // mList refers to the pager's own list object, so the rows and both click handlers see
        // each page the pager adds to it.
        mList = mPaged.list;
        final BaseQuickAdapter<WrongDetailEntity> adapter = new BaseQuickAdapter<WrongDetailEntity>(R.layout.tpc_item_text, mList) {
            @Override
            protected void convert(BaseViewHolder holder, WrongDetailEntity item) {
                holder.setText(R.id.tpc_item_title, item.getCourseName() + "  " + item.getNickname());
                holder.setText(R.id.tpc_item_content, item.getContent());
                // The like count shown is likeCount plus initLikeCount, so 3 and 10 show as 13,
                // next to the comment count.
                holder.setText(R.id.tpc_item_meta, DateUtils.getSendHomeworkDate(item.getCreateTime())
                        + "  " + getString(R.string.tpc_like_comment, item.getLikeCount() + item.getInitLikeCount(), item.getCommentCount()));
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Kept as one less than the pager's pageNumber, e.g. 3 gives 2, before the tap
                // opens the detail.
                mCurrentPageNumber = mPaged.loadMore.pagerAble.pageNumber - 1;
                // The row position goes in as currentId and followCount is 0, so the detail always
                // gets isComment 0 from this list.
                toDetail(position, mList.get(position).getIdentification(), 0);
            }
        });
        adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                WrongDetailEntity item = mList.get(position);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, getShareTitle(item.getNickname(), item.getCourseName()) + "\n" + item.getContent());
                startActivity(Intent.createChooser(send, getString(R.string.tpc_share)));
                // Returning true reports the long press as handled.
                return true;
            }
        });
        // The pager is attached before refresh, so the first page has a list and a refresh view to
        // show in.
        mPaged.attach((RecyclerView) findViewById(R.id.msg_recycerview), adapter, (SwipeRefreshLayout) findViewById(R.id.tpc_refresh));
        mPaged.refresh();
    }

    protected void setTitle() {
        initTitleText(getString(R.string.tpc_wrong));
    }

    protected boolean showNotifyTopView() {
        return false;
    }

    /** Opens the wrong question at currentId of the list in the app's player (route "playWrongActivity"). */
    protected void toDetail(int currentId, int id, int followCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("identification", id);
        bundle.putInt("currentPosition", currentId);
        bundle.putInt("isComment", followCount);
        bundle.putInt("detail_type", 5);
        // params6 is passed on unchanged, so the player gets the same class id as this list.
        bundle.putString("params6", getIntent().getStringExtra("params6"));
        Router.build("playWrongActivity").with(bundle).go(this);
    }

    /** The text that goes before a shared wrong question. */
    protected String getShareTitle(String userName, String subName) {
        return getString(R.string.tpc_wrong_share_title, userName, subName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager was built with this activity, so it is stopped when the activity is destroyed.
        mPaged.stop();
    }
}
