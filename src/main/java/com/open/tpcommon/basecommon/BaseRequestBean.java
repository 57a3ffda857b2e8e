package com.open.tpcommon.basecommon;

/**
 * Request params that carry only a banner position, e.g. {"positionStr": "speak"}; sent empty for the default banners.
 */
public class BaseRequestBean {
    private String positionStr;

    public String getPositionStr() {
        return positionStr;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }
}
