package com.open.parentmanager.factory.bean.schedule;

/**
 * Removes one lesson from a class timetable: the section on the weekday (1 is Monday).
 */
public class DeleteSyllabusForClazzRequest {
    private int section;
    private int weekday;
    private long clazzId;

    public DeleteSyllabusForClazzRequest(int section, int weekday, long clazzId) {
        this.section = section;
        this.weekday = weekday;
        this.clazzId = clazzId;
    }
}
