/*
 * Wires the detail screen's views into the activity's fields by resource id, and clears them again
 * on unbind. bind looks up each required view in source, casts it to the field's type and assigns
 * it to the target. The back button also gets a debounced click listener that calls the activity's
 * no-argument onClick. unbind nulls the same eight fields so the activity no longer holds its view
 * references.
 */
package com.open.parentmanager.business.homework;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.parentmanager.R;

public class OldHomeWorkDetailActivity$$ViewBinder<T extends com.open.parentmanager.business.homework.OldHomeWorkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    // The description string names both the field and the click method, so a failed lookup reports
    // which binding needed this view.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The listener goes on the view object just found, before view is reassigned to the next
    // lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_tag_coures, "field 'tvTagCoures'");
    target.tvTagCoures = finder.castView(view, R.id.tv_tag_coures, "field 'tvTagCoures'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = (View) finder.findRequiredView(source, R.id.gv_pic, "field 'gvPic'");
    target.gvPic = finder.castView(view, R.id.gv_pic, "field 'gvPic'");
    view = (View) finder.findRequiredView(source, R.id.send_fanwei, "field 'sendFanwei'");
    target.sendFanwei = finder.castView(view, R.id.send_fanwei, "field 'sendFanwei'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    target.btnRight = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.tvTagCoures = null;
    target.tvContent = null;
    target.gvPic = null;
    target.sendFanwei = null;
    target.tvTime = null;
  }
}
