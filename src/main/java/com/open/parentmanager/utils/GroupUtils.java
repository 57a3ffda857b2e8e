package com.open.parentmanager.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Helpers for the circle (crowd) lists.
 */
public class GroupUtils {

    /**
     * Adds the name of the crowd a post was made in after the text already in the view (the post
     * time), e.g. "2017/03/02 10:00  三年二班". Nothing is added when the post carries no name.
     */
    public static void setCrowdName(int crowdType, long crowdExtId, String crowdName, TextView textView) {
        if (textView == null || TextUtils.isEmpty(crowdName)) return;
        textView.setText(textView.getText() + "  " + crowdName);
    }
}
