/*
 * Binds the twelve views of the freight order confirmation screen to the matching fields of a
 * FreightVerifyActivity, and clears them again. bind looks up each view by resource id in source
 * and casts it to the field's declared type. unbind sets exactly those fields to null, so both
 * methods must always cover the same set of fields.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.MySwipeMenuListView;

public class FreightVerifyActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.FreightVerifyActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls works in two steps: findRequiredView fails with an error naming the quoted
   * field when no view has that id, then castView converts the view to the field's type. The one
   * local view variable is reused for every lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fre_appoint_time, "field 'freAppointTime'");
    target.freAppointTime = finder.castView(view, R.id.fre_appoint_time, "field 'freAppointTime'");
    view = finder.findRequiredView(source, R.id.fre_car_category, "field 'freCarCategory'");
    target.freCarCategory = finder.castView(view, R.id.fre_car_category, "field 'freCarCategory'");
    // The id, not the field name, decides which view is bound: yugu_money fills estimateMoney and
    // remark fills remarkTxt.
    view = finder.findRequiredView(source, R.id.yugu_money, "field 'estimateMoney'");
    target.estimateMoney = finder.castView(view, R.id.yugu_money, "field 'estimateMoney'");
    view = finder.findRequiredView(source, R.id.xiao_fee, "field 'xiaoFee'");
    target.xiaoFee = finder.castView(view, R.id.xiao_fee, "field 'xiaoFee'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remarkTxt'");
    target.remarkTxt = finder.castView(view, R.id.remark, "field 'remarkTxt'");
    view = finder.findRequiredView(source, R.id.jing_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.jing_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.need_move, "field 'needMove'");
    target.needMove = finder.castView(view, R.id.need_move, "field 'needMove'");
    view = finder.findRequiredView(source, R.id.need_receipt, "field 'needReceipt'");
    target.needReceipt = finder.castView(view, R.id.need_receipt, "field 'needReceipt'");
    view = finder.findRequiredView(source, R.id.need_return_money, "field 'needReturnMoney'");
    target.needReturnMoney = finder.castView(view, R.id.need_return_money, "field 'needReturnMoney'");
    view = finder.findRequiredView(source, R.id.return_money, "field 'returnMoney'");
    target.returnMoney = finder.castView(view, R.id.return_money, "field 'returnMoney'");
    view = finder.findRequiredView(source, R.id.create_order_now, "field 'createOrderNow'");
    target.createOrderNow = finder.castView(view, R.id.create_order_now, "field 'createOrderNow'");
    view = finder.findRequiredView(source, R.id.add_xiao_fee, "field 'addXiaoFee'");
    target.addXiaoFee = finder.castView(view, R.id.add_xiao_fee, "field 'addXiaoFee'");
  }

  /**
   * Drops every view reference the activity holds, so those fields must not be used after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.freAppointTime = null;
    target.freCarCategory = null;
    target.estimateMoney = null;
    target.xiaoFee = null;
    target.remarkTxt = null;
    target.listView = null;
    target.needMove = null;
    target.needReceipt = null;
    target.needReturnMoney = null;
    target.returnMoney = null;
    target.createOrderNow = null;
    target.addXiaoFee = null;
  }
}
