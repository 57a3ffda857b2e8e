package com.open.parentmanager.factory.bean.message;

/**
 * A notice in the outbox; messageId is the notice.
 */
public class SendenNotify implements NotifyMsg {
    private long messageId;

    public long getMessageId() {
        return messageId;
    }
}
