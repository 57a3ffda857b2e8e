/*
 * Binds rows by reflection. getView reuses the convert view or inflates mLayoutId. It then writes
 * each of the item's annotated fields into the TextView whose id the annotation holds, and finally
 * calls onGetView for any other binding. The adapter reads mData directly, so whoever changes that
 * list must call notifyDataSetChanged.
 */
package com.open.tplibrary.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.open.parentmanager.factory.bean.annotation.TextField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: each row is inflated (or reused), the item's fields marked
 * {@link TextField} are shown in the TextViews they name, then the row is handed to onGetView.
 */
public abstract class OnionBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mData;

    public OnionBaseAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves with the data rather than staying with an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        bindTextFields(view, getItem(position));
        onGetView(view, position);
        return view;
    }

    private static void bindTextFields(View view, Object item) {
        if (item == null) return;
        // getDeclaredFields covers only the item's own class, so annotated fields of superclasses
        // are not bound. An annotated id that is absent from the row, or is not a TextView, is
        // skipped.
        for (Field field : item.getClass().getDeclaredFields()) {
            TextField textField = field.getAnnotation(TextField.class);
            View target = textField == null ? null : view.findViewById(textField.value());
            if (!(target instanceof TextView)) continue;
            try {
                field.setAccessible(true);
                Object value = field.get(item);
                ((TextView) target).setText(value == null ? "" : String.valueOf(value));
            } catch (IllegalAccessException e) {
                // The exception is wrapped unchecked because getView cannot throw checked
                // exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    protected abstract void onGetView(View view, int position);
}
