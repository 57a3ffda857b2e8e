/*
 * Holds one nested reply in a notice thread: who wrote it, whose reply it answers by nickname, its
 * text and its creation time. It has no setters, so every field keeps its received value.
 */
package com.open.tpcommon.factory.bean.notify;

import java.io.Serializable;

/**
 * A reply under a reply to a class notice.
 */
public class NoticeReply2Item implements Serializable {
    private long identification;
    private String nickname;
    /**
     * The answered person is known only by nickname here; no id is kept for them.
     */
    private String replyNickname;
    private String content;
    private long createDate;

    public long getIdentification() {
        return identification;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }
}
