/*
 * Wraps its children and feeds every touch to a GestureDetector. A double tap calls
 * onLikeListenter; a single tap that no second tap follows calls onLikeSingleListenter.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layout that reports taps on it, whatever its children do with the touches: a double tap
 * (a "like") and a single tap.
 */
public class CustomLikeLayout extends FrameLayout {

    public interface OnLikeListenter {
        void onLikeListenter();

        void onLikeSingleListenter();
    }

    private OnLikeListenter mListener;
    private final GestureDetector mDetector;

    public CustomLikeLayout(Context context) {
        this(context, null);
    }

    public CustomLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener set, taps are ignored.
                if (mListener != null) mListener.onLikeListenter();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This runs only after the double-tap timeout passes without a second tap, so a
                // double tap never also reports a single tap.
                if (mListener != null) mListener.onLikeSingleListenter();
                return true;
            }
        });
    }

    public void setOnLikeListener(OnLikeListenter listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children do, so taps are counted even when a
        // child handles them.
        mDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true whatever the children did keeps the rest of the gesture coming here, so
        // the up event still reaches the detector and completes the tap.
        return true;
    }
}
