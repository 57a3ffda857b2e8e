package com.open.parentmanager.business.schedule;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.open.parentmanager.R;
import com.open.parentmanager.adapter.ScheduleAdapter;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.parentmanager.factory.bean.schedule.ScheduleImpl;
import com.open.parentmanager.factory.bean.schedule.ScheduleInfo;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.DateErrorException;

import java.util.Date;

/**
 * Schedule grid adapter for lesson cells that can mark cells as selected and attach a note bean to
 * them. insertSelectLesson checks that the lesson line is 1 to 11 and the weekday column 1 to 7,
 * marks the cell selected, then stores the bean on the cell's data item. onConvert colors the
 * class and course text white for selected cells and grey otherwise, and shows the attached bean's
 * course and class names, reading any tag bean as a LessonNotesBean.
 */
public class OpenScheduleAdapter<T> extends ScheduleAdapter<T> {

    final int textSelectColor =Color.WHITE;
    /**
     * Opaque grey for unselected cell text.
     */
    final int textUnSelectColor =0xff666666;

    public OpenScheduleAdapter(int layoutResId, @Nullable Date date) {
        super(layoutResId, date);
    }

    public OpenScheduleAdapter(@Nullable Date date) {
        super(R.layout.item_lesson_cell, date);
    }

    /**
     * 将特定数据插入对应位置
     */
    public void insertSelectLesson(int linenumber, int colnumber, T tagBean){
        // Lines outside 1 to 11 and columns outside 1 to 7 throw DateErrorException.
        if(linenumber>11|| linenumber ==0)throw new DateErrorException("lessonIndex = "+ linenumber+",lessonindex must bigger zero and small spanCount");
        if(colnumber ==0|| colnumber >7)throw new DateErrorException("dayofweek must bigger zero and small seven");
        insertSelectCell(linenumber,colnumber);
        mData.get(getDataPosition(linenumber+colnumber *11)).setTagBean(tagBean) ;
    }

    @Override
    public void insertLessonCell(int linenumber, int colnumber, T tagBean) {
        super.insertLessonCell(linenumber, colnumber, tagBean);
    }

    @Override
    protected void onConvert(BaseViewHolder helper, ScheduleInfo scheduleInfo) {
        super.onConvert(helper, scheduleInfo);
        // Selection is looked up by the holder's layout position.
        if(selectCells.contains(helper.getLayoutPosition())){
            helper.setTextColor(R.id.tv_class ,textSelectColor);
            helper.setTextColor(R.id.tv_Course ,textSelectColor);
        }else{
            helper.setTextColor(R.id.tv_class ,textUnSelectColor);
            helper.setTextColor(R.id.tv_Course ,textUnSelectColor);
        }
        // Every cell's info is read as a ScheduleImpl to reach its tag bean.
        ScheduleImpl   scheduleImpl = (ScheduleImpl) scheduleInfo;
        if(scheduleImpl.getTagBean()!=null){
            // Any non-null tag bean is cast to LessonNotesBean, and its names replace the cell's
            // class and course text.
            helper.setText(R.id.tv_Course, ((LessonNotesBean) scheduleImpl.getTagBean()).getCourseName());
            helper.setText(R.id.tv_class, ((LessonNotesBean) scheduleImpl.getTagBean()).getClazzName());
        }
    }
}
