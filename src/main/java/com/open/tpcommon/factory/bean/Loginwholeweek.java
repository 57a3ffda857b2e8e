package com.open.tpcommon.factory.bean;

/**
 * The reward for logging in on every day of a week: count days, integral points.
 */
public class Loginwholeweek {
    private int count;
    private int integral;

    public int getCount() {
        return count;
    }

    public int getIntegral() {
        return integral;
    }
}
