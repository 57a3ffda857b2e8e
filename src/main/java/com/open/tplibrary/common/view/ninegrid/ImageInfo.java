package com.open.tplibrary.common.view.ninegrid;

import java.io.Serializable;

/**
 * One picture of a post, homework or note, as the server sends it:
 * {"url": "<full picture>", "thu_url": "<thumbnail>"}.
 */
public class ImageInfo implements Serializable {
    public String url;
    public String thu_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThu_url() {
        return thu_url;
    }

    public void setThu_url(String thu_url) {
        this.thu_url = thu_url;
    }
}
