package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.updateInfo. Each subclass adds the profile fields it changes; fields left
 * null are left out of the JSON.
 */
public class UpdateInfoBaseRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
