/*
 * Read-only data for a class: every field has a getter and none has a setter, so the values are
 * only those it was built with; being Serializable lets it travel through Java serialization, for
 * example as an Intent extra.
 */
package com.open.tpcommon.factory;

import java.io.Serializable;

/**
 * A class as the class screens show it.
 */
public class ClazzEntity implements Serializable {
    /**
     * clazzId is a long, while counts such as teacherCount and wrongTitleCount are ints and read 0
     * when unset.
     */
    private long clazzId;
    private String name;
    private String clazzRemarkName;
    private String clazzTempName;
    private String code;
    private String gradeName;
    private String school;
    private String createrName;
    private String userNickName;
    /**
     * isManager is kept as an int, not a boolean; this class gives its values no meaning.
     */
    private int isManager;
    private long createrId;
    private String icon;
    private int teacherCount;
    private int parentCount;
    private int homeWorkCount;
    private int noticeCount;
    private int wrongTitleCount;

    public long getClazzId() {
        return clazzId;
    }

    public String getName() {
        return name;
    }

    public String getClazzRemarkName() {
        return clazzRemarkName;
    }

    public String getClazzTempName() {
        return clazzTempName;
    }

    public String getCode() {
        return code;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSchool() {
        return school;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public int getIsManager() {
        return isManager;
    }

    public int getHomeWorkCount() {
        return homeWorkCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getWrongTitleCount() {
        return wrongTitleCount;
    }

    public long getCreaterId() {
        return createrId;
    }

    public String getIcon() {
        return icon;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public int getParentCount() {
        return parentCount;
    }
}
