/*
 * Names the user's nickname within one class; the class id and nickname are only set through
 * setters, and no getter reads them.
 */
package com.open.parentmanager.factory.bean.clazz;

/**
 * The user's nickname within one class.
 */
public class UpdateUserNikeRequset {
    private long clazzId;
    private String userNickName;

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
