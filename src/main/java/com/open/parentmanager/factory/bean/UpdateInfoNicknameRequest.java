/*
 * Adds the new nickname to the updateInfo body, beside the inherited userId.
 */
package com.open.parentmanager.factory.bean;

/**
 * Changes the nickname.
 */
public class UpdateInfoNicknameRequest extends UpdateInfoBaseRequest {
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
