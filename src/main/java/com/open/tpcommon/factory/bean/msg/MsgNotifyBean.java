/*
 * Holds one message with its type, display texts, author data, class id and a details object that
 * points at the item the message is about. It has no setters, so every field keeps the value it
 * was given.
 */
package com.open.tpcommon.factory.bean.msg;

import java.io.Serializable;

/**
 * One message of the comment, like or secretary lists. type is "CLAZZNOTICE", "CLAZZHOMEWORK", "WRONGTITLE"
 * or a post.
 */
public class MsgNotifyBean implements Serializable {
    /**
     * Held as text, so each message kind is matched by string comparison.
     */
    private String type;
    private String title;
    private String subTitle;
    private String content;
    /**
     * A separate text from content and subTitle; no code here derives one from another.
     */
    private String remindContent;
    private long createDate;
    private int status;
    private String avatar;
    private String userNickname;
    private int userLevel;
    /**
     * userLevel is a number and isManager an int flag, not a boolean.
     */
    private int isManager;
    private long clazzId;
    /**
     * Null until assigned, so code that follows a message to its item checks it before reading its
     * ids.
     */
    private MsgDetailsBean details;
    /** The message's order, which OrderListHelper keeps as the last one seen. */
    private long orderList;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getIsManager() {
        return isManager;
    }

    public long getClazzId() {
        return clazzId;
    }

    public MsgDetailsBean getDetails() {
        return details;
    }
}
