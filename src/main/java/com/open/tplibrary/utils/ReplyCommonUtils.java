package com.open.tplibrary.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * The text of a reply row: "name 回复 replyName：content  date", names and date highlighted.
 */
public class ReplyCommonUtils {
    private static final int NAME_COLOR = Color.parseColor("#3F7FBF");
    private static final int DATE_COLOR = Color.parseColor("#999999");

    /**
     * Fills the view with the reply of nickname (userId) to replyNickname (replyUserId); without
     * a replied name the row reads "name：content  date".
     */
    public static void initEva(Context context, String nickname, String userId, String replyNickname,
                               String replyUserId, String content, String date, TextView view) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, nickname, NAME_COLOR);
        if (!TextUtils.isEmpty(replyNickname)) {
            text.append(" 回复 ");
            append(text, replyNickname, NAME_COLOR);
        }
        text.append("：").append(content == null ? "" : content).append("  ");
        append(text, date, DATE_COLOR);
        view.setText(text);
    }

    private static void append(SpannableStringBuilder text, String part, int color) {
        int start = text.length();
        text.append(part == null ? "" : part);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
