/*
 * Deprecated holder that ties a CourseBean and a ClassBean to a string field named bean.
 */
package com.open.parentmanager.factory.bean.schedule;

import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;

@Deprecated
public class OpenScheduleBean {
    CourseBean courseBean;
    ClassBean classBean;
    /**
     * bean starts as the string "3" rather than null, so getBean returns that value until setBean
     * replaces it.
     */
    String bean="3";

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public CourseBean getCourseBean() {
        return courseBean;
    }

    public void setCourseBean(CourseBean courseBean) {
        this.courseBean = courseBean;
    }

    public ClassBean getClassBean() {
        return classBean;
    }

    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }
}
