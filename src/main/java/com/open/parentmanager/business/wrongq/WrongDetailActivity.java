/*
 * Shows one wrong question with its reply thread. initView asks the presenter for the detail using
 * the "identification" extra, and the presenter answers through updateView. updateView binds the
 * header, sets up the recycler view with that header over commentList, and attaches load-more and
 * pull-to-refresh. The like and comment bar, the input bar and all comment loading are active only
 * when viewStatus is "ALL". The same commentList backs both the adapter and the load-more
 * container handed to the presenter. updateList only ends the refresh and redraws, so new comments
 * must already be in that list. A sent comment goes through presenter.comment and ends in
 * addCommentSuccess.
 */
package com.open.parentmanager.business.wrongq;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.group.WrongReplayAdapter;
import com.open.parentmanager.factory.bean.wrongq.WrongComment;
import com.open.tpcommon.factory.bean.KnowledgePointBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(WrongDetailPresenter.class)
public class WrongDetailActivity extends BaseActivity<WrongDetailPresenter> implements View.OnClickListener {
    RecyclerView mRecyclerView;
    SimpleDraweeView ivAvatar;
    TextView laoshiName;
    TextView imgSupport;
    TextView imgComment;
    TextView tvTime;
    TextView tvLedge;
    NineGridView gvPic;
    PlayImageView ivImg;
    TextView sendFanwei;
    private View headView;

    private WrongReplayAdapter replayAdapter;
    TextView coureName;
    RatingBar wrongChengdu;
    TextView yicuo_text;
    TextView cuoyinText;
    TextView tv_content;

    /**
     * This is the detail shown on screen. Its comment count is raised locally in
     * addCommentSuccess, and it is handed to doLike.
     */
    private WrongDetailEntity mCurrentwrongDetail;

