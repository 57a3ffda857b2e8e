/*
 * Mutable holder for a class remark name and an integer identification; JoinClazzResponse lists
 * these entries, and no setter checks or changes its input.
 */
package com.open.parentmanager.factory.bean.wrongq;

public class JoinClazzEntity {

    private String clazzRemarkName;
    private int identification;

    public String getClazzRemarkName() {
        return clazzRemarkName;
    }

    public void setClazzRemarkName(String clazzRemarkName) {
        this.clazzRemarkName = clazzRemarkName;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }
}
