/*
 * Connects a PersonalCenter instance to the views of its inflated layout. bind looks up each
 * required view by resource id in the source, casts it to the field's type and assigns it, and
 * unbind clears the same fields. The lookups run one after another, so if an id is absent, binding
 * stops at that view with whatever error the Finder raises. my_driver is the one view that is both
 * stored and given a click handler, which calls back into the target's myDriver method.
 * PersonalCenter.onCreate starts this by calling ButterKnife.bind(this) after setContentView.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class PersonalCenter$$ViewBinder<T extends PersonalCenter> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup. The quoted descriptions are only used in the
   * Finder's messages, and they name the field rather than the id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_tuiguang, "field 'my_tuiguang'");
    target.my_tuiguang = finder.castView(view, R.id.my_tuiguang, "field 'my_tuiguang'");
    view = finder.findRequiredView(source, R.id.backAction, "field 'backAction'");
    target.backAction = finder.castView(view, R.id.backAction, "field 'backAction'");
    view = finder.findRequiredView(source, R.id.my_account, "field 'my_account'");
    target.my_account = finder.castView(view, R.id.my_account, "field 'my_account'");
    view = finder.findRequiredView(source, R.id.my_coupons, "field 'my_coupons'");
    target.my_coupons = finder.castView(view, R.id.my_coupons, "field 'my_coupons'");
    view = finder.findRequiredView(source, R.id.recharge, "field 'recharge'");
    target.recharge = finder.castView(view, R.id.recharge, "field 'recharge'");
    view = finder.findRequiredView(source, R.id.invoice_apply, "field 'invoice_apply'");
    target.invoice_apply = finder.castView(view, R.id.invoice_apply, "field 'invoice_apply'");
    view = finder.findRequiredView(source, R.id.vip_apply, "field 'vip_apply'");
    target.vip_apply = finder.castView(view, R.id.vip_apply, "field 'vip_apply'");
    view = finder.findRequiredView(source, R.id.history_order, "field 'history_order'");
    target.history_order = finder.castView(view, R.id.history_order, "field 'history_order'");
    view = finder.findRequiredView(source, R.id.to_order_list, "field 'to_order_list'");
    target.to_order_list = finder.castView(view, R.id.to_order_list, "field 'to_order_list'");
    view = finder.findRequiredView(source, R.id.message_notification, "field 'message_notification'");
    target.message_notification = finder.castView(view, R.id.message_notification, "field 'message_notification'");
    view = finder.findRequiredView(source, R.id.set_up, "field 'set_up'");
    target.set_up = finder.castView(view, R.id.set_up, "field 'set_up'");
    // From here on the ids differ from the field names, for example p_center_balance binds to
    // balance. Renaming a field in PersonalCenter means changing both the description string and
    // the assignment here.
    view = finder.findRequiredView(source, R.id.p_center_balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.p_center_balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.p_center_coupon, "field 'coupon'");
    target.coupon = finder.castView(view, R.id.p_center_coupon, "field 'coupon'");
    view = finder.findRequiredView(source, R.id.p_center_head, "field 'headPhoto'");
    target.headPhoto = finder.castView(view, R.id.p_center_head, "field 'headPhoto'");
    view = finder.findRequiredView(source, R.id.p_center_huiyuan, "field 'customerType'");
    target.customerType = finder.castView(view, R.id.p_center_huiyuan, "field 'customerType'");
    view = finder.findRequiredView(source, R.id.p_center_name, "field 'nameAndGender'");
    target.nameAndGender = finder.castView(view, R.id.p_center_name, "field 'nameAndGender'");
    view = finder.findRequiredView(source, R.id.accumulative_km, "field 'accumulativeKm'");
    target.accumulativeKm = finder.castView(view, R.id.accumulative_km, "field 'accumulativeKm'");
    view = finder.findRequiredView(source, R.id.current_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.current_phone, "field 'phone'");
    // my_driver's description names both a field and a method, because this is the only view that
    // gets a listener here; the other rows get theirs in PersonalCenter.onCreate.
    view = finder.findRequiredView(source, R.id.my_driver, "field 'myDriver' and method 'myDriver'");
    target.myDriver = finder.castView(view, R.id.my_driver, "field 'myDriver'");
    // The debouncing listener filters rapid repeated taps before they reach myDriver, so a quick
    // double tap does not start CollectDriverActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myDriver();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the target stops referring to the
   * views. The my_driver listener stays on its view and still holds the target.
   */
  @Override public void unbind(T target) {
    target.my_tuiguang = null;
    target.backAction = null;
    target.my_account = null;
    target.my_coupons = null;
    target.recharge = null;
    target.invoice_apply = null;
    target.vip_apply = null;
    target.history_order = null;
    target.to_order_list = null;
    target.message_notification = null;
    target.set_up = null;
    target.balance = null;
    target.coupon = null;
    target.headPhoto = null;
    target.customerType = null;
    target.nameAndGender = null;
    target.accumulativeKm = null;
    target.phone = null;
    target.myDriver = null;
  }
}
