package com.open.parentmanager.factory.bean.message;

/**
 * A message in the inbox. target tells what it is about ("CLAZZNOTICE", "CLAZZNOTICEREPLY",
 * "CLAZZNOTICESUBREPLY"); messageId is that notice or reply. Its order number is sent as
 * "orderList", the name the order-list helper reads; time is epoch milliseconds.
 */
public class ReceiveNotify implements NotifyMsg {
    private long messageId;
    private long orderList;
    private long clazzId;
    private String target;
    private String title;
    private String content;
    private String avatar;
    private long time;

    public long getMessageId() {
        return messageId;
    }

    public long getMessageOrderList() {
        return orderList;
    }

    public long getClazzId() {
        return clazzId;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }
}
