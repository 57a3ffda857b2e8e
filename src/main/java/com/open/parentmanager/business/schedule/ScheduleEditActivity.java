/*
 * Shows one week of lessons in a ScheduleHolder without markers and turns each grid cell into a
 * button that opens AddCourseForScheduleActivity. A cell's row and column give the lesson index
 * and weekday, and the cell's date is computed from them. A lesson that comes back is drawn into
 * the holder and marks this screen's result as changed.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.WeekInfo;
import com.open.parentmanager.factory.bean.schedule.ScheduleTeach;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Edits one week of the timetable ("params1" the week, "params2" its lessons, "intentboolean"
 * the head-teacher timetable). Tapping a cell picks the course and class taught there
 * (AddCourseForScheduleActivity, which saves it); any change is answered with RESULT_OK.
 */
public class ScheduleEditActivity extends BaseActivity {
    /**
     * One day in milliseconds, used to step from the week's start date to the tapped day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int REQUEST_ADD = 1;

    private ScheduleHolder scheduleHolder;
    private WeekInfo weekInfo;
    private boolean isMaster;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_edit);
        initTitle("编辑课表");
        weekInfo = (WeekInfo) getIntent().getSerializableExtra("params1");
        isMaster = getIntent().getBooleanExtra("intentboolean", false);
        List<ScheduleTeach> lessons = (List<ScheduleTeach>) getIntent().getSerializableExtra("params2");
        scheduleHolder = new ScheduleHolder(findViewById(R.id.scrollView));
        scheduleHolder.isNeedMark = false;
        // weekInfo is used without a null check, so the "params1" extra is required.
        scheduleHolder.initHead(new Date(weekInfo.getStartDate()));
        scheduleHolder.initSection(null);
        // A missing lesson list is drawn as an empty week.
        scheduleHolder.initLesson(lessons == null ? new ArrayList<ScheduleTeach>() : lessons);
        LinearLayout grid = (LinearLayout) findViewById(R.id.ll);
        // Both loops start at 1, so child 0 of the grid and child 0 of each row get no listener.
        // For example, row 3, column 2 opens lesson 3 on weekday 2, dated startDate + 1 * DAY.
        for (int section = 1; section < grid.getChildCount(); section++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(section);
            for (int weekday = 1; weekday < row.getChildCount(); weekday++) {
                // Copied into finals so each listener keeps its own cell's indices instead of the
                // loop variables.
                final int lessonIndex = section;
                final int weekIndex = weekday;
                row.getChildAt(weekday).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScheduleEditActivity.this, AddCourseForScheduleActivity.class);
                        intent.putExtra("intentDate", new Date(scheduleHolder.getStartDate() + (weekIndex - 1) * DAY));
                        intent.putExtra("intentWeekIndex", weekIndex);
                        intent.putExtra("intentLessonIndex", lessonIndex);
                        intent.putExtra("intentboolean", isMaster);
                        startActivityForResult(intent, REQUEST_ADD);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddCourseForScheduleActivity answers 111 with the lesson it saved.
        if (requestCode == REQUEST_ADD && resultCode == 111 && data != null) {
            ScheduleTeach teach = (ScheduleTeach) data.getSerializableExtra("params1");
            // Only the one lesson that came back is given to initLesson; the week is not fetched
            // again.
            if (teach != null) scheduleHolder.initLesson(Collections.singletonList(teach));
            // RESULT_OK stays set even if later picks are cancelled, so one saved lesson is enough
            // for the caller to reload.
            setResult(RESULT_OK);
        }
    }
}
