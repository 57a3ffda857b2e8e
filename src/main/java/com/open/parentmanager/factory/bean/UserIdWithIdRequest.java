package com.open.parentmanager.factory.bean;

/**
 * One item's id together with the user asking for it.
 */
public class UserIdWithIdRequest {
    private long identification;
    private long userId;

    public void setIdentification(long identification) {
        this.identification = identification;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
