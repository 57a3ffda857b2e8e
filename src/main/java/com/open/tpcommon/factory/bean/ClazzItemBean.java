/*
 * A serializable row of a class list: its long identification is read-only, while the remark name
 * and the teacher and parent counts have setters, so a screen can change those three on the same
 * object.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * A class in a list of the user's classes.
 */
public class ClazzItemBean implements Serializable {
    private long identification;
    private String clazzRemarkName;
    private int teacherCount;
    private int parentCount;

    public long getIdentification() {
        return identification;
    }

    public String getClazzRemarkName() {
        return clazzRemarkName;
    }

    public void setClazzRemarkName(String clazzRemarkName) {
        this.clazzRemarkName = clazzRemarkName;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }
}
