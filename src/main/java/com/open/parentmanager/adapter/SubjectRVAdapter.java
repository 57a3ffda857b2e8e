/*
 * Shows a list of SelecterAddBean items in a recycler view, with one of two layouts per item type.
 * Only subject items get their name and selected state bound; add items show their layout as
 * inflated.
 */
package com.open.parentmanager.adapter;

import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.SelecterAddBean;
import com.open.tplibrary.common.view.recyclerview.BaseMultiItemQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class SubjectRVAdapter extends BaseMultiItemQuickAdapter<SelecterAddBean> {
    public SubjectRVAdapter(List<SelecterAddBean> data) {
        super(data);
        // 1: subject name item, 2: add item
        addItemType(SelecterAddBean.SUBJECT, R.layout.item_subject_name_list_layout);
        addItemType(SelecterAddBean.ADD, R.layout.item_subject_add_list_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, SelecterAddBean item) {
        switch (item.getItemType()) {
            case SelecterAddBean.SUBJECT:
                helper.setText(R.id.tv_itme, item.getDataBean().getName());
                // Set on every bind, so a recycled view never keeps the previous item's selection.
                helper.getView(R.id.tv_itme).setSelected(item.isSelceter());
                break;
        }
    }
}
