/*
 * Holds one comment together with its replies as a list of Reply2, giving a two-level thread. Only
 * subComment has a setter, so the reply list can be replaced while the comment's own fields keep
 * their received values.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a post, with its replies in subComment.
 */
public class Reply1 implements Serializable {
    /**
     * A boxed Integer, so it can be null, unlike the primitive crowdId and date, which default to
     * 0.
     */
    private Integer commentId;
    private long crowdId;
    private String crowdName;
    private String avatar;
    private String nickname;
    private String content;
    private long date;
    private List<Reply2> subComment;

    public Integer getCommentId() {
        return commentId;
    }

    public long getCrowdId() {
        return crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public List<Reply2> getSubComment() {
        return subComment;
    }

    public void setSubComment(List<Reply2> subComment) {
        this.subComment = subComment;
    }
}
