package com.open.parentmanager.adapter;

import android.support.annotation.Nullable;

import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.schedule.ScheduleImpl;
import com.open.parentmanager.factory.bean.schedule.ScheduleInfo;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A week timetable as the cells of an 8-column grid (show it with a GridLayoutManager of
 * {@link #COLUMNS} spans): row 0 holds the weekdays, column 0 the lesson numbers, and the cell of
 * lesson l (1..11) on weekday d (1..7) is at row l, column d. A cell is named by the key
 * l + d * 11.
 *
 * @param <T> the bean a lesson cell carries
 */
public class ScheduleAdapter<T> extends BaseQuickAdapter<ScheduleInfo> {
    public static final int COLUMNS = 8;
    public static final int LESSONS = 11;
    private static final String[] WEEKDAYS = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** Positions of the selected cells. */
    protected final List<Integer> selectCells = new ArrayList<>();

    public ScheduleAdapter(int layoutResId, @Nullable Date date) {
        super(layoutResId, new ArrayList<ScheduleInfo>());
        Calendar monday = Calendar.getInstance();
        if (date != null) monday.setTime(date);
        monday.add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - monday.get(Calendar.DAY_OF_WEEK)
                - (monday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : 0));
        for (int line = 0; line <= LESSONS; line++) {
            for (int col = 0; col < COLUMNS; col++) {
                ScheduleImpl cell = new ScheduleImpl();
                cell.setLessonIndex(line);
                cell.setWeekIndex(col);
                Calendar day = (Calendar) monday.clone();
                day.add(Calendar.DAY_OF_MONTH, Math.max(col - 1, 0));
                cell.setTime(day.getTime());
                mData.add(cell);
            }
        }
    }

    /** The position of the cell with the given key (lesson + weekday * 11). */
    protected int getDataPosition(int key) {
        int col = (key - 1) / LESSONS;
        int line = key - col * LESSONS;
        return line * COLUMNS + col;
    }

    /** Marks the cell of the lesson on the weekday as selected. */
    public void insertSelectCell(int linenumber, int colnumber) {
        int position = getDataPosition(linenumber + colnumber * LESSONS);
        if (!selectCells.contains(position)) selectCells.add(position);
        notifyItemChanged(position);
    }

    /** Puts the bean in the cell of the lesson on the weekday. */
    @SuppressWarnings("unchecked")
    public void insertLessonCell(int linenumber, int colnumber, T tagBean) {
        int position = getDataPosition(linenumber + colnumber * LESSONS);
        mData.get(position).setTagBean(tagBean);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleInfo item) {
        onConvert(helper, item);
    }

    /** Writes the weekday in row 0, the lesson number in column 0 and leaves lesson cells empty. */
    protected void onConvert(BaseViewHolder helper, ScheduleInfo scheduleInfo) {
        String course = "";
        if (scheduleInfo.getLessonIndex() == 0) {
            course = WEEKDAYS[scheduleInfo.getWeekIndex()];
        } else if (scheduleInfo.getWeekIndex() == 0) {
            course = String.valueOf(scheduleInfo.getLessonIndex());
        }
        helper.setText(R.id.tv_Course, course);
        helper.setText(R.id.tv_class, "");
    }
}
