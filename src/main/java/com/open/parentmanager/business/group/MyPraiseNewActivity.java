/*
 * Shows the user's praise list as speak posts, one per row. Each row can be liked, commented on,
 * collected or reported, and is updated with what the detail screen sends back. Pages are
 * requested through MyPraiseNewPresenter.getSpeakList, and the paging state lives in the load-more
 * container that initView hands to the presenter. mPosition records which row the last menu,
 * comment or row tap acted on. Collect results and detail-screen results are posted through
 * mHandler 100 ms later, and are applied only while mPosition is not -1 and still lies inside
 * list.
 */
package com.open.parentmanager.business.group;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.business.speak.SpeakListNewAdapter;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MyPraiseNewPresenter.class)
public class MyPraiseNewActivity extends BaseActivity<MyPraiseNewPresenter> {
    private String TAG = getClass().getSimpleName();
    /**
     * Result code the detail screen must return for onActivityResult to copy its extras back into
     * the row; with any other result code the detail result is ignored.
     */
    public static final int RESULT_SPEAK_DETAIL = 5;
    RecyclerView rv_group;

    SpeakListNewAdapter adapter;

    /**
     * Index into list of the row last acted on; -1 until the first tap, and every reader checks
     * both -1 and list.size() before using it.
     */
    private int mPosition = -1;

    /**
     * Values written through setIsCollect: only a status equal to 1 counts as collected, and every
     * other status is stored as 0.
     */
    protected int mCollectStatus = 1;
    protected int mUnCollectStatus = 0;

    /**
     * Same list object is given to the adapter and to the load-more container, so both work on the
     * same rows.
     */
    ArrayList<BroadSpeak> list = new ArrayList<>();
    
