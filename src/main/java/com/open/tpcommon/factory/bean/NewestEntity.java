/*
 * Wraps one entry of a mixed list as a tagged value: itemType says which of the three payload
 * fields to read. No code here links the tag to the payloads, so a reader switches on itemType and
 * reads the matching field.
 */
package com.open.tpcommon.factory.bean;

import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;

/**
 * One newest item of the parent main page: a notice (itemType 106), a homework (109) or a wrong question (111).
 */
public class NewestEntity {
    /**
     * 106 selects clazzNotice, 109 homework and 111 wrongTitle; no code here rejects other codes
     * or checks that the matching field is set.
     */
    private int itemType;
    private ClazzNotify clazzNotice;
    private HomeListEntity homework;
    private WrongDetailEntity wrongTitle;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ClazzNotify getClazzNotice() {
        return clazzNotice;
    }

    public void setClazzNotice(ClazzNotify clazzNotice) {
        this.clazzNotice = clazzNotice;
    }

    public HomeListEntity getHomework() {
        return homework;
    }

    public void setHomework(HomeListEntity homework) {
        this.homework = homework;
    }

    public WrongDetailEntity getWrongTitle() {
        return wrongTitle;
    }

    public void setWrongTitle(WrongDetailEntity wrongTitle) {
        this.wrongTitle = wrongTitle;
    }
}
