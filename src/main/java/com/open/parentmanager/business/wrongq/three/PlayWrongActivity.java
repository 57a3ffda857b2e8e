/*
 * Shows a vertical pager of WrongDetailEntity items, each playing a drawing script from a zip,
 * with a drawer holding the comments of the item in view. onCreate reads the intent, binds the
 * views, builds both adapters and then loads items according to mDetailType: from the intent's
 * list, from presenter requests, or from a local zip. As the pager scrolls, onPageScrolled tracks
 * the current index and entity and reloads their comments. The page transformer moves the single
 * shared drawing overlay into the settled page and starts playback there. Like, collect and
 * comment results come back through the public on…Success methods, which update
 * mCurrentWrongEntity and the views saved last. Play records collect in mWrongTongjiList and are
 * saved to preferences and handed to the presenter on each pause.
 */
package com.open.parentmanager.business.wrongq.three;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.wrongq.WrongComment;
import com.open.parentmanager.factory.wrong.WrongTongjiBean;
import com.open.parentmanager.helpers.recoder.JsonScriptPlayer1;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.parentmanager.view.DrawLineView1;
import com.open.tpcommon.adapter.PlayWrongAdapter;
import com.open.tpcommon.business.collect.WrongCollectFragment;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.CustomLikeLayout;
import com.open.tplibrary.common.view.heartView.HeartLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.RefreshCallBack;
import com.open.tplibrary.common.view.horizontalrefreshlayout.VerticalRefreshLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.IProgressDialog;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.SoftKeyBoardState;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * RefreshCallBack supplies the top and bottom pull handlers for mRefreshLayout. OnLikeListenter
 * receives the double and single taps on the like layout inside the drawing overlay.
 */
@Route("playWrongActivity")
@RequiresPresenter(PlayWrongPresenter.class)
public class PlayWrongActivity extends BaseActivity<PlayWrongPresenter> implements RefreshCallBack, CustomLikeLayout.OnLikeListenter {
    private String TAG = getClass().getSimpleName();

    private static final int REFRESH_TOP = 1;
    private static final int REFRESH_BOTTOM = 2;

    @Bind(R.id.play_wrong_drawerlayout)
    DrawerLayout mDrawerLayout;

    @Bind(R.id.right_Layout)
    RelativeLayout mRightlayout;

    @Bind(R.id.play_wrong_comment_tv)
    TextView mCommentBtn;

    @Bind(R.id.id_chat_send_input_layout)
    RelativeLayout mInputlayout;

    @Bind(R.id.id_push_chat_content)
    EditText mCommentEdt;

    @Bind(R.id.id_push_chat_send)
    Button mSendBtn;
    @Bind(R.id.play_wrong_refresh)
    VerticalRefreshLayout mRefreshLayout;
    @Bind(R.id.play_wrong_pager)
    VerticalViewPager mViewPager;
    /**
     * mPagerNumber is the list page that the shown items belong to. It starts from the intent's
     * currentPagerNum, and the top and bottom pulls step it down and up.
     */
    private int mPagerNumber = 1;
    private int mPagerSize = 20;
    /**
     * mList backs mAdapter and only grows. A top refresh inserts a page in front, which shifts
     * every existing index by that page's size.
     */
    private List<WrongDetailEntity> mList;
    private PlayWrongAdapter mAdapter;
    /**
     * One player serves all pages. attachDrawView stops it and binds it to the views of the page
     * that has settled.
     */
    JsonScriptPlayer1 mPlayer;

    @Bind(R.id.play_wrong_comment_recycler)
    RecyclerView mCommentRecycler;
    private BaseQuickAdapter<WrongComment> mCommentAdapter;
    private List<WrongComment> mCommentList;

    /**
     * mRefreshState is 0 until a pull runs. It becomes 1 after a type 0 top pull and 2 after any
     * bottom pull, and no code sets it back to 0. onSucceed reads it to decide where a page goes
     * and where the pager moves.
     */
    private int mRefreshState;

    /**
     * isNeedSelf is 1 for the first request of types 1 and 2. refreshData sets it to 0 before its
     * paging requests.
     */
    private int isNeedSelf = 1;
    /**
     * Order keys passed to the presenter: bottom pulls send the first and top pulls the second,
     * each taken relative to the current item's identification.
     */
    private String mOrderGt = "gt";
    private String mOrderLt = "lt";
    /**
     * mCurrentIndex is the page position last reported by onPageScrolled. The transformer,
     * refreshData and the record checks treat it as the current item.
     */
    private int mCurrentIndex;
    /**
     * mRoomId is the index of the page that holds the drawing overlay. It is -1 until the first
     * attach, so page 0 can still attach.
     */
    private int mRoomId = -1;
    /**
     * mCurrentPoition is the position the intent asks to open. A non-zero value sets mAttachFlag
     * in getIntentData.
     */
    private int mCurrentPoition;

    /**
     * A single overlay is inflated once and moved between pages. A view can have only one parent,
     * so it must be removed from its old page before each attach.
     */
    private FrameLayout mDrawLineViewLayout;
    private Bitmap mBgBitmap;
    /**
     * While mAttachFlag is true, the next transformPage call does not attach. Every transformPage
     * call then clears it.
     */
    private boolean mAttachFlag;

