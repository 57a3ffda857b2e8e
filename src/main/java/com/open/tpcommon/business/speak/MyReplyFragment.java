/*
 * Lists the user's comments through a PagedList fed by the my-comment-list endpoint, with the
 * parameters from TpcBaseActivity.params() as its filter. initView builds the PagedList and its
 * adapter and binds them to the layout's recycler and refresh views. initData then refreshes, so
 * it depends on initView having created mPaged. A tap chooses the screen to open by whether the
 * comment has a parent comment, and the PagedList is stopped on destroy.
 */
package com.open.tpcommon.business.speak;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.PagedList;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.basecommon.TpcBaseFragment;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.presenter.Presenter;

import rx.Observable;

/**
 * The user's own comments, page by page; a comment on a post opens the post, a reply opens its
 * comment's replies.
 */
public class MyReplyFragment extends TpcBaseFragment<Presenter> {
    private PagedList<Reply> mPaged;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.tpc_fragment_list;
    }

    @Override
    protected void initView() {
        mPaged = new PagedList<>(getActivity(), TpcBaseActivity.params(), new PagedList.Call() {
            @Override
            public Observable<?> call(BaseRequest request) {
                return HttpMethods.getInstance().getCommonServerAPI().getMyCommentList(request);
            }
        });
        // The adapter shares mPaged.list, so the rows show whatever PagedList loads, and the click
        // handler indexes the same list.
        MyReplyAdapter adapter = new MyReplyAdapter(mPaged.list);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Reply reply = mPaged.list.get(position);
                Intent intent = new Intent(getActivity(),
                        reply.getParentCommentId() == null ? SpeakDetailNewActivity.class : ReplyTwoActivity.class);
                intent.putExtra("params2", reply.getTopicId());
                // The id is put as a long because ReplyTwoActivity reads params3 with longExtra;
                // it is sent only for replies.
                if (reply.getParentCommentId() != null) intent.putExtra("params3", reply.getParentCommentId().longValue());
                startActivity(intent);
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
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView ran.
        if (mPaged != null) mPaged.stop();
    }
}
