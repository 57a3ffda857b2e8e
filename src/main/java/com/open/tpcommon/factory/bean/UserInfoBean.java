/*
 * Holds the logged-in user's profile. Only bindPhone and avatar have setters, so those two can be
 * updated in place while the id, nickname and phone keep their received values.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class UserInfoBean implements Serializable {
    private long identification;
    private String nickname;
    private String avatar;
    /**
     * phone and bindPhone are separate fields; setBindPhone changes only bindPhone, never phone.
     */
    private String phone;
    private String bindPhone;

    public long getIdentification() {
        return identification;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
