/*
 * Shows one week of a class's timetable. onCreate reads the class id, name and creator flag from
 * the intent and sets up a ScheduleHolder over the scroll view. initScheduleTable then lays out a
 * blank week from the current time, asks ClazzSchedulePresenter for the lessons and the lesson
 * times, and titles the screen with the week's range. The presenter's callbacks pass both results
 * to the holder through updateScheduleView and updateScheduleTime.
 */
package com.open.parentmanager.business.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.parentmanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.factory.RequiresPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

@RequiresPresenter(ClazzSchedulePresenter.class)
public class ClazzScheduleActivity extends BaseActivity<ClazzSchedulePresenter> {
    ScheduleHolder scheduleHolder;
    long clazzId=-1;
    boolean isCreater=false;
    String clazzName="";
    private Toolbar.OnMenuItemClickListener onMenuItemClick=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Opens the settings screen with the creator flag and class id; onActivityResult
            // checks only the result code, not this request code 1.
            Intent intent=new Intent(ClazzScheduleActivity.this,ScheduleSettingActivity.class);
            intent.putExtra("intentboolean",isCreater);
            intent.putExtra("params1",clazzId);
            startActivityForResult(intent,1);
            return true;
        }
    };
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM.dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_clazz);
        initTitle("班级课表");
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        isCreater=getIntent().getBooleanExtra("params2",false);
        // A missing class id gives -1, which is still sent to the presenter.
        clazzId=getIntent().getLongExtra("params1",-1);
        clazzName=getIntent().getStringExtra("intentstring");
        scheduleHolder=new ScheduleHolder(findViewById(R.id.scrollView));
        scheduleHolder.isNeedMark=false;
        // Only the class creator may add to the table; marks are turned off.
        scheduleHolder.isAddAble=isCreater;
        scheduleHolder.clazzId=clazzId;
        scheduleHolder.clazzName=clazzName;
        initScheduleTable();
    }
    //初始化课表
    public void initScheduleTable(){
        // The blank table is laid out before the requests start, so their responses have cells to
        // fill.
        scheduleHolder.initBlank(System.currentTimeMillis());
        getPresenter().getClazzScheudle(clazzId);
        getPresenter().getClazzTime(clazzId);
        // The range runs from the start date to six days later (1000*60*60*24*6 = 518400000 ms,
        // within int range), formatted MM.dd, e.g. 03.02-03.08.
        initTitle(simpleDateFormat.format(new Date(scheduleHolder.getStartDate()))+"-"+simpleDateFormat.format(new Date(scheduleHolder.getStartDate()+1000*60*60*24*6)));
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    public void updateScheduleView(ScheuleTeachResponse scheuleTeachResponse){
        scheduleHolder.updateView(scheuleTeachResponse);
    }
    public void updateScheduleTime(SchedlueTimeBean schedlueTimeBean){
        scheduleHolder.updateView(schedlueTimeBean);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clazz_schedule, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK or 123 means the schedule changed; a fresh holder, given the class again,
        // replaces the old one before the table is reloaded.
        if(resultCode==Activity.RESULT_OK||resultCode==123){
            //刷新界面显示
            scheduleHolder=new ScheduleHolder(findViewById(R.id.scrollView));
            scheduleHolder.isNeedMark=false;
            scheduleHolder.isAddAble=isCreater;
            scheduleHolder.clazzId=clazzId;
            scheduleHolder.clazzName=clazzName;
            initScheduleTable();
        }
    }
}
