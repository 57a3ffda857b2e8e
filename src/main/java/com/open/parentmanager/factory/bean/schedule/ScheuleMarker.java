package com.open.parentmanager.factory.bean.schedule;

/**
 * A timetable cell that has notes: the section on the weekday (1 is Monday). Two markers of the
 * same cell are equal, so a note marker can be matched to the lesson in its cell.
 */
public class ScheuleMarker {
    private int weekday;
    private int section;

    public ScheuleMarker(ScheduleTeach lesson) {
        this.weekday = lesson.getWeekday();
        this.section = lesson.getSection();
    }

    public int getWeekday() {
        return weekday;
    }

    public int getSection() {
        return section;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScheuleMarker)) return false;
        ScheuleMarker other = (ScheuleMarker) o;
        return weekday == other.weekday && section == other.section;
    }

    @Override
    public int hashCode() {
        return 31 * weekday + section;
    }
}
