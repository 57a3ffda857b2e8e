package com.open.tplibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration labels.
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** "刚刚", "5分钟前", "3小时前", "昨天 08:30", then "MM-dd HH:mm" (same year) or "yyyy-MM-dd". */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && isSameDay(date, 0)) {
            return diff / HOUR + "小时前";
        }
        return getTimeFormatDayText(date);
    }

    /** "今天 HH:mm", "昨天 HH:mm", then "MM-dd HH:mm" (same year) or "yyyy-MM-dd". */
    public static String getTimeFormatDayText(Date date) {
        if (date == null) {
            return "";
        }
        String time = format("HH:mm", date);
        if (isSameDay(date, 0)) {
            return "今天 " + time;
        }
        if (isSameDay(date, -1)) {
            return "昨天 " + time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd", date);
    }

    /** The send time (ms) of a homework or notice, as getTimeFormatDayText gives it. */
    public static String getSendHomeworkDate(long time) {
        return getTimeFormatDayText(new Date(time));
    }

    /** A voice length in seconds as 5'' or 1'05''. */
    public static String getTimeVoiceMinute(int seconds) {
        if (seconds < 60) {
            return seconds + "''";
        }
        return seconds / 60 + "'" + String.format(Locale.CHINA, "%02d", seconds % 60) + "''";
    }

    /** A duration in ms as "mm:ss". */
    public static String timeParse(long duration) {
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static boolean isSameDay(Date date, int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return day.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
