/*
 * Holds one class id string; getClazzGroupId and setClazzGroupId read and write the clazzId field.
 */
package com.open.parentmanager.factory.bean.wrongq;

public class WrongListRequest {

   String clazzId;



    public String getClazzGroupId() {
        return clazzId;
    }

    public void setClazzGroupId(String clazzId) {
        this.clazzId = clazzId;
    }
}
