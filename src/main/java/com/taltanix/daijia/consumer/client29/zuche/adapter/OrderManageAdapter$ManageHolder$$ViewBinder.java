/*
 * Connects each field of an order row holder to its view. bind looks up every view by its layout
 * id in the source through the finder and stores it, cast to the field's type, on the target.
 * unbind clears the same fourteen fields so the holder no longer keeps the row's views. bind has
 * to run before the holder's fields are read, and after unbind they are null again.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class OrderManageAdapter$ManageHolder$$ViewBinder<T extends OrderManageAdapter.ManageHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reused local takes each lookup in turn; each pair of lines finds a view and then
        // assigns it to its field.
        View view;
        // Every lookup goes through findRequiredView, and the description naming the field is what
        // the finder reports when no view with that id exists, so after bind returns normally none
        // of these fields is null.
        view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
        target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.view_pay, "field 'viewPay'");
        // viewPay is declared as a plain View, so it is stored as found without going through
        // castView.
        target.viewPay = view;
        view = finder.findRequiredView(source, R.id.zu_pay, "field 'btnPay'");
        target.btnPay = finder.castView(view, R.id.zu_pay, "field 'btnPay'");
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
    }

    @Override
    public void unbind(T target) {
        // Nulling the references releases the row's views from the holder; the order mirrors bind
        // but nothing depends on it.
        target.tvOrderId = null;
        target.tvStatus = null;
        target.viewPay = null;
        target.btnPay = null;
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
    }
}
