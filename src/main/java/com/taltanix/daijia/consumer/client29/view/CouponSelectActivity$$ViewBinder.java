/*
 * Connects CouponSelectActivity's confirm text and coupon XListView by id and nulls them in
 * unbind. findRequiredView throws if either id is missing from the layout, so bind must succeed
 * before initXList uses couponList.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class CouponSelectActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.CouponSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_complete, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.select_complete, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.coupon_xlist, "field 'couponList'");
    target.couponList = finder.castView(view, R.id.coupon_xlist, "field 'couponList'");
  }

  @Override
  public void unbind(T target) {
    target.confirm = null;
    target.couponList = null;
  }
}
