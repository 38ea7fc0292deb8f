/*
 * Wires ScreenActivity's layout to its fields: bind looks up the list and the radio group by id,
 * stores them on the target, and hooks a click on the confirm view to ensure; unbind clears the
 * two fields. bind must run after the layout is inflated, because findRequiredView throws when a
 * view is missing.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class ScreenActivity$$ViewBinder<T extends ScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_select, "field 'rvSelect'");
    target.rvSelect = finder.castView(view, R.id.rv_select, "field 'rvSelect'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.tv_ensure, "method 'ensure'");
    // A debouncing listener ignores a click that follows another too closely, so a double tap
    // calls ensure only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the view.
    target.rvSelect = null;
    target.mRadioGroup = null;
  }
}
