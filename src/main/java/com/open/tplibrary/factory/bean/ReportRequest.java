package com.open.tplibrary.factory.bean;

/**
 * The params of reporting a circle post or one of its comments:
 * {"topicId": 12, "userId": 34, "commentId": 56} (commentId left out for the post itself).
 */
public class ReportRequest {
    private int topicId;
    private long userId;
    private Integer commentId;

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }
}
