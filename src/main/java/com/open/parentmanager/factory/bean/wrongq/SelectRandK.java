/*
 * Pairs an integer type with a name; the constructor sets both, but they stay public and mutable.
 */
package com.open.parentmanager.factory.bean.wrongq;

public class SelectRandK {

    public SelectRandK(int type, String name){
        this.type = type;
        this.name = name;
    }
    public int type;
    public String name;//名称

}