    EditText et_input;
    TextView btn_send;
    /**
     * This is the identification as text. It is the key for both loading and posting comments.
     */
    private String wrongTitleId;
    List<WrongComment> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_detail);
        initView();
    }

    private void initView() {
        initTitle("错题详情");
        // A missing extra requests id 0.
        int identification = getIntent().getIntExtra("identification", 0);
        // The loading view is dismissed as the first step of updateView.
        DialogManager.showNetLoadingView(this);
        getPresenter().getWrongDetail(identification);

    }

    /**
     * Every view lookup and listener is set up here rather than in onCreate, so the view fields
     * stay null and no clicks are wired until the detail arrives.
     */
    public void updateView(final WrongDetailEntity wrongDetail) {
        DialogManager.dismissNetLoadingView();
        mCurrentwrongDetail = wrongDetail;
        mRecyclerView = (RecyclerView) this.findViewById(R.id.rv_reply);
        et_input = (EditText) this.findViewById(R.id.et_input);
        btn_send = (TextView) this.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        RelativeLayout common_speak_bottom = (RelativeLayout) this.findViewById(R.id.common_speak_bottom);
        // The header is inflated without a parent and added as the adapter's header below, so
        // comments start at adapter position 1.
        headView = View.inflate(this, R.layout.activity_wrong_head_layout, null);
        ivAvatar = (SimpleDraweeView) headView.findViewById(R.id.iv_avatar);
        laoshiName = (TextView) headView.findViewById(R.id.laoshi_name);
        yicuo_text = (TextView) headView.findViewById(R.id.yicuo_text);
        wrongChengdu = (RatingBar) headView.findViewById(R.id.wrong_chengdu);
        coureName = (TextView) headView.findViewById(R.id.coure_name);
        cuoyinText = (TextView) headView.findViewById(R.id.cuoyin_text);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        tvLedge = (TextView) headView.findViewById(R.id.tv_ledge);
        gvPic = (NineGridView) headView.findViewById(R.id.gv_pic);
        sendFanwei = (TextView) headView.findViewById(R.id.send_fanwei);
        LinearLayout wrong_head_bottom = (LinearLayout) headView.findViewById(R.id.wrong_head_bottom);
        imgSupport = (TextView) headView.findViewById(R.id.imgSupport);
        imgSupport.setOnClickListener(this);
        imgComment = (TextView) headView.findViewById(R.id.imgComment);
        imgComment.setOnClickListener(this);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        ivImg = (PlayImageView) headView.findViewById(R.id.iv_img);
        ivImg.setOnClickListener(this);
        //给控件赋值
        ivAvatar.setImageURI(Uri.parse(mCurrentwrongDetail.getAvatar() + ""));
        laoshiName.setText(mCurrentwrongDetail.getNickname());

        // Without a zip URL the pictures are shown in the grid. Otherwise the video thumbnail
        // shows the first picture and the duration, and it keeps the zip URL as its tag for
        // onClick.
        if (TextUtils.isEmpty(wrongDetail.getZipUrl())) {
            gvPic.setVisibility(View.VISIBLE);
            gvPic.setAdapter(new NineGridViewClickAdapter(this, wrongDetail.getPictures()));
        } else {
            ivImg.setVisibility(View.VISIBLE);
            if (mCurrentwrongDetail.getPictures() != null && mCurrentwrongDetail.getPictures().size() > 0) {
                ImageLoader.getInstance().displayImage(mCurrentwrongDetail.getPictures().get(0).getThu_url(), ivImg);
            }
            ivImg.setTimeText(wrongDetail.getVideoTime());
            ivImg.setTag(wrongDetail.getZipUrl());
        }

        tvTime.setText(StrUtils.getYYMMDD(wrongDetail.getCreateTime()));
        List<KnowledgePointBean> list = wrongDetail.getKnowledgePoint();
        StringBuffer ledge = new StringBuffer();
        // Names are joined with three spaces each. Removing one character then leaves two trailing
        // spaces: "A" and "B" give "A   B   ", which becomes "A   B  ".
        for (KnowledgePointBean knowledgePointBean : list) {
            ledge.append(knowledgePointBean.getName() + "   ");
        }
        String knowdge = null;
        if (!TextUtils.isEmpty(ledge.toString())) {
            knowdge = ledge.substring(0, ledge.length() - 1);
        }
        if (!TextUtils.isEmpty(knowdge)) {
            tvLedge.setVisibility(View.VISIBLE);
            tvLedge.setText("知识点：" + knowdge);
        } else {
            tvLedge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(wrongDetail.getWrongCause())) {
            cuoyinText.setText("错因：" + wrongDetail.getWrongCause());
            cuoyinText.setVisibility(View.VISIBLE);
        } else {
            cuoyinText.setVisibility(View.GONE);
        }

        if (wrongDetail.getViewStatus().equals("ALL")) {

        }
        // A level such as 3 shows the label and sets the rating to 3; a level of 0 or below hides
        // both.
        if (wrongDetail.getLevel() > 0) {
            wrongChengdu.setVisibility(View.VISIBLE);
            yicuo_text.setVisibility(View.VISIBLE);
            yicuo_text.setText("易错程度：");
            wrongChengdu.setRating(wrongDetail.getLevel());
        } else {
            wrongChengdu.setVisibility(View.GONE);
            yicuo_text.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(wrongDetail.getCourseName())) {
            coureName.setVisibility(View.VISIBLE);
            coureName.setText(wrongDetail.getCourseName());
        } else {
            coureName.setVisibility(View.GONE);
        }
        tv_content.setText(wrongDetail.getContent());
        // A long press copies the full content text to the clipboard and consumes the event.
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(wrongDetail.getContent());
                Toast.makeText(WrongDetailActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        wrongTitleId = wrongDetail.getIdentification() + "";
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        replayAdapter = new WrongReplayAdapter(commentList);
        replayAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(replayAdapter);
        // The touch is passed to the view's own handler so scrolling still works, then the
        // keyboard is closed; returning true consumes the event.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(WrongDetailActivity.this);
                return true;
            }
        });
        replayAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped reply opens its own thread, keyed by the reply's identification.
                Intent intent = new Intent(WrongDetailActivity.this, WrongReply2Activity.class);
                intent.putExtra("params1", replayAdapter.getItem(position).getIdentification());
                startActivityForResult(intent, 677);
            }
        });
        // A non-zero hasLike marks support as selected; the like count is shown as its text.
        if (wrongDetail.getHasLike() != 0) {
            imgSupport.setSelected(true);
        } else {
            imgSupport.setSelected(false);
        }
        imgSupport.setText(wrongDetail.getLikeCount() + "");
        imgComment.setText(wrongDetail.getCommentCount() + "");
        imgSupport.setOnClickListener(this);
        imgComment.setOnClickListener(this);

        // Load-more works over the same commentList the adapter shows, and each trigger fetches
        // the next page through getCommentList.
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault<>(this, commentList);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getCommentList();
            }
        });
        // The presenter receives the container both as a field and through its setter; the refresh
        // callback below reads the field.
        getPresenter().loadMoreContainer = loadMoreDefault;
        getPresenter().setLoadMoreContainer(loadMoreDefault);
        replayAdapter.setLoadMoreContainer(loadMoreDefault);
        replayAdapter.openLoadAnimation();
        // Pull-to-refresh ends at once when comments are not public. Otherwise it resets the page
        // to 1 before reloading, so the list starts over.
        this.initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String isShowHttpError) {
                if (!wrongDetail.getViewStatus().equals("ALL")) {
                    mPtrFrame.refreshComplete();
                    return;
                }
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getCommentList();
            }
        });
        // When viewStatus is not "ALL" the bottom bars are hidden and no comments are requested;
        // otherwise the first page is loaded here.
        if (!wrongDetail.getViewStatus().equals("ALL")) {
            wrong_head_bottom.setVisibility(View.GONE);
            common_speak_bottom.setVisibility(View.GONE);
        } else {
            getCommentList();
        }
    }

    public void getCommentList() {
        getPresenter().getCommentList(wrongTitleId);
    }

    /**
     * The count is raised locally without a refetch, so 4 becomes 5. autoRefresh then runs the
     * pull-to-refresh callback, which reloads page 1, and the scroll goes to position 1, the first
     * comment below the header.
     */
    public void addCommentSuccess() {
        int sum = mCurrentwrongDetail.getCommentCount() + 1;
        mCurrentwrongDetail.setCommentCount(sum);
        imgComment.setText(sum + "");
        ScreenUtils.closeKeybord(WrongDetailActivity.this);
        showToast("回复成功 ");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        mRecyclerView.smoothScrollToPosition(1);
    }

    /**
     * The list contents are changed elsewhere; this only stops the refresh spinner and redraws.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        replayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                try {
                    // An empty input throws InputNullException with the given message, and the
                    // catch below shows that message as a toast.
                    String content = StrUtils.checkEditString(et_input, "请输入评论内容");
                    // A comment of 500 characters passes; one of 501 fails with the length
                    // message.
                    StrUtils.checkString(content.length() < 501, "评论不能超过500字");
                    getPresenter().comment(wrongTitleId, content, "", "");
                } catch (InputNullException e) {
                    showToast(e.getMessage());
                }
                break;

            case R.id.iv_img:
                Intent intent = new Intent(WrongDetailActivity.this, PlayActivity.class);
                // The tag is set only in the video branch of updateView, and iv_img is made
                // visible only in that branch.
                intent.putExtra("params1", (String) ivImg.getTag());
                startActivity(intent);
                break;
            case R.id.imgSupport:
                getPresenter().doLike(mCurrentwrongDetail, imgSupport);
                break;
            case R.id.imgComment:
                // The comment button only focuses the input and opens the keyboard; sending is
                // done by btn_send.
                ScreenUtils.openKeybord(et_input, WrongDetailActivity.this);

                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wrongquestion_details_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }
}
