/*
 * Binds the views of GasActivity's layout to its fields and wires the click and checked-change
 * events to its methods. bind looks up each required view by id and casts it to the field's type.
 * It attaches listeners that forward to the target. unbind clears only the fields it assigned, so
 * the listeners stay attached to the views.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;

public class GasActivity$$ViewBinder<T extends GasActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call takes a description string naming the field or method that needs
   * the view, so a missing id can be reported against that member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.imv_no, "field 'imvNo'");
    target.imvNo = finder.castView(view, R.id.imv_no, "field 'imvNo'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.imv_brand, "field 'imvBrand'");
    target.imvBrand = finder.castView(view, R.id.imv_brand, "field 'imvBrand'");
    view = finder.findRequiredView(source, R.id.filtrate, "field 'filtrate' and method 'hide'");
    target.filtrate = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so the
    // panel-toggling methods are not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hide();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_filtrate, "field 'rvFiltrate'");
    target.rvFiltrate = finder.castView(view, R.id.rv_filtrate, "field 'rvFiltrate'");
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.stateView, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.more, "field 'moreView'");
    target.moreView = finder.castView(view, R.id.more, "field 'moreView'");
    view = finder.findRequiredView(source, R.id.oil_brand, "field 'oilView' and method 'selectBrand'");
    target.oilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBrand();
      }
    });
    // This view has no field, only two handlers, and both run in this order. only(p1) stores the
    // flag and starts a refresh first. isOnly(p1) then closes any open filter panel.
    view = finder.findRequiredView(source, R.id.oil_only, "method 'only' and method 'isOnly'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.only(p1);
          target.isOnly(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.oil_no, "method 'selectNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNo();
      }
    });
  }

  /**
   * Views with only listeners, such as oil_only and oil_no, have no field and so nothing to clear
   * here.
   */
  @Override public void unbind(T target) {
    target.tvNo = null;
    target.imvNo = null;
    target.tvBrand = null;
    target.imvBrand = null;
    target.filtrate = null;
    target.rvFiltrate = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.moreView = null;
    target.oilView = null;
  }
}
