/*
 * Connects the views of PayOilActivity's layout to its fields and click handlers, and clears those
 * fields again. bind finds each required view by id in the source through the Finder, casts it to
 * the field's type and stores it directly on the target. It also attaches click listeners that
 * call selectCoupon, ensurePay and selectOil on the target. unbind nulls the same fifteen view
 * fields that bind filled, so the activity stops holding views of its layout.
 * ButterKnife.bind(this) in PayOilActivity is what leads to bind running.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

/**
 * The bound T lets this binder fill PayOilActivity or any subclass of it, writing into the
 * package-visible fields without reflection.
 */
public class PayOilActivity$$ViewBinder<T extends PayOilActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in that failure, so every id here must exist in the bound layout.
        view = (View) finder.findRequiredView(source, R.id.rv_coupon, "field 'rvCoupon'");
        target.rvCoupon = finder.castView(view, R.id.rv_coupon, "field 'rvCoupon'");
        view = (View) finder.findRequiredView(source, R.id.rv_oil, "field 'rvOil'");
        target.rvOil = finder.castView(view, R.id.rv_oil, "field 'rvOil'");
        // tv_coupon is both a field and a click target, so its view is looked up once and reused
        // for the listener, and the description names both.
        view = (View) finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon' and method 'selectCoupon'");
        target.tvCoupon = finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
        // The debouncing listener ignores further taps that arrive right after an accepted one, so
        // a quick double tap does not toggle the coupon list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCoupon();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.activity_pay_oil, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.activity_pay_oil, "field 'linearLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
        target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
        view = (View) finder.findRequiredView(source, R.id.balance, "field 'balance'");
        target.balance = finder.castView(view, R.id.balance, "field 'balance'");
        view = (View) finder.findRequiredView(source, R.id.wx, "field 'rbWx'");
        target.rbWx = finder.castView(view, R.id.wx, "field 'rbWx'");
        view = (View) finder.findRequiredView(source, R.id.alipay, "field 'rbAli'");
        target.rbAli = finder.castView(view, R.id.alipay, "field 'rbAli'");
        view = (View) finder.findRequiredView(source, R.id.unionpay, "field 'rbUnionPay'");
        target.rbUnionPay = finder.castView(view, R.id.unionpay, "field 'rbUnionPay'");
        view = (View) finder.findRequiredView(source, R.id.pay_discount, "field 'payDiscount'");
        target.payDiscount = finder.castView(view, R.id.pay_discount, "field 'payDiscount'");
        view = (View) finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
        target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = (View) finder.findRequiredView(source, R.id.rg_pay, "field 'rgPay'");
        target.rgPay = finder.castView(view, R.id.rg_pay, "field 'rgPay'");
        view = (View) finder.findRequiredView(source, R.id.compressorGun, "field 'compressorGun'");
        target.compressorGun = finder.castView(view, R.id.compressorGun, "field 'compressorGun'");
        view = (View) finder.findRequiredView(source, R.id.tv_station_name, "field 'stationName'");
        target.stationName = finder.castView(view, R.id.tv_station_name, "field 'stationName'");

        // ensure_pay and oil_no are bound only for clicks and get no field, which is why unbind
        // has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.ensure_pay, "method 'ensurePay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ensurePay();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.oil_no, "method 'selectOil'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectOil();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind, in the same order; a field added to bind must be
        // added here too.
        target.rvCoupon = null;
        target.rvOil = null;
        target.tvCoupon = null;
        target.linearLayout = null;
        target.tvNo = null;
        target.balance = null;
        target.rbWx = null;
        target.rbAli = null;
        target.rbUnionPay = null;
        target.payDiscount = null;
        target.etMoney = null;
        target.tvMoney = null;
        target.rgPay = null;
        target.compressorGun = null;
        target.stationName = null;
    }
}
