/*
 * Shows the current class's wrong questions as a paged list. onViewCreated loads the first page, a
 * pull-to-refresh reloads from page 1, and reaching the end of the list asks loadMore for the next
 * page. Each load builds a WrongListRequest with the class id from TApplication, wraps
 * loadMore.pagerAble in a BaseRequest and subscribes to request() on the IO scheduler, handling
 * the answer on the main thread. The same list is handed to the adapter and to loadMore, and the
 * fragment never adds to it itself. A tap opens PlayWrongActivity with a copy of the loaded items.
 */
package com.open.parentmanager.business.wrongq.three;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.main.adapter.WrongQuestionListAdapter;
import com.open.parentmanager.factory.bean.wrongq.WrongListRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The wrong questions of the current class, page by page; pull to refresh, tap to play one
 * (PlayWrongActivity, with the loaded list).
 */
public class ThreeClassFragment extends Fragment {
    /**
     * Shared by reference with the adapter and loadMore; this fragment only reads it, for item
     * clicks and for the empty view.
     */
    protected final ArrayList<WrongDetailEntity> list = new ArrayList<>();
    /**
     * Created in onCreateView, so it is null until the view exists; onLeftRefreshing relies on
     * that null check.
     */
    protected OpenLoadMoreDefault<WrongListRequest, WrongDetailEntity> loadMore;
    private SwipeRefreshLayout refreshLayout;
    private WrongQuestionListAdapter adapter;
    private View emptyView;

    public static ThreeClassFragment newInstance(int type) {
        ThreeClassFragment fragment = new ThreeClassFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three_class, container, false);
        emptyView = view.findViewById(R.id.tv_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLeftRefreshing();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_wrong);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WrongQuestionListAdapter(list);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Sends the tapped item's identification and position with a new ArrayList copy of
                // all items loaded so far; currentPagerNum is always 1 here.
                Intent intent = new Intent(getActivity(), PlayWrongActivity.class);
                intent.putExtra("identification", list.get(position).getIdentification());
                intent.putExtra("currentPagerNum", 1);
                intent.putExtra("currentPosition", position);
                intent.putExtra("params6", TApplication.getInstance().getClassId());
                intent.putExtra("params5", new ArrayList<>(list));
                // Called on the activity with request code 1, so the result reaches the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 1);
            }
        });
        // Gets the same list the adapter shows and calls load() for the next page when the user
        // scrolls to the end.
        loadMore = new OpenLoadMoreDefault<>(getActivity(), list);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                load();
            }
        });
        adapter.setLoadMoreContainer(loadMore);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadMore is already built by onCreateView at this point, so the first page is requested
        // as soon as the view exists.
        onLeftRefreshing();
    }

    /** Loads the list again from its first page. */
    public void onLeftRefreshing() {
        // Returns early before onCreateView has run, when loadMore and refreshLayout are still
        // null.
        if (loadMore == null) return;
        refreshLayout.setRefreshing(true);
        // Makes load() ask for the first page again; for example, after pages 1 to 3 have loaded,
        // a pull sends page 1.
        loadMore.pagerAble.pageNumber = 1;
        load();
    }

    /** The page of the list that loadMore.pagerAble asks for. */
    protected Observable<OpenResponse<WrongQuestionListResponse>> request(BaseRequest<PagerAble> body) {
        // A subclass can override this to use another endpoint; load() builds the body and handles
        // the answer either way.
        return TApplication.getServerAPI().getByClazzGroup(body);
    }

    private void load() {
        // Rebuilt on each call, so the class id is read from TApplication at the moment of each
        // request.
        WrongListRequest filter = new WrongListRequest();
        filter.setClazzGroupId(TApplication.getInstance().getClassId());
        loadMore.pagerAble.setParam(filter);
        BaseRequest<PagerAble> body = new BaseRequest<>();
        body.setParams(loadMore.pagerAble);
        request(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse<WrongQuestionListResponse>>() {
                    @Override
                    public void call(OpenResponse<WrongQuestionListResponse> response) {
                        refreshLayout.setRefreshing(false);
                        // Success needs both code 200 and data; a 200 with no data takes the error
                        // branch and toasts the server's message.
                        if (response.getCode() == 200 && response.getData() != null) {
                            // On each success these two run in this order, and loadMoreFinish gets
                            // the pager from the answer.
                            loadMore.fixNumAndClear();
                            loadMore.loadMoreFinish(response.getData().getPager());
                        } else {
                            loadMore.loadMoreError();
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both branches, so the rows and the empty view match the list
                        // after any answer; the empty view shows only when the list has no items.
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error only stops the spinner and marks loadMore as failed: no
                        // toast, and the rows and the empty view stay as they were.
                        refreshLayout.setRefreshing(false);
                        loadMore.loadMoreError();
                    }
                });
    }
}
