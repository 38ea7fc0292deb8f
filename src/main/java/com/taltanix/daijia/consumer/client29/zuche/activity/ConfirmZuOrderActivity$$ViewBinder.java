/*
 * Binds the confirm-order screen's views and taps to ConfirmZuOrderActivity through ButterKnife.
 * bind looks up each id in the source, casts it and stores it in the matching field of the target,
 * then attaches click listeners that call the target's three tap handlers. unbind clears the
 * stored view fields. bind has to run after the layout is set, because every lookup is required
 * and fails when the id is absent.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

/**
 * T may be ConfirmZuOrderActivity or a subclass of it. The binder sits in the activity's package
 * because the fields it writes have no access modifier, so only same-package code can assign them.
 */
public class ConfirmZuOrderActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.zuche.activity.ConfirmZuOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for each lookup. The quoted description strings only feed
        // ButterKnife's error message when an id is missing or a cast fails.
        View view;
        // Lookup and cast are paired per field, so a view whose type differs from the field's
        // declared type fails here rather than later in the activity.
        view = finder.findRequiredView(source, R.id.rv_switch, "field 'rvSwitch'");
        target.rvSwitch = finder.castView(view, R.id.rv_switch, "field 'rvSwitch'");
        view = finder.findRequiredView(source, R.id.car_name, "field 'tvCarName'");
        target.tvCarName = finder.castView(view, R.id.car_name, "field 'tvCarName'");
        view = finder.findRequiredView(source, R.id.car_type, "field 'tvCarType'");
        target.tvCarType = finder.castView(view, R.id.car_type, "field 'tvCarType'");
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
        view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tvStartAddress'");
        target.tvStartAddress = finder.castView(view, R.id.tv_start_address, "field 'tvStartAddress'");
        view = finder.findRequiredView(source, R.id.qu_type, "field 'quType'");
        target.quType = finder.castView(view, R.id.qu_type, "field 'quType'");
        view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tvEndAddress'");
        target.tvEndAddress = finder.castView(view, R.id.tv_end_address, "field 'tvEndAddress'");
        view = finder.findRequiredView(source, R.id.huan_type, "field 'huanType'");
        target.huanType = finder.castView(view, R.id.huan_type, "field 'huanType'");
        view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
        target.tvTotalMoney = finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
        view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
        target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
        view = finder.findRequiredView(source, R.id.imv_car, "field 'imvCar'");
        target.imvCar = finder.castView(view, R.id.imv_car, "field 'imvCar'");
        // The three tappable ids are not kept in fields; each only gets a
        // DebouncingOnClickListener. That listener drops a second tap arriving before the first
        // has finished dispatching, so a double tap does not open two screens or two dialogs.
        view = finder.findRequiredView(source, R.id.ensure, "method 'toFeeDetails'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFeeDetails();
            }
        });
        // The pay-way row forwards to switchPayType, which opens the payment dialog.
        view = finder.findRequiredView(source, R.id.ll_type, "method 'switchPayType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPayType();
            }
        });
        // The rule text forwards to toRule, which starts the rule screen.
        view = finder.findRequiredView(source, R.id.tv_rule, "method 'toRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRule();
            }
        });
    }

    /**
     * Drops the fifteen view references so the activity no longer holds them after unbinding. The
     * click listeners set in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.rvSwitch = null;
        target.tvCarName = null;
        target.tvCarType = null;
        target.tvStartTime = null;
        target.tvStartTime2 = null;
        target.tvEndTime = null;
        target.tvEndTime2 = null;
        target.tvPass = null;
        target.tvStartAddress = null;
        target.quType = null;
        target.tvEndAddress = null;
        target.huanType = null;
        target.tvTotalMoney = null;
        target.tvPayType = null;
        target.imvCar = null;
    }
}
