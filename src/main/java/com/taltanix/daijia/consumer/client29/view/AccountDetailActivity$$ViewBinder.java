/*
 * Wires the six TextView fields of AccountDetailActivity to their layout ids for ButterKnife and
 * clears them again on unbind.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class AccountDetailActivity$$ViewBinder<T extends AccountDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that names the field from its description string if the
   * id is missing from the layout. castView then checks that the view is a TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.account_id, "field 'id'");
    target.id = (TextView) finder.castView(view, R.id.account_id, "field 'id'");
    view = (View) finder.findRequiredView(source, R.id.account_pay_type, "field 'payType'");
    target.payType = (TextView) finder.castView(view, R.id.account_pay_type, "field 'payType'");
    view = (View) finder.findRequiredView(source, R.id.account_money_1, "field 'money'");
    target.money = (TextView) finder.castView(view, R.id.account_money_1, "field 'money'");
    view = (View) finder.findRequiredView(source, R.id.account_balance_1, "field 'balance'");
    target.balance = (TextView) finder.castView(view, R.id.account_balance_1, "field 'balance'");
    view = (View) finder.findRequiredView(source, R.id.account_remark, "field 'remark'");
    target.remark = (TextView) finder.castView(view, R.id.account_remark, "field 'remark'");
    view = (View) finder.findRequiredView(source, R.id.account_time_1, "field 'timeTxt'");
    target.timeTxt = (TextView) finder.castView(view, R.id.account_time_1, "field 'timeTxt'");
  }

  /**
   * Nulling the fields lets the view hierarchy go; reading them after unbind gives null.
   */
  @Override public void unbind(T target) {
    target.id = null;
    target.payType = null;
    target.money = null;
    target.balance = null;
    target.remark = null;
    target.timeTxt = null;
  }
}
