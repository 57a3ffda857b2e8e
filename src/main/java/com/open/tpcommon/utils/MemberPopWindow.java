/*
 * Builds a popup holding a vertical list of text rows, one per string; tapping a row dismisses the
 * popup and passes that row's text to the callback. showAsDropDownForView places the popup below
 * an anchor view.
 */
package com.open.tpcommon.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import rx.functions.Action1;

/**
 * A drop-down list of choices; tapping one closes it and hands the chosen text to the callback.
 */
public class MemberPopWindow extends PopupWindow {

    public MemberPopWindow(Context context, List<String> items, final Action1<String> onSelect) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Converts 12dp to pixels for this screen's density. Rows get twice that (24dp) at the
        // sides and 12dp at the top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        // Rows keep the list's order. An empty list gives an empty popup, and repeated strings
        // give separate rows that pass the same text.
        for (final String item : items) {
            TextView text = new TextView(context);
            text.setText(item);
            text.setTextColor(Color.DKGRAY);
            text.setPadding(padding * 2, padding, padding * 2, padding);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the callback runs, so it is already gone
                    // whatever the callback does next.
                    dismiss();
                    onSelect.call(item);
                }
            });
            list.addView(text);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside or the back key dismiss the popup. The transparent background leaves only the
        // white list visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The offsets are in pixels from the anchor's bottom-left corner.
     */
    public void showAsDropDownForView(View anchor, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }
}
