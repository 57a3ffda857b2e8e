/*
 * Stores one timetable cell for ScheduleInfo callers: the week and lesson indexes that place it,
 * its date, and a bean of any type carried along. Each getter returns exactly what its setter
 * stored, without checks, so the indexes are 0 and the date and bean null until set.
 */
package com.open.parentmanager.factory.bean.schedule;

import java.util.Date;

/**
 * The plain ScheduleInfo: one timetable cell holding its place, its day and a tag bean.
 */
public class ScheduleImpl<T> implements ScheduleInfo<T> {
    private int weekIndex;
    private int lessonIndex;
    /**
     * Keeps the Date object it was given, so a caller that changes that Date later also changes
     * this cell's time.
     */
    private Date time;
    private T tagBean;

    @Override
    public int getWeekIndex() {
        return weekIndex;
    }

    @Override
    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    @Override
    public int getLessonIndex() {
        return lessonIndex;
    }

    @Override
    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    @Override
    public Date getTime() {
        return time;
    }

    @Override
    public void setTime(Date date) {
        this.time = date;
    }

    @Override
    public T getTagBean() {
        return tagBean;
    }

    @Override
    public void setTagBean(T t) {
        this.tagBean = t;
    }
}
