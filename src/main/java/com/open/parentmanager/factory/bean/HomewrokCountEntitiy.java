/*
 * Plain holder of two public string fields with no accessors or checks.
 */
package com.open.parentmanager.factory.bean;

public class HomewrokCountEntitiy {
    public String clazzGroupId;
    public String orderList;
}
