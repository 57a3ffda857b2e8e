package com.open.parentmanager.factory.bean;

import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.annotation.TextField;

import java.io.Serializable;

/**
 * One week of the school calendar: its title, its first and last day (epoch milliseconds) and
 * isCurrent 1 for the week shown. isSelect marks the week picked in the list and is not sent.
 * Two weeks are equal when the server sent the same values, so a repeated week list is skipped.
 * The title is shown in the week list's rows (item_select_week).
 */
public class WeekInfo implements Serializable {
    @TextField(R.id.tv_weekinfo)
    private String displayName;
    private long startDate;
    private long endDate;
    private int isCurrent;
    public transient boolean isSelect;

    public String getDisplayName() {
        return displayName;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WeekInfo)) return false;
        WeekInfo other = (WeekInfo) o;
        return startDate == other.startDate && endDate == other.endDate && isCurrent == other.isCurrent
                && (displayName == null ? other.displayName == null : displayName.equals(other.displayName));
    }

    @Override
    public int hashCode() {
        int result = displayName != null ? displayName.hashCode() : 0;
        result = 31 * result + (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        return 31 * result + isCurrent;
    }
}
