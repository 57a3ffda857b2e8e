/*
 * Serializable wrapper around a list of WeekInfo that finds the week marked current, meaning its
 * getIsCurrent() returns 1. getCurrent returns that entry and getCurrentIndex returns its
 * position. Equality and hash code depend only on the list.
 */
package com.open.parentmanager.factory.bean.schedule;

import com.open.parentmanager.factory.bean.WeekInfo;

import java.io.Serializable;
import java.util.List;

public class WeekList implements Serializable{

    private List<WeekInfo> weeks;

    public List<WeekInfo> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<WeekInfo> weeks) {
        this.weeks = weeks;
    }

    public WeekInfo getCurrent() {
        // Scans from the start and returns the first marked entry, or null when the list is null
        // or no entry is marked.
        if (weeks == null) return null;

        //返回当前时间对应周的数据
        for (int i = 0; i < weeks.size(); i++) {
            WeekInfo current = weeks.get(i);
            if (current.getIsCurrent() == 1) {
                return current;
            }
        }
        return null;
    }

    public int getCurrentIndex() {
        // Returns 0 both for a null list and when no week is marked, the same value as a marked
        // first week. For example, flags [0,1,0] give 1.
        if (weeks == null) return 0;

        //返回当前时间对应周的位置
        for (int i = 0; i < weeks.size(); i++) {
            WeekInfo current = weeks.get(i);
            if (current.getIsCurrent() == 1) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeekList weekList = (WeekList) o;

        return weeks != null ? weeks.equals(weekList.weeks) : weekList.weeks == null;

    }

    @Override
    public int hashCode() {
        return weeks != null ? weeks.hashCode() : 0;
    }
}
