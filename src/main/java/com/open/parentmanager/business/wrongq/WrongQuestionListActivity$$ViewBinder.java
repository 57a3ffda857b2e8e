/*
 * Looks up the four views of WrongQuestionListActivity by id, stores them in the activity's
 * fields, and clears those fields again in unbind.
 */
package com.open.parentmanager.business.wrongq;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.parentmanager.R;

public class WrongQuestionListActivity$$ViewBinder<T extends WrongQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so each of these
    // ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Back-button clicks go through a debouncing listener to target.onClick, which filters
    // repeated taps made in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.ll_empty_view = finder.castView(finder.findRequiredView(source, R.id.ll_empty_view, "field 'll_empty_view'"), R.id.ll_empty_view, "field 'll_empty_view'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_group, "field 'mRecyclerView'"), R.id.rv_group, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.ll_empty_view = null;
    target.mRecyclerView = null;
  }
}
