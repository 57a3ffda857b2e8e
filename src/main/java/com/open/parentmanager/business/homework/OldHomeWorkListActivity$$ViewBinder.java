/*
 * Binds the homework list screen's back button, title, recycler view and empty-state layout to the
 * activity's fields, and clears those four fields on unbind. The back button's debounced listener
 * passes the clicked view to onClick(View), which checks the id before finishing.
 */
package com.open.parentmanager.business.homework;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.parentmanager.R;

public class OldHomeWorkListActivity$$ViewBinder<T extends com.open.parentmanager.business.homework.OldHomeWorkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The rv_group view is stored in mRecyclerView, so the description string uses the field name
    // rather than the id.
    view = (View) finder.findRequiredView(source, R.id.rv_group, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_group, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ll_empty_view, "field 'll_empty_view'");
    target.ll_empty_view = finder.castView(view, R.id.ll_empty_view, "field 'll_empty_view'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.ll_empty_view = null;
  }
}
