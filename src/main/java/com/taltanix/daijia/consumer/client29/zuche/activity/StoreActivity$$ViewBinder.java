/*
 * Binds StoreActivity's store list and city label, and routes clicks on the label through a
 * debouncing listener to toCity; unbind nulls both fields.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class StoreActivity$$ViewBinder<T extends StoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_store, "field 'rvStore'");
    target.rvStore = finder.castView(view, R.id.rv_store, "field 'rvStore'");
    // A single lookup serves both the field and the click binding, so the city label itself is
    // what the user taps.
    view = finder.findRequiredView(source, R.id.city, "field 'tvCity' and method 'toCity'");
    target.tvCity = finder.castView(view, R.id.city, "field 'tvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvStore = null;
    target.tvCity = null;
  }
}
