package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * One banner: its picture, and what a tap does (linkType "WEB" opens androidContent as a URL, "TOPIC" opens
 * the post whose id is androidContent, "DOWNLOAD" downloads androidContent).
 */
public class BannerEntity implements Serializable {
    private long identification;
    private String title;
    private String pictureUrl;
    private String linkType;
    private String androidContent;

    public long getIdentification() {
        return identification;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getAndroidContent() {
        return androidContent;
    }
}
