package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * One entry of a server constant list, e.g. a study section or a customer service contact (metaType "QQ").
 */
public class ConstantBean implements Serializable {
    private int identification;
    private String metaType;
    private String value;

    public int getIdentification() {
        return identification;
    }

    public String getMetaType() {
        return metaType;
    }

    public String getValue() {
        return value;
    }
}
