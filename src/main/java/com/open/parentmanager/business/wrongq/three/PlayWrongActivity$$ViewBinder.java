package com.open.parentmanager.business.wrongq.three;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.parentmanager.R;
import com.open.tplibrary.common.view.horizontalrefreshlayout.VerticalRefreshLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Binds the activity's views by id. findRequiredView throws if a layout lacks one of them, so
 * these ids must exist in activity_play_wrong.
 */
public class PlayWrongActivity$$ViewBinder<T extends com.open.parentmanager.business.wrongq.three.PlayWrongActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mDrawerLayout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.play_wrong_drawerlayout, "field 'mDrawerLayout'"), R.id.play_wrong_drawerlayout,
                "field 'mDrawerLayout'");
        target.mRightlayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.right_Layout,
                "field 'mRightlayout'"), R.id.right_Layout, "field 'mRightlayout'");
        // One lookup serves both the field and the click handler.
        View commentView = (View) finder.findRequiredView(source, R.id.play_wrong_comment_tv,
                "field 'mCommentBtn' and method 'onClickView'");
        target.mCommentBtn = (TextView) finder.castView(commentView, R.id.play_wrong_comment_tv, "field 'mCommentBtn'");
        // The debouncing listener drops a second click arriving too soon after the first, which
        // limits repeated sends from quick taps.
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mInputlayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.id_chat_send_input_layout, "field 'mInputlayout'"), R.id.id_chat_send_input_layout,
                "field 'mInputlayout'");
        target.mCommentEdt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_push_chat_content,
                "field 'mCommentEdt'"), R.id.id_push_chat_content, "field 'mCommentEdt'");
        View sendView = (View) finder.findRequiredView(source, R.id.id_push_chat_send,
                "field 'mSendBtn' and method 'onClickView'");
        target.mSendBtn = (Button) finder.castView(sendView, R.id.id_push_chat_send, "field 'mSendBtn'");
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mRefreshLayout = (VerticalRefreshLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.play_wrong_refresh, "field 'mRefreshLayout'"), R.id.play_wrong_refresh, "field 'mRefreshLayout'");
        target.mViewPager = (VerticalViewPager) finder.castView((View) finder.findRequiredView(source, R.id.play_wrong_pager,
                "field 'mViewPager'"), R.id.play_wrong_pager, "field 'mViewPager'");
        target.mCommentRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.play_wrong_comment_recycler, "field 'mCommentRecycler'"), R.id.play_wrong_comment_recycler,
                "field 'mCommentRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mDrawerLayout = null;
        target.mRightlayout = null;
        target.mCommentBtn = null;
        target.mInputlayout = null;
        target.mCommentEdt = null;
        target.mSendBtn = null;
        target.mRefreshLayout = null;
        target.mViewPager = null;
        target.mCommentRecycler = null;
    }
}
