/*
 * Builds a bottom sheet in code: a vertical LinearLayout with a light grey background holds three
 * white 48dp TextView rows. A 1px bottom margin under each row lets the grey show through as a
 * separator, and a wider gap sits above the cancel row. The first two rows share the caller's
 * listener, so that listener tells them apart by the View it receives. The cancel row only
 * dismisses. setMessage sets each row's text and visibility together.
 */
package com.open.tplibrary.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bottom action sheet: up to two actions that go to the given listener, and a cancel line that
 * closes the window. setMessage names them; a null or empty name hides that line.
 */
public class MyPopWindow extends PopupWindow {
    private final TextView mFirst;
    private final TextView mSecond;
    private final TextView mCancel;

    public MyPopWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        mFirst = line(activity, root, 0xFF333333);
        mSecond = line(activity, root, 0xFF333333);
        mCancel = line(activity, root, 0xFF999999);
        ((LinearLayout.LayoutParams) mCancel.getLayoutParams()).topMargin = (int) (6 * activity.getResources().getDisplayMetrics().density);
        mFirst.setOnClickListener(listener);
        mSecond.setOnClickListener(listener);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the window take key events such as back, and outside touches close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
    }

    private static TextView line(Activity activity, LinearLayout root, int color) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * activity.getResources().getDisplayMetrics().density));
        // This 1px margin is the hairline where the root's grey shows between rows.
        lp.bottomMargin = 1;
        root.addView(view, lp);
        return view;
    }

    public void setMessage(String first, String second, String cancel) {
        set(mFirst, first);
        set(mSecond, second);
        set(mCancel, cancel);
    }

    private static void set(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either value collapses the row with GONE,
        // margin included.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
