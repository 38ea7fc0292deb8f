/*
 * Finds a switch row's label and switch by id, casts them and assigns them to the holder's tvText
 * and feeSwitch fields. unbind nulls both fields.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.SwitchButton.SwitchButton;

public class FeeSwitchAdapter$FeeSwitchHolder$$ViewBinder<T extends FeeSwitchAdapter.FeeSwitchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.fee_switch, "field 'feeSwitch'");
    // The cast target is the holder field's SwitchButton type.
    target.feeSwitch = finder.castView(view, R.id.fee_switch, "field 'feeSwitch'");
  }

  @Override public void unbind(T target) {
    target.tvText = null;
    target.feeSwitch = null;
  }
}
