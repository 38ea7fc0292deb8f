/*
 * Connects each annotated field of the order-details screen to its view in the inflated layout,
 * wires its tap targets to the screen's handler methods, and later clears those fields. bind runs
 * first. For every entry it looks the view up by resource ID through the supplied Finder, casts it
 * to the field's declared type where that type is narrower than View, and stores it on the target.
 * Eight views get a debounced click listener that forwards to a no-argument method on the target.
 * unbind is the reverse step and only nulls the stored fields.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

/**
 * The type parameter lets one binder serve the activity or any subclass, since it only touches
 * members declared on ZuOrderDetailsActivity; those fields and handlers must stay non-private for
 * these direct assignments and calls to compile.
 */
public class ZuOrderDetailsActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.zuche.activity.ZuOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent, but the first required view that is absent makes findRequiredView
   * throw, so every field listed after it stays unbound.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup; its value matters only between a
    // findRequiredView call and the assignment or listener setup that follows it.
    View view;
    // The quoted description is used only to build the error message when the ID is missing or the
    // cast fails, so it should keep naming the right field.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    // castView converts the found View to the field's TextView type; if the layout puts a
    // different widget under tv_status, the failure carries the description above rather than
    // surfacing as a bare ClassCastException.
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.rv_fee1, "field 'rvFee1'");
    target.rvFee1 = finder.castView(view, R.id.rv_fee1, "field 'rvFee1'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    view = finder.findRequiredView(source, R.id.imv_car, "field 'imvCar'");
    target.imvCar = finder.castView(view, R.id.imv_car, "field 'imvCar'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'tvCarName'");
    target.tvCarName = finder.castView(view, R.id.car_name, "field 'tvCarName'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.car_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.zuche_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.zuche_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.zuche_start_time2, "field 'tvStartTime2'");
    target.tvStartTime2 = finder.castView(view, R.id.zuche_start_time2, "field 'tvStartTime2'");
    view = finder.findRequiredView(source, R.id.zuche_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.zuche_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.zuche_end_time2, "field 'tvEndTime2'");
    target.tvEndTime2 = finder.castView(view, R.id.zuche_end_time2, "field 'tvEndTime2'");
    view = finder.findRequiredView(source, R.id.tv_pass, "field 'tvPass'");
    target.tvPass = finder.castView(view, R.id.tv_pass, "field 'tvPass'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStartAddress'");
    target.tvStartAddress = finder.castView(view, R.id.tv_start, "field 'tvStartAddress'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEndAddress'");
    target.tvEndAddress = finder.castView(view, R.id.tv_end, "field 'tvEndAddress'");
    view = finder.findRequiredView(source, R.id.tv_rent_money, "field 'tvRentMoney'");
    target.tvRentMoney = finder.castView(view, R.id.tv_rent_money, "field 'tvRentMoney'");
    view = finder.findRequiredView(source, R.id.tv_basicPremium, "field 'tvBasicPremium'");
    target.tvBasicPremium = finder.castView(view, R.id.tv_basicPremium, "field 'tvBasicPremium'");
    view = finder.findRequiredView(source, R.id.tv_basicPremium2, "field 'tvBasicPremium2'");
    target.tvBasicPremium2 = finder.castView(view, R.id.tv_basicPremium2, "field 'tvBasicPremium2'");
    view = finder.findRequiredView(source, R.id.tv_counterFee2, "field 'tvCounterFee2'");
    target.tvCounterFee2 = finder.castView(view, R.id.tv_counterFee2, "field 'tvCounterFee2'");
    view = finder.findRequiredView(source, R.id.tv_take_car, "field 'tvTakeCar'");
    target.tvTakeCar = finder.castView(view, R.id.tv_take_car, "field 'tvTakeCar'");
    view = finder.findRequiredView(source, R.id.tv_back_fee, "field 'tvBackFee'");
    target.tvBackFee = finder.castView(view, R.id.tv_back_fee, "field 'tvBackFee'");
    view = finder.findRequiredView(source, R.id.tv_site_shop, "field 'tvSiteShop'");
    target.tvSiteShop = finder.castView(view, R.id.tv_site_shop, "field 'tvSiteShop'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // Fields declared as plain View need no cast, so the found view is stored directly; the same
    // holds for papers, review, rl_take, rl_back, rl_pay and rate_memo_layout.
    view = finder.findRequiredView(source, R.id.rate, "field 'layoutRate'");
    target.layoutRate = view;
    view = finder.findRequiredView(source, R.id.papers, "field 'layoutPapers'");
    target.layoutPapers = view;
    view = finder.findRequiredView(source, R.id.review, "field 'layoutReview'");
    target.layoutReview = view;
    view = finder.findRequiredView(source, R.id.rl_take, "field 'rkTake'");
    target.rkTake = view;
    // tv_cancel_order2 is both a stored field and a click target, so the same reference is first
    // assigned to ensureCancel and then given its listener.
    view = finder.findRequiredView(source, R.id.tv_cancel_order2, "field 'ensureCancel' and method 'cancelOrder2'");
    target.ensureCancel = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable posted by the
    // previous debounced click has run, so a quick double tap reaches cancelOrder2 once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // target is final and captured, so the listener calls the handler on the same activity
        // instance that was bound.
        target.cancelOrder2();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rvBack'");
    target.rvBack = view;
    view = finder.findRequiredView(source, R.id.tv_money_total, "field 'tvMoneyTotal'");
    target.tvMoneyTotal = finder.castView(view, R.id.tv_money_total, "field 'tvMoneyTotal'");
    view = finder.findRequiredView(source, R.id.tv_money_pre, "field 'tvMoneyPre'");
    target.tvMoneyPre = finder.castView(view, R.id.tv_money_pre, "field 'tvMoneyPre'");
    view = finder.findRequiredView(source, R.id.tv_pre_text, "field 'tvPreText'");
    target.tvPreText = finder.castView(view, R.id.tv_pre_text, "field 'tvPreText'");
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rlPay'");
    target.rlPay = view;
    // rating is cast to the app's own RatingBar widget class, the field's declared type, not the
    // Android framework one.
    view = finder.findRequiredView(source, R.id.rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.tv_rate_text, "field 'tvRateText'");
    target.tvRateText = finder.castView(view, R.id.tv_rate_text, "field 'tvRateText'");
    view = finder.findRequiredView(source, R.id.tv_regulation, "field 'tvRegulation'");
    target.tvRegulation = finder.castView(view, R.id.tv_regulation, "field 'tvRegulation'");
    view = finder.findRequiredView(source, R.id.tv_damage, "field 'tvDamage'");
    target.tvDamage = finder.castView(view, R.id.tv_damage, "field 'tvDamage'");
    view = finder.findRequiredView(source, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'");
    target.tvIllegalDeposit = finder.castView(view, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'");
    view = finder.findRequiredView(source, R.id.tv_pregrant, "field 'tvPregrant'");
    target.tvPregrant = finder.castView(view, R.id.tv_pregrant, "field 'tvPregrant'");
    view = finder.findRequiredView(source, R.id.tv_foregift, "field 'tvForegift'");
    target.tvForegift = finder.castView(view, R.id.tv_foregift, "field 'tvForegift'");
    view = finder.findRequiredView(source, R.id.tv_regulation2, "field 'tvRegulation2'");
    target.tvRegulation2 = finder.castView(view, R.id.tv_regulation2, "field 'tvRegulation2'");
    view = finder.findRequiredView(source, R.id.tv_damage2, "field 'tvDamage2'");
    target.tvDamage2 = finder.castView(view, R.id.tv_damage2, "field 'tvDamage2'");
    view = finder.findRequiredView(source, R.id.tv_illegalDeposit2, "field 'tvIllegalDeposit2'");
    target.tvIllegalDeposit2 = finder.castView(view, R.id.tv_illegalDeposit2, "field 'tvIllegalDeposit2'");
    view = finder.findRequiredView(source, R.id.tv_pregrant2, "field 'tvPregrant2'");
    target.tvPregrant2 = finder.castView(view, R.id.tv_pregrant2, "field 'tvPregrant2'");
    view = finder.findRequiredView(source, R.id.tv_foregift2, "field 'tvForegift2'");
    target.tvForegift2 = finder.castView(view, R.id.tv_foregift2, "field 'tvForegift2'");
    view = finder.findRequiredView(source, R.id.rate_memo_layout, "field 'rateMemoLayout'");
    target.rateMemoLayout = view;
    // From here on the views are only click sources with no matching field, so nothing is stored
    // and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'preBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.preBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_relet, "method 'relet'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.relet();
      }
    });
    // The listener forwards every debounced tap unconditionally; toPay and the other handlers
    // decide for themselves whether to act.
    view = finder.findRequiredView(source, R.id.tv_pay, "method 'toPay'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.toPay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_cancel, "method 'payCancel'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.payCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_rate, "method 'toRate'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.toRate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_navigation, "method 'toNavigation'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.toNavigation();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_order, "method 'takeCarCancel'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.takeCarCancel();
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the activity stops referencing its views; the click
   * listeners set on the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.tvStatus = null;
    target.rvFee1 = null;
    target.tvOrder = null;
    target.imvCar = null;
    target.tvCarName = null;
    target.tvType = null;
    target.tvStartTime = null;
    target.tvStartTime2 = null;
    target.tvEndTime = null;
    target.tvEndTime2 = null;
    target.tvPass = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.tvRentMoney = null;
    target.tvBasicPremium = null;
    target.tvBasicPremium2 = null;
    target.tvCounterFee2 = null;
    target.tvTakeCar = null;
    target.tvBackFee = null;
    target.tvSiteShop = null;
    target.tvTotal = null;
    target.layoutRate = null;
    target.layoutPapers = null;
    target.layoutReview = null;
    target.rkTake = null;
    target.ensureCancel = null;
    target.rvBack = null;
    target.tvMoneyTotal = null;
    target.tvMoneyPre = null;
    target.tvPreText = null;
    target.rlPay = null;
    target.ratingBar = null;
    target.tvRateText = null;
    target.tvRegulation = null;
    target.tvDamage = null;
    target.tvIllegalDeposit = null;
    target.tvPregrant = null;
    target.tvForegift = null;
    target.tvRegulation2 = null;
    target.tvDamage2 = null;
    target.tvIllegalDeposit2 = null;
    target.tvPregrant2 = null;
    target.tvForegift2 = null;
    // The last field cleared matches the last field stored in bind; a newly bound field has to be
    // added in both methods.
    target.rateMemoLayout = null;
  }
}
