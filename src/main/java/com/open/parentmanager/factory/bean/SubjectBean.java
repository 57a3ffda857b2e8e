/*
 * Same shape as SelecterAddBean but fixed to CourseBean: a selected flag, an item type defaulting
 * to SUBJECT (1), and the wrapped course. setItemType stores any int unchecked, so getItemType may
 * return values other than 1 or 2.
 */
package com.open.parentmanager.factory.bean;

import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;
import com.open.tplibrary.factory.bean.CourseBean;

/**
 * 科目Bean
 */
public class SubjectBean implements MultiItemInterface {
    public static final int SUBJECT = 1;
    public static final int ADD = 2;
    boolean isSelceter = false;

    int itemType = SUBJECT;

    CourseBean dataBean;

    public SubjectBean(CourseBean dataBean) {
        this.dataBean = dataBean;
    }
    /**
     * Only itemType gets its default here; dataBean stays null and isSelceter stays false.
     */
    public SubjectBean(){

    }


    public SubjectBean(boolean isselcter, CourseBean dataBean ){
        this.isSelceter=isselcter;
        this.dataBean = dataBean;
    }

    public boolean isSelceter() {
        return isSelceter;
    }

    public void setSelceter(boolean selceter) {
        isSelceter = selceter;
    }

    @Override
    public int getItemType(){
        return itemType;
    }
    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CourseBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(CourseBean dataBean) {
        this.dataBean = dataBean;
    }
}
