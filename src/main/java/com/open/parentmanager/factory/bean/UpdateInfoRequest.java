package com.open.parentmanager.factory.bean;

/**
 * The profile completed after the first login: nickname, with the study section inherited.
 */
public class UpdateInfoRequest extends UpdateInfoStudySectionRequest {
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
