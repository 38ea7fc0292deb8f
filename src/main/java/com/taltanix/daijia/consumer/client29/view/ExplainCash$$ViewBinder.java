/*
 * Wires the views of an ExplainCash screen into its fields and clears them again. bind looks up
 * each id under the given source, checks that it exists and has the field's type, and stores it on
 * the target. unbind sets the same nineteen fields back to null. bind must run after the layout
 * holding these ids is on the source, and the fields are only usable between bind and unbind.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

/**
 * T is bounded by ExplainCash so the binder can write that class's package-visible fields
 * directly.
 */
public class ExplainCash$$ViewBinder<T extends ExplainCash> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup. Each pair of lines first finds the view by
   * id, throwing with the quoted field description if it is absent. It then casts the view to the
   * field's declared type, failing with that description on a mismatch.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.qb_fee, "field 'qb_fee'");
    target.qb_fee = finder.castView(view, R.id.qb_fee, "field 'qb_fee'");
    view = finder.findRequiredView(source, R.id.lc_fee, "field 'lc_fee'");
    target.lc_fee = finder.castView(view, R.id.lc_fee, "field 'lc_fee'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.xs_time, "field 'xs_time'");
    target.xs_time = finder.castView(view, R.id.xs_time, "field 'xs_time'");
    view = finder.findRequiredView(source, R.id.xs_fee, "field 'xs_fee'");
    target.xs_fee = finder.castView(view, R.id.xs_fee, "field 'xs_fee'");
    view = finder.findRequiredView(source, R.id.word_yuji_licheng, "field 'word_yuji_licheng'");
    target.word_yuji_licheng = finder.castView(view, R.id.word_yuji_licheng, "field 'word_yuji_licheng'");
    view = finder.findRequiredView(source, R.id.word_yuji_sj, "field 'word_yuji_sj'");
    target.word_yuji_sj = finder.castView(view, R.id.word_yuji_sj, "field 'word_yuji_sj'");
    view = finder.findRequiredView(source, R.id.recharge_detail, "field 'recharge_detail'");
    target.recharge_detail = finder.castView(view, R.id.recharge_detail, "field 'recharge_detail'");
    view = finder.findRequiredView(source, R.id.paotui_price_explain, "field 'paotui_price_explain'");
    target.paotui_price_explain = finder.castView(view, R.id.paotui_price_explain, "field 'paotui_price_explain'");
    view = finder.findRequiredView(source, R.id.yue, "field 'yue'");
    target.yue = finder.castView(view, R.id.yue, "field 'yue'");
    view = finder.findRequiredView(source, R.id.wait_container, "field 'wait_container'");
    target.wait_container = finder.castView(view, R.id.wait_container, "field 'wait_container'");
    view = finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'");
    target.wait_time = finder.castView(view, R.id.wait_time, "field 'wait_time'");
    view = finder.findRequiredView(source, R.id.wait_fee, "field 'wait_fee'");
    target.wait_fee = finder.castView(view, R.id.wait_fee, "field 'wait_fee'");
    // The id num_type feeds the field numType, so the description string names the field rather
    // than the id.
    view = finder.findRequiredView(source, R.id.num_type, "field 'numType'");
    target.numType = finder.castView(view, R.id.num_type, "field 'numType'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.rl_zhuanxian, "field 'rl_zhuanxian'");
    target.rl_zhuanxian = finder.castView(view, R.id.rl_zhuanxian, "field 'rl_zhuanxian'");
    // goodsView is declared as a plain View, so the found view is stored without a castView step.
    view = finder.findRequiredView(source, R.id.goods_view, "field 'goodsView'");
    target.goodsView = view;
    view = finder.findRequiredView(source, R.id.goods_fee, "field 'tvGoodsFee'");
    target.tvGoodsFee = finder.castView(view, R.id.goods_fee, "field 'tvGoodsFee'");
  }

  /**
   * Clears exactly the fields set in bind, one for one, so the target keeps no references to views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.total = null;
    target.qb_fee = null;
    target.lc_fee = null;
    target.distance = null;
    target.xs_time = null;
    target.xs_fee = null;
    target.word_yuji_licheng = null;
    target.word_yuji_sj = null;
    target.recharge_detail = null;
    target.paotui_price_explain = null;
    target.yue = null;
    target.wait_container = null;
    target.wait_time = null;
    target.wait_fee = null;
    target.numType = null;
    target.num = null;
    target.rl_zhuanxian = null;
    target.goodsView = null;
    target.tvGoodsFee = null;
  }
}
