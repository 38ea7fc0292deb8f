/*
 * Wires the fourteen annotated view fields of DriverDetailActivity to views from a layout source
 * and later releases them. bind looks each view up by resource id through the ButterKnife finder
 * and casts it to the field's declared type. unbind sets the same fields back to null, so bind
 * must run before any field is used, and after unbind the fields can no longer be relied on.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class DriverDetailActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.DriverDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever holds the views, here the activity passed to ButterKnife.bind. The quoted
   * string in each call names the target field in the error the finder raises when a view is
   * missing or has the wrong type, so every id here must exist in the inflated layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup that fails at once on an absent id, then a
    // cast to the field's type, for example XListView for customerEva or Button for orderNow.
    view = finder.findRequiredView(source, R.id.driver_detail_head, "field 'headPhoto'");
    target.headPhoto = finder.castView(view, R.id.driver_detail_head, "field 'headPhoto'");
    view = finder.findRequiredView(source, R.id.driver_detail_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_detail_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_detail_customer_eva, "field 'customerEva'");
    target.customerEva = finder.castView(view, R.id.driver_detail_customer_eva, "field 'customerEva'");
    view = finder.findRequiredView(source, R.id.driver_detail_daijiacishu, "field 'daijiacishu'");
    target.daijiacishu = finder.castView(view, R.id.driver_detail_daijiacishu, "field 'daijiacishu'");
    view = finder.findRequiredView(source, R.id.driver_detail_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.driver_detail_distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.driver_detail_jialing, "field 'jialing'");
    target.jialing = finder.castView(view, R.id.driver_detail_jialing, "field 'jialing'");
    view = finder.findRequiredView(source, R.id.driver_detail_start_1, "field 'start1'");
    target.start1 = finder.castView(view, R.id.driver_detail_start_1, "field 'start1'");
    view = finder.findRequiredView(source, R.id.driver_detail_start_2, "field 'start2'");
    target.start2 = finder.castView(view, R.id.driver_detail_start_2, "field 'start2'");
    view = finder.findRequiredView(source, R.id.driver_detail_start_3, "field 'start3'");
    target.start3 = finder.castView(view, R.id.driver_detail_start_3, "field 'start3'");
    view = finder.findRequiredView(source, R.id.driver_detail_start_4, "field 'start4'");
    target.start4 = finder.castView(view, R.id.driver_detail_start_4, "field 'start4'");
    view = finder.findRequiredView(source, R.id.driver_detail_start_5, "field 'start5'");
    target.start5 = finder.castView(view, R.id.driver_detail_start_5, "field 'start5'");
    view = finder.findRequiredView(source, R.id.driver_detail_ordered_now, "field 'orderNow'");
    target.orderNow = finder.castView(view, R.id.driver_detail_ordered_now, "field 'orderNow'");
    view = finder.findRequiredView(source, R.id.driver_detail_coupon_money, "field 'coupon_txt'");
    target.coupon_txt = finder.castView(view, R.id.driver_detail_coupon_money, "field 'coupon_txt'");
    view = finder.findRequiredView(source, R.id.driver_detail_total_eva, "field 'totalEva'");
    target.totalEva = finder.castView(view, R.id.driver_detail_total_eva, "field 'totalEva'");
  }

  /**
   * Clears every field that bind assigned, so the activity keeps no view references afterwards;
   * any later read of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.headPhoto = null;
    target.driverName = null;
    target.customerEva = null;
    target.daijiacishu = null;
    target.distance = null;
    target.jialing = null;
    target.start1 = null;
    target.start2 = null;
    target.start3 = null;
    target.start4 = null;
    target.start5 = null;
    target.orderNow = null;
    target.coupon_txt = null;
    target.totalEva = null;
  }
}
