package com.open.tpcommon.factory.bean.system;

import java.io.Serializable;

/**
 * A user level: value is the level, reached from lowerlimit to upperlimit points (both included).
 */
public class UserLevelBean implements Serializable {
    private int value;
    private long lowerlimit;
    private long upperlimit;

    public int getValue() {
        return value;
    }

    public long getLowerlimit() {
        return lowerlimit;
    }

    public long getUpperlimit() {
        return upperlimit;
    }
}
