package com.open.tplibrary.base;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.BuildConfig;

/**
 * Shows web images in Fresco views. A relative address is taken from the image server: the
 * system property "parentmanager.endpoint" when set, else BuildConfig.IMG_BASE_URL.
 */
public class FrecoFactory {
    private static final FrecoFactory INSTANCE = new FrecoFactory();

    public static FrecoFactory getInstance() {
        return INSTANCE;
    }

    /** Shows the image at url; an empty url clears the view to its placeholder. */
    public void disPlay(SimpleDraweeView view, String url) {
        view.setImageURI(toUri(url));
    }

    /** The full address of url as a Uri, or null for an empty url. */
    public static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (Uri.parse(url).getScheme() != null) {
            return Uri.parse(url);
        }
        String base = System.getProperty("parentmanager.endpoint", BuildConfig.IMG_BASE_URL);
        if (!base.endsWith("/")) {
            base += "/";
        }
        return Uri.parse(base + (url.startsWith("/") ? url.substring(1) : url));
    }
}
