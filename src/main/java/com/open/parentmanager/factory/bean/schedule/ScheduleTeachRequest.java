package com.open.parentmanager.factory.bean.schedule;

/**
 * Asks for a user's lessons of one week, from startDate to endDate (epoch milliseconds).
 */
public class ScheduleTeachRequest {
    private long userId;
    private long startDate;
    private long endDate;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