    private int mDetailType;
    private int mIdentification;
    private String mClazzId;
    private List<WrongDetailEntity> mLoclList;
    private String mLocalZipPath;
    private String mPicPath;
    private InputMethodManager mInputMethodManager;
    private SoftKeyBoardState mSoftKeyBoardState;
    private boolean isSoftInput = false;
    private AvatarHelper mAvatarHelper;
    private IProgressDialog mUnZipDialog;
    private HeartLayout mCurrentCollectLayout;
    private TextView mCurrentCollectTv;
    private HeartLayout mCurrentPraiselayout;
    private TextView mCurrentPraiseTv;
    /**
     * mPlayTime holds the play timer text of the page being left, saved in attachDrawView before
     * the player resets. wrongTongji(entity) records with it.
     */
    private String mPlayTime = "0";
    /**
     * isFirstPos stays true until onPageScrolled sees an item, and onSucceed with flag 1 sets it
     * again. While it is true, scrolling records nothing and onPause records the current item.
     */
    private boolean isFirstPos = true;
    /**
     * isLastPos becomes false once the pager reaches the last loaded item. While it is true,
     * onPause records the current item.
     */
    private boolean isLastPos = true;
    /**
     * mPraiseCount is set to 1 by onPraiseSucceed and never cleared. wrongTongji reports a like
     * when it is 1 or when the entity's hasLike is 1.
     */
    private int mPraiseCount;
    /**
     * mCommentCount counts the comments sent on this screen. addCommentSuccess type 0 increments
     * it, and every play record sends it.
     */
    private long mCommentCount;
    /**
     * mCommentTv is the comment count view of the current page. If it is null, addCommentSuccess
     * falls back to the first view with that id in the activity.
     */
    private TextView mCommentTv;
    /**
     * mCurrentWrongEntity is the entity of the page last scrolled to. Like, collect and comment
     * results are applied to this entity.
     */
    private WrongDetailEntity mCurrentWrongEntity;

    private long mUserId;
    private boolean isFirstLoad = true;
    private int mIsComment;
    /**
     * mCurrentCollectStatus is the collect state (1 or 0) of the item bound or updated last. It is
     * returned to the caller for type 6.
     */
    private int mCurrentCollectStatus;
    private int mCollectStatus = 1;
    private int mUnCollectStatus = 0;
    /**
     * Picture size from the intent, 700 by 500 when absent. It is passed to the presenter when
     * building local items.
     */
    private int mPicWidth;
    private int mPicHeiht;

    private List<WrongTongjiBean> mWrongTongjiList = new ArrayList<>();
    private HeartLayout mPraiseHeartLayout;
    private TextView mPraiseTv;


    /**
     * Intent data is read first because initView chooses its loading path from mDetailType.
     * ButterKnife.bind must follow setContentView and come before initView, which uses the bound
     * fields. mPlayer is created last, in initJsonPlay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        // Resize mode shrinks the window when the soft keyboard opens, so the comment input bar
        // sits above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_wrong);
        ButterKnife.bind(this);
        initView();
        initDialog();
        initInput();
        initJsonPlay();
    }

    public void setViewData() {

    }

    /**
     * Extras use the keys params1 to params6. The serialized list under params5 is read only for
     * type 0.
     */
    private void getIntentData() {
        mLocalZipPath = getIntent().getStringExtra("params1");
        mPicPath = getIntent().getStringExtra("params2");
        mPicWidth = getIntent().getIntExtra("params3", 700);
        mPicHeiht = getIntent().getIntExtra("params4", 500);
        mDetailType = getIntent().getIntExtra("detail_type", 0);
        mClazzId = getIntent().getStringExtra("params6");
        if (mDetailType == 0) {
            mLoclList = (List<WrongDetailEntity>) getIntent().getSerializableExtra("params5");
        }
        mIdentification = getIntent().getIntExtra("identification", 0);
        // currentPagerNum is the page the intent's list came from, so top and bottom pulls
        // continue from that page number.
        mPagerNumber = getIntent().getIntExtra("currentPagerNum", 1);
        mCurrentPoition = getIntent().getIntExtra("currentPosition", 0);
        mIsComment = getIntent().getIntExtra("isComment", 0);
        LogUtil.i(TAG, "currentPagerNum = " + mPagerNumber + " mDetailType = " + mDetailType + " mCurrentPoition = " + mCurrentPoition);
        // A non-zero position sets mAttachFlag, so the transformer skips one attach before the
        // pager jumps to the requested item.
        if (mCurrentPoition != 0) {
            mAttachFlag = true;
        }
    }

