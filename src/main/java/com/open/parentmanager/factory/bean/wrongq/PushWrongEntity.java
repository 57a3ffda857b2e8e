/*
 * Serializable holder pairing two integers, wrongTitle and wrongTitleSquare, with a nested
 * PushWrongTitleEntity. The accessors read and write the fields directly, and the nested entity is
 * handed out by reference, so changes made through getPushWrongTitle alter this object's state.
 */
package com.open.parentmanager.factory.bean.wrongq;

import java.io.Serializable;

public class PushWrongEntity implements Serializable {

    private int wrongTitle;

    public int getWrongTitle() {
        return wrongTitle;
    }

    public void setWrongTitle(int wrongTitle) {
        this.wrongTitle = wrongTitle;
    }

    public int getWrongTitleSquare() {
        return wrongTitleSquare;
    }

    public void setWrongTitleSquare(int wrongTitleSquare) {
        this.wrongTitleSquare = wrongTitleSquare;
    }

    public PushWrongTitleEntity getPushWrongTitle() {
        return pushWrongTitle;
    }

    public void setPushWrongTitle(PushWrongTitleEntity pushWrongTitle) {
        this.pushWrongTitle = pushWrongTitle;
    }

    /**
     * These fields start at 0 and null. PushWrongTitleEntity is itself Serializable, so Java
     * serialization can include it.
     */
    private int wrongTitleSquare;
    private PushWrongTitleEntity pushWrongTitle;


}
