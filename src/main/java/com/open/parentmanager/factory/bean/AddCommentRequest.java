package com.open.parentmanager.factory.bean;

/**
 * A comment on a topic. parentComment, replyCommentId and replyUserId stay null for a top-level
 * comment and are left out of the JSON.
 */
public class AddCommentRequest {
    private long userId;
    private long crowdId;
    private long topicId;
    private String content;
    private Integer parentComment;
    private Integer replyCommentId;
    private Long replyUserId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCrowdId(long crowdId) {
        this.crowdId = crowdId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentComment(Integer parentComment) {
        this.parentComment = parentComment;
    }

    public void setReplyCommentId(Integer replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }
}
