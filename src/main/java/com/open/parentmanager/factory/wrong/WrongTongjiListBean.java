/*
 * Serializable wrapper around a list of WrongTongjiBean entries. The list is stored and returned
 * by reference and is null until set; the class has the same shape as WrongTongjiRequest.
 */
package com.open.parentmanager.factory.wrong;

import java.io.Serializable;
import java.util.List;

public class WrongTongjiListBean implements Serializable
{
    private List<WrongTongjiBean> wrongTitlePlayList;

    public List<WrongTongjiBean> getWrongTitlePlayList() {
        return wrongTitlePlayList;
    }

    public void setWrongTitlePlayList(List<WrongTongjiBean> wrongTitlePlayList) {
        this.wrongTitlePlayList = wrongTitlePlayList;
    }
}
