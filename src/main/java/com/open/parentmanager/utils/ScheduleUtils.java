package com.open.parentmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.open.parentmanager.business.baseandcommon.TApplication;

/**
 * The timetable display settings kept on the device: whether Saturday and Sunday are shown, and
 * how many lessons a day has. ScheduleSettingActivity changes them.
 */
public class ScheduleUtils {
    private static final String PREFS = "schedule_setting";
    private static final String KEY_WEEKDAY_OPEN = "weekDayOpen";
    private static final String KEY_SECTION_COUNT = "sectionCount";
    /** Lessons a day when nothing was chosen. */
    public static final String DEFAULT_SECTION_COUNT = "10";

    private static SharedPreferences prefs() {
        return TApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True when the week shows seven days, false for Monday to Friday. */
    public static boolean getWeekDayOpen() {
        return prefs().getBoolean(KEY_WEEKDAY_OPEN, false);
    }

    public static void setWeekDayOpen(boolean open) {
        prefs().edit().putBoolean(KEY_WEEKDAY_OPEN, open).apply();
    }

    /** The number of lessons a day, as text (e.g. "8"). */
    public static String getSectionCount() {
        return prefs().getString(KEY_SECTION_COUNT, DEFAULT_SECTION_COUNT);
    }

    public static void setSectionCount(String count) {
        prefs().edit().putString(KEY_SECTION_COUNT, count).apply();
    }
}
