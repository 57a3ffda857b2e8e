/*
 * Lists the user's messages of one type, page by page, using SignNotifyPresenter. initView sets
 * the title and builds the list over mList. It assigns the load-more container to the presenter's
 * loadMoreDefault field and then asks for the first page. The presenter reads its pager from that
 * field when it builds each request and fills the list before calling updateList. Subclasses
 * change only getMsgType and setTitle. A row opens a notice or a homework detail when its type is
 * CLAZZNOTICE or CLAZZHOMEWORK; other types do nothing.
 */
package com.open.tpcommon.business.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.business.homework.HomeworkDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.factory.bean.msg.MsgDetailsBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The user's messages of one type ({@link #getMsgType()}), page by page: here the sign messages
 * of notices and homework; a row opens what it is about. The comment, like and assistant message
 * screens extend it with their own type and title.
 */
@RequiresPresenter(SignNotifyPresenter.class)
public class SignNotifyActivity extends TpcBaseActivity<SignNotifyPresenter> {
    protected RecyclerView mRecyclerView;
    protected List<MsgNotifyBean> mList;
    protected BaseQuickAdapter<MsgNotifyBean> mAdapter;
    protected AvatarHelper mAvatarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_list);
        // initView also sets the title and starts the first request.
        initView();
    }

    protected void setTitle() {
        initTitleText(getString(R.string.tpc_msg_sign));
    }

    /** The message type this screen lists. */
    protected String getMsgType() {
        // The comment, like and assistant screens return COMMENT, LIKE and SYSTEM instead.
        return "SIGN";
    }

    /** Asks for the current page. */
    protected void getList() {
        // The type is passed on every request. The presenter writes it into the pager's parameters
        // and picks the unread-count key from it.
        getPresenter().getMsgList(getMsgType());
    }

    /** The presenter's page has been put in mList. */
    public void updateList() {
        refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    protected void initView() {
        setTitle();
        mRecyclerView = (RecyclerView) findViewById(R.id.msg_recycerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        mAvatarHelper = new AvatarHelper();
        OpenLoadMoreDefault<Map<String, Object>, MsgNotifyBean> loadMore = new OpenLoadMoreDefault<>(this, mList);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getList();
            }
        });
        // This must be set before the first getList, because the presenter reads
        // loadMoreDefault.pagerAble while building each request.
        getPresenter().loadMoreDefault = loadMore;
        mAdapter = new BaseQuickAdapter<MsgNotifyBean>(R.layout.tpc_item_text, mList) {
            @Override
            protected void convert(BaseViewHolder holder, MsgNotifyBean item) {
                holder.setText(R.id.tpc_item_title, item.getTitle());
                holder.setText(R.id.tpc_item_content, item.getContent());
                // createDate is read as milliseconds since the epoch, which is what new Date(long)
                // expects.
                holder.setText(R.id.tpc_item_meta, DateUtils.getTimeFormatDayText(new Date(item.getCreateDate())));
            }
        };
        mAdapter.setLoadMoreContainer(loadMore);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MsgNotifyBean item = mList.get(position);
                MsgDetailsBean details = item.getDetails();
                // A message without details opens its target with id 0.
                long id = details == null ? 0 : details.getDetailsId();
                if ("CLAZZNOTICE".equals(item.getType())) {
                    Intent intent = new Intent(SignNotifyActivity.this, ClazzNotifyDetailActivity.class);
                    // The notice detail gets the id cast to int and no row position.
                    intent.putExtra("params1", (int) id);
                    startActivity(intent);
                } else if ("CLAZZHOMEWORK".equals(item.getType())) {
                    Intent intent = new Intent(SignNotifyActivity.this, HomeworkDetailActivity.class);
                    // The class id comes from the details when they exist, and otherwise from the
                    // message itself.
                    intent.putExtra("params1", details == null ? item.getClazzId() : details.getClazzId());
                    intent.putExtra("params2", id);
                    startActivity(intent);
                }
            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh rewinds the shared pager to page 1 before asking, so the reload
                // starts from the first page.
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getList();
            }
        });
        // This is the first page, sent once the container and adapter are in place.
        getList();
    }
}
