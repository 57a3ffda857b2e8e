package com.open.tplibrary.common.view.heartView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An icon button (praise, collect, comment) that can float a copy of its icon upwards as a
 * "favor" animation.
 */
public class HeartLayout extends FrameLayout {
    private ImageView mImage;
    private int mResId;

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    /** Sets up the icon view with its first image. */
    public void init(Context context, int resId) {
        if (mImage == null) {
            mImage = new ImageView(context);
            addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setImg(resId);
    }

    public void setImg(int resId) {
        if (mImage == null) {
            init(getContext(), resId);
            return;
        }
        mResId = resId;
        mImage.setImageResource(resId);
    }

    /** Floats a copy of the icon up and out of sight, then removes it. */
    public void addFavor() {
        final ImageView favor = new ImageView(getContext());
        favor.setImageResource(mResId);
        addView(favor, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        favor.animate().translationY(-3f * Math.max(getHeight(), 1)).scaleX(1.5f).scaleY(1.5f).alpha(0f)
                .setDuration(800).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(favor);
                    }
                }).start();
    }
}
