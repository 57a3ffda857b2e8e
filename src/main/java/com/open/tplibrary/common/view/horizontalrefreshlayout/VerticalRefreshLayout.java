/*
 * Handles touches in two steps. onInterceptTouchEvent records the down position and claims the
 * gesture once a move passes the touch slop towards an enabled end while the reported position is
 * at that end. onTouchEvent then shifts the content child by half the drag, capped at a quarter of
 * the height, and shows that end's header. On release, a drag of at least a quarter of the height
 * starts the refresh and blocks new pulls until onRefreshComplete; a shorter pull or a cancel
 * snaps back and hides the headers.
 */
package com.open.tplibrary.common.view.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;

/**
 * Wraps a vertical pager. Pulling down on its first page calls onLeftRefreshing, pulling up on
 * its last page onRightRefreshing; the header spinner of that end shows until onRefreshComplete.
 * The owner reports the current page (setPosition) and the page count (setPagerSize); a top or
 * bottom flag set to true turns the refresh at that end off.
 */
public class VerticalRefreshLayout extends FrameLayout {
    /**
     * These index mHeaders and are the values of mPullDirection, where -1 means no pull has been
     * claimed.
     */
    private static final int START = 0, END = 1;

    private RefreshCallBack mCallback;
    /**
     * Header views by edge; each stays null until setRefreshHeader is called for it.
     */
    private final View[] mHeaders = new View[2];
    /**
     * mRefreshing is true from a qualifying release until onRefreshComplete, and while it is set
     * no pull can be claimed.
     */
    private boolean mTopFlag, mBottomFlag, mRefreshing;
    private int mPosition, mPagerSize;
    private float mDownY;
    private int mPullDirection = -1;
    private final int mTouchSlop;

    public VerticalRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        mCallback = callback;
    }

    /** The spinner for the start (0) or end (1) edge. */
    public void setRefreshHeader(MaterialRefreshHeader header, int startOrEnd) {
        // Replacing a header removes the old view, so each edge holds at most one.
        if (mHeaders[startOrEnd] != null) removeView(mHeaders[startOrEnd]);
        View view = header.createView(getContext());
        view.setVisibility(GONE);
        mHeaders[startOrEnd] = view;
        // Being added after the content, the header draws above it in this FrameLayout.
        addView(view);
    }

    public void setIsTopFlag(boolean topFlag) {
        mTopFlag = topFlag;
    }

    public void setIsBottomFlag(boolean bottomFlag) {
        mBottomFlag = bottomFlag;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setPagerSize(int pagerSize) {
        mPagerSize = pagerSize;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        // Hides both headers; this also runs when a pull is released too short.
        for (View header : mHeaders) {
            if (header != null) header.setVisibility(GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is not a header is the one moved, so the pager should be that
            // child.
            if (child != mHeaders[START] && child != mHeaders[END]) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a callback no pull is claimed, and every touch passes to the pager.
        if (mRefreshing || mCallback == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A positive dy means the finger moved down. START needs the first page; END needs
                // a known page count and the last page, for example position 4 with a page count
                // of 5.
                if (dy > mTouchSlop && !mTopFlag && mPosition <= 0) {
                    mPullDirection = START;
                } else if (dy < -mTouchSlop && !mBottomFlag && mPagerSize > 0 && mPosition >= mPagerSize - 1) {
                    mPullDirection = END;
                }
                // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the
                // pager.
                return mPullDirection != -1;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no pull has been claimed, the default FrameLayout handling applies.
        if (mPullDirection == -1) return super.onTouchEvent(ev);
        View content = content();
        float dy = ev.getY() - mDownY;
        float limit = getHeight() / 4f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = mPullDirection == START ? Math.max(0, dy) : Math.min(0, dy);
                // The drag is halved and clamped to plus or minus limit. Example with height 800,
                // so limit = 200: dy 300 gives 150, and dy 600 gives 300, capped to 200.
                offset = Math.max(-limit, Math.min(limit, offset / 2));
                if (content != null) content.setTranslationY(offset);
                View header = mHeaders[mPullDirection];
                if (header != null) header.setVisibility(offset != 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.animate().translationY(0).setDuration(200).start();
                // With height 800, |dy| must reach 200, which is a 100px shift. A cancel never
                // refreshes.
                boolean pulled = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy / 2) >= limit / 2;
                // The direction is saved before the reset so the header and the callback below
                // still know which end was pulled.
                int direction = mPullDirection;
                mPullDirection = -1;
                if (pulled) {
                    mRefreshing = true;
                    if (mHeaders[direction] != null) mHeaders[direction].setVisibility(VISIBLE);
                    if (direction == START) mCallback.onLeftRefreshing();
                    else mCallback.onRightRefreshing();
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        // Other actions, such as extra pointers, are consumed while a pull is claimed.
        return true;
    }
}
