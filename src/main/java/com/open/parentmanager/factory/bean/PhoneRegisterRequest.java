package com.open.parentmanager.factory.bean;

/**
 * Sign-up, and password reset through retrievePassword: the phone number, the SMS code sent to
 * it, the new password and the nickname.
 */
public class PhoneRegisterRequest {
    private String phone;
    private String phoneCode;
    private String password;
    private String nickname;

    public PhoneRegisterRequest(String phone, String phoneCode, String password, String nickname) {
        this.phone = phone;
        this.phoneCode = phoneCode;
        this.password = password;
        this.nickname = nickname;
    }
}
