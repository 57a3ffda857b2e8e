package com.open.tplibrary.common.view.recyclerview;

import android.util.SparseIntArray;

import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;

import java.util.List;

/**
 * A {@link BaseQuickAdapter} whose items pick their layout by their item type (see
 * {@link #addItemType}).
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemInterface> extends BaseQuickAdapter<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Shows the items of type with layoutResId. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
