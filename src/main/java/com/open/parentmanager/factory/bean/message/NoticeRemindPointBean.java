/*
 * Holds four long counters, SYSTEM, LIKE, CLAZZNOTICE and COMMENT, plus an int clazzCount. They
 * are read and written only through plain accessors, and each one reads 0 until it is set.
 */
package com.open.parentmanager.factory.bean.message;

public class NoticeRemindPointBean {

    /**
     * SYSTEM : 634461599
     * LIKE : 3
     * CLAZZNOTICE : 1
     * COMMENT : 1
     */

    private long SYSTEM;
    private long LIKE;
    private long CLAZZNOTICE;
    private long COMMENT;

    /**
     * clazzCount is stored apart from the four uppercase counters and is set through its own
     * setter.
     */
    private int clazzCount;

    public int getClazzCount() {
        return clazzCount;
    }

    public void setClazzCount(int clazzCount) {
        this.clazzCount = clazzCount;
    }

    public long getSYSTEM() {
        return SYSTEM;
    }

    public void setSYSTEM(long SYSTEM){
        this.SYSTEM =  SYSTEM;
    }

    public long getLIKE() {
        return LIKE;
    }

    public void setLIKE(long LIKE) {
        this.LIKE = LIKE;
    }

    public long getCLAZZNOTICE() {
        return CLAZZNOTICE;
    }

    public void setCLAZZNOTICE(long CLAZZNOTICE) {
        this.CLAZZNOTICE = CLAZZNOTICE;
    }

    public long getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(long COMMENT) {
        this.COMMENT = COMMENT;
    }
}
