/*
 * Wraps a data item for a multi-type list, adding a selected flag and an item type. The type
 * defaults to SUBJECT (1). setItemType stores any int unchecked, so values other than 1 or 2 can
 * reach readers of getItemType.
 */
package com.open.parentmanager.factory.bean;

import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;

public class SelecterAddBean<T extends SeleterAddBaseBean> implements MultiItemInterface {
    public static final int SUBJECT = 1;
    public static final int ADD = 2;
    boolean isSelceter = false;
    int itemType = SUBJECT;

    private T dataBean;

    public SelecterAddBean(T dataBean) {
        this.dataBean = dataBean;
    }
    /**
     * Leaves dataBean null and the flag false, so items made this way need a null check before
     * getDataBean is used.
     */
    public SelecterAddBean(){

    }


    public SelecterAddBean(boolean isselcter, T dataBean ){
        this.isSelceter=isselcter;
        this.dataBean = dataBean;
    }

    public boolean isSelceter() {
        return isSelceter;
    }

    public void setSelceter(boolean selceter) {
        isSelceter = selceter;
    }

    @Override
    public int getItemType(){
        return itemType;
    }
    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getDataBean() {
        return dataBean;
    }

    public void setDataBean(T dataBean) {
        this.dataBean = dataBean;
    }
}
