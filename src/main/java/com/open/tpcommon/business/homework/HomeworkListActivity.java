/*
 * Shows one class's homework as a list that grows page by page, with HomeworkListPresenter doing
 * the server requests. onCreate reads the class id, builds the adapter and a load-more container
 * over mList, hooks up pull-to-refresh and then asks for the first page. The same container goes
 * to both the presenter and the adapter, so both use the same mList. Opening a row starts the
 * detail screen for a result, and a signed homework reloads the list. One MediaPlayerUtils
 * instance plays voice clips; it stops the row animation when a clip ends and stops playback when
 * the screen is destroyed.
 */
package com.open.tpcommon.business.homework;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.ClazzPagePresenter;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.utils.MediaPlayerUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A class's homework list (extra "params1": the class id), loaded page by page from the server. A
 * row opens {@link HomeworkDetailActivity}; a homework signed there comes back with
 * {@link #RESULTCODE_HOMEWORK_DETAIL} and the list is loaded again. Subclasses may replace the
 * adapter in {@link #initView()} and use the voice helpers.
 */
@RequiresPresenter(HomeworkListPresenter.class)
public class HomeworkListActivity extends TpcBaseActivity<HomeworkListPresenter> implements ClazzPagePresenter.PageView {
    /**
     * These codes form a pair: the list reloads only when the detail screen started with 201
     * answers with exactly 202.
     */
    public static final int REQUESTCODE_HOMEWORK_DETAIL = 201;
    public static final int RESULTCODE_HOMEWORK_DETAIL = 202;

    protected RecyclerView mRecyclerView;
    protected List<HomeListEntity> mList;
    protected BaseQuickAdapter<HomeListEntity> mAdapter;
    /**
     * This comes from extra "params1", or 0 when the extra is absent. Every presenter call and the
     * detail intent get this id.
     */
    protected long mClazzId;
    /** File name of the voice clip last played, and its row's image. */
    protected String mCurrentUrl;
    protected ImageView mCurrentVoiceImg;
    /**
     * There is one player per screen. Its completion listener is set in onCreate, and onDestroy
     * stops it.
     */
    private final MediaPlayerUtils mMediaPlayer = new MediaPlayerUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_list);
        // An absent extra gives class id 0, and that id is still sent in every request below.
        mClazzId = longExtra("params1", 0);
        setTitle();
        TextView topNotify = (TextView) findViewById(R.id.tpc_top_notify_tv);
        topNotify.setText(R.string.tpc_homework_hint);
        // A subclass can hide this hint bar by overriding showNotifyTopView; the text is set
        // either way.
        topNotify.setVisibility(showNotifyTopView() ? View.VISIBLE : View.GONE);
        // When a clip ends on its own, the animation stops on the image of the clip started last.
        // Before any clip has played, mCurrentVoiceImg is null and animate does nothing.
        mMediaPlayer.onCompletionListener(new Action1<android.media.MediaPlayer>() {
            @Override
            public void call(android.media.MediaPlayer mediaPlayer) {
                onStopVoice(mCurrentVoiceImg);
            }
        });
        // initView runs before the first request because it is where the load-more container is
        // handed to the presenter.
        initView();
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Pull-to-refresh calls refresh, while load-more and the first load both call
                // getClazzHomewrokList.
                getPresenter().refresh(mClazzId);
            }
        });
        getPresenter().getClazzHomewrokList(mClazzId);
    }

    /** Whether the hint bar above the list shows. */
    protected boolean showNotifyTopView() {
        return true;
    }

    protected void setTitle() {
        initTitleText(getString(R.string.tpc_homework));
    }

    /** Builds the list; the rows show each homework's title, items and sign state. */
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.msg_recycerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<HomeListEntity>(R.layout.tpc_item_text, mList) {
            @Override
            protected void convert(BaseViewHolder holder, HomeListEntity item) {
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                // course name.
                String title = TextUtils.isEmpty(item.getTitle()) ? item.getCourseName() : item.getTitle();
                holder.setText(R.id.tpc_item_title, title);
                List<String> items = item.getItems();
                // Items are shown one per line: ["Read p.3", "Copy words"] gives two lines. Only a
                // null list falls back to content; an empty list shows an empty string.
                holder.setText(R.id.tpc_item_content, items == null ? item.getContent() : TextUtils.join("\n", items));
                // The total is computed here as signed plus unsigned. For example, 12 signed and 3
                // unsigned passes 12 and 15 to the string.
                holder.setText(R.id.tpc_item_meta, getString(R.string.tpc_date_signed, DateUtils.getSendHomeworkDate(item.getCreateDate()),
                        item.getSignCount(), item.getSignCount() + item.getUnSignCount()));
                // Both flags must equal 1; any other value, such as 0 or 2, hides the badge.
                boolean mustSign = item.getSignable() == 1 && item.getIsCurrentUserNeedSign() == 1;
                holder.setVisible(R.id.tpc_item_badge, mustSign);
                // The badge text is set even when the badge is hidden. It reads "signed" only when
                // currentUserSign is exactly 1.
                holder.setText(R.id.tpc_item_badge, getString(item.getCurrentUserSign() == 1 ? R.string.tpc_signed : R.string.tpc_unsigned));
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HomeworkListActivity.this, HomeworkDetailActivity.class);
                intent.putExtra("params1", mClazzId);
                // The detail screen gets the homework's identification in "params2" and the row
                // position in "params3".
                intent.putExtra("params2", mList.get(position).getIdentification());
                intent.putExtra("params3", position);
                startActivityForResult(intent, REQUESTCODE_HOMEWORK_DETAIL);
            }
        });
        // One container wraps mList and is given to both the presenter and the adapter, so both
        // see the same rows.
        OpenLoadMoreDefault<Object, HomeListEntity> loadMore = new OpenLoadMoreDefault<>(this, mList);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more makes the same call as the first load, with the same class id.
                getPresenter().getClazzHomewrokList(mClazzId);
            }
        });
        getPresenter().setLoadMoreContainer(loadMore);
        mAdapter.setLoadMoreContainer(loadMore);
        mRecyclerView.setAdapter(mAdapter);
    }

    /** The presenter's page has been put in mList. */
    public void updateList() {
        // This ends any running pull-to-refresh and then redraws every row, because the whole list
        // may have changed.
        refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    /** Opens a linked wrong question in the player screen of the app (route "playWrongActivity"). */
    protected void toDetail(int position, int identification, int isComment, String clazzGroupId) {
        // The bundle always carries currentPagerNum 1 and detail_type 5, plus the caller's
        // identification, position and isComment, with clazzGroupId under "params6".
        Bundle bundle = new Bundle();
        bundle.putInt("identification", identification);
        bundle.putInt("currentPagerNum", 1);
        bundle.putInt("currentPosition", position);
        bundle.putInt("isComment", isComment);
        bundle.putInt("detail_type", 5);
        bundle.putString("params6", clazzGroupId);
        Router.build("playWrongActivity").with(bundle).go(this);
    }

    protected boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /** Plays the voice clip at url and animates its row's image while it plays. */
    protected void prePlayVoice(String url, ImageView voiceImg) {
        // Only the name after the last '/' is kept, so "voice/a1.amr" becomes "a1.amr". A url with
        // no '/' gives lastIndexOf -1 and keeps the whole string. url must not be null.
        mCurrentUrl = url.substring(url.lastIndexOf("/") + 1);
        mCurrentVoiceImg = voiceImg;
        mMediaPlayer.onPlay(url);
        // The animation starts only if the player already reports playing right after onPlay
        // returns; otherwise the image is left stopped.
        animate(voiceImg, isPlaying());
    }

    /**
     * This stops the player and then the animation of the image passed in, which need not be
     * mCurrentVoiceImg.
     */
    protected void onStopVoice(ImageView voiceImg) {
        mMediaPlayer.onStop();
        animate(voiceImg, false);
    }

    /** Runs or stops the row's voice animation (the image's drawable, homework_voice_anim). */
    private static void animate(ImageView voiceImg, boolean run) {
        if (voiceImg == null) return;
        // The selected state follows the playing state too, so a selector drawable can change the
        // image's look.
        voiceImg.setSelected(run);
        // Only an AnimationDrawable is started or stopped; any other drawable just gets the
        // selected state.
        if (voiceImg.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) voiceImg.getDrawable();
            if (run) anim.start();
            else anim.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match for a reload; the returned intent is not read.
        if (requestCode == REQUESTCODE_HOMEWORK_DETAIL && resultCode == RESULTCODE_HOMEWORK_DETAIL) {
            getPresenter().refresh(mClazzId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped so that a clip does not keep playing after the screen is gone.
        mMediaPlayer.onStop();
    }
}
