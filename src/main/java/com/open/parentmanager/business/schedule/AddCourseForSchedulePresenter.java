/*
 * Keeps the course and class lists and the current course and class selection for
 * AddCourseForScheduleActivity, loads them from the server and submits the chosen pair for a
 * timetable slot. setMaster must come first: it builds UserSyllabusConfigHelper, reads the stored
 * selection, registers both requests and starts the load. The load's callback saves the response
 * in the helper and pushes the lists to the view. isMaster picks the manager or the user endpoints
 * for both requests. uploadingConfig builds configRequest and starts the update, whose completion
 * stores the pair, returns a ScheduleTeach with result 111 and finishes the activity.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.SelecterAddBean;
import com.open.parentmanager.factory.bean.UserSyllabusConfigRequestBean;
import com.open.parentmanager.factory.bean.UserSyllabusConfigResponse;
import com.open.parentmanager.factory.bean.schedule.ScheduleTeach;
import com.open.parentmanager.helpers.UserSyllabusConfigHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class AddCourseForSchedulePresenter extends MPresenter<AddCourseForScheduleActivity> {
    /**
     * Restartable ids: REQUEST_GET loads the config and REQUEST_UPDATE uploads it.
     */
    private final int REQUEST_GET=1;
    private final int REQUEST_UPDATE=2;
    private SelecterAddBean checkedCourse;
    private SelecterAddBean checkedClazz;
    private List<SelecterAddBean> mSelceterCrouse=new ArrayList<>();
    private List<SelecterAddBean> mSelceterClass=new ArrayList<>();
    private UserSyllabusConfigHelper userSyllabusConfigHelper;
    private BaseRequest<UserSyllabusConfigRequestBean> configRequest;
    /**
     * View reference stored by onTakeView; updateView, uploadingConfig and the update completion
     * use it directly.
     */
    private AddCourseForScheduleActivity activity;
    private boolean isMaster=false;
    /**
     * Describes the submitted slot; filled in uploadingConfig and returned to the caller in the
     * update completion.
     */
    ScheduleTeach scheduleTeach=new ScheduleTeach();
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void setMaster(boolean isMaster){
        this.isMaster=isMaster;
        //控制类初始化
        initHelper();
        //数据初始化
        initData();
        //注册API
        registerAPI();
        //开始请求
        start(REQUEST_GET);
    }
    public void setMaster(boolean isMaster,int clazzid,int courseid,String clazzname,String coursename){
        this.isMaster=isMaster;
        //控制类初始化
        initHelper();
        // Runs after initHelper because it writes through the helper, and before initData so the
        // given pair becomes the stored selection read next.
        saveChecked(clazzid,courseid,clazzname,coursename);
        //数据初始化
        initData();
        //注册API
        registerAPI();
        //开始请求
        start(REQUEST_GET);
    }

    @Override
    protected void onTakeView(AddCourseForScheduleActivity addCourseForScheduleActivity) {
        super.onTakeView(addCourseForScheduleActivity);
        this.activity=addCourseForScheduleActivity;
    }


    private void initHelper() {
        userSyllabusConfigHelper=new UserSyllabusConfigHelper(isMaster);
    }

    private void saveChecked(int clazzid,int courseid,String clazzname,String coursename){
        userSyllabusConfigHelper.saveCheckedClazz(new ClassBean(clazzname,clazzid));
        userSyllabusConfigHelper.saveCheckedCourse(new CourseBean(coursename,courseid));
    }
    /*
     * 读取已选中的课程和班级
     */
    private void initData() {
        // This selection holds until the load finishes; updateView then replaces it with the
        // helper's syllabus course and class.
        checkedCourse=userSyllabusConfigHelper.getCheckedCourse();
        checkedClazz=userSyllabusConfigHelper.getCheckedClazz();

    }
    /*
       * 控件视图更新
       */
    public void updateView(){
        //课程班级更新
        mSelceterCrouse=userSyllabusConfigHelper.getSyllabusCourseList();
        mSelceterClass=userSyllabusConfigHelper.getSyllabusClazzList();
        // Each refresh resets checkedCourse and checkedClazz from the helper, replacing any choice
        // made by checkCourse or checkClazz with what the helper returns.
        checkedCourse=userSyllabusConfigHelper.getSyllabusCourse();
        checkedClazz=userSyllabusConfigHelper.getSyllabusClazz();
        activity.updateView(mSelceterCrouse, mSelceterClass);
    }
    /*
       * 上传个人配置信息（课程班级星期）
       */
    public void uploadingConfig(List<Integer> courses,List<Integer> clazzs,long scheduleDate,int weekIndex,int lessonIndex) {
        // Both a course and a class with data beans are required; otherwise a toast asks for the
        // missing one and nothing is sent. The course is checked first.
        if (checkedCourse != null && checkedCourse.getDataBean() != null) {
            if (checkedClazz != null && checkedClazz.getDataBean() != null) {
                // configRequest is assigned before start because the REQUEST_UPDATE factory reads
                // this field.
                configRequest = new BaseRequest<>();
                UserSyllabusConfigRequestBean request = new UserSyllabusConfigRequestBean();
                request.setCourses(courses);
                request.setClazzes(clazzs);
                // The user id comes from the application-wide request object that REQUEST_GET also
                // sends.
                request.setUserId(TApplication.getInstance().request.getUserId());
                request.setCourseId(checkedCourse.getDataBean().getIdentification());
                request.setClazzId(checkedClazz.getDataBean().getIdentification());
                request.setScheduleDate(scheduleDate);
                request.setWeekday(weekIndex);
                request.setSection(lessonIndex);
                configRequest.setParams(request);
                start(REQUEST_UPDATE);
                scheduleTeach.setSection(lessonIndex);
                scheduleTeach.setWeekday(weekIndex);
                scheduleTeach.setClazzId(checkedClazz.getDataBean().getIdentification());
                scheduleTeach.setClazzName(checkedClazz.getDataBean().getName());
                scheduleTeach.setCourseId(checkedCourse.getDataBean().getIdentification());
                scheduleTeach.setCourseName(checkedCourse.getDataBean().getName());
            }else
                activity.showToast("请选择班级");
        }else
            activity.showToast("请选择课程");
    }
    /*
      * 注册API
      */
    private void registerAPI(){
        restartableFirst(REQUEST_GET, new Func0<Observable<OpenResponse<UserSyllabusConfigResponse>>>() {
            @Override
            public Observable<OpenResponse<UserSyllabusConfigResponse>> call() {
                BaseRequest request=new BaseRequest<>();
                // The application's shared request object is sent as the params.
                request.setParams(TApplication.getInstance().request);
                if(isMaster){
                    return TApplication.getServerAPI().getManagerSyllabusConfig(request);
                }else
                    return TApplication.getServerAPI().getUserSyllabusConfig(request);
            }
        }, new NetCallBack<AddCourseForScheduleActivity, UserSyllabusConfigResponse>() {
            @Override
            public void callBack(AddCourseForScheduleActivity activity, UserSyllabusConfigResponse response) {
                // The response is stored in the helper first, since updateView reads its lists and
                // selection back from the helper.
                userSyllabusConfigHelper.saveNetBean(response);
                updateView();
            }

        },new BaseToastNetError());


        restartableFirst(REQUEST_UPDATE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                if(isMaster){
                    return TApplication.getServerAPI().updateManagerSyllabus(configRequest);
                }else
                    return TApplication.getServerAPI().updateUserUserSyllabusConfig(configRequest);
            }
        }, new NetCompleteBack<AddCourseForScheduleActivity>() {
            @Override
            public void onComplete(AddCourseForScheduleActivity activity, OpenResponse openResponse) {
                // The data beans are cast to ClassBean and CourseBean to store them as the new
                // selection. Any failure is caught and printed, so the result is still returned
                // and the screen still closes.
                try {
                    userSyllabusConfigHelper.saveCheckedClazz((ClassBean) checkedClazz.getDataBean());
                    userSyllabusConfigHelper.saveCheckedCourse((CourseBean) checkedCourse.getDataBean());
                }catch (Exception e){
                    e.printStackTrace();
                }
                Intent intent=new Intent();
                intent.putExtra("params1",scheduleTeach);
                // Uses the stored view rather than the callback parameter; the caller gets code
                // 111 and the ScheduleTeach under params1.
                AddCourseForSchedulePresenter.this.activity.setResult(111,intent);
                AddCourseForSchedulePresenter.this.activity.finish();
                AddCourseForSchedulePresenter.this.activity.showToast("操作成功");
            }
        },new BaseToastNetError());
    }

    public void checkCourse(int position){
        // Single choice: the tapped bean becomes checkedCourse and only it is flagged, e.g.
        // position 1 of three gives false, true, false. A position outside the list throws from
        // get before any flag changes.
        checkedCourse = mSelceterCrouse.get(position);
        for(int i=0;i<mSelceterCrouse.size();i++){
            if( i==position){
                mSelceterCrouse.get(i).setSelceter(true);
            }else {
                mSelceterCrouse.get(i).setSelceter(false);
            }
        }
    }
    public void checkClazz(int position){
        // Same single-choice rule for classes, setting checkedClazz.
        checkedClazz=mSelceterClass.get(position);
        for(int i=0;i<mSelceterClass.size();i++){
            if( i==position){
                mSelceterClass.get(i).setSelceter(true);
            }else {
                mSelceterClass.get(i).setSelceter(false);
            }
        }
    }

}
