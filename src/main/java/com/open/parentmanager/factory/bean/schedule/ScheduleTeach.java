package com.open.parentmanager.factory.bean.schedule;

import java.io.Serializable;
import java.util.Date;

/**
 * One taught lesson in a timetable: the section (lesson number, from 1) on the weekday (1 is
 * Monday), with its class and course. date is the lesson's day, filled in by the timetable.
 */
public class ScheduleTeach implements Serializable {
    private int weekday;
    private int section;
    private long clazzId;
    private String clazzName;
    private long courseId;
    private String courseName;
    private Date date;

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
