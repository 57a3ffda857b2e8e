package com.open.tpcommon.factory.bean;

/**
 * Request params of a banner click: {"identification": "<banner id>"}.
 */
public class AddClickCountRequest {
    private String identification;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
