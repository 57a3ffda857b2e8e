/*
 * Builds its whole view in code when the Builder calls the private constructor: a bar with a
 * cancel and a confirm button above a NumberPicker. The picker's values are indexes into the
 * builder's list, and its displayed labels are the list's strings. Confirm maps the chosen index
 * back to its string and passes that to the listener; both buttons then dismiss the window.
 * showPopWin attaches the window to the bottom of an activity's window.
 */
package com.open.tplibrary.common.view.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom pop-up that picks one string of a list; "确定" hands it to the listener.
 * Built with {@code new Builder(context, listener).dataList(list).build()}.
 */
public class SinglePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        void onDatePickCompleted(String selected);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        /**
         * Starts empty, and dataList ignores null, so the list the constructor reads is never
         * null.
         */
        private List<String> dataList = new ArrayList<>();

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder dataList(List<String> dataList) {
            if (dataList != null) this.dataList = dataList;
            return this;
        }

        public SinglePickerPopWin build() {
            return new SinglePickerPopWin(this);
        }
    }

    private SinglePickerPopWin(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        // 12dp in pixels; the buttons get twice that on their sides.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", 0xFF999999, pad);
        TextView confirm = button(context, "确定", 0xFF2BB573, pad);
        bar.addView(cancel);
        // A weighted spacer takes the free width and pushes confirm to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        final NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's text field from taking focus, so the wheel is scrolled rather than
        // typed into.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final List<String> data = builder.dataList;
        // An empty list leaves the picker with no range and no labels, and confirm then calls no
        // listener.
        if (!data.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(data.size() - 1);
            picker.setDisplayedValues(data.toArray(new String[0]));
            // Set after setMaxValue, which recomputes the wrap flag from the range.
            picker.setWrapSelectorWheel(false);
        }
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWin();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isEmpty() && builder.listener != null) {
                    // getValue is an index into the list: for A, B, C with the wheel on 1, the
                    // listener gets B.
                    builder.listener.onDatePickCompleted(data.get(picker.getValue()));
                }
                dismissPopWin();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with an outside-touchable background lets the window take the back key
        // and close on a tap outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        return view;
    }

    /** Shows the picker at the bottom of the activity's window. */
    public void showPopWin(Activity activity) {
        // A missing or finishing activity gets no window.
        if (activity == null || activity.isFinishing()) return;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopWin() {
        dismiss();
    }
}
