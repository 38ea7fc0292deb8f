/*
 * Connects PayRentActivity's annotated fields and its confirm button to the views of the inflated
 * layout. bind looks up each required view by id, casts it to the field's type and stores it on
 * the target. unbind clears those fields so the activity no longer holds the views.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class PayRentActivity$$ViewBinder<T extends PayRentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPreText, "field 'tvPreText'");
    target.tvPreText = finder.castView(view, R.id.tvPreText, "field 'tvPreText'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.rg_pay, "field 'rgPay'");
    target.rgPay = finder.castView(view, R.id.rg_pay, "field 'rgPay'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'tvPre'");
    target.tvPre = finder.castView(view, R.id.tv_pre, "field 'tvPre'");
    view = finder.findRequiredView(source, R.id.zu_ensure, "method 'toPay'");
    // The confirm view is not kept in a field. It only gets a debouncing listener, which ignores
    // rapid repeat taps before calling toPay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvPreText = null;
    target.tvTotal = null;
    target.rgPay = null;
    target.tvPre = null;
  }
}
