/*
 * Wraps a list of SignedBean. The list is public and is null until it is set.
 */
package com.open.parentmanager.factory.bean.message;

import java.util.List;

public class SignedList {

    public List<SignedBean> list;

    public List<SignedBean> getList() {
        return list;
    }

    public void setList(List<SignedBean> list) {
        this.list = list;
    }

}
