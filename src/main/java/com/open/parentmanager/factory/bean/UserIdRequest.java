package com.open.parentmanager.factory.bean;

/**
 * Params of the versioned home page: which notifications the page shows.
 */
public class UserIdRequest {
    private int notificationStatus;

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }
}
