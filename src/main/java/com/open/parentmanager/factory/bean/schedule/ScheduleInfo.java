/*
 * Contract for a schedule cell placed by week index and lesson index, with a Date and a tag object
 * of caller-chosen type T.
 */
package com.open.parentmanager.factory.bean.schedule;

import java.util.Date;

public interface ScheduleInfo<T> {

    public int getWeekIndex();
    public void setWeekIndex(int weekIndex);

    public int getLessonIndex();
    public void setLessonIndex(int lessonIndex);

    public Date getTime();
    public void setTime(Date date);

    public T getTagBean();
    public void setTagBean(T t);

}
