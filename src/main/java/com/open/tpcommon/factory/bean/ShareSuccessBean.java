package com.open.tpcommon.factory.bean;

/**
 * Request params reporting a finished share: {"addIntegralReason": "SHAREPARENTSSUCCESS"}.
 */
public class ShareSuccessBean {
    private String addIntegralReason;

    public String getAddIntegralReason() {
        return addIntegralReason;
    }

    public void setAddIntegralReason(String addIntegralReason) {
        this.addIntegralReason = addIntegralReason;
    }
}
