package com.open.parentmanager.factory;

/**
 * The user that the paged comments or likes are addressed to.
 */
public class ToUserIDRequest {
    private long toUserId;

    public ToUserIDRequest(long toUserId) {
        this.toUserId = toUserId;
    }
}
