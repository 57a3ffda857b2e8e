/*
 * Builds a selectable course grid from beans stored in preferences: the system courses from
 * ServerConstant, then the user's created courses from UserInfoResponse, with the courses already
 * chosen marked selected. The constructor flag picks where the chosen set comes from, the user
 * info or the saved UserSyllabusConfigResponse. Any exception during loading is caught and
 * reported with a toast, and the lists built up to that point are kept. The save methods write
 * created and chosen courses back to UserInfoResponse, or selected entries into
 * UserSyllabusConfigResponse.
 */
package com.open.parentmanager.helpers;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.SelecterAddBean;
import com.open.parentmanager.factory.bean.UserSyllabusConfigResponse;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectAndAddCourseHelper {
    private List<SelecterAddBean> subjectBeanList = new ArrayList<>();
    private List<SelecterAddBean> selceterSubject = new ArrayList<>();//选中的
    ServerConstant serverConstant;
    List<CourseBean> courseBeanList;
    UserInfoResponse userInfoResponse;
    List<CourseBean>  userSelectCourse;
    List<CourseBean>  userCreateCourse;
    /**
     * Grid size limit; at or above this count no add placeholder is appended.
     */
    public static final int MAX_SUJECT_COUNT=50;
    public SelectAndAddCourseHelper(boolean isUserInfo){
        try {
            getUserInfo(isUserInfo);
        }catch (Exception e){
            e.printStackTrace();
            TApplication.getInstance().showToast("数据异常");
        }
     }

    public List<SelecterAddBean> getSelceterSubject() {
        return selceterSubject;
    }

    public List<SelecterAddBean> getSubjectBeanList() {
        return subjectBeanList;
    }

    /**
     * 获取服务端给的所有科目和用户已经选择的，以及，用户自己创建的分开存放
     * isUserInfo 是否为用户信息还是课程表配置信息
     */
    private void getUserInfo(boolean isUserInfo) {
        serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        courseBeanList = serverConstant.getSystemCourse();
        for (int i = 0; i < courseBeanList.size(); i++) {
            subjectBeanList.add(new SelecterAddBean(courseBeanList.get(i)));
        }
        userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (isUserInfo){
            userSelectCourse = userInfoResponse.getUserSelectCourse();
        }else {
            // Any exception while reading the syllabus config, including a missing saved bean,
            // falls back to an empty chosen set, so no course is preselected.
            try {
                UserSyllabusConfigResponse userSyllabusConfigResponse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
                userSelectCourse =userSyllabusConfigResponse.getCourses();
            }catch (Exception e){
                userSelectCourse = new ArrayList<>();
            }
        }

        userCreateCourse = userInfoResponse.getUserCreateCourse();

        for (int i = 0; i < userCreateCourse.size(); i++) {
            subjectBeanList.add(new SelecterAddBean(userCreateCourse.get(i)));
        }
        // Thanks to the break, each chosen course marks only the first entry with the same
        // identification, so a system course wins over a created course with the same id, and
        // chosen courses with no match are dropped. Example: system ids 1 and 2, created id 3,
        // chosen [3, 1] give entries 1 (selected), 2, 3 (selected), and selceterSubject holds 3
        // then 1.
        for (int i = 0; i < userSelectCourse.size(); i++) {
            for (int j = 0; j < subjectBeanList.size(); j++) {
                // The add placeholder is appended only after this loop, so every entry scanned
                // here wraps a real course.
                if (userSelectCourse.get(i).getIdentification()==subjectBeanList.get(j).getDataBean().getIdentification()){
                    SelecterAddBean selecterAddBean = new SelecterAddBean<CourseBean>(true, userSelectCourse.get(i));
                    selceterSubject.add(selecterAddBean);
                    subjectBeanList.set(j,selecterAddBean);
                    break;
                }
            }
        }
        //展示的数据没有超过最大值就显示补位的
        if (subjectBeanList.size()<MAX_SUJECT_COUNT){
            SelecterAddBean addItem = new SelecterAddBean();
            addItem.setItemType(SelecterAddBean.ADD);
            subjectBeanList.add(addItem);
        }
    }
    /**
     * Adds the course to the created list and saves the whole UserInfoResponse; the grid lists are
     * not rebuilt.
     */
    public void saveNewCreateCoures(CourseBean newCreateCourese){
        userCreateCourse.add(newCreateCourese);
        userInfoResponse.setUserCreateCourse(userCreateCourse);
        PreferencesHelper.getInstance().saveBean(userInfoResponse);
    }
    /**
     * Replaces the user's chosen courses in UserInfoResponse with the given list; the syllabus
     * config is left as it is.
     */
    public void saveSeletedCoures(List<CourseBean> courseBeans){
        userInfoResponse.setUserSelectCourse(courseBeans);
        PreferencesHelper.getInstance().saveBean(userInfoResponse);
    }

    /**
     * Casts each entry's data bean to CourseBean and replaces only the courses list of the
     * syllabus config, keeping its other saved fields; a new config is made when none is saved.
     */
    public void saveSelceterSubject(List<SelecterAddBean> selectedBeans) {
        List<CourseBean> courses = new ArrayList<>();
        UserSyllabusConfigResponse userSyllabusConfigResponse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
        if (userSyllabusConfigResponse==null){
            userSyllabusConfigResponse = new UserSyllabusConfigResponse();
        }
        for (int i = 0; i < selectedBeans.size(); i++) {
            courses.add((CourseBean) selectedBeans.get(i).getDataBean());
        }
        userSyllabusConfigResponse.setCourses(courses);
        PreferencesHelper.getInstance().saveBean(userSyllabusConfigResponse);
    }
}
