package com.open.tpcommon.factory.bean;

import com.open.tpcommon.factory.ClazzEntity;

/**
 * The class home page: the class and its circle.
 */
public class ClazzHostBean {
    private ClazzEntity clazz;
    private CrowdEntity crowd;

    public ClazzEntity getClazz() {
        return clazz;
    }

    public CrowdEntity getCrowd() {
        return crowd;
    }
}
