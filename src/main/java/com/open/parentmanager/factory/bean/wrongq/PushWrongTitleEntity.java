/*
 * Serializable holder of an integer index list, an initial size and a value. The list is stored
 * and returned by reference, so a caller that mutates it changes this entity, and it stays null
 * until setIndexList is called.
 */
package com.open.parentmanager.factory.bean.wrongq;

import java.io.Serializable;
import java.util.List;

public class PushWrongTitleEntity implements Serializable {

    private List<Integer> indexList;
    private int initSize;
    private int value;

    public List<Integer> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
    }

    public int getInitSize() {
        return initSize;
    }

    public void setInitSize(int initSize) {
        this.initSize = initSize;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
