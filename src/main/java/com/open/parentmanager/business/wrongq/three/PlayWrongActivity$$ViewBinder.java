/*
 * Finds each view the activity needs by resource id, casts it to the field's type and stores it on
 * the target, and clears those same nine fields in unbind. The comment button and the send button
 * also get a click listener that forwards to the target's onClickView. unbind sets to null every
 * field that bind filled.
 */
package com.open.parentmanager.business.wrongq.three;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.parentmanager.R;

public class PlayWrongActivity$$ViewBinder<T extends com.open.parentmanager.business.wrongq.three.PlayWrongActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when source has no view with that id.
        // castView checks the view against the field's type and names the field in its error.
        target.mDrawerLayout = finder.castView(finder.findRequiredView(source,
                R.id.play_wrong_drawerlayout, "field 'mDrawerLayout'"), R.id.play_wrong_drawerlayout,
                "field 'mDrawerLayout'");
        target.mRightlayout = finder.castView(finder.findRequiredView(source, R.id.right_Layout,
                "field 'mRightlayout'"), R.id.right_Layout, "field 'mRightlayout'");
        View commentView = finder.findRequiredView(source, R.id.play_wrong_comment_tv,
                "field 'mCommentBtn' and method 'onClickView'");
        target.mCommentBtn = finder.castView(commentView, R.id.play_wrong_comment_tv, "field 'mCommentBtn'");
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a quick double tap calls onClickView only once.
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mInputlayout = finder.castView(finder.findRequiredView(source,
                R.id.id_chat_send_input_layout, "field 'mInputlayout'"), R.id.id_chat_send_input_layout,
                "field 'mInputlayout'");
        target.mCommentEdt = finder.castView(finder.findRequiredView(source, R.id.id_push_chat_content,
                "field 'mCommentEdt'"), R.id.id_push_chat_content, "field 'mCommentEdt'");
        View sendView = finder.findRequiredView(source, R.id.id_push_chat_send,
                "field 'mSendBtn' and method 'onClickView'");
        target.mSendBtn = finder.castView(sendView, R.id.id_push_chat_send, "field 'mSendBtn'");
        // Same forwarding as the comment button. onClickView tells the two buttons apart by view
        // id.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source,
                R.id.play_wrong_refresh, "field 'mRefreshLayout'"), R.id.play_wrong_refresh, "field 'mRefreshLayout'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.play_wrong_pager,
                "field 'mViewPager'"), R.id.play_wrong_pager, "field 'mViewPager'");
        target.mCommentRecycler = finder.castView(finder.findRequiredView(source,
                R.id.play_wrong_comment_recycler, "field 'mCommentRecycler'"), R.id.play_wrong_comment_recycler,
                "field 'mCommentRecycler'");
    }

    @Override
    public void unbind(T target) {
        // Once these references are cleared, the target no longer holds the views after unbinding.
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
