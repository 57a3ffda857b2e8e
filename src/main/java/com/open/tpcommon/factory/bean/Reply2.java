/*
 * Holds one reply in a comment thread. It has no setters, so every field keeps the value it was
 * given.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * A reply under a comment; replyUserId/replyNickname name the user it answers.
 */
public class Reply2 implements Serializable {
    /**
     * Boxed, so it may be null; the primitive userId and replyUserId default to 0 instead.
     */
    private Integer subCommentId;
    private long userId;
    private String nickname;
    /**
     * Identifies the user being answered, separately from userId, which identifies the one
     * writing.
     */
    private long replyUserId;
    private String replyNickname;
    private String content;
    private long date;

    public Integer getSubCommentId() {
        return subCommentId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }
}
