package com.open.tpcommon.business.speak;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * A head item (a post or a comment) above its answers, loaded page by page after the last one
 * shown (TwoFrontPagerAble), with an input line that sends a new answer.
 */
public abstract class CommentsActivity<T> extends TpcBaseActivity<Presenter> {
    protected final List<T> mList = new ArrayList<>();
    protected BaseQuickAdapter<T> mAdapter;
    protected EditText mInput;
    private OpenLoadMoreDefault<Object, T> mLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_comments);
        mInput = (EditText) findViewById(R.id.tpc_input);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tpc_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = createAdapter();
        mLoadMore = new OpenLoadMoreDefault<>(this, mList);
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadPage();
            }
        });
        mAdapter.setLoadMoreContainer(mLoadMore);
        recyclerView.setAdapter(mAdapter);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) findViewById(R.id.tpc_refresh);
        mRefreshLayout = refresh;
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHead();
                reload();
            }
        });
        findViewById(R.id.tpc_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.tpc_comment_empty));
                    return;
                }
                send(text);
            }
        });
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Loads the first page of answers again. */
    protected void reload() {
        mLoadMore.pagerAble.pageNumber = 1;
        loadPage();
    }

    private void loadPage() {
        TwoFrontPagerAble<Map<String, Object>> pager = new TwoFrontPagerAble<>();
        pager.setParam(pageParam());
        if (mLoadMore.pagerAble.pageNumber > 1 && !mList.isEmpty()) {
            pager.anchor = anchorOf(mList.get(mList.size() - 1));
        }
        @SuppressWarnings("unchecked")
        Observable<OpenResponse<OpenListBean<T>>> call = (Observable<OpenResponse<OpenListBean<T>>>) page(body(pager));
        request(call, new Action1<OpenListBean<T>>() {
            @Override
            public void call(OpenListBean<T> page) {
                mLoadMore.fixNumAndClear();
                mLoadMore.loadMoreFinish(page == null ? null : page.getPager());
                refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** An answer was sent: the input is cleared and the answers reloaded. */
    protected void onSent() {
        mInput.setText("");
        reload();
    }

    protected abstract BaseQuickAdapter<T> createAdapter();

    /** Loads and shows the head item. */
    protected abstract void loadHead();

    /** The filter of the answers' page request. */
    protected abstract Map<String, Object> pageParam();

    /** The server call of a page of answers; it answers an OpenResponse of an OpenListBean of T. */
    protected abstract Observable<?> page(BaseRequest request);

    /** The id an answer is paged from. */
    protected abstract Long anchorOf(T item);

    /** Sends text as a new answer, then calls {@link #onSent()}. */
    protected abstract void send(String text);
}
