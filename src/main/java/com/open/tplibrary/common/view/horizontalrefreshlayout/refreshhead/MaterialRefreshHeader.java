package com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinner a refresh layout shows at its start (0) or end (1) edge while pulled or refreshing.
 */
public class MaterialRefreshHeader {
    private final int mStartOrEnd;

    public MaterialRefreshHeader(int startOrEnd) {
        mStartOrEnd = startOrEnd;
    }

    /** A spinner laid out at this header's edge of a FrameLayout. */
    public View createView(Context context) {
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size,
                Gravity.CENTER_HORIZONTAL | (mStartOrEnd == 0 ? Gravity.TOP : Gravity.BOTTOM));
        lp.topMargin = lp.bottomMargin = size / 4;
        bar.setLayoutParams(lp);
        return bar;
    }
}
