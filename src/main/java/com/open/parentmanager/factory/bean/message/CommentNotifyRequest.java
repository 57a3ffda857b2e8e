/*
 * Mutable request object describing a comment on a notice: the class, notice and creator ids, an
 * optional parent reply, the sending and target users, a ccAll flag and the text. It has only
 * plain getters and setters and does no validation. The primitive ids read 0 until they are set.
 */
package com.open.parentmanager.factory.bean.message;

public class CommentNotifyRequest {

    private int clazzId;
    private int noticeId;
    private int messageCreaterId;
    /**
     * This is a boxed Long, like toUserId, so it can stay null when it is not set.
     */
    private Long parentReplyId;
    private long fromUserId;
    private Long toUserId;
    /**
     * ccAll is an int rather than a boolean, and no range is checked.
     */
    private int ccAll;
    private String content;

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getMessageCreaterId() {
        return messageCreaterId;
    }

    public void setMessageCreaterId(int messageCreaterId) {
        this.messageCreaterId = messageCreaterId;
    }

    public Long getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(Long parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public Long getToUserId() {
        return toUserId;
    }

    public void setToUserId(Long toUserId) {
        this.toUserId = toUserId;
    }

    public int getCcAll() {
        return ccAll;
    }

    public void setCcAll(int ccAll) {
        this.ccAll = ccAll;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
