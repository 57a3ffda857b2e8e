package com.open.tplibrary.utils;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tplibrary.base.FrecoFactory;

/**
 * Shows avatars in Fresco views. The view's tag holds the address shown: "empty" when it shows
 * none, null when it shows a resource.
 */
public class AvatarHelper {
    public static final String EMPTY = "empty";

    /** Shows the avatar at url (the placeholder when empty). */
    public void initAvatar(SimpleDraweeView view, String url) {
        view.setTag(TextUtils.isEmpty(url) ? EMPTY : url);
        FrecoFactory.getInstance().disPlay(view, url);
    }

    /** Shows the drawable resource. */
    public void initAvatar(SimpleDraweeView view, int resId) {
        view.setTag(null);
        view.setActualImageResource(resId);
    }

    /** Shows the drawable resource; a tap goes to listener. */
    public void initAvatar(SimpleDraweeView view, int resId, View.OnClickListener listener) {
        initAvatar(view, resId);
        view.setOnClickListener(listener);
    }
}
