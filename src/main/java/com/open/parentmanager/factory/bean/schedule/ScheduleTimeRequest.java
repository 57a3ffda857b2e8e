/*
 * Request that carries one scheduleDate as a long. The field is public as well as reached through
 * its accessors.
 */
package com.open.parentmanager.factory.bean.schedule;

public class ScheduleTimeRequest {
    public long scheduleDate;

    public long getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
