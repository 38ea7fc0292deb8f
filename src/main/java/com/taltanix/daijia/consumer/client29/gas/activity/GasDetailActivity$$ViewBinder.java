/*
 * Connects GasDetailActivity's annotated view fields and click handlers to its inflated layout.
 * bind looks up each required view by resource id, casts it into the matching field of the target,
 * and attaches click listeners that forward to navigator, moreEvaluate, showAll, hideAll and
 * oilPay. unbind clears the sixteen view fields again. bind has to run after the layout is set and
 * before any of those fields is read, which is why GasDetailActivity calls ButterKnife.bind right
 * after setContentView.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

/**
 * T is bounded to GasDetailActivity so that bind and unbind can reach its package-visible fields
 * and handler methods directly.
 */
public class GasDetailActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.gas.activity.GasDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that names the quoted field or method when the id is
   * absent from source, so a layout missing any of these ids stops binding at that point; the
   * quoted strings only feed that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, and only the cast result is kept on the
    // target.
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    // castView converts the found view to the field's declared type, so an id whose view has
    // another type fails here; for example, rv must be a RecyclerView.
    target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.station_name, "field 'stationName'");
    target.stationName = finder.castView(view, R.id.station_name, "field 'stationName'");
    view = finder.findRequiredView(source, R.id.tv_privilege, "field 'tvPrivilege'");
    target.tvPrivilege = finder.castView(view, R.id.tv_privilege, "field 'tvPrivilege'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.evaluation1, "field 'starBar1'");
    target.starBar1 = finder.castView(view, R.id.evaluation1, "field 'starBar1'");
    view = finder.findRequiredView(source, R.id.tv_evaluation1, "field 'tvEvaluation1'");
    target.tvEvaluation1 = finder.castView(view, R.id.tv_evaluation1, "field 'tvEvaluation1'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.lv_evaluation, "field 'lvEvaluation'");
    target.lvEvaluation = finder.castView(view, R.id.lv_evaluation, "field 'lvEvaluation'");
    view = finder.findRequiredView(source, R.id.evaluation_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.evaluation_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.evaluation2, "field 'starBar2'");
    target.starBar2 = finder.castView(view, R.id.evaluation2, "field 'starBar2'");
    view = finder.findRequiredView(source, R.id.oil_no, "field 'oilNo'");
    target.oilNo = finder.castView(view, R.id.oil_no, "field 'oilNo'");
    view = finder.findRequiredView(source, R.id.oil_price, "field 'oilPrice'");
    target.oilPrice = finder.castView(view, R.id.oil_price, "field 'oilPrice'");
    view = finder.findRequiredView(source, R.id.gas_discount, "field 'gasDiscount'");
    target.gasDiscount = finder.castView(view, R.id.gas_discount, "field 'gasDiscount'");
    view = finder.findRequiredView(source, R.id.station_map, "field 'stationMap'");
    // stationMap receives the Baidu MapView, which onCreate configures and whose map receives
    // markers and route overlays.
    target.stationMap = finder.castView(view, R.id.station_map, "field 'stationMap'");
    view = finder.findRequiredView(source, R.id.rl2, "field 'rlView'");
    target.rlView = finder.castView(view, R.id.rl2, "field 'rlView'");
    // Ids used only for clicks get no field: the view is looked up just to attach the listener,
    // but it is still required.
    view = finder.findRequiredView(source, R.id.imv_navigator, "method 'navigator'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on the
    // navigate icon opens the dialog once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is captured as final, so the listener always calls the activity instance that
          // was bound here.
          target.navigator();
        }
      });
    view = finder.findRequiredView(source, R.id.more_evaluate, "method 'moreEvaluate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.moreEvaluate();
        }
      });
    view = finder.findRequiredView(source, R.id.oil_all, "method 'showAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showAll();
        }
      });
    view = finder.findRequiredView(source, R.id.layout1, "method 'hideAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.hideAll();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_oil, "method 'oilPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.oilPay();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners stay on their views and keep their reference
   * to the target until those views are released.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.stationName = null;
    target.tvPrivilege = null;
    target.tvDistance = null;
    target.starBar1 = null;
    target.tvEvaluation1 = null;
    target.head = null;
    target.name = null;
    target.lvEvaluation = null;
    target.tvTime = null;
    target.starBar2 = null;
    target.oilNo = null;
    target.oilPrice = null;
    target.gasDiscount = null;
    target.stationMap = null;
    target.rlView = null;
  }
}
