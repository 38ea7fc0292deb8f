/*
 * Connects GasPayWarnActivity to its layout. bind looks up the required station-name TextView and
 * casts it into name, then sends clicks on ensure_pay and re_pay through debouncing listeners to
 * ensurePay and rePay. unbind clears only name.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class GasPayWarnActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.gas.activity.GasPayWarnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_station_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_station_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.ensure_pay, "method 'ensurePay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ensurePay();
        }
      });
    view = finder.findRequiredView(source, R.id.re_pay, "method 'rePay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rePay();
        }
      });
  }

  @Override public void unbind(T target) {
    // The click listeners stay attached; only the field is cleared.
    target.name = null;
  }
}
