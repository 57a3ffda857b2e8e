/*
 * Shows the detail of one timetable slot. It reads the slot's date, lesson and weekday numbers,
 * section time, class and taught course from the launching intent. It asks the presenter for a
 * title and fills the course and class labels. The delete and modify labels show only when the
 * caller passes the modify flag. When a child screen returns result code 123, it asks the
 * presenter for the slot detail again, and the presenter's callback calls updateData. Both
 * updateData and deleteSuccess set RESULT_OK so the caller can reload.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.schedule.ClazzSyllabusDetailResponse;
import com.open.parentmanager.factory.bean.schedule.ScheduleTeach;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;

import java.util.Date;

@RequiresPresenter(ClazzSyllabusDetailPresenter.class)
public class ClazzSyllabusDetailActivity extends BaseActivity<ClazzSyllabusDetailPresenter> {

    ScheduleTeach scheduleTeach;
    private Date dayTime;
    private int lessonIndex;
    private int weekdayIndex;
    private long clazzId;
    private final int refreshCode = 201;
    private String clazzName = "";
    private String sectionTime = "";
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clazz_syllabus_detail);
        initBundleData();
        // initBundleData must run before this line, because the title is built from dayTime,
        // lessonIndex, weekdayIndex and sectionTime.
        initTitle(getPresenter().getTitle(dayTime, lessonIndex, weekdayIndex, sectionTime));
        initView();
    }


    /**
     * Missing int and long extras fall back to -1 and a missing modify flag to false, while
     * missing string or serializable extras come back null.
     */
    private void initBundleData() {
        scheduleTeach = (ScheduleTeach) getIntent().getSerializableExtra("params1");
        dayTime = (Date) getIntent().getSerializableExtra("intentDate");
        lessonIndex = getIntent().getIntExtra("intentLessonIndex", -1);
        weekdayIndex = getIntent().getIntExtra("intentWeekIndex", -1);
        clazzName = getIntent().getStringExtra("intentstring");
        sectionTime = getIntent().getStringExtra("intentSectionTime");
        clazzId = getIntent().getLongExtra("intentClazzId", -1);
        isModify = getIntent().getBooleanExtra("intentboolean", false);
    }

    private TextView tv_course_name;
    private TextView tv_clazz_name;
    private TextView tv_delete_clazz;
    private TextView tv_modify_clazz;

    private void initView() {
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_clazz_name = (TextView) findViewById(R.id.tv_clazz_name);
        tv_delete_clazz = (TextView) findViewById(R.id.tv_delete_clazz);
        tv_modify_clazz = (TextView) findViewById(R.id.tv_modify_clazz);
        // If scheduleTeach is null, for example when the intent has no params1 extra, the
        // exception is swallowed and the course label keeps its layout text.
        try {
            tv_clazz_name.setText(clazzName);
            tv_course_name.setText(scheduleTeach.getCourseName() + "");
        } catch (NullPointerException exception) {
        }

        // INVISIBLE rather than GONE keeps the hidden labels' space, so the layout does not shift.
        if (!isModify) {
            tv_delete_clazz.setVisibility(View.INVISIBLE);
            tv_modify_clazz.setVisibility(View.INVISIBLE);
        }
        setOnClickListener();
    }

    private void setOnClickListener() {
    }

    // 刷新界面数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 123 causes a reload, and requestCode is not checked, so any child
        // returning 123 triggers it.
        if (resultCode == 123) {
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The loading view shown here is dismissed by the presenter on both success and error.
     */
    private void refreshData() {
        DialogManager.showNetLoadingView(this);
        getPresenter().getDetail(lessonIndex, weekdayIndex, clazzId);
    }

    /**
     * Called from the presenter's GET_DETAIL success callback, after the loading view was shown in
     * refreshData.
     */
    public void updateData(ClazzSyllabusDetailResponse response) {
        scheduleTeach = response.getSyllabus();
        // A slot left without a syllabus shows no course.
        tv_course_name.setText(scheduleTeach == null ? "" : scheduleTeach.getCourseName() + "");
        // RESULT_OK tells the caller the slot changed, so it can reload.
        setResult(RESULT_OK);

    }


    /**
     * The result is set before finish so that the caller receives RESULT_OK.
     */
    public void deleteSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
