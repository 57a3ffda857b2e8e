package com.open.parentmanager.factory.bean;

import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;

import java.util.List;

/**
 * The courses and classes a user (or a manager) set up for the timetable. Both lists are null
 * until set.
 */
public class UserSyllabusConfigResponse {
    private List<CourseBean> courses;
    private List<ClassBean> clazzes;

    public List<CourseBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseBean> courses) {
        this.courses = courses;
    }

    public List<ClassBean> getClazzes() {
        return clazzes;
    }

    public void setClazzes(List<ClassBean> clazzes) {
        this.clazzes = clazzes;
    }
}
