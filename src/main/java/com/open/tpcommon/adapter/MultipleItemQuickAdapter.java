package com.open.tpcommon.adapter;

import com.open.parentmanager.R;
import com.open.tplibrary.common.view.recyclerview.BaseMultiItemQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;

import java.util.List;

/**
 * The rows of a class's recent news, by item type: 106 a notice, 109 homework, 111 a wrong
 * question, 113 the "nothing yet" row. Every row has the common top (type, course, date, new mark)
 * and bottom (comment and like counts); the caller binds them in convert.
 */
public abstract class MultipleItemQuickAdapter<T extends MultiItemInterface> extends BaseMultiItemQuickAdapter<T> {

    public MultipleItemQuickAdapter(List<T> data) {
        super(data);
        addItemType(106, R.layout.tpc_home_notify_item);
        addItemType(109, R.layout.tpc_home_homework_item);
        addItemType(111, R.layout.tpc_home_wrong_item);
        addItemType(113, R.layout.tpc_home_empty_item);
    }
}
