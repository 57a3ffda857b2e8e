package com.open.tplibrary.common.view.adapter;

import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.List;

import rx.functions.Action2;

/**
 * A BaseQuickAdapter that needs no subclass: each row is bound by the callback given with
 * setCallBack (rows stay as the layout has them when there is none).
 */
public class OnionRecycleAdapter<T> extends BaseQuickAdapter<T> {
    private Action2<BaseViewHolder, T> mCallBack;

    public OnionRecycleAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setCallBack(Action2<BaseViewHolder, T> callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (mCallBack != null) mCallBack.call(helper, item);
    }
}
