/*
 * Holds one parent-school item as read from the server: id, title, icon, address, click count, and
 * the urlType that tells a web page ("WEB") from a video. It is Serializable, so it can be put in
 * an Intent or Bundle.
 */
package com.open.parentmanager.factory.bean;

import java.io.Serializable;

/**
 * One parent-school item: a video, or a web page when urlType is "WEB".
 */
public class ParentVideoBean implements Serializable {
    private long identification;
    private String title;
    private String icon;
    private String url;
    private String urlType;
    private int clickCount;

    public long getIdentification() {
        return identification;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    public int getClickCount() {
        return clickCount;
    }
}
