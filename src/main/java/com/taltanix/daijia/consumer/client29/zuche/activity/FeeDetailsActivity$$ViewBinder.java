/*
 * Wires the views of a FeeDetailsActivity layout into its fields and attaches its click handlers,
 * using ButterKnife's Finder to look up each view by id in the given source. bind fetches each
 * required view, casts it to the field's type and stores it on the target. For three ids it also
 * sets a DebouncingOnClickListener that forwards to showDay, ensure or toRule. unbind later clears
 * the same fields, so bind must run before the activity touches them.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class FeeDetailsActivity$$ViewBinder<T extends FeeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent from the source, and the quoted
    // description names the field in that error message.
    view = finder.findRequiredView(source, R.id.rv_fee1, "field 'rvFee1'");
    target.rvFee1 = finder.castView(view, R.id.rv_fee1, "field 'rvFee1'");
    view = finder.findRequiredView(source, R.id.tv_basicPremium, "field 'tvBasicPremium'");
    target.tvBasicPremium = finder.castView(view, R.id.tv_basicPremium, "field 'tvBasicPremium'");
    view = finder.findRequiredView(source, R.id.tv_basicPremium2, "field 'tvBasicPremium2'");
    target.tvBasicPremium2 = finder.castView(view, R.id.tv_basicPremium2, "field 'tvBasicPremium2'");
    view = finder.findRequiredView(source, R.id.tv_counterFee, "field 'tvCounterFee'");
    target.tvCounterFee = finder.castView(view, R.id.tv_counterFee, "field 'tvCounterFee'");
    view = finder.findRequiredView(source, R.id.tv_counterFee2, "field 'tvCounterFee2'");
    target.tvCounterFee2 = finder.castView(view, R.id.tv_counterFee2, "field 'tvCounterFee2'");
    view = finder.findRequiredView(source, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'");
    target.tvIllegalDeposit = finder.castView(view, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'");
    view = finder.findRequiredView(source, R.id.tv_pregrant, "field 'tvPregrant'");
    target.tvPregrant = finder.castView(view, R.id.tv_pregrant, "field 'tvPregrant'");
    // One view serves both as the tvRentMoney field and as the click target for showDay, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.tv_rent_money, "field 'tvRentMoney' and method 'showDay'");
    target.tvRentMoney = finder.castView(view, R.id.tv_rent_money, "field 'tvRentMoney'");
    // ButterKnife's debouncing listener ignores a further click that arrives before the current
    // one has been handled, so a quick double tap opens or closes the calendar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_take_car, "field 'tvTakeCar'");
    target.tvTakeCar = finder.castView(view, R.id.tv_take_car, "field 'tvTakeCar'");
    view = finder.findRequiredView(source, R.id.tv_back_fee, "field 'tvBackFee'");
    target.tvBackFee = finder.castView(view, R.id.tv_back_fee, "field 'tvBackFee'");
    view = finder.findRequiredView(source, R.id.tv_site_shop, "field 'tvSiteShop'");
    target.tvSiteShop = finder.castView(view, R.id.tv_site_shop, "field 'tvSiteShop'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.pre_money, "field 'tvPreMoney'");
    target.tvPreMoney = finder.castView(view, R.id.pre_money, "field 'tvPreMoney'");
    view = finder.findRequiredView(source, R.id.rent_calendar, "field 'calendarView'");
    // Stored without castView because the calendarView field is declared as a plain View.
    target.calendarView = view;
    view = finder.findRequiredView(source, R.id.rent_vp, "field 'rentVp'");
    target.rentVp = finder.castView(view, R.id.rent_vp, "field 'rentVp'");
    // zu_ensure and tv_rule are looked up only to attach listeners; no field keeps them, which is
    // why unbind has nothing to clear for these two.
    view = finder.findRequiredView(source, R.id.zu_ensure, "method 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ensure();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'toRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toRule();
      }
    });
  }

  /**
   * Nulls exactly the fifteen fields assigned in bind; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.rvFee1 = null;
    target.tvBasicPremium = null;
    target.tvBasicPremium2 = null;
    target.tvCounterFee = null;
    target.tvCounterFee2 = null;
    target.tvIllegalDeposit = null;
    target.tvPregrant = null;
    target.tvRentMoney = null;
    target.tvTakeCar = null;
    target.tvBackFee = null;
    target.tvSiteShop = null;
    target.tvTotal = null;
    target.tvPreMoney = null;
    target.calendarView = null;
    target.rentVp = null;
  }
}
