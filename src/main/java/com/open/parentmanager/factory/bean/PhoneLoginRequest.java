package com.open.parentmanager.factory.bean;

/**
 * Phone login: the phone number and the MD5 of the password.
 */
public class PhoneLoginRequest {
    private String phone;
    private String password;

    public PhoneLoginRequest(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
