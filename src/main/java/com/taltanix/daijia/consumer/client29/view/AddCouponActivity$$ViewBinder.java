/*
 * ButterKnife binder for AddCouponActivity's three annotated view fields. bind looks up each view
 * by id in the source and casts it into the matching target field, and unbind clears those same
 * fields.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class AddCouponActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.AddCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // source; castView converts the found view to the field's declared type, EditText or Button.
    view = finder.findRequiredView(source, R.id.coupon_number, "field 'coupon_number'");
    target.coupon_number = finder.castView(view, R.id.coupon_number, "field 'coupon_number'");
    view = finder.findRequiredView(source, R.id.coupon_password, "field 'coupon_password'");
    target.coupon_password = finder.castView(view, R.id.coupon_password, "field 'coupon_password'");
    view = finder.findRequiredView(source, R.id.binding, "field 'binding'");
    target.binding = finder.castView(view, R.id.binding, "field 'binding'");
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.coupon_number = null;
    target.coupon_password = null;
    target.binding = null;
  }
}
