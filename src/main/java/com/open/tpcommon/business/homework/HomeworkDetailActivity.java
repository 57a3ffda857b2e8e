/*
 * Shows one homework fetched by id and lets the user sign it. onCreate reads the ids and row
 * position from the extras, binds the views, then requests the detail. The answer is kept in
 * mEntity, rendered by setViewData and offered for sharing. Signing sends a second request; on
 * success it updates mEntity's counts and the footer in place and sets the activity result with
 * the row position.
 */
package com.open.tpcommon.business.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.DateUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * One homework, loaded from the server (extras "params1" class id, "params2" homework id,
 * "params3" the row position in the list that opened it). A user who must sign gets a sign button;
 * signing is sent to the server and the screen answers {@link HomeworkListActivity#RESULTCODE_HOMEWORK_DETAIL}
 * with the position in "params1".
 */
public class HomeworkDetailActivity extends TpcBaseActivity<Presenter> {
    protected TextView mLookLabel;
    protected View mLookLayout;
    protected View mTabParentLayout;
    protected NestedScrollView mNestedScrollView;
    protected ViewPager mViewPager;
    /**
     * Row in the opening list, sent back in the result.
     */
    protected int mPosition;
    protected long mClazzId;
    protected long mHomeworkId;
    /**
     * The last detail loaded, or null until the first answer arrives; onParentSignSuccess checks
     * for that.
     */
    protected HomeListEntity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_homework_detail);
        // longExtra accepts int, long or string extras, and a missing id becomes 0.
        mClazzId = longExtra("params1", 0);
        mHomeworkId = longExtra("params2", 0);
        mPosition = (int) longExtra("params3", 0);
        initTitleText(getString(R.string.tpc_homework_detail));
        initView();
        getHomework();
    }

    /**
     * Must run before the detail answer arrives, since setViewData writes to mLookLabel.
     */
    protected void initView() {
        mLookLabel = (TextView) findViewById(R.id.tpc_look_label);
        mLookLayout = findViewById(R.id.tpc_look_layout);
        mTabParentLayout = findViewById(R.id.tpc_tab_parent);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.tpc_scroll);
        mViewPager = (ViewPager) findViewById(R.id.tpc_viewpager);
    }

    protected void getHomework() {
        // Sends the homework id as identification, plus clazzId and the logged-in userId.
        request(HttpMethods.getInstance().getCommonServerAPI().getHomeworkDetail(
                body(params("identification", mHomeworkId, "clazzId", mClazzId))), new Action1<HomeListEntity>() {
            @Override
            public void call(HomeListEntity entity) {
                mEntity = entity;
                setViewData(entity);
                // The share icon appears only after the detail has loaded, so the share screen
                // always gets an entity.
                toShare(entity);
            }
        });
    }

    /** Shows the homework: title, items, pictures, the first linked wrong question, counts and sign state. */
    protected void setViewData(HomeListEntity entity) {
        ((TextView) findViewById(R.id.tpc_homework_title)).setText(
                TextUtils.isEmpty(entity.getTitle()) ? entity.getCourseName() : entity.getTitle());
        ((TextView) findViewById(R.id.tpc_homework_meta)).setText(
                entity.getCourseName() + "  " + DateUtils.getSendHomeworkDate(entity.getCreateDate()));
        // Items, when present, are joined one per line and replace the content: ["a","b"] shows a,
        // then b on the next line.
        List<String> items = entity.getItems();
        ((TextView) findViewById(R.id.tpc_homework_content)).setText(
                items == null || items.isEmpty() ? entity.getContent() : TextUtils.join("\n", items));
        ((NineGridView) findViewById(R.id.tpc_homework_gv)).setAdapter(new NineGridViewClickAdapter(this, entity.getPictures()));
        TextView relevance = (TextView) findViewById(R.id.tpc_homework_relevance_tv);
        // Only the first wrong question is shown and opened, at position 0 with isComment 0.
        final List<WrongDetailEntity> wrongs = entity.getWrongTitles();
        if (wrongs != null && !wrongs.isEmpty()) {
            relevance.setVisibility(View.VISIBLE);
            relevance.setText(wrongs.get(0).getContent());
            relevance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDetail(0, wrongs.get(0).getIdentification(), 0, wrongs.get(0).getClazzGroupId() + "");
                }
            });
        } else {
            relevance.setVisibility(View.GONE);
        }
        // Passes the looked count and the total, where the total is looked plus unlooked: 3 looked
        // and 2 unlooked pass 3 and 5.
        mLookLabel.setText(getString(R.string.tpc_looked, entity.getLookCount(), entity.getLookCount() + entity.getUnLookCount()));
        View footer = findViewById(R.id.homework_detail_footer_layout);
        TextView signTv = (TextView) findViewById(R.id.homework_detail_sign_tv);
        TextView signBtn = (TextView) findViewById(R.id.homework_detail_sign_btn);
        // The button is shown only when the homework takes signatures and this user is one who
        // must sign.
        boolean mustSign = entity.getSignable() == 1 && entity.getIsCurrentUserNeedSign() == 1;
        footer.setVisibility(View.VISIBLE);
        // For homework that takes no signatures, the footer repeats the looked text.
        signTv.setText(entity.getSignable() == 1
                ? getString(R.string.tpc_signed_count, entity.getSignCount(), entity.getSignCount() + entity.getUnSignCount())
                : mLookLabel.getText());
        signBtn.setVisibility(mustSign ? View.VISIBLE : View.GONE);
        // Disabled once signed, so the button cannot send a second sign request.
        signBtn.setEnabled(entity.getCurrentUserSign() != 1);
        signBtn.setText(entity.getCurrentUserSign() == 1 ? R.string.tpc_signed : R.string.tpc_sign);
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentSginHomework();
            }
        });
    }

    /** Offers the share screen from the title bar. */
    protected void toShare(final HomeListEntity item) {
        setTitleRigthIcon(R.drawable.tpc_share, new Action1<View>() {
            @Override
            public void call(View view) {
                Intent intent = new Intent(HomeworkDetailActivity.this, HomeworkSucceedActivity.class);
                intent.putExtra("params1", item);
                startActivity(intent);
            }
        });
    }

    /** Signs the homework on the server. */
    protected void parentSginHomework() {
        request(HttpMethods.getInstance().getCommonServerAPI().signHomework(
                body(params("identification", mHomeworkId, "clazzId", mClazzId))), new Action1<HomeListEntity>() {
            @Override
            public void call(HomeListEntity entity) {
                // The answer's entity is ignored, and the state is updated locally instead.
                onParentSignSuccess();
            }
        });
    }

    protected void onParentSignSuccess() {
        if (mEntity != null) {
            mEntity.setCurrentUserSign(1);
            // Moves one user from unsigned to signed: 4 signed and 3 unsigned become 5 and 2, and
            // the total stays 7.
            mEntity.setSignCount(mEntity.getSignCount() + 1);
            mEntity.setUnSignCount(mEntity.getUnSignCount() - 1);
            ((TextView) findViewById(R.id.homework_detail_sign_tv)).setText(getString(R.string.tpc_signed_count,
                    mEntity.getSignCount(), mEntity.getSignCount() + mEntity.getUnSignCount()));
        }
        TextView signBtn = (TextView) findViewById(R.id.homework_detail_sign_btn);
        signBtn.setText(R.string.tpc_signed);
        signBtn.setEnabled(false);
        Intent intent = new Intent();
        intent.putExtra("params1", mPosition);
        // The activity is not finished here; the result reaches the opener when the user leaves.
        setResult(HomeworkListActivity.RESULTCODE_HOMEWORK_DETAIL, intent);
    }

    /** Opens a linked wrong question in the player screen of the app (route "playWrongActivity"). */
    protected void toDetail(int position, int identification, int isComment, String clazzGroupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("identification", identification);
        bundle.putInt("currentPosition", position);
        bundle.putInt("isComment", isComment);
        // detail_type 5 marks the homework origin, while the collect list sends 6.
        bundle.putInt("detail_type", 5);
        bundle.putString("params6", clazzGroupId);
        Router.build("playWrongActivity").with(bundle).go(this);
    }
}
