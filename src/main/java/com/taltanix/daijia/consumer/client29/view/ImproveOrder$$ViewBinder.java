/*
 * Connects the view fields of an ImproveOrder screen to its layout, and releases them again. bind
 * looks up each layout id through the given finder in the source object, casts the view it finds
 * to the field's declared type and assigns it straight into the target's field, so none of those
 * fields can be private. unbind sets the same fields back to null and so undoes bind. A newly
 * bound field needs both an assignment in bind and a reset in unbind.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

/**
 * The type parameter lets the same binder fill the fields of ImproveOrder or of any subclass of
 * it.
 */
public class ImproveOrder$$ViewBinder<T extends ImproveOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every pair of lines below follows the same pattern. findRequiredView fails with the quoted
   * field description if the id is missing from source. castView reports the same description if
   * the view's type does not match the field. One local view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the object searched for views, such as the activity itself when the screen binds
    // with ButterKnife.bind(this).
    view = finder.findRequiredView(source, R.id.add_jing_txt, "field 'addJingTxt'");
    target.addJingTxt = finder.castView(view, R.id.add_jing_txt, "field 'addJingTxt'");
    view = finder.findRequiredView(source, R.id.jing_list, "field 'jingList'");
    target.jingList = finder.castView(view, R.id.jing_list, "field 'jingList'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
    view = finder.findRequiredView(source, R.id.need_move, "field 'needMove'");
    target.needMove = finder.castView(view, R.id.need_move, "field 'needMove'");
    view = finder.findRequiredView(source, R.id.need_receipt, "field 'needReceipt'");
    target.needReceipt = finder.castView(view, R.id.need_receipt, "field 'needReceipt'");
    view = finder.findRequiredView(source, R.id.need_return_money, "field 'needReturnMoney'");
    target.needReturnMoney = finder.castView(view, R.id.need_return_money, "field 'needReturnMoney'");
    view = finder.findRequiredView(source, R.id.loc_detail_msg_rel, "field 'detailMsgIconRel'");
    target.detailMsgIconRel = finder.castView(view, R.id.loc_detail_msg_rel, "field 'detailMsgIconRel'");
    view = finder.findRequiredView(source, R.id.loc_detail_msg, "field 'detailMsg'");
    target.detailMsg = finder.castView(view, R.id.loc_detail_msg, "field 'detailMsg'");
    view = finder.findRequiredView(source, R.id.loc_detail_msg_icon, "field 'detailMsgIcon'");
    target.detailMsgIcon = finder.castView(view, R.id.loc_detail_msg_icon, "field 'detailMsgIcon'");
    view = finder.findRequiredView(source, R.id.to_remark_rel, "field 'toRemarkRel'");
    target.toRemarkRel = finder.castView(view, R.id.to_remark_rel, "field 'toRemarkRel'");
    view = finder.findRequiredView(source, R.id.start_rel, "field 'startRel'");
    target.startRel = finder.castView(view, R.id.start_rel, "field 'startRel'");
    view = finder.findRequiredView(source, R.id.start_place, "field 'startPlace'");
    target.startPlace = finder.castView(view, R.id.start_place, "field 'startPlace'");
    view = finder.findRequiredView(source, R.id.start_phone, "field 'startPhone'");
    target.startPhone = finder.castView(view, R.id.start_phone, "field 'startPhone'");
    view = finder.findRequiredView(source, R.id.end_rel, "field 'endRel'");
    target.endRel = finder.castView(view, R.id.end_rel, "field 'endRel'");
    view = finder.findRequiredView(source, R.id.end_place, "field 'endPlace'");
    target.endPlace = finder.castView(view, R.id.end_place, "field 'endPlace'");
    view = finder.findRequiredView(source, R.id.end_phone, "field 'endPhone'");
    target.endPhone = finder.castView(view, R.id.end_phone, "field 'endPhone'");
    view = finder.findRequiredView(source, R.id.comm_txt, "field 'commTxt'");
    target.commTxt = finder.castView(view, R.id.comm_txt, "field 'commTxt'");
    view = finder.findRequiredView(source, R.id.should_cash, "field 'shouldCashTxt'");
    target.shouldCashTxt = finder.castView(view, R.id.should_cash, "field 'shouldCashTxt'");
    view = finder.findRequiredView(source, R.id.explain_should_cash, "field 'explainShouldCash'");
    target.explainShouldCash = finder.castView(view, R.id.explain_should_cash, "field 'explainShouldCash'");
    view = finder.findRequiredView(source, R.id.estimate_con, "field 'estimateCon'");
    target.estimateCon = finder.castView(view, R.id.estimate_con, "field 'estimateCon'");
    view = finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuanTxt'");
    target.huikuanTxt = finder.castView(view, R.id.huikuan_money, "field 'huikuanTxt'");
    view = finder.findRequiredView(source, R.id.yugu_failed, "field 'yuguFailed'");
    target.yuguFailed = finder.castView(view, R.id.yugu_failed, "field 'yuguFailed'");
    // The remaining fields keep their underscore names. As in the lines above, each description
    // string names the field it fills, so a failure points at that field.
    view = finder.findRequiredView(source, R.id.freight_out_set_time_con, "field 'freight_out_set_time_con'");
    target.freight_out_set_time_con = finder.castView(view, R.id.freight_out_set_time_con, "field 'freight_out_set_time_con'");
    view = finder.findRequiredView(source, R.id.freight_out_set_time, "field 'freight_out_set_time'");
    target.freight_out_set_time = finder.castView(view, R.id.freight_out_set_time, "field 'freight_out_set_time'");
    view = finder.findRequiredView(source, R.id.coupon_txt, "field 'coupon_txt'");
    target.coupon_txt = finder.castView(view, R.id.coupon_txt, "field 'coupon_txt'");
    view = finder.findRequiredView(source, R.id.estimate_frame, "field 'estimate_frame'");
    target.estimate_frame = finder.castView(view, R.id.estimate_frame, "field 'estimate_frame'");
  }

  /**
   * Clears every field that bind assigned, in the same order, so the target holds no references to
   * the layout's views afterwards. Reading any of these fields after unbind gives null.
   */
  @Override public void unbind(T target) {
    target.addJingTxt = null;
    target.jingList = null;
    target.scrollView = null;
    target.nextStep = null;
    target.needMove = null;
    target.needReceipt = null;
    target.needReturnMoney = null;
    target.detailMsgIconRel = null;
    target.detailMsg = null;
    target.detailMsgIcon = null;
    target.toRemarkRel = null;
    target.startRel = null;
    target.startPlace = null;
    target.startPhone = null;
    target.endRel = null;
    target.endPlace = null;
    target.endPhone = null;
    target.commTxt = null;
    target.shouldCashTxt = null;
    target.explainShouldCash = null;
    target.estimateCon = null;
    target.huikuanTxt = null;
    target.yuguFailed = null;
    target.freight_out_set_time_con = null;
    target.freight_out_set_time = null;
    target.coupon_txt = null;
    target.estimate_frame = null;
  }
}
