package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.qqLogin: the openid and access token QQ gave the login screen.
 */
public class QQLoginRequest {
    private String openId;
    private String accessToken;

    public QQLoginRequest(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
