/*
 * Finds the three views of a fee-details row by id, casts each one and stores it in the holder's
 * tvName, tvMoney and tvTotal fields. unbind clears those fields again. The text passed with each
 * id names the field for the library's error when a required view is absent.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class FeeDetailsAdapter$FeeDetailsHolder$$ViewBinder<T extends FeeDetailsAdapter.FeeDetailsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.text_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
  }

  /**
   * Drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvMoney = null;
    target.tvTotal = null;
  }
}
