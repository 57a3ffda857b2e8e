/*
 * Concrete CardviewAdapter whose convert binds nothing, so each page shows its inflated layout
 * unchanged.
 */
package com.open.parentmanager.business.main.adapter;

import android.view.View;

import java.util.List;

public class ThreeWrongAdapter<T> extends CardviewAdapter<T> {

    public ThreeWrongAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(View view, T item) {

    }
}
