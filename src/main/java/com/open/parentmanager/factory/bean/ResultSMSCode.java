/*
 * Holds one SMS code string, null until it is set.
 */
package com.open.parentmanager.factory.bean;

public class ResultSMSCode {
    String smsCode;

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
