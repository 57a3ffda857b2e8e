/*
 * Paints over the picture after super.onDraw draws it. It adds a translucent circle whose radius
 * is an eighth of the smaller side, a white triangle inside that circle, and, when setTimeText has
 * given non-empty text, a translucent corner box holding that text. A single Paint is reused, with
 * its colour switched before each shape.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A video cover: the picture with a play mark in the middle and the video length in the
 * bottom right corner.
 */
public class PlayImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTriangle = new Path();
    private String mTimeText;

    public PlayImageView(Context context) {
        this(context, null);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the 12sp label follow the user's font scale.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTimeText(String timeText) {
        mTimeText = timeText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Example: a 400x300 view gives r = 300/8 = 37.5.
        float r = Math.min(getWidth(), getHeight()) / 8f;
        mPaint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.WHITE);
        mTriangle.reset();
        // The left corners sit at cx - r/3 and the tip at cx + r/2, which balances the triangle's
        // mass around the circle's centre.
        mTriangle.moveTo(cx - r / 3, cy - r / 2);
        mTriangle.lineTo(cx + r / 2, cy);
        mTriangle.lineTo(cx - r / 3, cy + r / 2);
        mTriangle.close();
        canvas.drawPath(mTriangle, mPaint);
        if (!TextUtils.isEmpty(mTimeText)) {
            float pad = mPaint.getTextSize() / 2;
            float w = mPaint.measureText(mTimeText);
            mPaint.setColor(0x88000000);
            // The box is the text width plus half the text size of padding on each side, and the
            // text size plus that padding on top and bottom.
            canvas.drawRect(getWidth() - w - 2 * pad, getHeight() - mPaint.getTextSize() - 2 * pad,
                    getWidth(), getHeight(), mPaint);
            mPaint.setColor(Color.WHITE);
            // Lifting the baseline by the padding and the descent keeps descenders inside the box.
            canvas.drawText(mTimeText, getWidth() - w - pad, getHeight() - pad - mPaint.descent(), mPaint);
        }
    }
}
