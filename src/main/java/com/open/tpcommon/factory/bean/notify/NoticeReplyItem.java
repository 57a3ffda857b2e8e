/*
 * Holds one top-level reply to a notice, with its author, text and time. noticeId ties it back to
 * its notice. This class holds no list of nested replies, and it has no setters, so every field
 * keeps its received value.
 */
package com.open.tpcommon.factory.bean.notify;

import java.io.Serializable;

/**
 * A reply to a class notice.
 */
public class NoticeReplyItem implements Serializable {
    private long identification;
    private long noticeId;
    private String nickname;
    private String avatar;
    private String content;
    private long createDate;

    public long getIdentification() {
        return identification;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getNoticeId() {
        return noticeId;
    }
}