    BroadSpeak currentSpeak = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initDate because getSpeakList writes into the presenter's
        // loadMoreDefault, which initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_praise);
        initTitle(getIntent().getStringExtra("intentstring") + "班级圈");
        initView();
        initDate();
    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    private void initView() {
        initTitleText("我的送花");
        rv_group = (RecyclerView) findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // onConvert is overridden so that each bound row gets its own praise, comment and menu
        // listeners, which capture that row's post and list index.
        adapter = new SpeakListNewAdapter(MyPraiseNewActivity.this, list, 1) {

            @Override
            protected void onConvert(BaseViewHolder holder, final BroadSpeak broadSpeak) {
                super.onConvert(holder, broadSpeak);
                int headerCount = adapter.getHeaderLayoutCount();
                // Layout position counts header views, so subtracting them gives the index in
                // list; for example, with one header, layout position 3 is list index 2.
                final int position = holder.getLayoutPosition() - headerCount;
                final int type = broadSpeak.getFlayType();
                
                LogUtil.i(MyPraiseNewActivity.this.TAG, "type = " + type + " position = " + position);
               
                holder.getConvertView().setTag(type);
                holder.setOnClickListener(R.id.speak_bottom_praise_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flay type 0 is liked through viewLike and any other type through doLike;
                        // each path logs its own click event first.
                        if(type==0){
                            TongJiUtils.tongJiOnEvent(MyPraiseNewActivity.this, getResources().getString(R.string.id_circlePraise_click));
                            getPresenter().viewLike(broadSpeak, (TextView) v);
                        }else{
                            TongJiUtils.tongJiOnEvent(MyPraiseNewActivity.this, getResources().getString(R.string.id_circleWrongQuestionPraise_click));
                            getPresenter().doLike(broadSpeak, (TextView) v);
                        }
                    }
                });
                TextView commentTv = holder.getView(R.id.speak_bottom_comment_tv);
                // Only rows with flay type other than 1 get a comment click listener that opens
                // the detail screen; on type 1 a tap only counts the click.
                if (type != 1) {
                    commentTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.i(MyPraiseNewActivity.this.TAG, "commentTv view");
                            TongJiUtils.tongJiOnEvent(MyPraiseNewActivity.this, getResources().getString(R.string.id_circleComment_click));
                            // As for a row tap, the detail screen's result goes back to this row.
                            mPosition = position;
                            Intent intent = new Intent(MyPraiseNewActivity.this, SpeakDetailNewActivity.class);
                            intent.putExtra("params1", broadSpeak);
                            intent.putExtra("params2", broadSpeak.getTopicId());
                            startActivityForResult(intent, SPEAK_DETAIL);
                        }
                    });
                }else {
                    commentTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TongJiUtils.tongJiOnEvent(MyPraiseNewActivity.this, getResources().getString(R.string.id_circleWrongQuestionComment_click));
                        }
                    });
                }

                ImageView manageIv = holder.getView(R.id.top_menu_iv);
                manageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index passed here becomes mPosition, so a later collect result
                        // updates this row.
                        showMenuPop(position, broadSpeak);
                    }

                });
            }
        };
        adapter.isNeedShowCrowdName = false;

        // Handing the container to the presenter lets getSpeakList set the request on its
        // pagerAble; each load-more then asks for the next page.
        OpenLoadMoreDefault loadMoreDefault=new OpenLoadMoreDefault<>(this,list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        getPresenter().loadMoreDefault =loadMoreDefault ;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        rv_group.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Stores the tapped post and its index so onActivityResult can update this row
                // when the detail screen closes.
                currentSpeak = list.get(position);
                mPosition = position;
                Intent intent = new Intent(MyPraiseNewActivity.this, SpeakDetailNewActivity.class);
                intent.putExtra("params1", currentSpeak);
                intent.putExtra("params2", currentSpeak.getTopicId());
                startActivityForResult(intent, SPEAK_DETAIL);
            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                list.isEmpty();
                // Resetting pageNumber to 1 makes a pull-to-refresh fetch the first page again
                // instead of the next one.
                getPresenter().loadMoreDefault.pagerAble.pageNumber=1;
                getPresenter().getSpeakList();
            }
        });
    }

    /**
     * Request codes that onActivityResult uses to tell a create-post return from a detail-screen
     * return.
     */
    final int CREATE_SPEAK = 3;
    final int SPEAK_DETAIL = 4;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a post is created, paging restarts at page 1, the refresh indicator is shown and
        // the list scrolls back to the top.
        if (requestCode == CREATE_SPEAK && resultCode == RESULT_OK) {
            list.isEmpty();
            getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
            getPresenter().getSpeakList();
            mPtrFrame.autoRefresh();
            rv_group.smoothScrollToPosition(0);
        } else if (requestCode == SPEAK_DETAIL && resultCode == RESULT_SPEAK_DETAIL) {
            if (data != null && list != null && mPosition != -1) {
                if (list.size() > mPosition) {
                    // Each extra defaults to -1 when it is absent, and the MESSAGE_RESULT handler
                    // treats -1 as "leave this field unchanged".
                    int collect = data.getIntExtra("params1", -1);
                    int like = data.getIntExtra("params2", -1);
                    int supportCount = data.getIntExtra("params3", -1);
                    int reviewCount = data.getIntExtra("params4", -1);
                    updateForResult(collect, like, supportCount, reviewCount);
                }
            }
        }
    }
                
    /**
     * Called by the presenter once a collect request completes. It posts MESSAGE_CHANGE with the
     * requested status in arg1, so the row at mPosition is updated 100 ms later on the handler's
     * thread.
     */
    public void onCollectSucceed(int status) {
        LogUtil.i(TAG, "onCollectSucceed collectStatue = " + status + " mPosition = " + mPosition);
        if (mPosition != -1) {
            Message msg = new Message();
            msg.what = MESSAGE_CHANGE;
            msg.arg1 = status;
            mHandler.sendMessageDelayed(msg, 100);
            LogUtil.i(TAG, "onCollectSucceed collectStatue send msg = " + status);
        }
    }

    /**
     * Packs the four values into a Bundle and posts MESSAGE_RESULT 100 ms later; nothing is sent
     * while no row is selected.
     */
    public void updateForResult(int collect, int like, int supportCount, int reviewCount) {
        if (mPosition != -1) {
            Message msg = new Message();
            msg.what = MESSAGE_RESULT;
            Bundle data = new Bundle();
            data.putInt("params1", collect);
            data.putInt("params2", like);
            data.putInt("params3", supportCount);
            data.putInt("params4", reviewCount);
            msg.setData(data);
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    public static final int MESSAGE_CHANGE = 55;
    public static final int MESSAGE_RESULT = 56;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CHANGE:
                    int collectStatue = msg.arg1;
                    if (mPosition != -1) {
                        if (list.size() > mPosition) {
                            int headerCount = adapter.getHeaderLayoutCount();
                            BroadSpeak broadSpeak = list.get(mPosition);
                            String toast = "";
                            // For example, arg1 equal to 1 marks the row collected with the
                            // collect toast, while 0 or any other value stores 0 and shows the
                            // uncollect toast.
                            if (collectStatue == mCollectStatus) {
                                broadSpeak.setIsCollect(mCollectStatus);
                                toast = getResources().getString(R.string.collect_success);
                            } else {
                                broadSpeak.setIsCollect(mUnCollectStatus);
                                toast = getResources().getString(R.string.uncollect_success);
                            }
                            // Adding headerCount turns the list index back into the adapter
                            // position that notifyItemChanged expects.
                            adapter.notifyItemChanged(mPosition + headerCount);
                            ToastUtils.show(MyPraiseNewActivity.this, toast);
                        }
                    }
                    break;
                case MESSAGE_RESULT:
                    if (mPosition != -1) {
                        if (list.size() > mPosition) {
                            Bundle data = msg.getData();
                            if (data != null) {
                                int headerCount = adapter.getHeaderLayoutCount();
                                int collect = data.getInt("params1");
                                int like = data.getInt("params2");
                                int supportCount = data.getInt("params3");
                                int reviewCount = data.getInt("params4");

                                BroadSpeak broadSpeak = list.get(mPosition);
                                int oCollect = broadSpeak.getIsCollect();
                                int oLike = broadSpeak.getIsLike();
                                int oSupport = broadSpeak.getSupportCount();
                                int oReviewCount = broadSpeak.getReviewCount();

                                boolean notify = false;
                                // A field is written only when it is not -1 and differs from the
                                // row, and the row is redrawn only if at least one field changed.
                                if (collect != -1 && collect != oCollect) {
                                    if (collect == mCollectStatus) {
                                        broadSpeak.setIsCollect(mCollectStatus);
                                    } else {
                                        broadSpeak.setIsCollect(mUnCollectStatus);
                                    }
                                    notify = true;
                                }
                                // only a change to "liked" is applied
                                if (like != -1 && like != oLike) {
                                    if (like == 1) {
                                        notify = true;
                                        broadSpeak.setIsLike(1);
                                    }
                                }
                                // For example, a supportCount of 5 against a stored 4 sets 5 and
                                // redraws the row, while -1 or 4 leaves the row as it is.
                                if (supportCount != -1 && supportCount != oSupport) {
                                    notify = true;
                                    broadSpeak.setSupportCount(supportCount);
                                }
                                if (reviewCount != -1 && reviewCount != oReviewCount) {
                                    notify = true;
                                    broadSpeak.setReviewCount(reviewCount);
                                }
                                if (notify) {
                                    adapter.notifyItemChanged(mPosition + headerCount);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    TextView toolbar_title;
    TextView tv_newCount;
    PopupWindow popupwindow;
    
    /**
     * Builds the new-post banner on first use: a full-width popup holding a centered
     * white-on-main-color text view, anchored later under the toolbar title.
     */
    public void initmPopupWindowView() {


        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_newCount = new TextView(this);
        tv_newCount.setPadding(0, 10, 0, 10);
        tv_newCount.setGravity(Gravity.CENTER);
        tv_newCount.setBackgroundColor(getResources().getColor(R.color.main_color));
        tv_newCount.setTextColor(Color.WHITE);
        // 创建一个PopuWidow对象
        popupwindow = new PopupWindow(tv_newCount,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
    }

    /**
     * Presenter callback for arrived list data: it ends the pull-to-refresh indicator and redraws
     * all rows.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the popup lazily, shows the count under the title, and dismisses it after 1000 ms
     * through a Handler on the calling thread.
     */
    public void onNewCount(int newCount) {
        if (popupwindow == null) initmPopupWindowView();
        tv_newCount.setText("刷新了" + newCount + "条新贴");
        popupwindow.showAsDropDown(toolbar_title);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupwindow.dismiss();
            }
        }, 1000);
    }

    protected void showMenuPop(int position, final BroadSpeak broadSpeak) {
        // Remembers the row so that onCollectSucceed later updates the same index.
        mPosition = position;
        LogUtil.i(TAG, "showMenuPop position = " + mPosition);
        final int topicId = broadSpeak.getTopicId();
        int collectStatue = broadSpeak.getIsCollect();
        LogUtil.i(TAG, "handleMessage collectStatue broadSpeak showMenuPop content = " + broadSpeak.getContent() + " hasCollect = " + collectStatue);

        boolean hasCollect = false;
        final int finalCollectStatue;
        // Precomputes the status to request: for example, a collected row (1) offers uncollect and
        // sends 0, while any other status sends 1.
        if (collectStatue == mCollectStatus) {
            hasCollect = true;
            finalCollectStatue = mUnCollectStatus;
        } else {
            finalCollectStatue = mCollectStatus;
        }
        LogUtil.i(TAG, "showMenuPop collectStatue = " + finalCollectStatue);
        DialogManager.showSpeakPop(this, hasCollect, true,getResources().getString(R.string.report_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button reports the post and the neutral button toggles collect;
                // other buttons are not handled here.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        getPresenter().reportSpeak(topicId);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        getPresenter().setCollect(topicId, finalCollectStatue);
                        break;
                }
            }
        });
    }

    /**
     * Shows the server's message after a report request returns code 200.
     */
    public void reportSucceed(String msg) {
        ToastUtils.show(this, msg);
    }
}
