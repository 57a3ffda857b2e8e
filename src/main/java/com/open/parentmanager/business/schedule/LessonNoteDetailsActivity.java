/*
 * Shows one lesson note or wrong-question entry. It reads "noteId" and "lessonNotesType" from the
 * intent and asks the presenter to load the record, with type 3 choosing the wrong-question
 * endpoint. The presenter later hands the bean to setViewData, which fills the text, picture grid,
 * times and linked-lesson line, then shows or hides the remind and link rows by whether their text
 * came out empty. The toolbar menu either opens the edit screen with the same extras plus the
 * loaded detail, or confirms a delete by the opened id. Result code 123, whether it comes back
 * from the edit screen or is set by the presenter after a delete, closes this screen and passes
 * 123 on.
 */
package com.open.parentmanager.business.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.StrUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 课程笔记详情
 */
@RequiresPresenter(LessonNoteDetailsPresenter.class)
public class LessonNoteDetailsActivity extends BaseActivity<LessonNoteDetailsPresenter> {
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_link_txt;
    private TextView tv_remind_txt;
    private NineGridView gv_pic;
    private ImageView iv_link_icon;
    private ImageView iv_remind_icon;
    /**
     * Id from the launching intent, -1 when the extra is absent; it is sent to the presenter as is
     * and is also the id used for deletes.
     */
    private long noteId;

    private LinearLayout ll_link_schedule;
    private LinearLayout ll_remind_time;

    /**
     * Stays null until the presenter delivers the bean, so choosing modify before the load
     * finishes puts a null reference under "noteDetail".
     */
    private LessonNotesBean detail;

    /**
     * Full timestamp pattern for the creation and remind times; dayFormat below gives only
     * month.day for the linked lesson line.
     */
    DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DateFormat dayFormat = new SimpleDateFormat("MM.dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_note_details);
        initTitle("记录详情");
        initToolbar();
        // initData starts the request before initView looks up the views; setViewData relies on
        // those view fields being set by the time the result arrives.
        initData();
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_link_txt = (TextView) findViewById(R.id.tv_link_txt);
        tv_remind_txt = (TextView) findViewById(R.id.tv_remind_txt);
        gv_pic = (NineGridView) findViewById(R.id.gv_pic);
        iv_link_icon = (ImageView) findViewById(R.id.iv_link_icon);
        iv_remind_icon = (ImageView) findViewById(R.id.iv_remind_icon);
        ll_link_schedule = (LinearLayout) findViewById(R.id.ll_link_schedule);
        ll_remind_time = (LinearLayout) findViewById(R.id.ll_remind_time);
    }

    private void initData() {
        noteId = getIntent().getLongExtra("noteId", -1);
        // Defaults to 1; only the value 3 is treated differently here and in the delete handler.
        int type = getIntent().getIntExtra("lessonNotesType", 1);
        //错题类型，调用不同接口
        if (type == 3) {
            getPresenter().getWorngDetail(noteId);
        } else {
            getPresenter().getNoteDetail(noteId);
        }

    }

    public void setViewData(LessonNotesBean bean) {
        detail = bean;
        tv_content.setText(detail.getContent());
        gv_pic.setAdapter(new NineGridViewClickAdapter(this, detail.getPictures()));
        tv_time.setText(getTimeTxt(detail.getCreateTime()));
        tv_link_txt.setText(getLinkTxt());
        // An unset notify date (0) yields an empty string, which setIconSelecter then uses to hide
        // the remind row.
        tv_remind_txt.setText(getTimeTxt(detail.getNotifyDate()));
        // Must run after both texts are set, because it decides visibility from their current
        // lengths.
        setIconSelecter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lesson_notes_details_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initToolbar() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_modify://修改
                        Intent intent = new Intent(LessonNoteDetailsActivity.this, AddAndModifyLessonNoteActivity.class);
                        // Copies every extra this screen was opened with, so the edit screen gets
                        // the same noteId and lessonNotesType.
                        intent.putExtras(getIntent().getExtras());
                        intent.putExtra("noteDetail", detail);
                        // onActivityResult checks only the result code, not this request code.
                        startActivityForResult(intent, 456);
                        break;
                    case R.id.menu_delete://删除
                        DialogManager.showNormalDialog(LessonNoteDetailsActivity.this,
                                "提示", "确认是否删除该条记录？", "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //错题调用专门的删除接口
                                // By the opened id, since the detail may not have arrived.
                                if (getIntent().getIntExtra("lessonNotesType", 1) == 3)
                                    getPresenter().deleteWrongNote(noteId);
                                else
                                    getPresenter().deleteNote(noteId);
                            }
                        });
                        break;
                }
                // Returns true for any item, so every toolbar menu click counts as handled.
                return true;
            }
        });
    }

    //关联课程的日期、节次、班级和课程名
    private String getLinkTxt() {
        // Returns "" when there is no linked lesson (syllabus date 0); otherwise builds "MM.dd", a
        // space, the section text from StrUtils.lessonIndex2Hanzi, then " class" and " course". A
        // null class still adds one space and a null course adds nothing. If building throws, the
        // value stays "".
        String time = "";
        if (detail.getSyllabusDate() == 0)
            return "";
        try {
            time += new StringBuilder().append("").append(dayFormat.format(new Date(detail.getSyllabusDate()))).
                    append(" ").append(StrUtils.lessonIndex2Hanzi(detail.getSection())).
                    append(detail.getClazzName() != null ? " " + detail.getClazzName() : " ").
                    append(detail.getCourseName() != null ? " " + detail.getCourseName() : "").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    //时间格式
    private String getTimeTxt(long timeLong) {
        // A 0 timestamp is treated as unset and gives an empty string rather than the epoch.
        if (timeLong == 0)
            return "";
        String time = "";
        try {
            time = timeFormat.format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    //分别显示提醒件时间、课程件icon选中状态
    private void setIconSelecter() {
        // Row visibility and icon selection follow the text length alone, so an empty formatted
        // string hides the row.
        if (tv_remind_txt.length() > 0) {
            iv_remind_icon.setSelected(true);
            ll_remind_time.setVisibility(View.VISIBLE);
        } else {
            iv_remind_icon.setSelected(false);
            ll_remind_time.setVisibility(View.GONE);
        }

        if (tv_link_txt.length() > 0) {
            iv_link_icon.setSelected(true);
            ll_link_schedule.setVisibility(View.VISIBLE);
        } else {
            iv_link_icon.setSelected(false);
            ll_link_schedule.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 from the edit screen is forwarded with the same code and this screen closes, the
        // same outcome as a successful delete.
        if (resultCode == 123) {
            setResult(123);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
