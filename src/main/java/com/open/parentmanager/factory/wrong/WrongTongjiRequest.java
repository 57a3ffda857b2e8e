/*
 * Serializable request wrapping a list of WrongTongjiBean entries. It has the same single field
 * and accessors as WrongTongjiListBean, and the list is null until set.
 */
package com.open.parentmanager.factory.wrong;

import java.io.Serializable;
import java.util.List;

public class WrongTongjiRequest implements Serializable {

    private List<WrongTongjiBean> wrongTitlePlayList;

    public List<WrongTongjiBean> getWrongTitlePlayList() {
        return wrongTitlePlayList;
    }

    public void setWrongTitlePlayList(List<WrongTongjiBean> wrongTitlePlayList) {
        this.wrongTitlePlayList = wrongTitlePlayList;
    }


}
