/*
 * Manages syllabus selection state stored in preferences: the chosen classes and courses in
 * UserSyllabusConfigResponse, and the last checked class and course in a SyllabusConfigCache. The
 * cache type, manager or user, follows the isManager flag fixed at construction. The list getters
 * rebuild wrapped entries from the saved config, swap in the remembered checked item and record it
 * in syllabusClazz or syllabusCourse, so the matching getters return it only after a list call.
 * getAllClass merges a server class list with the saved choices, and each save method reads,
 * changes and writes back a whole bean.
 */
package com.open.parentmanager.helpers;

import com.open.parentmanager.factory.bean.SelecterAddBean;
import com.open.parentmanager.factory.bean.UserClazzesResponse;
import com.open.parentmanager.factory.bean.UserSyllabusConfigResponse;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.cache.ManagerSyllabusConfigCache;
import com.open.tplibrary.factory.cache.SyllabusConfigCache;
import com.open.tplibrary.factory.cache.UserSyllabusConfigCache;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class UserSyllabusConfigHelper {
    /**
     * Grid size below which getAllClass appends an add placeholder.
     */
    private int maxSelectedCount = 50;
    /**
     * Picks ManagerSyllabusConfigCache or UserSyllabusConfigCache in every cache load, create and
     * save, so one helper always reads the same cache type it writes.
     */
    private boolean isManager = false;
    /**
     * Uses the user cache, since isManager keeps its false default.
     */
    public UserSyllabusConfigHelper() {
    }
    public UserSyllabusConfigHelper(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Overwrites the saved UserSyllabusConfigResponse with the given bean as a whole.
     */
    public void saveNetBean(UserSyllabusConfigResponse bean){
        PreferencesHelper.getInstance().saveBean(bean);
    }

    public List<SelecterAddBean> getSyllabusCourseList() {
        // Reset first so that a course recorded by an earlier call does not survive when the
        // remembered course is no longer in the saved list.
        syllabusCourse=null;
        List<SelecterAddBean> courseList = getSelectedSyllabusCourseList();
        SelecterAddBean course = getCheckedCourse();
        // With no remembered course, the list comes back with every entry unselected.
        if (course==null){
            return courseList;
        }else {
            for (int i = 0; i < courseList.size(); i++) {
                // Every entry with the remembered id is replaced by the same selected wrapper.
                // Example: saved course ids 4 and 7 with 7 remembered give 4 (plain) and 7
                // (selected), and syllabusCourse points at that entry.
                if (course.getDataBean().getIdentification()== courseList.get(i).getDataBean().getIdentification()){
                    courseList.set(i,course);
                    syllabusCourse=course;
                }
            }
            return courseList;
        }

    }
    /**
     * Same steps as getSyllabusCourseList, applied to the saved classes and recorded in
     * syllabusClazz.
     */
    public List<SelecterAddBean> getSyllabusClazzList() {
        syllabusClazz=null;
        List<SelecterAddBean> clazzList = getSelectedSyllabusClazzList();
        SelecterAddBean clazz = getCheckedClazz();
        if (clazz==null){
            return clazzList;
        }else {
            for (int i = 0; i < clazzList.size(); i++) {
                if (clazz.getDataBean().getIdentification()== clazzList.get(i).getDataBean().getIdentification()){
                    clazzList.set(i,clazz);
                    syllabusClazz=clazz;
                }
            }
            return clazzList;
        }

    }

    /**
     * 获取上次选中的班级
     */

    SelecterAddBean syllabusClazz;
    SelecterAddBean syllabusCourse;
    /**
     * Returns the class recorded by the last getSyllabusClazzList call; null before any call or
     * when the remembered class was not in the list.
     */
    public SelecterAddBean getSyllabusClazz(){

        return syllabusClazz;
    }
    /**
     * Course counterpart, set only by getSyllabusCourseList.
     */
    public SelecterAddBean getSyllabusCourse(){
        return syllabusCourse;
    }
    /**
     * Rereads the saved config on each call and wraps each course as an unselected entry. When
     * getBean returns null, the getCourses call throws NullPointerException, which reaches the
     * caller.
     */
    public List<SelecterAddBean> getSelectedSyllabusCourseList() {
        List<SelecterAddBean> subjectBeanList = new ArrayList<>();
        UserSyllabusConfigResponse userSyllabusConfigResponse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
        for (int i = 0; i < userSyllabusConfigResponse.getCourses().size(); i++) {
            subjectBeanList.add(new SelecterAddBean(userSyllabusConfigResponse.getCourses().get(i)));
        }
        return subjectBeanList;
    }
    /**
     * Class counterpart of getSelectedSyllabusCourseList, with the same handling of a missing
     * config.
     */
    public List<SelecterAddBean> getSelectedSyllabusClazzList() {
        List<SelecterAddBean> subjectBeanList = new ArrayList<>();
        UserSyllabusConfigResponse userSyllabusConfigResponse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
        for (int i = 0; i < userSyllabusConfigResponse.getClazzes().size(); i++) {
            subjectBeanList.add(new SelecterAddBean(userSyllabusConfigResponse.getClazzes().get(i)));
        }
        return subjectBeanList;
    }



    /**
     * Refilled by each getAllClass call with that call's matches.
     */
    List<SelecterAddBean> mSelceterSubject =new ArrayList<>();
    /**
     * The grid starts with one unselected wrapper per server class, in server order. The saved
     * wrappers then replace the entries with matching ids, so the grid and mSelceterSubject share
     * those objects. Example: server classes 1, 2, 3 with saved class 2 give 1, 2 (selected), 3
     * and a placeholder, and mSelceterSubject holds one entry.
     */
    public List<SelecterAddBean> getAllClass(UserClazzesResponse userClazzesResponse) {
        List<SelecterAddBean> subjectBeanList = new ArrayList<>();
        mSelceterSubject.clear();
        List<SelecterAddBean> selectedSyllabusClazzList = getSelectedSyllabusClazzList();
        for (int i = 0; i < userClazzesResponse.getClazzes().size(); i++) {
            subjectBeanList.add(new SelecterAddBean(userClazzesResponse.getClazzes().get(i)));
        }
        for (int i = 0; i < subjectBeanList.size(); i++) {
            for (int j = 0; j < selectedSyllabusClazzList.size(); j++) {
                // Marking selected before the id test flags every saved class, but only those the
                // server list also holds reach the grid or mSelceterSubject.
                selectedSyllabusClazzList.get(j).setSelceter(true);
                // If two server classes share an id, both slots get the same saved wrapper, and it
                // is added to mSelceterSubject twice.
                if (subjectBeanList.get(i).getDataBean().getIdentification()== selectedSyllabusClazzList.get(j).getDataBean().getIdentification()){
                    subjectBeanList.set(i,selectedSyllabusClazzList.get(j));
                    mSelceterSubject.add(selectedSyllabusClazzList.get(j));
                }
            }
        }
        //展示的数据没有超过最大值就显示补位的
        if (subjectBeanList.size()<maxSelectedCount){
            SelecterAddBean addItem = new SelecterAddBean();
            addItem.setItemType(SelecterAddBean.ADD);
            subjectBeanList.add(addItem);
        }
        return subjectBeanList;
    }

    /**
     * Returns the same list object that the next getAllClass call clears and refills.
     */
    public List<SelecterAddBean> getmSelceterSubject() {
        return mSelceterSubject;
    }

    /**
     * Casts each entry's data bean to ClassBean and replaces only the classes list, keeping any
     * courses already saved in the config; a new config is made when none is saved.
     */
    public void saveSelceterSubject(List<SelecterAddBean> selectedBeans) {
        List<ClassBean> clazzes = new ArrayList<>();
        UserSyllabusConfigResponse userSyllabusConfigResponse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
        if (userSyllabusConfigResponse==null){
            userSyllabusConfigResponse = new UserSyllabusConfigResponse();
        }
        for (int i = 0; i < selectedBeans.size(); i++) {
            clazzes.add((ClassBean) selectedBeans.get(i).getDataBean());
        }
        userSyllabusConfigResponse.setClazzes(clazzes);
        PreferencesHelper.getInstance().saveBean(userSyllabusConfigResponse);
    }

   /**
    * Loads the cache of the current type, or creates one when none is saved, then sets the class
    * and saves. An existing cache keeps its remembered course.
    */
   public void saveCheckedClazz(ClassBean bean){
       SyllabusConfigCache syllabusConfigCache=null;
       if (isManager){
           syllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
       }else {
           syllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
       }

       if (syllabusConfigCache==null){
           if (isManager){
               syllabusConfigCache = new ManagerSyllabusConfigCache();
           }else {
               syllabusConfigCache = new UserSyllabusConfigCache();
           }
           syllabusConfigCache.setSyllabusClazz(bean);
           PreferencesHelper.getInstance().saveBean(syllabusConfigCache);
       }else {
           syllabusConfigCache.setSyllabusClazz(bean);
           PreferencesHelper.getInstance().saveBean(syllabusConfigCache);
       }

    }

    /**
     * Same steps as saveCheckedClazz, for the course, keeping any remembered class.
     */
    public void saveCheckedCourse(CourseBean bean){
        SyllabusConfigCache syllabusConfigCache=null;
        if (isManager){
            syllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
        }else {
            syllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
        }

        if (syllabusConfigCache==null){
            if (isManager){
                syllabusConfigCache = new ManagerSyllabusConfigCache();
            }else {
                syllabusConfigCache = new UserSyllabusConfigCache();
            }
            syllabusConfigCache.setSyllabusCourse(bean);
            PreferencesHelper.getInstance().saveBean(syllabusConfigCache);
        }else {
            syllabusConfigCache.setSyllabusCourse(bean);
            PreferencesHelper.getInstance().saveBean(syllabusConfigCache);
        }

    }
    /**
     * Wraps the remembered course as a selected entry. It returns null when no cache of the
     * current type exists or it remembers no course.
     */
    public SelecterAddBean getCheckedCourse(){
        // A new wrapper is built on each call, so getSyllabusCourseList puts a new object into its
        // list and not one from an earlier call.
        SyllabusConfigCache syllabusConfigCache=null;
        if (isManager){
            syllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
        }else {
            syllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
        }

        if (syllabusConfigCache==null || syllabusConfigCache.getSyllabusCourse()==null){
            return null;
        }else {
            return new SelecterAddBean(true,syllabusConfigCache.getSyllabusCourse());
        }
    }
    /**
     * Wraps the remembered class as a selected entry. It returns null when no cache of the
     * current type exists or it remembers no class.
     */
    public SelecterAddBean getCheckedClazz(){
        // Reads the same cache type as getCheckedCourse, so a class and a course saved by one
        // helper come back together.
        SyllabusConfigCache syllabusConfigCache=null;
        if (isManager){
            syllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
        }else {
            syllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
        }

        if (syllabusConfigCache==null || syllabusConfigCache.getSyllabusClazz()==null){
           return null;
        }else {
            return new SelecterAddBean(true,syllabusConfigCache.getSyllabusClazz());
        }
    }
}
