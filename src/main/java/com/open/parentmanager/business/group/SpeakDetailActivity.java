/*
 * Shows one group post with its paged reply list. The header has the author, time and text, plus
 * either a video thumbnail or an image grid, and there are like, report, collect and reply
 * actions. The post comes either ready-made as the "params1" extra or is fetched by the presenter
 * from the "params2" id, in which case the presenter calls initBroadSpeak when the fetch returns.
 * initList creates the OpenLoadMoreSpeak that fills reply1s and hands it to the presenter. That
 * must happen before any getListData call, because the presenter builds every list request from
 * that loader and later calls back into updateList or addCommentSuccess.
 */
package com.open.parentmanager.business.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.group.CommentListRequest;
import com.open.parentmanager.utils.CircleCommonHelper;
import com.open.parentmanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.FrecoFactory;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pvlib.PictureVideoPlayActivity;

import rx.functions.Action1;

/**
 * The router reaches this screen by the name "speakDetailActivity", and the annotation binds
 * SpeakDetailPresenter as its presenter.
 */
@RequiresPresenter(SpeakDetailPresenter.class)
@Route("speakDetailActivity")
public class SpeakDetailActivity extends BaseActivity<SpeakDetailPresenter> {

    RecyclerView rv_reply;
    private String TAG = this.getClass().getSimpleName();
    private BroadSpeak broadSpeak;
    private TextView tv_see_more_up;
    private Replay1ListAdapter adapter;
    MenuItem menuItem;
    boolean isCollect = false;
    long topicId;
    private View headView = null;
    /**
     * The same list object is given to both the adapter and the loader, so pages the loader adds
     * appear after notifyDataSetChanged without copying.
     */
    private List reply1s = new ArrayList();
    private EditText et_input;
    private TextView btn_send;
    /**
     * Remembers which reply was opened in Reply2Activity, so onActivityResult can swap in the
     * edited copy at the same index.
     */
    private Reply1 currentReply;
    private TextView tv_imgComment;

