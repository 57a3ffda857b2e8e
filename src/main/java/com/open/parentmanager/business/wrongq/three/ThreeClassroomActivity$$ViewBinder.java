/*
 * Wires the three views of ThreeClassroomActivity. bind looks up each view by id in source, casts
 * it and stores it on the target's field. Only the back icon also gets a click listener. unbind
 * clears the fields again.
 */
package com.open.parentmanager.business.wrongq.three;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.parentmanager.R;

public class ThreeClassroomActivity$$ViewBinder<T extends ThreeClassroomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.three_class_back_iv, "field 'mBackIv' and method 'onCliclView'");
    target.mBackIv = finder.castView(view, R.id.three_class_back_iv, "field 'mBackIv'");
    // DebouncingOnClickListener drops rapid repeat taps and forwards a tap on the back icon to
    // onCliclView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCliclView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.three_class_camrea_iv, "field 'mCameraIv'");
    target.mCameraIv = finder.castView(view, R.id.three_class_camrea_iv, "field 'mCameraIv'");
    view = finder.findRequiredView(source, R.id.three_class_tv, "field 'mClassTv'");
    target.mClassTv = finder.castView(view, R.id.three_class_tv, "field 'mClassTv'");
  }

  /**
   * Clears only the view fields; the click listener attached in bind stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.mBackIv = null;
    target.mCameraIv = null;
    target.mClassTv = null;
  }
}
