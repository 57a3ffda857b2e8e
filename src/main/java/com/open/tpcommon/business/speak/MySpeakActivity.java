/*
 * Lists the user's own posts through a PagedList on the my-speak-list endpoint, drawn by a
 * SpeakListNewAdapter whose like and menu buttons call SpeakActions. Tapping a row opens
 * SpeakDetailNewActivity for a result. When that screen answers RESULT_SPEAK_DETAIL, the returned
 * state is copied into the matching post in mPaged.list and the list is redrawn. The PagedList is
 * stopped in onDestroy.
 */
package com.open.tpcommon.business.speak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.PagedList;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.presenter.Presenter;

import rx.Observable;

/**
 * The user's own posts, page by page; a post opens in {@link SpeakDetailNewActivity} and its row
 * takes the counts it comes back with.
 */
@Route("mySpeakActivity")
public class MySpeakActivity extends TpcBaseActivity<Presenter> {
    /**
     * Request code of the detail screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_DETAIL = 4;
    private PagedList<BroadSpeak> mPaged;
    private SpeakListNewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_list);
        initTitleText(getString(R.string.tpc_my_speak));
        mPaged = new PagedList<>(this, params(), new PagedList.Call() {
            @Override
            public Observable<?> call(BaseRequest request) {
                return HttpMethods.getInstance().getCommonServerAPI().getMySpeakList(request);
            }
        });
        // Sharing mPaged.list means the rows show the pages PagedList loads, and onActivityResult
        // edits the same objects the rows display.
        mAdapter = new SpeakListNewAdapter(this, mPaged.list) {
            @Override
            protected void onConvert(BaseViewHolder holder, final BroadSpeak speak) {
                holder.setOnClickListener(R.id.speak_bottom_praise_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No done callback is passed: the like updates only the post object and
                        // this row's text view.
                        SpeakActions.like(speak, (TextView) v, null);
                    }
                });
                holder.setOnClickListener(R.id.top_menu_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No done callback is passed, so a collection change updates the post
                        // object but redraws nothing.
                        SpeakActions.showMenu(MySpeakActivity.this, speak, null);
                    }
                });
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BroadSpeak speak = mPaged.list.get(position);
                Intent intent = new Intent(MySpeakActivity.this, SpeakDetailNewActivity.class);
                // The whole post is passed so the detail screen can draw its header before its own
                // fetch returns; params2 is the topic id it reads first.
                intent.putExtra("params1", speak);
                intent.putExtra("params2", speak.getTopicId());
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        mPaged.attach((RecyclerView) findViewById(R.id.msg_recycerview), mAdapter, (SwipeRefreshLayout) findViewById(R.id.tpc_refresh));
        mPaged.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 comes only from answerResult, which always attaches an intent; the null
        // check still guards the loop.
        if (requestCode == REQUEST_DETAIL && resultCode == SpeakDetailNewActivity.RESULT_SPEAK_DETAIL && data != null) {
            // Every post is checked rather than stopping at the first match; applyResult changes
            // only posts with the same topic id, and each match redraws the whole list.
            for (BroadSpeak speak : mPaged.list) {
                if (SpeakDetailNewActivity.applyResult(speak, data)) mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the paged loading started in onCreate.
        mPaged.stop();
    }
}
