/*
 * Connects the PostPaid screen's view fields to views in its layout, and later clears them. bind
 * looks up one required view per field by resource id and casts it to that field's type. unbind
 * sets the same fifteen fields back to null. The two methods must stay in step: each field bound
 * in bind is cleared in unbind, and each id used here matches an @Bind annotation on PostPaid.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class PostPaid$$ViewBinder<T extends PostPaid> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so the layout must contain all
   * fifteen ids; the quoted description only labels that failure. castView then converts each view
   * to the field's declared type, for example TextView for all_cash or ImageView for
   * pay_type_wechat.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_cash, "field 'all_cash'");
    target.all_cash = finder.castView(view, R.id.all_cash, "field 'all_cash'");
    // The should_pay field is filled from the shuold_pay id, and below it yc_fee is filled from
    // lc_fee. These ids match the @Bind annotations in PostPaid, so renaming either side alone
    // breaks binding.
    view = finder.findRequiredView(source, R.id.shuold_pay, "field 'should_pay'");
    target.should_pay = finder.castView(view, R.id.shuold_pay, "field 'should_pay'");
    view = finder.findRequiredView(source, R.id.guolu_fee, "field 'guolu_fee'");
    target.guolu_fee = finder.castView(view, R.id.guolu_fee, "field 'guolu_fee'");
    view = finder.findRequiredView(source, R.id.lc_fee, "field 'yc_fee'");
    target.yc_fee = finder.castView(view, R.id.lc_fee, "field 'yc_fee'");
    view = finder.findRequiredView(source, R.id.other_fee, "field 'other_fee'");
    target.other_fee = finder.castView(view, R.id.other_fee, "field 'other_fee'");
    view = finder.findRequiredView(source, R.id.pre_pay, "field 'pre_pay'");
    target.pre_pay = finder.castView(view, R.id.pre_pay, "field 'pre_pay'");
    view = finder.findRequiredView(source, R.id.pay_type_wechat, "field 'pay_type_wechat'");
    target.pay_type_wechat = finder.castView(view, R.id.pay_type_wechat, "field 'pay_type_wechat'");
    view = finder.findRequiredView(source, R.id.pay_type_alipay, "field 'pay_type_alipay'");
    target.pay_type_alipay = finder.castView(view, R.id.pay_type_alipay, "field 'pay_type_alipay'");
    view = finder.findRequiredView(source, R.id.pay_type_balance, "field 'pay_type_balance'");
    target.pay_type_balance = finder.castView(view, R.id.pay_type_balance, "field 'pay_type_balance'");
    view = finder.findRequiredView(source, R.id.pay_type_sign, "field 'pay_type_sign'");
    target.pay_type_sign = finder.castView(view, R.id.pay_type_sign, "field 'pay_type_sign'");
    view = finder.findRequiredView(source, R.id.pay_type_ypay, "field 'pay_type_ypay'");
    target.pay_type_ypay = finder.castView(view, R.id.pay_type_ypay, "field 'pay_type_ypay'");
    view = finder.findRequiredView(source, R.id.pay_now, "field 'pay_now'");
    target.pay_now = finder.castView(view, R.id.pay_now, "field 'pay_now'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
    view = finder.findRequiredView(source, R.id.rl_pre_pay, "field 'rl_pre_pay'");
    target.rl_pre_pay = finder.castView(view, R.id.rl_pre_pay, "field 'rl_pre_pay'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther'");
    target.tvOther = finder.castView(view, R.id.tv_other, "field 'tvOther'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views; any field added to bind needs
   * a matching line here.
   */
  @Override public void unbind(T target) {
    target.all_cash = null;
    target.should_pay = null;
    target.guolu_fee = null;
    target.yc_fee = null;
    target.other_fee = null;
    target.pre_pay = null;
    target.pay_type_wechat = null;
    target.pay_type_alipay = null;
    target.pay_type_balance = null;
    target.pay_type_sign = null;
    target.pay_type_ypay = null;
    target.pay_now = null;
    target.coupon_money = null;
    target.rl_pre_pay = null;
    target.tvOther = null;
  }
}