    private void initView() {
        // When request is null, mUserId stays 0 for collect requests and play records.
        if (TApplication.getInstance().request != null) {
            mUserId = TApplication.getInstance().request.getUserId();
        }
        // The comment header and its description text are shared by all items. onPageScrolled
        // writes the current item's content into wrongDecTv.
        View headView = LayoutInflater.from(this).inflate(R.layout.wrong_comment_head_view, null);
        final TextView wrongDecTv = (TextView) headView.findViewById(R.id.play_wrong_dec_tv);
        // The overlay is inflated without a parent. attachDrawView later adds it to the current
        // page's player frame.
        mDrawLineViewLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.wrong_drawline_view, null);
        CustomLikeLayout customLikeLayout = (CustomLikeLayout) mDrawLineViewLayout.findViewById(R.id.custom_like_layout);
        customLikeLayout.setOnLikeListener(this);
        mList = new ArrayList<>();
        // convert binds one page. It fills the side column unless the type is 4, shows the first
        // picture or the local bitmap, then sets the view's id to its position and adds it to the
        // container.
        mAdapter = new PlayWrongAdapter(R.layout.wrong_play_item, mList) {
            @Override
            protected void convert(View view, ViewGroup viewGroup, int position) {
                LogUtil.i("PlayWrongAdapter", "convert");
                final WrongDetailEntity wrongEntity = mList.get(position);
                // Status 0 shows a toast and closes the screen through onFailed(0) before any view
                // is added for this page.
                if (wrongEntity.getStatus() == 0) {
                    ToastUtils.show(PlayWrongActivity.this, getResources().getString(R.string.wrong_deleted));
                    onFailed(0);
                    return;
                }
                RelativeLayout room_container = (RelativeLayout) view.findViewById(R.id.room_container);
                RelativeLayout controllerView = (RelativeLayout) view.findViewById(R.id.controllerView);
                ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
                final ImageView courses_iv = (ImageView) view.findViewById(R.id.cources_iv);
                final FrameLayout playerview = (FrameLayout) view.findViewById(R.id.playerview);
                DrawLineView1 drawLineView = (DrawLineView1) view.findViewById(R.id.drawLineView);
                LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.right_Layout);

                final HeartLayout collectLayout = (HeartLayout) view.findViewById(R.id.wrong_item_collect_heart_layout);
                final HeartLayout praiseLayout = (HeartLayout) view.findViewById(R.id.wrong_item_praise_heart_layout);
                final HeartLayout commentLayout = (HeartLayout) view.findViewById(R.id.wrong_item_comment_heart_layout);
                final TextView collectTv = (TextView) view.findViewById(R.id.wrong_item_collect_tv);
                final TextView praiseTv = (TextView) view.findViewById(R.id.wrong_item_praise_tv);
                final TextView commentTv = (TextView) view.findViewById(R.id.wrong_item_comment_tv);

                // Type 4 hides the side column and sets no click listeners on it.
                if (mDetailType != 4) {
                    collectLayout.init(view.getContext(), R.mipmap.icon_playwrong_collection_nor);
                    praiseLayout.init(view.getContext(), R.mipmap.icon_playwrong_praise_nor);
                    commentLayout.init(view.getContext(), R.mipmap.icon_playwrong_comment);
                    // hasCollect 0 shows the empty icon, and any other value shows the filled one.
                    // Pages kept offscreen are bound too, so mCurrentCollectStatus follows the
                    // page bound last, which need not be the page in view.
                    if (wrongEntity.getHasCollect() == 0) {
                        collectLayout.setImg(R.mipmap.icon_playwrong_collection_nor);
                        mCurrentCollectStatus = mUnCollectStatus;
                    } else {
                        collectLayout.setImg(R.mipmap.icon_playwrong_collection_set);
                        mCurrentCollectStatus = mCollectStatus;
                    }
                    if (wrongEntity.getHasLike() == 0) {
                        praiseLayout.setImg(R.mipmap.icon_playwrong_praise_nor);
                    } else {
                        praiseLayout.setImg(R.mipmap.icon_playwrong_praise_set);
                    }
                    int collectCount = wrongEntity.getCollectCount();
                    // Shown likes are the real count plus initLikeCount: 3 likes with 10 initial
                    // show 13. onPraiseSuccess shows the same sum.
                    int praiseCount = wrongEntity.getLikeCount() + wrongEntity.getInitLikeCount();
                    collectTv.setText(String.valueOf(collectCount));
                    praiseTv.setText(String.valueOf(praiseCount));
                    commentTv.setText(String.valueOf(wrongEntity.getCommentCount()));

                    rightLayout.setVisibility(View.VISIBLE);
                    collectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int hasCollect = wrongEntity.getHasCollect();
                            // A click asks for the opposite of the item's state: hasCollect 0
                            // sends status 1, and any other value sends 0.
                            int status = hasCollect == 0 ? mCollectStatus : mUnCollectStatus;
                            onCollect(wrongEntity.getIdentification() + "", status, collectLayout, collectTv);
                        }
                    });
                    praiseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TongJiUtils.tongJiOnEvent(PlayWrongActivity.this, getResources().getString(R.string.id_wQListInfoPraise_click));
                            LogUtil.i(TAG, "wrongEntity = " + wrongEntity.toString());
                            // An item that already has a like (hasLike not 0) is not liked again.
                            // The tracking event above still fires.
                            if (wrongEntity.getHasLike() != 0) return;
                            onPraise(praiseLayout, praiseTv);
                        }
                    });
                    commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TongJiUtils.tongJiOnEvent(PlayWrongActivity.this, getResources().getString(R.string.id_wQInfoComment_click));
                            onComment(commentTv);
                        }
                    });
                } else {
                    rightLayout.setVisibility(View.INVISIBLE);
                }

                // Only the first picture is shown. A null or empty list, or a null first entry,
                // leaves the path empty.
                List<ImageInfo> pictures = wrongEntity.getPictures();
                String imagePath = "";
                if (pictures != null && pictures.size() > 0) {
                    ImageInfo imageInfo = pictures.get(0);
                    if (imageInfo != null)
                        imagePath = imageInfo.getUrl();
                }
                // Type 4 shows the bitmap decoded from mPicPath instead of loading a URL.
                if (mDetailType != 4) {
                    ImageLoader.getInstance().displayImage(imagePath, courses_iv);
                } else {
                    courses_iv.setImageBitmap(mBgBitmap);
                }
                // Using the position as the view id lets onPageScrolled and the transformer find a
                // page by index and compare it with mCurrentIndex.
                view.setId(position);
                viewGroup.addView(view);
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back sets the activity result for this type and then finishes.
                        onResultBack(mDetailType);
                        finish();
                    }
                });
            }
        };
        mRefreshLayout.setRefreshCallback(this);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(0), 0);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(1), 1);
        // Five pages on each side of the current one stay bound, so convert runs for pages that
        // are not yet in view.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    LogUtil.i(TAG, "mViewPager onPageScrollStateChanged state 正在滑动 SCROLL_STATE_DRAGGING = " + state);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    LogUtil.i(TAG, "mViewPager onPageScrollStateChanged state 自动沉降 SCROLL_STATE_SETTLING = " + state);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    LogUtil.i(TAG, "mViewPager onPageScrollStateChanged state 空闲状态 SCROLL_STATE_IDLE = " + state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.i(TAG, "mViewPager onPageScrolled mCurrentId == " + position + ", positionOffset == " + positionOffset + ", positionOffsetPixels == " + positionOffsetPixels);
                mRefreshLayout.setPosition(position);
                if (mList.size() > position) {
                    mCurrentWrongEntity = mList.get(position);
                    // The count is taken from this item's page, whose id is its position.
                    View page = mViewPager.findViewById(position);
                    mCommentTv = (TextView) (page != null ? page : mViewPager).findViewById(R.id.wrong_item_comment_tv);
                    getCommentList(mCurrentWrongEntity.getIdentification() + "");
                    wrongDecTv.setText(mCurrentWrongEntity.getContent());
                    if (!isFirstPos) {
                        // A record for the page being left needs a changed index and a settled
                        // scroll. For example, swiping from 2 to 3 records item 2 with mPlayTime
                        // in the frame where position is 3 and the offset is 0.
                        if (mCurrentIndex != position) {
                            WrongDetailEntity wrongDetailEntity = mList.get(mCurrentIndex);
                            if (wrongDetailEntity != null && positionOffset == 0.0) {
                                wrongTongji(wrongDetailEntity);
                            }
                        }
                        LogUtil.i(TAG, "mViewPager onPageScrolled mCurrentIndex pre == " + mCurrentIndex + " position == " + position);
                    }
                    isFirstPos = false;
                }
                // mCurrentIndex is updated even when the list does not yet reach this position.
                mCurrentIndex = position;
                LogUtil.i(TAG, "mViewPager onPageScrolled mCurrentIndex == " + mCurrentIndex + " position == " + position);
                // Reaching the last loaded item clears isLastPos, so onPause stops recording
                // through that flag.
                if (mCurrentIndex + 1 == mList.size()) {
                    isLastPos = false;
                }
            }
        });
        // transformPage runs for every page on each frame. A page to the left that is not current
        // has its room container removed. The current page, once fully settled at 0, gets the
        // overlay unless it already holds it or mAttachFlag asks to skip this call.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                ViewGroup parent = (ViewGroup) view;
                if (position < 0) {
                    if (parent.getId() != mCurrentIndex) {
                        View room = parent.findViewById(R.id.room_container);
                        if (room != null && room.getParent() != null && room.getParent() instanceof ViewGroup)
                            ((ViewGroup) room.getParent()).removeView(room);
                    }
                }
                // mRoomId prevents a second attach to the page that holds the overlay. Settling on
                // page 4 attaches once and sets mRoomId to 4, and later frames on page 4 do
                // nothing.
                if (parent.getId() == mCurrentIndex && position == 0 && mCurrentIndex != mRoomId && !mAttachFlag) {
                    if (mDrawLineViewLayout.getParent() != null && mDrawLineViewLayout.getParent() instanceof ViewGroup)
                        ((ViewGroup) mDrawLineViewLayout.getParent()).removeView(mDrawLineViewLayout);
                    attachDrawView(parent, mCurrentIndex);
                    LogUtil.i(TAG, "attackDrawView mViewPager onPageScrollStateChanged state setPageTransformer");
                }
                // The flag clears after any page's call, so it suppresses at most the first call
                // after being set.
                mAttachFlag = false;
            }
        });
        mViewPager.setAdapter(mAdapter);
        mAvatarHelper = new AvatarHelper();
        mCommentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCommentList = new ArrayList<>();
        // Fills one comment row: level icon, avatar when one is given, and name. The subject line
        // is set only for "teacher" (course name) and "parents" (a fixed label); other user types
        // leave subjectTv as it was.
        mCommentAdapter = new BaseQuickAdapter<WrongComment>(R.layout.paly_wrong_comment_item, mCommentList) {
            @Override
            protected void convert(BaseViewHolder helper, WrongComment item) {
                SimpleDraweeView head_sdv = (SimpleDraweeView) helper.getView(R.id.top_head_sdv);
                TextView nameTv = (TextView) helper.getView(R.id.wrong_comment_name_tv);
                TextView subjectTv = (TextView) helper.getView(R.id.wrong_comment_subject_tv);
                TextView contentTv = (TextView) helper.getView(R.id.wrong_comment_content_tv);
                ImageView levelIv = (ImageView) helper.getView(R.id.level_iv);
                levelIv.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    head_sdv.setImageURI(Uri.parse(item.getAvatar()));
                }
                nameTv.setText(item.getNickname());
                String userType = item.getUserType();
                if ("teacher".equals(userType)) {
                    subjectTv.setText(item.getUserCourseName());
                } else if ("parents".equals(userType)) {
                    subjectTv.setText("家长");
                }
                contentTv.setText(item.getContent());

            }
        };
        // The load-more helper shares mCommentList with the comment adapter and is given to the
        // presenter both as a field and through its setter. Its handler asks again for the current
        // item's comments.
        OpenLoadMoreDefault openLoadMoreDefault = new OpenLoadMoreDefault<>(PlayWrongActivity.this, mCommentList);
        openLoadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getCommentList(mCurrentWrongEntity.getIdentification() + "");
            }
        });
        getPresenter().loadMoreContainer = openLoadMoreDefault;
        getPresenter().setLoadMoreContainer(openLoadMoreDefault);
        mCommentAdapter.setLoadMoreContainer(openLoadMoreDefault);
        mCommentAdapter.openLoadAnimation();
        mCommentAdapter.addHeaderView(headView);
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // A pull refresh reloads comments from page 1 only when there is a current item
                // and its viewStatus is "ALL". Otherwise the spinner just stops.
                if (mCurrentWrongEntity != null && mCurrentWrongEntity.getViewStatus().equals("ALL")) {
                    getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                    getCommentList(mCurrentWrongEntity.getIdentification() + "");
                } else {
                    mPtrFrame.refreshComplete();
                }
            }
        });
        mCommentRecycler.setAdapter(mCommentAdapter);

        // The drawing overlay is hidden while the comment drawer is open and shown again when the
        // drawer closes. While the keyboard is up, showInputComment controls the overlay instead.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                LogUtil.i(TAG, "onDrawerOpened");
                if (mDrawLineViewLayout == null) return;
                DrawLineView1 drawLineView1 = (DrawLineView1) mDrawLineViewLayout.findViewById(R.id.drawLineView);
                drawLineView1.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                LogUtil.i(TAG, "onDrawerClosed");
                if (mDrawLineViewLayout == null || isSoftInput) return;
                DrawLineView1 drawLineView1 = (DrawLineView1) mDrawLineViewLayout.findViewById(R.id.drawLineView);
                drawLineView1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int drawMode) {

            }
        });
        // Type 0 shows the intent's list at once. Types 1 and 2 request the first page from the
        // given item with order "gt". Types 1 and 2 set the top flag, and types 4 to 6 set both
        // flags. Type 3 loads nothing.
        if (mDetailType == 0) {
            if (mLoclList != null) {
                // Clearing the flag lets the first transform call attach to a page even when a
                // position was requested.
                mAttachFlag = false;
                onSucceed(mLoclList);
            }
        } else if (mDetailType == 1) {
            mRefreshLayout.setIsTopFlag(true);
            getPresenter().getSelfWrongTitleList(1, mPagerSize, mIdentification, isNeedSelf, mOrderGt);
        } else if (mDetailType == 2) {
            mRefreshLayout.setIsTopFlag(true);
            getPresenter().getPushADWrongTitleList(1, mPagerSize, mIdentification, isNeedSelf, mOrderGt);
        } else if (mDetailType == 3) {
        } else if (mDetailType == 4) {
            try {
                mRefreshLayout.setIsTopFlag(true);
                mRefreshLayout.setIsBottomFlag(true);
                // decodeFile returns null instead of throwing when the file cannot be decoded, so
                // convert may be given a null bitmap.
                mBgBitmap = BitmapFactory.decodeFile(mPicPath);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "mPicPath e = " + e.getMessage());
            }
            // The local list is built synchronously from the zip and picture paths and added
            // without any paging.
            List<WrongDetailEntity> localWrongList = getPresenter().getLocalWrongList(mLocalZipPath, mPicPath, mPicWidth, mPicHeiht);
            onLoaclSucceed(localWrongList);
        } else if (mDetailType == 5) {
            mRefreshLayout.setIsTopFlag(true);
            mRefreshLayout.setIsBottomFlag(true);
            // An empty class id skips the request. A non-numeric one makes Long.parseLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(mClazzId))
                getPresenter().getClazzWrongDetail(mIdentification, Long.parseLong(mClazzId));
        } else if (mDetailType == 6) {
            mRefreshLayout.setIsTopFlag(true);
            mRefreshLayout.setIsBottomFlag(true);
            if (!TextUtils.isEmpty(mClazzId))
                getPresenter().getClazzWrongDetail(mIdentification, Long.parseLong(mClazzId));

        }
        // When the intent's isComment is 1, the comment drawer opens one second after setup.
        if (mIsComment == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onComment();
                }
            }, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initJsonPlay() {
        mPlayer = new JsonScriptPlayer1();
    }


    /**
     * Moves playback to a new page. If the player was playing, its timer text goes into mPlayTime
     * and the player is reset and stopped. Then the overlay is added, this page's like views are
     * kept for double-tap likes, mRoomId is set and the zip is loaded. A local zip path takes
     * priority over the entity's URL, and an empty path leaves the player idle.
     */
    private void attachDrawView(ViewGroup parent, int position) {
        LogUtil.i(TAG, "attackDrawView method");
        if (mPlayer != null && mPlayer.isPlayed) {
            LogUtil.i(TAG, "attackDrawView mPlayer not null isPlayed = " + mPlayer.isPlayed);
            mPlayTime = mPlayer.getTimerStr();
            mPlayer.reset();
            mPlayer.stop(false);
        } else {
            LogUtil.i(TAG, "attackDrawView mPlayer is null or isPlayed false = " + mPlayer.isPlayed);
        }
        FrameLayout playerView = (FrameLayout) parent.findViewById(R.id.playerview);
        RelativeLayout controllerView = (RelativeLayout) parent.findViewById(R.id.controllerView);
        FrameLayout useView = (FrameLayout) parent.findViewById(R.id.playerview);
        mPraiseTv = (TextView) parent.findViewById(R.id.wrong_item_praise_tv);
        mPraiseHeartLayout = (HeartLayout) parent.findViewById(R.id.wrong_item_praise_heart_layout);
        // addView throws if the overlay still has a parent, so the caller must remove it from its
        // previous page first.
        playerView.addView(mDrawLineViewLayout);
        mRoomId = position;
        mPlayer.initView(useView, controllerView);


        String path = "";
        if (!TextUtils.isEmpty(mLocalZipPath)) {
            path = mLocalZipPath;
        } else {
            path = mCurrentWrongEntity.getZipUrl();
        }
        if (!TextUtils.isEmpty(path)) {
            setZipPath(path);
        }
    }

    public void setZipPath(String path) {
        setZipPath(0, path);
    }

    /**
     * updata 0 shows the loading dialog and hides it when loading ends; any other value loads
     * without the dialog. A file returned by the presenter is unpacked by the player, which starts
     * in the callback. A null file makes the presenter download the path instead, and the dialog
     * is hidden at once.
     */
    public void setZipPath(final int updata, String path) {
        LogUtil.i(TAG, "setupData setZipPath()");
        if (updata == 0) {
            showUnzipDialog();
        }
        File zipFile = getPresenter().unZipFile(this, path);
        if (zipFile != null) {
            LogUtil.i(TAG, "setupData zipFile = " + zipFile);
            mPlayer.unZipFile(zipFile, new JsonScriptPlayer1.UnZipCallback() {
                @Override
                public void callback() {
                    LogUtil.i(TAG, "setupData unZipCallback");
                    if (updata == 0) {
                        dismissUnzipDialog();
                    }
                    mPlayer.startPlay();
                }
            });
        } else {
            getPresenter().downloadZip(path, this);
            if (updata == 0) {
                dismissUnzipDialog();
            }
            LogUtil.i(TAG, "setupData zipFile null");
        }
    }

    /**
     * Keyboard visibility, watched on the drawer layout, drives the input bar. A shown keyboard
     * shows the bar and hides the overlay, and a hidden keyboard does the reverse. isSoftInput
     * keeps the state for the drawer and single-tap handlers.
     */
    private void initInput() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSoftKeyBoardState = new SoftKeyBoardState(mDrawerLayout, false);
        mSoftKeyBoardState.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {
            @Override
            public void onChange(boolean isShow) {
                isSoftInput = isShow;
                if (!isSoftInput) {//软键盘
                    showInputComment(false);
                } else {
                    showInputComment(true);
                }
            }
        });
    }


    //  ========================评论==============================================☆

    private void getCommentList(String wrongId) {
        getPresenter().getCommentList(wrongId);
    }

    public void onPraiseSucceed() {
        mPraiseCount = 1;
    }

    /**
     * Applies the result to mCurrentWrongEntity and to the views saved in onCollect. Status 1 adds
     * one to the count and shows the filled icon, and any other value subtracts one: a count of 5
     * becomes 6 or 4.
     */
    public void onCollectSucceed(int status) {
        int collectCount = mCurrentWrongEntity.getCollectCount();
        if (status == mCollectStatus) {
            collectCount++;
            if (mCurrentCollectLayout != null)
                mCurrentCollectLayout.setImg(R.mipmap.icon_playwrong_collection_set);
            mCurrentWrongEntity.setHasCollect(mCollectStatus);
        } else {
            collectCount--;
            if (mCurrentCollectLayout != null)
                mCurrentCollectLayout.setImg(R.mipmap.icon_playwrong_collection_nor);
            mCurrentWrongEntity.setHasCollect(mUnCollectStatus);
        }
        if (mCurrentCollectTv != null)
            mCurrentCollectTv.setText(collectCount + "");
        mCurrentWrongEntity.setCollectCount(collectCount);
        // Keeps mCurrentCollectStatus in step with the entity for the type 6 result.
        mCurrentCollectStatus = mCurrentWrongEntity.getHasCollect();

    }

    public void onSucceed(List<WrongDetailEntity> list) {
        onSucceed(list, 0);
    }

    /**
     * New items are appended to mList, but a top refresh (state 1) puts its earlier page in front.
     * The initial jump to the requested position happens once, only for type 0 and only before
     * any refresh.
     */
    public void onSucceed(List<WrongDetailEntity> list, int flag) {
        // Inserting at index 0 for a top page keeps the page's own order ahead of the old items.
        // For example, old [a, b] with page [x, y] gives [x, y, a, b].
        mList.addAll(mRefreshState == 1 ? 0 : mList.size(), list);
        if (mRefreshLayout != null) {
            mRefreshLayout.onRefreshComplete();
            mRefreshLayout.setPagerSize(mList.size());
        }
        mAdapter.setNewData(mList);
        if (isFirstLoad && mRefreshState == 0 && mDetailType == 0) {
            isFirstLoad = false;
            mViewPager.setCurrentItem(mCurrentPoition);
        }
        // After a paged refresh, the pager moves one item from the current item. A top refresh
        // (state 1) moves to the item above it, now at the index plus the page's size minus 1,
        // and a bottom refresh to the index plus 1. For example, index 7 goes to 26 after a page
        // of 20, or to 8.
        if (mRefreshState != 0) {
            int nextPosition = 0;
            if (mRefreshState == 1) {
                nextPosition = mCurrentIndex + list.size() - 1;
            } else {
                nextPosition = mCurrentIndex + 1;
                LogUtil.i(TAG, "onSucceed mPagerNumber = " + mCurrentIndex + " nextPosition = " + nextPosition);
            }
            mViewPager.setCurrentItem(nextPosition);
        }
        // flag 1 sets isFirstPos again, so the next scroll does not record and onPause records the
        // current item instead.
        if (flag == 1) {
            isFirstPos = true;
        }
    }

    /**
     * Appends local items without touching refresh state and without moving the pager.
     */
    public void onLoaclSucceed(List<WrongDetailEntity> list) {
        mList.addAll(list);
        mAdapter.setNewData(mList);
    }

    /**
     * Only stops the pull spinner. A page number already stepped by a pull handler stays changed.
     */
    public void onFailed() {
        mRefreshLayout.onRefreshComplete();
    }

    /**
     * Any failure with a code closes the screen; the code is not read.
     */
    public void onFailed(int code) {
        finish();
    }

    /**
     * Runs after comments load. It ends the pull refresh, redraws the rows and sets the current
     * item's count to the number of comments loaded so far.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mCommentAdapter.notifyDataSetChanged();
        addCommentSuccess(1, mCommentAdapter.getData().size());
    }

    public void addCommentSuccess() {
        addCommentSuccess(0, 0);
    }

    /**
     * Type 0 follows a sent comment. It adds one to the item's count and to this screen's count,
     * closes the keyboard, starts a pull refresh, clears the input and scrolls to row 1, the first
     * row after the header. Any other type overwrites the item's count with commentCount. In both
     * cases the count view then shows the entity's count.
     */
    public void addCommentSuccess(int type, int commentCount) {
        if (mCurrentWrongEntity == null) return;
        if (type == 0) {
            int itemCommentCount = mCurrentWrongEntity.getCommentCount();
            itemCommentCount++;
            mCommentCount++;
            mCurrentWrongEntity.setCommentCount(itemCommentCount);
            ScreenUtils.closeKeybord(this);
            showToast("评论成功 ");
            mPtrFrame.autoRefresh();
            mCommentEdt.getText().clear();
            mCommentRecycler.smoothScrollToPosition(1);
        } else {
            mCurrentWrongEntity.setCommentCount(commentCount);
        }
        if (mCommentTv == null) {
            mCommentTv = (TextView) findViewById(R.id.wrong_item_comment_tv);
        }
        mCommentTv.setText("" + mCurrentWrongEntity.getCommentCount());
    }

    public void onEmptyView() {

    }

    /**
     * Focus is requested before showSoftInput because the keyboard opens for the focused view.
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the else branch does.
     */
    private void showInputComment(boolean show) {
        if (show) {
            mInputlayout.setVisibility(View.VISIBLE);
            mCommentEdt.setFocusableInTouchMode(true);
            mCommentEdt.requestFocus();
            mInputMethodManager.showSoftInput(mCommentEdt, InputMethodManager.SHOW_FORCED);
            if (mDrawLineViewLayout != null) {
                DrawLineView1 drawLineView1 = (DrawLineView1) mDrawLineViewLayout.findViewById(R.id.drawLineView);
                drawLineView1.setVisibility(View.INVISIBLE);
                LogUtil.i(TAG, "showInputComment drawLineView1 View.INVISIBLE");
            }
        } else {
            mInputlayout.setVisibility(View.GONE);
            mInputMethodManager.hideSoftInputFromWindow(mCommentEdt.getWindowToken(), 0);
            if (mDrawLineViewLayout != null) {
                DrawLineView1 drawLineView1 = (DrawLineView1) mDrawLineViewLayout.findViewById(R.id.drawLineView);
                drawLineView1.setVisibility(View.VISIBLE);
                LogUtil.i(TAG, "showInputComment drawLineView1 View.VISIBLE");
            }
        }
    }

    /**
     * The comment button closes the drawer and opens the input bar. Send checks the text and posts
     * it for the current item, using an empty class id when none was given.
     */
    @OnClick({R.id.play_wrong_comment_tv, R.id.id_push_chat_send})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.play_wrong_comment_tv://评论
                LogUtil.i(TAG, "评论点击");
                mDrawerLayout.closeDrawer(mRightlayout);
                showInputComment(true);
                break;
            case R.id.id_push_chat_send://发送
                try {
                    // A failed check throws InputNullException, and its message is shown as a
                    // toast. Text longer than 200 characters fails the second check.
                    String content = StrUtils.checkEditString(mCommentEdt, "请输入评论内容");
                    StrUtils.checkString(content.length() <= 200, "评论不能超过200字");
                    if (mCurrentWrongEntity != null) {
                        if (TextUtils.isEmpty(mClazzId)) mClazzId = "";
                        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_wQCommentSuccess_click));
                        getPresenter().comment(mClazzId, mCurrentWrongEntity.getIdentification() + "", content, "", "");
                    }
                } catch (InputNullException e) {
                    showToast(e.getMessage());
                }
                break;
        }
    }


    /**
     * Top pull. At page 1 it only stops the spinner. Otherwise it steps the page down and, after
     * 100 ms, requests the earlier page: by page number with state 1 for type 0, or by order "lt"
     * from the current item for types 1 and 2.
     */
    @Override
    public void onLeftRefreshing() {
        if (mPagerNumber == 1) {
            if (mRefreshLayout != null) {
                mRefreshLayout.onRefreshComplete();
            }
            return;
        }
        mPagerNumber--;
        if (mPagerNumber < 1) mPagerNumber = 1;
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "mRefreshLayout onLeftRefreshing");
                if (mDetailType == 0) {
                    mRefreshState = 1;
                    getPresenter().getWrongTitleClazzList(mClazzId, mPagerNumber, mPagerSize);
                } else if (mDetailType == 1) {
                    refreshData(mOrderLt);
                } else if (mDetailType == 2) {
                    refreshData(mOrderLt);
                }
            }
        }, 100);

    }

    /**
     * Bottom pull. It steps the page up with no upper limit and, after 100 ms, sets state 2 and
     * requests the next page: by page number for type 0, or by order "gt" from the current item
     * for types 1 and 2.
     */
    @Override
    public void onRightRefreshing() {
        mPagerNumber++;
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "mRefreshLayout onRightRefreshing");
                mRefreshState = 2;
                if (mDetailType == 0) {
                    getPresenter().getWrongTitleClazzList(mClazzId, mPagerNumber, mPagerSize);
                } else if (mDetailType == 1) {
                    refreshData(mOrderGt);
                } else if (mDetailType == 2) {
                    refreshData(mOrderGt);
                }
            }
        }, 100);
    }

    /**
     * Requests one page next to the current item, using that item's identification as the anchor
     * and always page number 1. If the index is past the list or the entry is null, the spinner
     * stops at once and nothing is requested.
     */
    private void refreshData(String order) {
        if (mList.size() > mCurrentIndex) {
            WrongDetailEntity wrongDetailEntity = mList.get(mCurrentIndex);
            if (wrongDetailEntity != null) {
                LogUtil.i(TAG, "mRefreshLayout refreshData id = " + wrongDetailEntity.getIdentification());
                if (mDetailType != 0) {
                    if (mDetailType == 1) {
                        isNeedSelf = 0;
                        getPresenter().getSelfWrongTitleList(1, mPagerSize, wrongDetailEntity.getIdentification(), isNeedSelf, order);
                    } else if (mDetailType == 2) {
                        isNeedSelf = 0;
                        getPresenter().getPushADWrongTitleList(1, mPagerSize, wrongDetailEntity.getIdentification(), isNeedSelf, order);
                    }
                }
            } else {
                mRefreshLayout.onRefreshComplete();
            }
        } else {
            mRefreshLayout.onRefreshComplete();
        }
    }

    /**
     * Back stops the player and sets the result, then the default handling goes on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            onResultBack(mDetailType);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Runs only when the intent supplied a list. It returns the adapter's data, including like,
     * collect and comment changes made to those entities here, under mLoclList.
     */
    private void updateListData() {
        if (mLoclList != null) {

            Intent intent = new Intent();
            intent.putExtra("mLoclList", (ArrayList) mAdapter.getData());
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Pauses playback and records the current item when either flag is still true. Then it saves
     * all pending records and hands the saved string to the presenter. Records not yet removed by
     * onWrongPlaySaved stay in the list and are sent again on the next pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null)
            mPlayer.pause();
        if (isFirstPos) {
            wrongTongji(mCurrentWrongEntity,mPlayer.getTimerStr());
        }
        if (isLastPos) {
            wrongTongji(mCurrentWrongEntity,mPlayer.getTimerStr());
        }
        // Saving first makes getWrongStr return the list that was just serialized.
        saveWrongToSp();
        getPresenter().saveWrongTitlePlay(getWrongStr(), this);
        LogUtil.i(TAG, "onPause isFirstPos = " + isFirstPos + " isLastPos = " + isLastPos);
    }

    /**
     * Opens the drawer without changing mCommentTv; used by the delayed open that the intent
     * requests.
     */
    public void onComment() {
        mDrawerLayout.openDrawer(mRightlayout);
    }

    public void onComment(TextView view) {
        mCommentTv = view;
        mDrawerLayout.openDrawer(mRightlayout);
    }

    public void onPraise(HeartLayout layout, TextView view) {
        onPraise(0, layout, view);
    }

    /**
     * Sends a like for mCurrentWrongEntity and keeps the layout and text view for onPraiseSuccess.
     * Only type 0, a tap on the button, calls addFavor at once; type 1 comes from a double tap.
     */
    public void onPraise(int type, HeartLayout layout, TextView view) {
        getPresenter().doLike(mCurrentWrongEntity, view);
        mCurrentPraiselayout = layout;
        mCurrentPraiseTv = view;
        if (type == 0)
            layout.addFavor();
    }

    /**
     * Adds one to the entity's likes and shows the sum with initLikeCount: 3 real and 10 initial
     * become 14. The entity changes only when a text view was saved.
     */
    public void onPraiseSuccess() {
        if (mCurrentPraiselayout != null)
            mCurrentPraiselayout.setImg(R.mipmap.icon_playwrong_praise_set);

        if (mCurrentPraiseTv != null) {
            mCurrentWrongEntity.setHasLike(1);
            int likeCount = mCurrentWrongEntity.getLikeCount();
            likeCount++;
            mCurrentWrongEntity.setLikeCount(likeCount);
            mCurrentPraiseTv.setSelected(true);
            mCurrentPraiseTv.setText(String.valueOf(likeCount + mCurrentWrongEntity.getInitLikeCount()));
        }
    }

    /**
     * Fires the tracking event for collecting or cancelling, keeps the views for onCollectSucceed,
     * and sends the request with this user, the class id and the kind "wrongtitle".
     */
    public void onCollect(String wrongId, int status, HeartLayout layout, TextView textView) {
        if (status == mCollectStatus) {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CollectionWrongProblem_Success_Click));
        } else {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CollectionWrongProblem_Cancel_Click));
        }
        mCurrentCollectLayout = layout;
        mCurrentCollectTv = textView;
        getPresenter().doCollect(mUserId + "", mClazzId, wrongId, status, "wrongtitle");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // Stops the player here too, for exits that do not pass through the back key.
        onBack();
        // dismissUnzipDialog skips a finishing activity, so a dialog still shown goes here.
        if (mUnZipDialog != null) mUnZipDialog.dismiss();
    }


    /**
     * The dialog cannot be cancelled by the user, so only dismissUnzipDialog or onDestroy closes
     * it.
     */
    private void initDialog() {
        mUnZipDialog = new IProgressDialog(this);
        TextView content = (TextView) mUnZipDialog.findViewById(R.id.context);
        content.setText("加载中...");
        mUnZipDialog.setCancelable(false);
    }

    /**
     * Skips a finishing activity, and does nothing when the dialog is already showing.
     */
    public void showUnzipDialog() {
        if (!isFinishing() && mUnZipDialog != null && !mUnZipDialog.isShowing()) {
            mUnZipDialog.show();
        }
    }


    private void dismissUnzipDialog() {
        if (!isFinishing() && mUnZipDialog != null && mUnZipDialog.isShowing()) {
            mUnZipDialog.dismiss();
        }
    }

    private void wrongTongji(WrongDetailEntity wrongDetailEntity) {
        LogUtil.i(TAG, "wrongTongji");
        wrongTongji(wrongDetailEntity, mPlayTime);
    }

    /**
     * Makes a record only for a non-null entity with a real play time. An empty time, "0" and
     * "00:00" count as not played. The like flag is 1 if the entity has a like or a like was made
     * on this screen, and the comment count is this screen's total.
     */
    private void wrongTongji(WrongDetailEntity wrongDetailEntity, String time) {
        LogUtil.i(TAG, "wrongTongji");
        if (wrongDetailEntity != null && !TextUtils.isEmpty(time) && !"0".equals(time) && !"00:00".equals(time)) {
            WrongTongjiBean wrongTongjiBean = getPresenter().getWrongTongjiBean(
                    mUserId,
                    wrongDetailEntity.getIdentification(),
                    time,
                    wrongDetailEntity.getVideoTime(),
                    (wrongDetailEntity.getHasLike() == 1 || mPraiseCount == 1) ? 1L : 0L,
                    mCommentCount
            );
            LogUtil.i(TAG, "WrongTongjiBean = " + wrongTongjiBean.toString());
            addWrongTongjiList(wrongTongjiBean);
        }
    }

    public void addWrongTongjiList(WrongTongjiBean wrongTongjiBean) {
        mWrongTongjiList.add(wrongTongjiBean);
        LogUtil.i(TAG, "mWrongTongjiList size = " + mWrongTongjiList.size());
    }

    public void saveWrongToSp() {
        // Serializes the whole pending list as JSON each time; an empty list gives "[]".
        String wrongStr = new Gson().toJson(mWrongTongjiList);
        LogUtil.i(TAG, "onDestroy wrongStr list save = " + mWrongTongjiList.size() + "/" + wrongStr);
        PreferencesHelper.getInstance().saveWrongStr(wrongStr);
    }

    public String getWrongStr() {
        return PreferencesHelper.getInstance().getWrongStr();
    }

    /** The server took the first count records: they leave the list and the saved string. */
    public void onWrongPlaySaved(int count) {
        // Math.min keeps a count larger than the list from throwing. For example, count 5 with 3
        // records clears all 3.
        mWrongTongjiList.subList(0, Math.min(count, mWrongTongjiList.size())).clear();
        saveWrongToSp();
    }

    /**
     * Double tap on the overlay likes the current item through the like views of the page that
     * holds the overlay. An item that already has a like is skipped.
     */
    @Override
    public void onLikeListenter() {
        LogUtil.i(TAG, "onLikeListenter");
        LogUtil.i(TAG, "wrongEntity = " + mCurrentWrongEntity.toString());
        if (mCurrentWrongEntity.getHasLike() != 0) return;
        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_Doublestrikepraise_click));
        onPraise(1, mPraiseHeartLayout, mPraiseTv);
    }

    /**
     * A single tap on the overlay hides the keyboard when it is up. The keyboard listener then
     * hides the input bar.
     */
    @Override
    public void onLikeSingleListenter() {
        LogUtil.i(TAG, "onLikeSingleListenter");
        if (mInputMethodManager != null && isSoftInput) {
            mInputMethodManager.hideSoftInputFromWindow(mCommentEdt.getWindowToken(), 0);
        }
    }

    /**
     * Puts the three values under params1 to params3 with the collect result code, then finishes.
     */
    private void onResultBack(int resultCode, int currentIndex, int status) {
        Intent intent = new Intent();
        intent.putExtra("params1", resultCode);
        intent.putExtra("params2", currentIndex);
        intent.putExtra("params3", status);
        setResult(WrongCollectFragment.RESULT_CODE_COLLECT_WRONG, intent);
        finish();
    }

    /**
     * Types 0 and 1 return the updated list when the intent supplied one. Type 6 returns the
     * position, identification and collect state when there is a current item. Other types set no
     * result.
     */
    private void onResultBack(int detailType) {
        switch (detailType) {
            case 0:
            case 1:
                updateListData();
                break;
            case 6:
                if (mCurrentWrongEntity != null) {
                    onResultBack(mCurrentPoition, mCurrentWrongEntity.getIdentification(), mCurrentCollectStatus);
                }
                break;
            default:
                break;
        }
    }
}
