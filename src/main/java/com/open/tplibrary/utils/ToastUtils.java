/*
 * Shows short-duration toasts. showShort only forwards to show, so the two behave identically.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String text) {
        show(context, text);
    }
}
