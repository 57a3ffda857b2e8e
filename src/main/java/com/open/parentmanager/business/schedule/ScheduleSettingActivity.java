/*
 * Fills a spinner with the strings "1" to "11" and preselects the stored lesson count and weekend
 * flag from ScheduleUtils. Tapping save writes both values back.
 */
package com.open.parentmanager.business.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.utils.ScheduleUtils;

/**
 * Timetable settings: whether Saturday and Sunday are shown and how many lessons a day has.
 * Saving answers RESULT_OK, so the timetable is drawn again.
 */
public class ScheduleSettingActivity extends BaseActivity {
    /** Lessons a day that can be chosen: 1 to 11. */
    private static final int MAX_SECTIONS = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_setting);
        initTitle("课表设置");
        final CheckBox weekend = (CheckBox) findViewById(R.id.cb_weekend);
        final Spinner sections = (Spinner) findViewById(R.id.sp_section_count);
        String[] counts = new String[MAX_SECTIONS];
        for (int i = 0; i < MAX_SECTIONS; i++) counts[i] = String.valueOf(i + 1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, counts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sections.setAdapter(adapter);
        weekend.setChecked(ScheduleUtils.getWeekDayOpen());
        // The stored count is a string parsed to an int and clamped so the index stays in range.
        // For example, 0 or less selects "1", 15 selects "11", and 6 selects index 5, which is
        // "6".
        int current = Integer.parseInt(ScheduleUtils.getSectionCount());
        sections.setSelection(Math.max(0, Math.min(MAX_SECTIONS, current) - 1));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleUtils.setWeekDayOpen(weekend.isChecked());
                // The selected item is the spinner's label string, so the count is stored back in
                // the same text form it was read in.
                ScheduleUtils.setSectionCount((String) sections.getSelectedItem());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
