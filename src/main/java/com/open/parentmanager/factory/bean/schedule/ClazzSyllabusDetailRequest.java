package com.open.parentmanager.factory.bean.schedule;

/**
 * One lesson of a class timetable: the section (lesson number) on the weekday (1 is Monday).
 */
public class ClazzSyllabusDetailRequest {
    private int section;
    private int weekday;
    private long clazzId;

    public ClazzSyllabusDetailRequest(int section, int weekday, long clazzId) {
        this.section = section;
        this.weekday = weekday;
        this.clazzId = clazzId;
    }
}
