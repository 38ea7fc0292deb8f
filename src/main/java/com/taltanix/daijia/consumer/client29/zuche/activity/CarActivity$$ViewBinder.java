/*
 * Fills CarActivity's view fields from the layout and routes four views' clicks to its methods.
 * bind looks up each required view by id in the source, casts it to the field's type and stores it
 * on the target. It also attaches a DebouncingOnClickListener for each handler. bind has to run
 * before the activity reads these fields. unbind then nulls the nine stored fields.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class CarActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.zuche.activity.CarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.stateView, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    // The recyclerView field is bound to the id more, so a layout change must keep that id on the
    // list widget.
    view = finder.findRequiredView(source, R.id.more, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.more, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_qu_time, "field 'tvQuTime'");
    target.tvQuTime = finder.castView(view, R.id.tv_qu_time, "field 'tvQuTime'");
    view = finder.findRequiredView(source, R.id.tv_huan_time, "field 'tvHuanTime'");
    target.tvHuanTime = finder.castView(view, R.id.tv_huan_time, "field 'tvHuanTime'");
    view = finder.findRequiredView(source, R.id.tv_qu_address, "field 'tvQuAddress'");
    target.tvQuAddress = finder.castView(view, R.id.tv_qu_address, "field 'tvQuAddress'");
    view = finder.findRequiredView(source, R.id.tv_huan_address, "field 'tvHuanAddress'");
    target.tvHuanAddress = finder.castView(view, R.id.tv_huan_address, "field 'tvHuanAddress'");
    view = finder.findRequiredView(source, R.id.rg_price, "field 'rgPrice'");
    target.rgPrice = finder.castView(view, R.id.rg_price, "field 'rgPrice'");
    // price_view is both stored and clicked, so its description names both. It is assigned without
    // castView because the field is a plain View.
    view = finder.findRequiredView(source, R.id.price_view, "field 'priceView' and method 'hide'");
    target.priceView = view;
    // DebouncingOnClickListener ignores a repeat click in quick succession, so a double tap runs
    // hide once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hide();
      }
    });
    // tv_rule, screen and view_price are only wired to methods and never stored, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'toRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRule();
      }
    });
    view = finder.findRequiredView(source, R.id.screen, "method 'toScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.view_price, "method 'toViewPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toViewPrice();
      }
    });
  }

  /**
   * Only the stored fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvQuTime = null;
    target.tvHuanTime = null;
    target.tvQuAddress = null;
    target.tvHuanAddress = null;
    target.rgPrice = null;
    target.priceView = null;
  }
}
