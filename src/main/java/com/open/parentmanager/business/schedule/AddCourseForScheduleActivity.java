/*
 * Lets the user choose one course and one class for a timetable slot and submit them. onCreate
 * reads the slot (date, weekday index, lesson index) and an optional preselected class and course
 * from the intent. It passes them to AddCourseForSchedulePresenter.setMaster, which loads the
 * lists and calls back updateView. Grid taps go to the presenter's checkCourse and checkClazz, and
 * the course and class links open picker screens whose results refresh the lists. The complete
 * menu item sends the id lists courses and clazzes, with the slot, to uploadingConfig.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.adapter.SubjectRVAdapter;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.register.SelectCourseActivity;
import com.open.parentmanager.factory.bean.SelecterAddBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresPresenter(AddCourseForSchedulePresenter.class)
public class AddCourseForScheduleActivity extends BaseActivity<AddCourseForSchedulePresenter> {
    private TextView tv_manager_course, tv_manager_class,tv_empty;
    private RecyclerView rv_my_class, rv_selected_coures;
    private SubjectRVAdapter mCrouseAdapter,mClassAdapter;
    private List<SelecterAddBean> mSelceterCrouse=new ArrayList<>(),mSelceterClass=new ArrayList<>();
    /**
     * Ids of every course and class shown, sent on upload; updateView rebuilds them and picker
     * results replace them outright.
     */
    private List<Integer> courses=new ArrayList<>(),clazzes=new ArrayList<>();
    /**
     * Weekday and lesson of the slot, -1 when the intent lacks them.
     */
    private int weekIndex,lessonIndex;
    private Date scheduleDate;
    private boolean isMaster = false;
    private int clazzId;
    private int courseId;
    private String clazzName;
    private String courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course_for_schedule);
        initTitle("添加课程");
        // Views and adapters are built before getIntentData, since it starts the presenter's load,
        // whose callback fills these adapters through updateView.
        initView();
        getIntentData();
    }

    private void getIntentData() {
        clazzId = getIntent().getIntExtra("intentClazzId",-1);
        courseId = getIntent().getIntExtra("intentCourseId",-1);
        clazzName = getIntent().getStringExtra("intentClazzName");
        courseName = getIntent().getStringExtra("intentCourseName");
        scheduleDate= (Date) getIntent().getSerializableExtra("intentDate");
        weekIndex =getIntent().getIntExtra("intentWeekIndex",-1);
        lessonIndex =getIntent().getIntExtra("intentLessonIndex",-1);
        isMaster = getIntent().getBooleanExtra("intentboolean",false);
        // The preselected pair is used only when both ids differ from the -1 default; otherwise
        // the presenter falls back to its stored selection.
        if(clazzId!=-1&&courseId!=-1){
            getPresenter().setMaster(isMaster,clazzId,courseId,clazzName,courseName);
        }else {
            getPresenter().setMaster(isMaster);
        }
    }

    private void initView() {
        tv_empty= (TextView) findViewById(R.id.tv_empty);
        tv_manager_course = (TextView) findViewById(R.id.tv_manager_course);
        tv_manager_class = (TextView) findViewById(R.id.tv_manager_class);
        tv_empty.setOnClickListener(mOnClickListener);
        tv_manager_course.setOnClickListener(mOnClickListener);
        tv_manager_class.setOnClickListener(mOnClickListener);
        rv_my_class = (RecyclerView) findViewById(R.id.rv_my_class);
        rv_my_class.setLayoutManager(new GridLayoutManager(this, 3));
        rv_selected_coures = (RecyclerView) findViewById(R.id.rv_selected_coures);
        rv_selected_coures.setLayoutManager(new GridLayoutManager(this, 3));
        //老师课程
        mCrouseAdapter = new SubjectRVAdapter(mSelceterCrouse);
        mCrouseAdapter.openLoadAnimation();
        //自己班级
        mClassAdapter=new SubjectRVAdapter(mSelceterClass);
        mClassAdapter.openLoadAnimation();
        rv_selected_coures.setAdapter(mCrouseAdapter);
        rv_my_class.setAdapter(mClassAdapter);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId()==R.id.tv_complete){
                    // Submits the full id lists together with the slot; the presenter checks that
                    // a course and a class are selected before sending anything.
                    getPresenter().uploadingConfig(courses,clazzes,scheduleDate.getTime(),weekIndex,lessonIndex);
                }

                return true;
            }
        });
        mCrouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The presenter marks only the tapped bean as selected in its list; the refresh
                // redraws the highlight.
                getPresenter().checkCourse(position);
                mCrouseAdapter.notifyDataSetChanged();
            }
        });
        mClassAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                getPresenter().checkClazz(position);
                mClassAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears and refills the id lists from the beans' identifications, e.g. course beans with ids
     * 5, 7 and 9 give courses = [5, 7, 9]. The course list is read without a null check. An empty
     * or null class list hides the class grid and shows tv_empty, whose tap opens the class
     * picker.
     */
    public void updateView(List<SelecterAddBean> mSelceterCrouse,List<SelecterAddBean> mSelceterClass){
        courses.clear();
        clazzes.clear();

        mCrouseAdapter.setNewData(mSelceterCrouse);
        for(int i=0;i<mSelceterCrouse.size();i++){
            courses.add(mSelceterCrouse.get(i).getDataBean().getIdentification());
        }
        if(mSelceterClass!=null&&mSelceterClass.size()>0){
            rv_my_class.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            mClassAdapter.setNewData(mSelceterClass);
            for( int i=0;i<mSelceterClass.size();i++){
                clazzes.add(mSelceterClass.get(i).getDataBean().getIdentification());
            }
        }else {
            rv_my_class.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_manager_course:
                    Intent intent = new Intent(AddCourseForScheduleActivity.this, SelectCourseActivity.class);
                    // The course picker gets isUpdateNet false and the master flag.
                    intent.putExtra("isUpdateNet",false);
                    intent.putExtra("intentboolean", isMaster);
                    // All three pickers share request code 456, so onActivityResult tells them
                    // apart by result code.
                    startActivityForResult(intent, 456);
                    break;
                case R.id.tv_manager_class:
                    Intent intentClass = new Intent(AddCourseForScheduleActivity.this, SelectClassActivity.class);
                    intentClass.putExtra("intentboolean", isMaster);
                    startActivityForResult(intentClass, 456);
                    break;
                case R.id.tv_empty:
                    Intent intentClassEmpty = new Intent(AddCourseForScheduleActivity.this, SelectClassActivity.class);
                    intentClassEmpty.putExtra("intentboolean", isMaster);
                    startActivityForResult(intentClassEmpty, 456);
                    break;
            }
        }
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view is refreshed before the returned ids are applied, because updateView clears and
        // refills courses and clazzes; running it afterwards would overwrite the picker's
        // selection with the stored list. Result 1001 carries course ids and 1002 class ids. Any
        // other code, such as a cancel, only refreshes.
        if(requestCode==456){
            //先更新视图
            getPresenter().updateView();
            switch (resultCode) {
                case 1001:
                    courses=data.getIntegerArrayListExtra("selectId");
                    break;
                case 1002:
                    clazzes=data.getIntegerArrayListExtra("selectId");
                    break;
            }
        }
    }

}
