/*
 * Attaches the four views of the saved-review screen to a GasReviewActivity and detaches them
 * again. bind looks up each view by id in the source, casts it to the type of the target field and
 * assigns it. unbind clears the same four fields. The quoted description names the field, so a
 * missing view can be reported against it.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

public class GasReviewActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.gas.activity.GasReviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails rather than returning null, so every field is set once
   * bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_station_name, "field 'stationName'");
    target.stationName = finder.castView(view, R.id.tv_station_name, "field 'stationName'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.star, "field 'starBar'");
    target.starBar = finder.castView(view, R.id.star, "field 'starBar'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
  }

  /**
   * Nulling the fields stops the activity from holding on to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.stationName = null;
    target.payMoney = null;
    target.starBar = null;
    target.tvRemark = null;
  }
}
