/*
 * Response holding a list of ScheduleTeach syllabus entries and a list of ScheuleMarker notepads.
 * Both lists are null until set and are stored without copying.
 */
package com.open.parentmanager.factory.bean.schedule;

import java.util.List;

public class ScheuleTeachResponse {
    private List<ScheduleTeach> syllabus;
    private List<ScheuleMarker> notepads;

    public List<ScheduleTeach> getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(List<ScheduleTeach> syllabus) {
        this.syllabus = syllabus;
    }

    public List<ScheuleMarker> getNotepads() {
        return notepads;
    }

    public void setNotepads(List<ScheuleMarker> notepads) {
        this.notepads = notepads;
    }


}
