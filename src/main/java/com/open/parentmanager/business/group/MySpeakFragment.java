/*
 * Shows the signed-in user's own posts in a list that supports pull-to-refresh and load-more, and
 * keeps each row in step with changes made on the detail screen. Once the activity exists, it
 * wires the RecyclerView, the adapter and the load-more helper around one shared list, hands that
 * helper to the presenter, and then asks the presenter for the first page. The presenter calls
 * updateList when data arrives. Tapping a row remembers its position and opens the detail screen
 * for a result. On return, the changed flags and counts travel through a delayed Handler message,
 * which patches the stored item and redraws only that row.
 */
package com.open.parentmanager.business.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MySpeakPresenter.class)
public class MySpeakFragment extends BaseFragment<MySpeakPresenter> {

    RecyclerView rv_group;
    /**
     * The adapter and the load-more helper both hold this same instance and read rows from it by
     * position, so it is filled in place and never replaced.
     */
    ArrayList<BroadSpeak> list = new ArrayList<>();
    SpeakListAdapter adapter;
    BroadSpeak currentSpeak = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views, adapter and the presenter's load-more helper are wired first, so the first
        // response already has an adapter and refresh frame for updateList to use.
        initView();
        initDate();
    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    private void initView() {
        rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The anonymous subclass adds a like handler to each bound row and passes the tapped
        // TextView, so the presenter can update that view directly.
        adapter = new SpeakListAdapter(list) {
            @Override
            protected void onConvert(BaseViewHolder holder, final BroadSpeak broadSpeak) {
                super.onConvert(holder, broadSpeak);
                holder.setOnClickListener(R.id.imgSupport, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞
                        getPresenter().viewLike(broadSpeak, (TextView) v);
                    }
                });
            }
        };
        // The helper wraps the shared list, and its pagerAble page number is the value that
        // pull-to-refresh resets to 1.
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(getActivity(), list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        // The presenter and the fragment share this helper; the refresh callback below reaches it
        // through the presenter.
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        rv_group.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentSpeak = list.get(position);
                // The position is kept for onActivityResult and the Handler, and nothing resets it
                // afterwards, so it always points at the last row opened.
                mCurrentPosition = position;
                Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
                intent.putExtra("params1", currentSpeak);
                intent.putExtra("params2", currentSpeak.getTopicId());
                startActivityForResult(intent, SPEAK_DETAIL);
            }
        });

        // Refresh sets the page back to 1 and then reloads; the presenter's updateList call ends
        // the refresh animation.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getSpeakList();
            }
        });


    }

    /**
     * The request code for the detail screen; that screen reports changes by returning result code
     * 5.
     */
    final int SPEAK_DETAIL = 4;
    final int RESULT_SPEAK_DETAIL = 5;
    public static final int MESSAGE_RESULT = 56;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_myspeaklist;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SPEAK_DETAIL:
                if (resultCode == RESULT_SPEAK_DETAIL && data != null) {
                    // The position is checked again because the list may have been reloaded
                    // shorter while the detail screen was open.
                    if (list != null && mCurrentPosition != -1 && list.size() > mCurrentPosition) {
                        // A value of -1 means the detail screen did not send that field, and the
                        // Handler leaves such fields untouched.
                        int collect = data.getIntExtra("params1", -1);
                        int like = data.getIntExtra("params2", -1);
                        int likeCount = data.getIntExtra("params3", -1);
                        int replyCount = data.getIntExtra("params4", -1);
                        updateForResult(collect, like, likeCount, replyCount);
                    }
                }
                break;
        }
    }


    /**
     * -1 means no row has been opened yet, and no result is applied.
     */
    private int mCurrentPosition = -1;

    /**
     * 更新数据源
     *
     * @param collect
     * @param like
     * @param likeCount
     * @param replyCount
     */
    public void updateForResult(int collect, int like, int likeCount, int replyCount) {
        if (mCurrentPosition == -1) return;
        Message msg = new Message();
        msg.what = MESSAGE_RESULT;
        Bundle b = new Bundle();// 存放数据
        b.putInt("params1", collect);
        b.putInt("params2", like);
        b.putInt("params3", likeCount);
        b.putInt("params4", replyCount);
        msg.setData(b);
        // The 100 ms delay posts the update after the current callback; the Handler checks the
        // position again before it touches the list.
        mHandler.sendMessageDelayed(msg, 100);
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_RESULT) {
                if (mCurrentPosition != -1 && list.size() > mCurrentPosition) {
                    Bundle b = msg.getData();
                    if (b != null) {
                        int collect = b.getInt("params1");
                        int like = b.getInt("params2");
                        int likeCount = b.getInt("params3");
                        int replyCount = b.getInt("params4");
                        BroadSpeak broadSpeak = list.get(mCurrentPosition);
                        int originalCollect = broadSpeak.getIsCollect();
                        boolean changed = false;
                        // Each field is written only when it was sent (not -1) and differs from
                        // the stored value, and `changed` records whether any write happened.
                        if (collect != -1 && collect != originalCollect) {
                            broadSpeak.setIsCollect(collect);
                            changed = true;
                        }
                        int originalLike = broadSpeak.getIsLike();
                        if (like != -1 && like != originalLike) {
                            // Only a new like state of 1 is applied; for example, like=0 arriving
                            // for an item whose isLike is 1 leaves it at 1.
                            if (like == 1) {
                                broadSpeak.setIsLike(1);
                                changed = true;
                            }
                        }
                        int originalLikeCount = broadSpeak.getSupportCount();
                        if (likeCount != -1 && likeCount != originalLikeCount) {

                            broadSpeak.setSupportCount(likeCount);
                            changed = true;
                        }
                        int originalReplyCount = broadSpeak.getReviewCount();
                        if (replyCount != -1 && replyCount != originalReplyCount) {
                            broadSpeak.setReviewCount(replyCount);
                            changed = true;
                        }

                        // Only the remembered row is redrawn, and only when at least one field
                        // actually changed.
                        if (changed) {
                            adapter.notifyItemChanged(mCurrentPosition);
                        }
                    }
                }
            }
        }

        ;
    };


    /**
     * The presenter calls this after a page loads: it stops the pull-to-refresh indicator and
     * redraws every row.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }
}
