/*
 * Request body carrying one identification string, which stays null until set and is never
 * checked.
 */
package com.open.parentmanager.factory.bean;

public class HomeWorkDetailRequest {
    String identification;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
