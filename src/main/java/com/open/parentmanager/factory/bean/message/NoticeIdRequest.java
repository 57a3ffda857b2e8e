/*
 * Request that holds a single notice id as a primitive long, which reads 0 until set.
 */
package com.open.parentmanager.factory.bean.message;

public class NoticeIdRequest {
    /**
     * noticeId:224220143
     */

    long noticeId;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }
}
