/*
 * Adds the new phone number to the updateInfo body, beside the inherited userId.
 */
package com.open.parentmanager.factory.bean;

/**
 * Changes the phone number.
 */
public class UpdateInfoPhoneRequest extends UpdateInfoBaseRequest {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
