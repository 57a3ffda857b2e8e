package com.open.parentmanager.factory.bean;

/**
 * Answer of an avatar upload: the address of the stored avatar.
 */
public class UpLoadResult {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
