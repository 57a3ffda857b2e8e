/*
 * Holds two ClassBean lists, each starting as an empty ArrayList, so the getters return non-null
 * until a setter replaces it. The setters assign the given list directly, including null.
 */
package com.open.parentmanager.factory.bean;

import com.open.tplibrary.factory.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

public class ClassBeanData {
    List<ClassBean> classCreateBeanList = new ArrayList<>();
    List<ClassBean> classSeleBeanList = new ArrayList<>();

    public List<ClassBean> getClassCreateBeanList() {
        return classCreateBeanList;
    }

    public void setClassCreateBeanList(List<ClassBean> classCreateBeanList) {
        this.classCreateBeanList = classCreateBeanList;
    }

    public List<ClassBean> getClassSeleBeanList() {
        return classSeleBeanList;
    }

    public void setClassSeleBeanList(List<ClassBean> classSeleBeanList) {
        this.classSeleBeanList = classSeleBeanList;
    }
}
