package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * A class circle: its id, name, post count and whether it has unseen posts.
 */
public class CrowdEntity implements Serializable {
    private long identification;
    private String name;
    private int topicCount;
    private int hasNewTopic;

    public long getIdentification() {
        return identification;
    }

    public String getName() {
        return name;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getHasNewTopic() {
        return hasNewTopic;
    }
}
