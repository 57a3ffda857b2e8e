/*
 * Sends info and error lines to the Android log only while the shared isDebug flag is true.
 */
package com.open.tplibrary.utils;

import android.util.Log;

/**
 * Logging that can be switched off.
 */
public class LogUtil {
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // A null message is logged as the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e("LogUtil", msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
