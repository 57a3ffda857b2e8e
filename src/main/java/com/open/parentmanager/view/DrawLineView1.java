package com.open.parentmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.open.tpcommon.factory.bean.recoder.PathBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the strokes of a recorded explanation. The player adds points to {@link #getmPath()};
 * while the draw loop runs (startDrawThread) the view redraws the path about 30 times a second.
 * In draw mode (setMode(true)) a finger draws into the same path.
 */
public class DrawLineView1 extends View {
    private static final long FRAME_MILLIS = 33;

    private final Path mPath = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PathBean> pathbeans = new ArrayList<>();
    private boolean drawMode;
    private boolean startDraw;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (startDraw) {
                invalidate();
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public DrawLineView1(Context context) {
        this(context, null);
    }

    public DrawLineView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public Path getmPath() {
        return mPath;
    }

    /** true: the user draws with a finger; false: the view only plays strokes back. */
    public void setMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setPathbeans(List<PathBean> beans) {
        pathbeans.clear();
        if (beans != null) pathbeans.addAll(beans);
    }

    public void startDrawThread() {
        setStartDraw(true);
    }

    public void stopDrawThread() {
        setStartDraw(false);
    }

    public void setStartDraw(boolean start) {
        removeCallbacks(frame);
        startDraw = start;
        if (start) post(frame);
    }

    /** Clears what is drawn. */
    public void reset() {
        mPath.reset();
        invalidate();
    }

    /** Stops the draw loop and clears the view. */
    public void stop() {
        stopDrawThread();
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawMode) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        return true;
    }
}
