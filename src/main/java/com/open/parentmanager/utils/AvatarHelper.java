package com.open.parentmanager.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a user's or class's avatar URL in a drawee view. An empty URL leaves the view's
 * placeholder and tags the view "empty"; otherwise the tag holds the URL.
 */
public class AvatarHelper {

    public void initAvatar(SimpleDraweeView view, String avatar) {
        if (view == null) return;
        if (TextUtils.isEmpty(avatar)) {
            view.setTag("empty");
            view.setImageURI((Uri) null);
        } else {
            view.setTag(avatar);
            view.setImageURI(Uri.parse(avatar));
        }
    }
}
