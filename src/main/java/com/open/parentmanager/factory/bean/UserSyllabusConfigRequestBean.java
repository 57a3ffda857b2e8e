/*
 * Request parameters for a user's syllabus configuration: user, class and course ids, a section, a
 * schedule date and a weekday as primitives, plus courses and clazzes held as strings. The numeric
 * fields read 0 until set.
 */
package com.open.parentmanager.factory.bean;

import com.open.tplibrary.utils.StrUtils;

import java.util.List;

public class UserSyllabusConfigRequestBean {
    long userId;
    String courses;
    String clazzes;
    long clazzId;
    long courseId;
    int section;
    long scheduleDate;
    int weekday;


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCourses() {
        return courses;
    }

    /**
     * Takes a list of ints but stores the string StrUtils.list2str builds from it, so getCourses
     * returns that String, not the list.
     */
    public void setCourses(List<Integer> courses) {
        this.courses = StrUtils.list2str(courses);
    }

    public String getClazzes() {
        return clazzes;
    }

    /**
     * Same conversion as setCourses. The string clazzes and the long clazzId are separate fields,
     * and setting one leaves the other untouched.
     */
    public void setClazzes(List<Integer> clazzes) {
        this.clazzes = StrUtils.list2str(clazzes);
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public long getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }
}
