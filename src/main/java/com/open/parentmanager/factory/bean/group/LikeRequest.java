package com.open.parentmanager.factory.bean.group;

/**
 * Likes or collects a topic: add 1 adds the like or the collection, 0 takes it back.
 */
public class LikeRequest {
    private long userId;
    private int topicId;
    private int add;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setAdd(int add) {
        this.add = add;
    }
}
