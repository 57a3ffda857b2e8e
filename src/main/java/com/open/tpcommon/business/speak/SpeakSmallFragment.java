package com.open.tpcommon.business.speak;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.TpcBaseFragment;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * The parents' square: a list of posts that the subclass builds in {@link #initView()} (with
 * mRecyclerView, mList, mAdapter and mRefreshLayout). Posts opened with request 4 in
 * {@link SpeakDetailNewActivity} come back with result 5 and their row takes the new counts.
 */
public abstract class SpeakSmallFragment<P extends SpeakSmallPresenter> extends TpcBaseFragment<P> {
    private static final int REQUEST_DETAIL = 4;
    private static final int RESULT_DETAIL = 5;

    /** The view under which the new-posts hint shows (see {@link #getLocView()}). */
    protected View mLocView;
    protected RecyclerView mRecyclerView;
    protected List<BroadSpeak> mList;
    protected SpeakListNewAdapter mAdapter;
    protected RefreshLayout mRefreshLayout;
    /** The post last opened from the list, and its position. */
    protected BroadSpeak mCurrentSpeak;
    protected int mCurrentPosition = -1;

    /** The list's page has been put in mList. */
    public void updateList() {
        if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
        mAdapter.notifyDataSetChanged();
    }

    /** Scrolls to the top and refreshes the list. */
    protected void updateAutoRefresh() {
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    protected View getLocView() {
        return mLocView;
    }

    /** Shows the banners; the plain square has none. */
    protected void setBannerList(List<BannerEntity> list) {
    }

    /** Tells, under {@link #getLocView()}, how many posts are new. */
    public void onNewCount(int count) {
        TextView hint = new TextView(getActivity());
        hint.setText(getString(R.string.tpc_new_speak_count, count));
        hint.setBackgroundColor(0xFFFFF3CD);
        hint.setPadding(24, 12, 24, 12);
        final PopupWindow pop = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View anchor = getLocView() != null ? getLocView() : mMainView;
        pop.showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                pop.dismiss();
            }
        }, 2000);
    }

    /** The row menu of the post at position: collect or drop it, or report it. */
    protected void showMenuPop(int position, BroadSpeak broadSpeak) {
        SpeakActions.showMenu(getActivity(), broadSpeak, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_DETAIL && data != null) {
            for (BroadSpeak speak : mList) {
                if (SpeakDetailNewActivity.applyResult(speak, data)) mAdapter.notifyDataSetChanged();
            }
        }
    }
}
