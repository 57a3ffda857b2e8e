/*
 * Request that carries one long value for each message category: class notice, comment, like and
 * system. Despite the "List" suffix, each field is a single number, not a collection, and it reads
 * 0 until it is set.
 */
package com.open.parentmanager.factory.bean.message;

public class NoticeRemindPointRequest {
    /**
     * clazzNoticeMessageOrderList : 1
     * commentMessageOrderList : 1
     * likeMessageOrderList : 1
     * systemMessageOrderList : 634451251
     */

    long clazzNoticeMessageOrderList;
    /**
     * The four fields have no access modifier, so code in this package can read or write them
     * without using the accessors.
     */
    long commentMessageOrderList;
    long likeMessageOrderList;
    long systemMessageOrderList;

    public long getClazzNoticeMessageOrderList() {
        return clazzNoticeMessageOrderList;
    }

    public void setClazzNoticeMessageOrderList(long clazzNoticeMessageOrderList) {
        this.clazzNoticeMessageOrderList = clazzNoticeMessageOrderList;
    }

    public long getCommentMessageOrderList() {
        return commentMessageOrderList;
    }

    public void setCommentMessageOrderList(long commentMessageOrderList) {
        this.commentMessageOrderList = commentMessageOrderList;
    }

    public long getLikeMessageOrderList() {
        return likeMessageOrderList;
    }

    public void setLikeMessageOrderList(long likeMessageOrderList) {
        this.likeMessageOrderList = likeMessageOrderList;
    }

    public long getSystemMessageOrderList() {
        return systemMessageOrderList;
    }

    public void setSystemMessageOrderList(long systemMessageOrderList) {
        this.systemMessageOrderList = systemMessageOrderList;
    }
}
