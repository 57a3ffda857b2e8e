/*
 * Turns lesson notes into timeline reminders: formatData compares each notify time with now and
 * with the next local midnight to pick a type and title, and convert styles the dot, time text and
 * detail by that type. Type 1 is a past time, type 2 later today, type 3 the next midnight or
 * after.
 */
package com.open.parentmanager.business.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.parentmanager.factory.bean.TimeLineRemindBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeLineRemindApapter extends BaseQuickAdapter<LessonNotesBean> {

    /**
     * Chinese characters are not pattern letters, so SimpleDateFormat copies the today word as
     * literal text before the 24-hour time.
     */
    DateFormat todayFormat = new SimpleDateFormat("今天     HH:mm");
    /**
     * Used for every day other than today: month/day, then the time.
     */
    DateFormat tomorrowFormat = new SimpleDateFormat("MM/dd     HH:mm");

    public TimeLineRemindApapter() {
        super(R.layout.remind_time_line_item, new ArrayList<LessonNotesBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, LessonNotesBean data) {
        TimeLineRemindBean bean = formatData(data);
        holder.setText(R.id.tv_remind_time, bean.getTitle());
        holder.setText(R.id.tv_remind_detail, bean.getContent());
        // Type 1 clears the selected state and uses light grey time text; types 2 and 3 set
        // selected and use green or darker grey.
        switch (bean.getType()) {
            case 1:
                holder.getView(R.id.iv_time_line).setSelected(false);
                ((TextView) holder.getView(R.id.tv_remind_time)).setTextColor(Color.rgb(204, 204, 204));
                holder.getView(R.id.tv_remind_detail).setSelected(false);
                break;
            case 2:
                holder.getView(R.id.iv_time_line).setSelected(true);
                ((TextView) holder.getView(R.id.tv_remind_time)).setTextColor(Color.rgb(63, 184, 85));
                holder.getView(R.id.tv_remind_detail).setSelected(true);
                break;
            case 3:
                holder.getView(R.id.iv_time_line).setSelected(true);
                ((TextView) holder.getView(R.id.tv_remind_time)).setTextColor(Color.rgb(102, 102, 102));
                holder.getView(R.id.tv_remind_detail).setSelected(true);
                break;
        }
    }


    private TimeLineRemindBean formatData(LessonNotesBean data) {
        TimeLineRemindBean timeLineBean = new TimeLineRemindBean();
        // Notify dates are epoch milliseconds. Anything before the next midnight, earlier days
        // included, takes the today types; an earlier day keeps its date in the title.
        if (data.getNotifyDate() < getTomorrowTime()) {
            if (data.getNotifyDate() < System.currentTimeMillis()) {//已经结束
                timeLineBean.setType(1);
                // One day is 86,400,000 ms, so this bound is today's midnight. At 10:00, a note
                // from 08:00 today keeps the today title, while one from yesterday evening shows
                // its month and day.
                DateFormat format = data.getNotifyDate() < getTomorrowTime() - 24 * 60 * 60 * 1000L ? tomorrowFormat : todayFormat;
                timeLineBean.setTitle(format.format(new Date(data.getNotifyDate())));
            } else {
                timeLineBean.setType(2);
                timeLineBean.setTitle(todayFormat.format(new Date(data.getNotifyDate())));
            }
        } else {//时间范围
            timeLineBean.setType(3);
            timeLineBean.setTitle(tomorrowFormat.format(new Date(data.getNotifyDate())));
        }
        timeLineBean.setContent(data.getContent());

        return timeLineBean;
    }

    /**
     * HOUR_OF_DAY 24 rolls the lenient Calendar over to 00 of the next day; clearing minutes,
     * seconds and milliseconds gives the next local midnight in epoch ms.
     */
    private long getTomorrowTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
}
