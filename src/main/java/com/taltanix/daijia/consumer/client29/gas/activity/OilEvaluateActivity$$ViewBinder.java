/*
 * Attaches OilEvaluateActivity's station and amount labels, its star bar and its content edit box.
 * Clicks on the ensure view are routed to the activity's ensure method. The field assignments
 * repeat the find-then-cast pattern, with the field name in each description string.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

public class OilEvaluateActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.gas.activity.OilEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_station_name, "field 'stationName'");
    target.stationName = finder.castView(view, R.id.tv_station_name, "field 'stationName'");
    // The same pay_money id fills tvMoney here, while the saved-review screen puts it in payMoney.
    view = finder.findRequiredView(source, R.id.pay_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.pay_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.evaluation, "field 'starBar'");
    target.starBar = finder.castView(view, R.id.evaluation, "field 'starBar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.ensure, "method 'ensure'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one tap submits the
    // review once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listener stays on the ensure view.
   */
  @Override public void unbind(T target) {
    target.stationName = null;
    target.tvMoney = null;
    target.starBar = null;
    target.etContent = null;
  }
}