    private TextView tv_imgSupport;
    /**
     * One listener shared by the header's like, comment and report views and the send button, told
     * apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgSupport:
                    getPresenter().viewLike(broadSpeak, (TextView) v);
                    TongJiUtils.tongJiOnEvent(SpeakDetailActivity.this, getResources().getString(R.string.id_ClassingCommentSuccess_click));
                    break;
                case R.id.imgComment:
                    TongJiUtils.tongJiOnEvent(SpeakDetailActivity.this, getResources().getString(R.string.id_ClassringInfoComment_click));
                    break;
                case R.id.imgReport:
                    circleCommonHelper = new CircleCommonHelper();
                    circleCommonHelper.report(SpeakDetailActivity.this, null, broadSpeak.getTopicId());
                    break;
                case R.id.btn_send:
                    try {
                        // A failed check surfaces as InputNullException, whose message is shown as
                        // a toast. The limit is strict "< 501", so 500 characters pass and 501 are
                        // rejected.
                        String input = StrUtils.checkEditString(et_input, "请输入发帖内容");
                        StrUtils.checkString(input.length() < 501, "发帖不能超过500字");
                        getPresenter().addCommentRequest(broadSpeak.getTopicId(), broadSpeak.getCrowdId(), null, null, null, input);
                        TongJiUtils.tongJiOnEvent(SpeakDetailActivity.this, getResources().getString(R.string.id_ClassingCommentSuccess_click));
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // Runs after the try/catch, so the keyboard closes whether the send was
                    // rejected or submitted.
                    ScreenUtils.closeKeybord(SpeakDetailActivity.this);
                    break;
            }
        }
    };
    /**
     * The collect state is flipped locally first: icon, flag and the model's isCollect all change
     * before the request. The presenter's toast later reads the same broadSpeak object to pick its
     * message.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            isCollect = !isCollect;
            if (isCollect) {
                menuItem.setIcon(R.mipmap.icon_collection);
                broadSpeak.isCollect = 1;
            } else {
                menuItem.setIcon(R.mipmap.icon_collection_u);
                broadSpeak.isCollect = 0;
            }
            getPresenter().setCollect(broadSpeak.getTopicId(), broadSpeak.isCollect);
            return true;
        }
    };
    private CircleCommonHelper circleCommonHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakdetail);

        getIntentData();
        broadSpeak = (BroadSpeak) getIntent().getSerializableExtra("params1");
        // A post passed in the intent is shown at once. Otherwise only an id is known and the
        // screen waits for initBroadSpeak.
        if (broadSpeak != null) {
            getPresenter().setBroadSpeak(broadSpeak);
            initView();
            getListData();
        } else {
            // A missing "params2" extra becomes -1, which is still sent as the id.
            getPresenter().getBroadSpeak(getIntent().getLongExtra("params2", -1));
            //默认没有数据显示正在加载数据
            DialogManager.showNetLoadingView(this);
        }
    }

    /**
     * With extras present, the topic id defaults to 0 when "params2" is absent. The else branch
     * only runs when the intent carries no extras at all.
     */
    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            topicId = bundle.getLong("params2", 0);
            LogUtil.i(TAG, "getIntentData bundle not null");
        } else {
            broadSpeak = (BroadSpeak) this.getIntent().getSerializableExtra("params1");
            topicId = this.getIntent().getLongExtra("params2", -1);
            LogUtil.i(TAG, "getIntentData bundle is null");
        }
    }

    /**
     * Called from the presenter's fetch callback. It builds the UI, removes the loading dialog
     * shown in onCreate, then requests the first reply page.
     */
    public void initBroadSpeak(BroadSpeak broadSpeak) {
        this.broadSpeak = broadSpeak;
        initView();
        DialogManager.dismissNetLoadingView();
        getListData();
    }

    /**
     * Built once per activity. It creates the header, the loader and the adapter, and registers
     * the loader in the presenter before the list is first requested.
     */
    private void initList() {
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        rv_reply.setLayoutManager(new LinearLayoutManager(this));
        rv_reply.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        //显示头部布局
        headView = View.inflate(this, R.layout.open_speak_detail_headview, null);
        headView.findViewById(R.id.imgReport).setOnClickListener(onClickListener);
        tv_see_more_up = (TextView) headView.findViewById(R.id.tv_see_more_up);
        // Defaults to 0 when the caller supplied no "orderId".
        long orderId = getIntent().getLongExtra("orderId", 0);
        adapter = new Replay1ListAdapter(reply1s, broadSpeak.getTopicId());
        OpenLoadMoreSpeak<CommentListRequest> loadMoreDefault = new OpenLoadMoreSpeak<>(this, reply1s, tv_see_more_up, orderId);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // The presenter's getSpeakList and request factory dereference this field, so it must be
        // set before getListData runs.
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        adapter.addHeaderView(headView);
        // A blank 15dp view added as a second header separates the post from the replies.
        View line = new View(this);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 15)));
        adapter.addHeaderView(line);

        rv_reply.setAdapter(adapter);
        ImageView btn_operate = (ImageView) headView.findViewById(R.id.btn_operate);
        btn_operate.setVisibility(View.GONE);
        // Opens the reply thread with request code 667 and keeps the clicked reply for
        // onActivityResult.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转
                Intent intent = new Intent(SpeakDetailActivity.this, Reply2Activity.class);
                currentReply = (Reply1) reply1s.get(position);
                intent.putExtra("params1", currentReply);
                intent.putExtra("params2", (long) broadSpeak.getTopicId());
                SpeakDetailActivity.this.startActivityForResult(intent, 667);
            }
        });
        // The event is passed to the list itself so scrolling still works. Returning true consumes
        // it after the keyboard is closed.
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(SpeakDetailActivity.this);
                return true;
            }
        });
        loadMoreDefault.onLoading();
    }

    private void getListData() {
        getPresenter().getSpeakList();
    }

    /**
     * Needs headView from initList. VIDEO posts show a clickable thumbnail; every other type uses
     * the image grid.
     */
    private void setHeadViewData() {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) headView.findViewById(R.id.imgPic);
        AvatarHelper helper = new AvatarHelper();
        helper.initAvatar(simpleDraweeView, broadSpeak.getAvatar());
        TextView tv_name = (TextView) headView.findViewById(R.id.textSpeakUserName);
        tv_name.setText(broadSpeak.getUserNickname());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        TextView tv_time = (TextView) headView.findViewById(R.id.textSpeakTime);
        tv_time.setText(format.format(broadSpeak.dateTime));
        TextView tv_content = (TextView) headView.findViewById(R.id.textSpeakContent);
        tv_content.setText(broadSpeak.getContent());
        if ("VIDEO".equals(broadSpeak.getType())) {
            RelativeLayout video_layout = (RelativeLayout) headView.findViewById(R.id.video_layout);
            video_layout.setVisibility(View.VISIBLE);
            SimpleDraweeView iv_img = (SimpleDraweeView) video_layout.findViewById(R.id.iv_img);
            TextView video_time = (TextView) video_layout.findViewById(R.id.video_time);
            String frame_v_url = "";
            // Without a video picture, an empty URL is displayed so the thumbnail stays blank.
            if (broadSpeak.getVideoPic() != null) {
                frame_v_url = broadSpeak.getVideoPic().thu_url;
                FrecoFactory.getInstance().disPlay(iv_img, frame_v_url);
            } else {
                FrecoFactory.getInstance().disPlay(iv_img, "");
            }

            video_time.setText(broadSpeak.getVideoTime());
            // The video URL travels in the view tag and is read back by previewVideo.
            iv_img.setTag(broadSpeak.getVideoUrl());
            iv_img.setOnClickListener(previewVideo);
        } else {
            List<ImageInfo> imageInfoList = broadSpeak.getAttachPic();
            NineGridView nineGridView = (NineGridView) headView.findViewById(R.id.gv_pic);
            // INVISIBLE, not GONE, so the grid keeps its space even with no images.
            if (imageInfoList.isEmpty()) {
                nineGridView.setVisibility(View.INVISIBLE);
            } else {
                nineGridView.setVisibility(View.VISIBLE);
                NineGridViewClickAdapter gridAdapter = new NineGridViewClickAdapter(this, imageInfoList);
                nineGridView.setAdapter(gridAdapter);
            }
        }

        tv_imgComment = (TextView) headView.findViewById(R.id.imgComment);
        tv_imgSupport = (TextView) headView.findViewById(R.id.imgSupport);
        tv_imgSupport.setText(broadSpeak.supportCount + "");
        tv_imgComment.setText(broadSpeak.reviewCount + "");
        // The like view is drawn selected only when isLike is exactly 1.
        tv_imgSupport.setSelected(broadSpeak.isLike == 1);

        tv_imgSupport.setOnClickListener(onClickListener);
        tv_imgComment.setOnClickListener(onClickListener);
    }

    View.OnClickListener previewVideo = new View.OnClickListener() {
        public void onClick(View v) {
            String video_url = (String) v.getTag();
            Intent intent = new Intent(SpeakDetailActivity.this, PictureVideoPlayActivity.class);
            intent.putExtra("video_path", video_url);
            startActivity(intent);
        }
    };

    /**
     * Without a post it only sets a fallback title. Otherwise the rv_reply check keeps initList to
     * a single run, and setHeadViewData must follow it because it reads headView.
     */
    private void initView() {
        if (broadSpeak == null) {
            initTitle("家长说");
            return;
        }
        initTitle("" + broadSpeak.getCrowdName());
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        if (rv_reply == null) //列表尚未初始化时才初始化
            initList();
        setHeadViewData();
        initPullRefresh();

        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);
    }

    /**
     * 初始化刷新
     **/
    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String direction) {
                // Pull-to-refresh drops the paging anchor before re-requesting the list; DOWN, so
                // that updateList ends the refresh even if it fails.
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getPresenter().loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
                getListData();
            }
        });
    }

    /**
     * If the post is still being fetched, broadSpeak is null and the icon starts as not collected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_speakdetial, menu);
        menuItem = menu.getItem(0);
        isCollect = broadSpeak != null && broadSpeak.isCollect == 1;
        menuItem.setIcon(isCollect ? R.mipmap.icon_collection : R.mipmap.icon_collection_u);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * UP means a further page was appended, so the list scrolls toward it; for example, updateSize
     * 10 scrolls to position 11. DOWN means a refresh, so the pull-to-refresh indicator is closed
     * before redrawing.
     */
    public void updateList() {
        OpenLoadMoreSpeak loadMoreDefault = getPresenter().loadMoreDefault;
        if (loadMoreDefault.pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            adapter.notifyDataSetChanged();
            rv_reply.smoothScrollToPosition(loadMoreDefault.updateSize + 1);
        } else {
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the presenter after it has incremented reviewCount, so the label already shows the
     * new count. The presenter itself reloads the first page after this call.
     */
    public void addCommentSuccess() {
        showToast("回复成功 ");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        tv_imgComment.setText(String.valueOf(broadSpeak.reviewCount));
        rv_reply.smoothScrollToPosition(1);
        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_circleCommentCompelet_click));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onion", "resultCode" + resultCode);
        Log.i("onion", "currentReply" + currentReply);
        Log.i("onion", "data" + data);
        // Only acts on RESULT_OK with returned data and a reply previously opened from this list.
        // The returned Reply1 replaces the old one in place so its position is kept.
        if (resultCode == RESULT_OK && currentReply != null && data != null) {
            Reply1 reply1 = (Reply1) data.getSerializableExtra("params1");
            int indexOf = reply1s.indexOf(currentReply);
            reply1s.remove(indexOf);
            reply1s.add(indexOf, reply1);
            adapter.notifyDataSetChanged();
        }
    }
}
