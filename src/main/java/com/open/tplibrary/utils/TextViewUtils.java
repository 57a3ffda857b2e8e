package com.open.tplibrary.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Compound drawables of a TextView.
 */
public class TextViewUtils {
    /** Puts the drawable left of the text (0 removes it). */
    public static void setDrawablesLeft(TextView view, int drawableRes) {
        setDrawablesLeft(view, drawableRes, view.getCompoundDrawablePadding());
    }

    /** Puts the drawable left of the text (0 removes it), padding px away from it. */
    public static void setDrawablesLeft(TextView view, int drawableRes, int padding) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawable(view, drawableRes), null, null, null);
        view.setCompoundDrawablePadding(padding);
    }

    /** Puts the drawable above the text (0 removes it), padding px away from it. */
    public static void setDrawablesTop(TextView view, int drawableRes, int padding) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable(view, drawableRes), null, null);
        view.setCompoundDrawablePadding(padding);
    }

    private static Drawable drawable(TextView view, int drawableRes) {
        return drawableRes == 0 ? null : ContextCompat.getDrawable(view.getContext(), drawableRes);
    }
}
