package com.open.tpcommon.factory.bean;

import com.open.tplibrary.factory.bean.CourseBean;
import java.io.Serializable;
import java.util.List;

/**
 * What login, register and the user info calls answer: the user, the session token, the points, and the
 * courses the user picked or created.
 */
public class UserInfoResponse implements Serializable {
    private UserInfoBean user;
    private String token;
    private long integral;
    private List<CourseBean> userSelectCourse;
    private List<CourseBean> userCreateCourse;

    public UserInfoBean getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public long getIntegral() {
        return integral;
    }

    public List<CourseBean> getUserSelectCourse() {
        return userSelectCourse;
    }

    public List<CourseBean> getUserCreateCourse() {
        return userCreateCourse;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserSelectCourse(List<CourseBean> userSelectCourse) {
        this.userSelectCourse = userSelectCourse;
    }

    public void setUserCreateCourse(List<CourseBean> userCreateCourse) {
        this.userCreateCourse = userCreateCourse;
    }
}
