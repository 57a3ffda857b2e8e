/*
 * Binds each note to a list row: its content, class and course tags, creation time and picture
 * grid. The class and course tags hide when their text is null or empty. The remind icon shows
 * only for a nonzero notify date, and the class-type tag only for syllabus type 2. The whole tag
 * row is hidden when the adapter was built with type 3, the wrong-answer mode.
 */
package com.open.parentmanager.business.schedule;

import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LessonNoteAdapter extends BaseQuickAdapter<LessonNotesBean> {
    /**
     * createTime is passed to new Date, so it is read as epoch milliseconds. It is shown to the
     * minute in year-month-day order.
     */
    DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private int noteType;

    public LessonNoteAdapter(List<LessonNotesBean> data, int type) {
        super(R.layout.lesson_note_itme_layout, data);
        noteType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonNotesBean item) {


        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_tag_class, item.getClazzName())
                .setText(R.id.tv_tag_coures, item.getCourseName())
                .setText(R.id.tv_time, timeFormat.format(new Date(item.getCreateTime())));

        NineGridView nineGridView = helper.getView(R.id.gv_pic);
        // A new grid adapter is set on every bind, because recycled rows would otherwise keep the
        // pictures of an earlier note.
        nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, item.getPictures()));

        helper.setVisible(R.id.tv_tag_class, item.getClazzName() != null && item.getClazzName().length() > 0);
        helper.setVisible(R.id.tv_tag_coures, item.getCourseName()  != null && item.getCourseName().length() > 0);
        helper.setVisible(R.id.iv_tag_remind, item.getNotifyDate() != 0);
        helper.setVisible(R.id.tv_tag_class_type, 2 == item.getSyllabusType());
        // In type 3 the whole tag row is hidden, whatever the per-tag checks above decided.
        helper.setVisible(R.id.ll_tag, noteType != 3);
    }
}
