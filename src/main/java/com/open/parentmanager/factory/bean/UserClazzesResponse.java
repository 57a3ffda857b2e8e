/*
 * Wraps the list of ClassBean under clazzes; that list is null, not empty, when never set.
 */
package com.open.parentmanager.factory.bean;

import com.open.tplibrary.factory.bean.ClassBean;

import java.util.List;

public class UserClazzesResponse {
    List<ClassBean> clazzes;

    public List<ClassBean> getClazzes() {
        return clazzes;
    }

    public void setClazzes(List<ClassBean> clazzes) {
        this.clazzes = clazzes;
    }
}
