package com.open.parentmanager.factory.bean;

/**
 * Registers this device for push: value is the push registration id.
 */
public class RegistJPushBean {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
