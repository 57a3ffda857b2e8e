package com.open.tpcommon.factory.bean.msg;

import java.io.Serializable;

/**
 * What a message points at: the post, comment, notice, homework or wrong question it is about.
 */
public class MsgDetailsBean implements Serializable {
    private long detailsId;
    private long clazzId;
    private int crowdId;
    private long commentId;
    private int parentCommentId;
    private long orderList;

    public long getDetailsId() {
        return detailsId;
    }

    public long getClazzId() {
        return clazzId;
    }

    public int getCrowdId() {
        return crowdId;
    }

    public long getCommentId() {
        return commentId;
    }

    public int getParentCommentId() {
        return parentCommentId;
    }

    public long getOrderList() {
        return orderList;
    }
}
