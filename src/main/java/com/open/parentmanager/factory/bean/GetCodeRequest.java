package com.open.parentmanager.factory.bean;

/**
 * Asks for an SMS code: the phone number, the kind of code (smsType) and the picture captcha
 * the user typed.
 */
public class GetCodeRequest {
    private String phone;
    private String smsType;
    private String picCode;

    public GetCodeRequest(String phone, String smsType, String picCode) {
        this.phone = phone;
        this.smsType = smsType;
        this.picCode = picCode;
    }
}
