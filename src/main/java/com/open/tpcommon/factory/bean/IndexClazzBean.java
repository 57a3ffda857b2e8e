/*
 * Adds seven text fields to the members inherited from ClazzItemBean. Only name and code have
 * setters; clazz, clazzTempName, gradeName, createrName and userNickName keep whatever value they
 * were given.
 */
package com.open.tpcommon.factory.bean;

/**
 * The current class on the home page; clazz is the class's own name.
 */
public class IndexClazzBean extends ClazzItemBean {
    /**
     * name and clazz are separate fields, and no code here derives one from the other, so they can
     * differ.
     */
    private String name;
    private String code;
    private String clazz;
    private String clazzTempName;
    private String gradeName;
    private String createrName;
    private String userNickName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getClazz() {
        return clazz;
    }

    public String getClazzTempName() {
        return clazzTempName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String getUserNickName() {
        return userNickName;
    }
}
