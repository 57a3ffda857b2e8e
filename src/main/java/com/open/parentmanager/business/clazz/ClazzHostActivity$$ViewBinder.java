/*
 * Wires ClazzHostActivity's three TextView fields and its two click handlers to views found in the
 * given source, and clears those fields on unbind. bind has to run after the content view is set,
 * because every lookup here is required.
 */
package com.open.parentmanager.business.clazz;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.parentmanager.R;

public class ClazzHostActivity$$ViewBinder<T extends ClazzHostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these five ids fails here
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clazz_id_tv, "field 'mClazzIdTv' and method 'onCopyClazzCode'");
    target.mClazzIdTv = finder.castView(view, R.id.clazz_id_tv, "field 'mClazzIdTv'");
    // The class-number view is both a bound field and a click target, so one lookup serves both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCopyClazzCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_homework_num, "field 'mHomeworkNumTv'");
    target.mHomeworkNumTv = finder.castView(view, R.id.tv_homework_num, "field 'mHomeworkNumTv'");
    view = finder.findRequiredView(source, R.id.tv_wrong_num, "field 'mWrongNumTv'");
    target.mWrongNumTv = finder.castView(view, R.id.tv_wrong_num, "field 'mWrongNumTv'");
    // Both list buttons call the same onClickView, which tells them apart by the clicked view's
    // id.
    view = finder.findRequiredView(source, R.id.btn_wrong_list, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_homework_list, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mClazzIdTv = null;
    target.mHomeworkNumTv = null;
    target.mWrongNumTv = null;
  }
}
