/*
 * Request body holding one class group id string, null until its setter runs.
 */
package com.open.parentmanager.factory.bean;

public class HomeWorkListRequest {
    String clazzGroupId;

    public String getClazzGroupId() {
        return clazzGroupId;
    }

    public void setClazzGroupId(String clazzGroupId) {
        this.clazzGroupId = clazzGroupId;
    }
}
