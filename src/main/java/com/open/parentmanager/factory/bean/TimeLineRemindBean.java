package com.open.parentmanager.factory.bean;

/**
 * One row of the reminder timeline, built on the phone from a note: the time as shown, the note
 * text, and type 1 past, 2 later today, 3 tomorrow or later.
 */
public class TimeLineRemindBean {
    private String title;
    private String content;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
