/*
 * Bundles the parameters of an invite share, built by one of two constructors. The short
 * constructor fills the five basic fields and leaves the seven invite-specific ones null. The long
 * one first delegates to the short one, then sets those seven. There are no setters, so every
 * value is fixed at construction.
 */
package com.open.tpcommon.factory.bean;

/**
 * What an invite share sends: url is the "&type=N" suffix of the share link, type "3" invites teachers and "4"
 * parents; des, pName and tName go into the link.
 */
public class ShareData {
    private String url;
    private String title;
    private String description;
    private String clazzCode;
    private String smsString;
    private String pName;
    private String clazzId;
    private String des;
    /**
     * Held as text, so callers compare it as a string such as "3" or "4", not as a number.
     */
    private String type;
    private String createrName;
    private String tName;
    private String picPath;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getClazzCode() {
        return clazzCode;
    }

    public String getSmsString() {
        return smsString;
    }

    public String getpName() {
        return pName;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getDes() {
        return des;
    }

    public String getType() {
        return type;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String gettName() {
        return tName;
    }

    public String getPicPath() {
        return picPath;
    }

    /**
     * After this constructor, getpName, getClazzId, getDes, getType, getCreaterName, gettName and
     * getPicPath all return null.
     */
    public ShareData(String url, String title, String description, String clazzCode, String smsString) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.clazzCode = clazzCode;
        this.smsString = smsString;
    }

    public ShareData(String url, String title, String description, String clazzCode, String smsString,
                     String pName, String clazzId, String des, String type, String createrName, String tName,
                     String picPath) {
        // Delegating keeps the five shared assignments in one place, so both constructors set them
        // the same way.
        this(url, title, description, clazzCode, smsString);
        this.pName = pName;
        this.clazzId = clazzId;
        this.des = des;
        this.type = type;
        this.createrName = createrName;
        this.tName = tName;
        this.picPath = picPath;
    }
}
