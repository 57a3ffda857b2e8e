package com.open.tplibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.open.parentmanager.R;

/**
 * The dialogs the app shows: the shared net loading view and a few choice dialogs. Choice dialogs
 * hand the pressed button to the caller's listener as DialogInterface.BUTTON_POSITIVE / NEGATIVE /
 * NEUTRAL.
 */
public class DialogManager {

    private static Dialog sLoadingDialog;

    /** Shows the loading view with the default text; one loading view at a time. */
    public static void showNetLoadingView(Context context) {
        showNetLoadingView(context, "加载中...");
    }

    public static void showNetLoadingView(Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (sLoadingDialog != null && sLoadingDialog.isShowing()
                && sLoadingDialog.getContext() == context) {
            ((TextView) sLoadingDialog.findViewById(R.id.context)).setText(text);
            return;
        }
        dismissNetLoadingView();
        IProgressDialog dialog = new IProgressDialog(context);
        ((TextView) dialog.findViewById(R.id.context)).setText(text);
        sLoadingDialog = dialog;
        dialog.show();
    }

    public static void dismissNetLoadingView() {
        Dialog dialog = sLoadingDialog;
        sLoadingDialog = null;
        if (dialog == null || !dialog.isShowing()) return;
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window's activity is already gone
        }
    }

    /** Screen size in pixels: {width, height}. */
    public static int[] getScreenRect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Title, message, a confirm button that calls the listener and a cancel button. */
    public static Dialog showNormalDialog(Activity activity, String title, String message, String okText,
                                          String cancelText, DialogInterface.OnClickListener listener) {
        return show(activity, new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(okText, listener).setNegativeButton(cancelText, null));
    }

    /** Album (negative), camera (neutral) or cancel (positive). */
    public static Dialog showEditPhotoWindow(Activity activity, DialogInterface.OnClickListener listener) {
        return show(activity, new AlertDialog.Builder(activity)
                .setNegativeButton("相册", listener)
                .setNeutralButton("拍摄", listener)
                .setPositiveButton("取消", listener));
    }

    /** Post menu: report (negative, when shown), collect or uncollect (neutral), cancel. */
    public static Dialog showSpeakPop(Activity activity, boolean hasCollect, boolean showReport, String reportText,
                                      DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setNeutralButton(hasCollect ? "取消收藏" : "收藏", listener)
                .setPositiveButton("取消", listener);
        if (showReport) builder.setNegativeButton(reportText, listener);
        return show(activity, builder);
    }

    /** Points hint: "got it" (negative) or "go and see" (positive). */
    public static Dialog showIntegralDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return show(activity, new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
                .setNegativeButton("我知道了", listener).setPositiveButton("去看看", listener));
    }

    /** Points earned, e.g. "+5 积分", with its reason. */
    public static Dialog showIntegralUplDialog(Activity activity, String integral, String text) {
        return show(activity, new AlertDialog.Builder(activity).setTitle("+" + integral + " 积分")
                .setMessage(text).setPositiveButton("确定", null));
    }

    /**
     * New version: the button calls the listener. An optional (free) update can be put off and
     * cancelled; a forced one cannot.
     */
    public static Dialog showUpdateDialog(Activity activity, String title, String message, String okText,
                                          boolean free, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(TextUtils.isEmpty(message) ? "" : message)
                .setPositiveButton(okText, listener).setCancelable(free);
        if (free) builder.setNegativeButton("以后再说", null);
        return show(activity, builder);
    }

    private static Dialog show(Activity activity, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        if (!activity.isFinishing()) dialog.show();
        return dialog;
    }
}
