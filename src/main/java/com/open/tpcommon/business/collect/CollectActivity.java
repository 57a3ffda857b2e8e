/*
 * Shows the user's collections in two tabs on one screen. The first is a paged list of collected
 * posts bound to the refresh view; the second is a fragment of collected wrong questions, added
 * the first time its tab is chosen. Tapping a tab toggles the selected state and swaps which area
 * is visible. The post list loads once in onCreate and again when a post detail returns its result
 * code.
 */
package com.open.tpcommon.business.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.PagedList;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.business.speak.SpeakListNewAdapter;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.presenter.Presenter;

import rx.Observable;

/**
 * The user's collection, in two tabs: collected posts (a post opens in SpeakDetailNewActivity) and
 * collected wrong questions ({@link WrongCollectFragment}).
 */
public class CollectActivity extends TpcBaseActivity<Presenter> {
    private PagedList<BroadSpeak> mPaged;
    private WrongCollectFragment mWrongFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_collect);
        initTitleText(getString(R.string.tpc_collect));
        // The request params hold only the userId that params() adds when a user is logged in.
        mPaged = new PagedList<>(this, params(), new PagedList.Call() {
            @Override
            public Observable<?> call(BaseRequest request) {
                return HttpMethods.getInstance().getCommonServerAPI().getMyCollectList(request);
            }
        });
        SpeakListNewAdapter adapter = new SpeakListNewAdapter(this, mPaged.list);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mPaged.list, the same list the adapter shows.
                BroadSpeak speak = mPaged.list.get(position);
                Intent intent = new Intent(CollectActivity.this, SpeakDetailNewActivity.class);
                intent.putExtra("params1", speak);
                intent.putExtra("params2", speak.getTopicId());
                // Request code 4 is the one onActivityResult checks.
                startActivityForResult(intent, 4);
            }
        });
        mPaged.attach((RecyclerView) findViewById(R.id.msg_recycerview), adapter, (SwipeRefreshLayout) findViewById(R.id.tpc_refresh));
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click that is not from the wrong tab selects the posts tab.
                showTab(v.getId() == R.id.tpc_tab_wrong);
            }
        };
        findViewById(R.id.tpc_tab_speak).setOnClickListener(tabs);
        findViewById(R.id.tpc_tab_wrong).setOnClickListener(tabs);
        // Starts on the posts tab, so the fragment is not created until the wrong tab is first
        // chosen.
        showTab(false);
        mPaged.refresh();
    }

    private void showTab(boolean wrong) {
        findViewById(R.id.tpc_tab_speak).setSelected(!wrong);
        findViewById(R.id.tpc_tab_wrong).setSelected(wrong);
        findViewById(R.id.tpc_refresh).setVisibility(wrong ? View.GONE : View.VISIBLE);
        findViewById(R.id.tpc_collect_container).setVisibility(wrong ? View.VISIBLE : View.GONE);
        // Created only once, so later switches only change visibility and the fragment keeps its
        // loaded list.
        if (wrong && mWrongFragment == null) {
            mWrongFragment = new WrongCollectFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.tpc_collect_container, mWrongFragment).commit();
        }
    }

    /** A post dropped from the collection in its detail leaves the list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == SpeakDetailNewActivity.RESULT_SPEAK_DETAIL) {
            // Reloads from page 1 rather than removing the single post.
            mPaged.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PagedList subscriptions are not in the activity's composite, so super.onDestroy does not
        // cancel them; this stops a page load still running.
        mPaged.stop();
    }
}
