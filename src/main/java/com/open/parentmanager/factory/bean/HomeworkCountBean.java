package com.open.parentmanager.factory.bean;

/**
 * The number of unread homeworks.
 */
public class HomeworkCountBean {
    private int count;

    public int getCount() {
        return count;
    }
}
