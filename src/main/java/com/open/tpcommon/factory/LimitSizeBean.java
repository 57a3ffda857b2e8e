/*
 * Holds one number, limitSize, which reads 0 until it is set.
 */
package com.open.tpcommon.factory;

/**
 * The server's upload limit: {"limitSize": 9}.
 */
public class LimitSizeBean {
    private int limitSize;

    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }
}
