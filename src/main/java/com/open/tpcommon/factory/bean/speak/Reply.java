package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

/**
 * One comment or like in my message list; parentCommentId is null for a comment on the post itself.
 */
public class Reply implements Serializable {
    private long topicId;
    private Long parentCommentId;
    private long orderList;
    private String nickname;
    private String content;
    private long date;

    public long getTopicId() {
        return topicId;
    }

    public Long getParentCommentId() {
        return parentCommentId;
    }

    public long getOrderList() {
        return orderList;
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
}
