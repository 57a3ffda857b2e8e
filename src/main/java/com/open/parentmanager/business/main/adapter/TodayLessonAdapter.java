/*
 * Binds today's lessons: a title joining class and course names with three spaces, the section
 * number, and the latest note text, or a placeholder prompt when no notepad exists.
 */
package com.open.parentmanager.business.main.adapter;

import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.IndexNotepadBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;

public class TodayLessonAdapter extends BaseQuickAdapter<IndexNotepadBean> {

    public TodayLessonAdapter() {
        super(R.layout.today_schedule_item, new ArrayList<IndexNotepadBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, IndexNotepadBean data) {
        holder.setText(R.id.tv_schedule_title, data.getClazzName() + "   " + data.getCourseName());
        holder.setText(R.id.tv_section, "" + data.getSection());
        holder.setText(R.id.tv_note_detail, data.getNotepad() == null ? "暂无最近的记录哦~~去添加" : data.getNotepad().getContent());

        // Both the add-note area and the note text get a new OnItemChildClickListener on every
        // bind.
        holder.setOnClickListener(R.id.ll_add_note, new OnItemChildClickListener());
        holder.setOnClickListener(R.id.tv_note_detail, new OnItemChildClickListener());

    }
}
