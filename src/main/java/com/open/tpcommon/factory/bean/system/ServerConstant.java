/*
 * Holds four lists the server supplies: study sections, customer-service entries, system courses
 * and user levels. The class has getters only, so whatever fills the fields sets them directly;
 * until then each getter returns null.
 */
package com.open.tpcommon.factory.bean.system;

import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tplibrary.factory.bean.CourseBean;
import java.io.Serializable;
import java.util.List;

/**
 * The server's constant lists.
 */
public class ServerConstant implements Serializable {
    private List<ConstantBean> studySection;
    private List<ConstantBean> customerService;
    private List<CourseBean> systemCourse;
    /**
     * Each entry maps a level value to its inclusive points range.
     */
    private List<UserLevelBean> userLevel;

    public List<ConstantBean> getStudySection() {
        return studySection;
    }

    public List<ConstantBean> getCustomerService() {
        return customerService;
    }

    public List<CourseBean> getSystemCourse() {
        return systemCourse;
    }

    public List<UserLevelBean> getUserLevel() {
        return userLevel;
    }
}
