package com.open.tplibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from the visible height of a view's window: a
 * loss of more than a quarter of the root's height counts as the keyboard.
 */
public class SoftKeyBoardState {
    public interface OnSoftKeyBoardStateChangeListener {
        void onChange(boolean isShow);
    }

    private final View root;
    private boolean isShow;
    private OnSoftKeyBoardStateChangeListener listener;

    /** Watches root; isShow is the state the keyboard starts in. */
    public SoftKeyBoardState(View root, boolean isShow) {
        this.root = root;
        this.isShow = isShow;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    public void setOnSoftKeyBoardStateChangeListener(OnSoftKeyBoardStateChangeListener listener) {
        this.listener = listener;
    }

    private void check() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        boolean show = height > 0 && height - visible.height() > height / 4;
        if (show != isShow) {
            isShow = show;
            if (listener != null) {
                listener.onChange(show);
            }
        }
    }
}
