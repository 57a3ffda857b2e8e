/*
 * Lists the user's collected wrong questions page by page in tpc_fragment_list. initView builds
 * the PagedList and its adapter and attaches them to the fragment's views, then initData loads
 * page 1. A tap records that the player was opened, and the next onResume clears that flag and
 * reloads from page 1.
 */
package com.open.tpcommon.business.collect;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chenenyu.router.Router;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.PagedList;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.basecommon.TpcBaseFragment;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.DateUtils;

import rx.Observable;

/**
 * The wrong questions the user collected, page by page. A tap plays one in the app's player
 * (route "playWrongActivity", detail type 6); the list is loaded again when the user comes back.
 */
public class WrongCollectFragment extends TpcBaseFragment<Presenter> {
    /** The result code with which the player reports a collect change. */
    public static final int RESULT_CODE_COLLECT_WRONG = 61;
    /**
     * Built in initView, so it is null until the view is first created; onDestroy checks for that.
     */
    private PagedList<WrongDetailEntity> mPaged;
    /**
     * Set when the player opens and cleared on the next resume, so only a return from the player
     * triggers a reload.
     */
    private boolean mOpened;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.tpc_fragment_list;
    }

    @Override
    protected void initView() {
        mPaged = new PagedList<>(getActivity(), TpcBaseActivity.params(), new PagedList.Call() {
            @Override
            public Observable<?> call(BaseRequest request) {
                return HttpMethods.getInstance().getCommonServerAPI().getWrongCollectList(request);
            }
        });
        BaseQuickAdapter<WrongDetailEntity> adapter = new BaseQuickAdapter<WrongDetailEntity>(R.layout.tpc_item_text, mPaged.list) {
            @Override
            protected void convert(BaseViewHolder holder, WrongDetailEntity item) {
                // The title joins the course name and nickname with two spaces.
                holder.setText(R.id.tpc_item_title, item.getCourseName() + "  " + item.getNickname());
                holder.setText(R.id.tpc_item_content, item.getContent());
                holder.setText(R.id.tpc_item_meta, DateUtils.getSendHomeworkDate(item.getCreateTime()));
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WrongDetailEntity item = mPaged.list.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("identification", item.getIdentification());
                bundle.putInt("currentPosition", position);
                // Uses the same extras as the homework detail's wrong-question link, but with
                // detail_type 6 and no isComment.
                bundle.putInt("detail_type", 6);
                bundle.putString("params6", String.valueOf(item.getClazzGroupId()));
                mOpened = true;
                Router.build("playWrongActivity").with(bundle).go(getActivity());
            }
        });
        mPaged.attach((RecyclerView) mMainView.findViewById(R.id.tpc_recycler), adapter,
                (SwipeRefreshLayout) mMainView.findViewById(R.id.tpc_refresh));
    }

    @Override
    public void initData() {
        mPaged.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOpened) {
            mOpened = false;
            // A full reload picks up any collect change made in the player.
            mPaged.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a page load still running after the fragment is gone.
        if (mPaged != null) mPaged.stop();
    }
}
