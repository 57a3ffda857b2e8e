package com.open.tplibrary.common.view.recyclerview.multiinterface;

/**
 * An item of a {@link com.open.tplibrary.common.view.recyclerview.BaseMultiItemQuickAdapter}:
 * its type picks the layout it is shown with.
 */
public interface MultiItemInterface {
    int getItemType();

    void setItemType(int itemType);
}
