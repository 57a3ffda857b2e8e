/*
 * Data holder for one entry with an integer orderList, a display name and an integer
 * identification. Getters and setters copy values directly with no checks, and a new instance
 * starts at 0, null and 0.
 */
package com.open.parentmanager.factory.bean.wrongq;

public class WrongCauseEntity {

    private int orderList;
    private String displayName;
    private int identification;

    public int getOrderList() {
        return orderList;
    }

    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }
}
