package com.open.parentmanager.factory;

/**
 * The logged-in user's id, sent as the params of calls that only need the user.
 */
public class UserIDRequest {
    private long userId;

    public UserIDRequest(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
