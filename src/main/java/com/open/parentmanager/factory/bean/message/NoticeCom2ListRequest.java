/*
 * Request body that carries a parent reply id and a user id. Both are primitive longs that read 0
 * until they are set.
 */
package com.open.parentmanager.factory.bean.message;

public class NoticeCom2ListRequest {

    /**
     * parentReplyId : 653034683
     * userId : 653034568
     */

    long parentReplyId;
    long userId;

    public long getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(long parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
