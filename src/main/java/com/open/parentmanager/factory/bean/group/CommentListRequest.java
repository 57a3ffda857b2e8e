package com.open.parentmanager.factory.bean.group;

/**
 * Filter of the first-level comment pages of one topic.
 */
public class CommentListRequest {
    private int topicId;
    private long userId;

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
