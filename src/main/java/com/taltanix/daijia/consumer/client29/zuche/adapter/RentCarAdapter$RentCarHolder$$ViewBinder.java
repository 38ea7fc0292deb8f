/*
 * Connects a RentCarAdapter.RentCarHolder to the views of its row layout. bind looks up each
 * required id in source, casts it to the field's declared type and stores it on the holder, and
 * unbind nulls the same nine fields. It runs when the holder's constructor calls ButterKnife.bind,
 * so every field is set before that constructor attaches click listeners to showRent and rlView.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class RentCarAdapter$RentCarHolder$$ViewBinder<T extends RentCarAdapter.RentCarHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the target field, so a missing id is reported against that field.
    view = finder.findRequiredView(source, R.id.imv_car, "field 'imvCar'");
    target.imvCar = finder.castView(view, R.id.imv_car, "field 'imvCar'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'tvCarName'");
    target.tvCarName = finder.castView(view, R.id.car_name, "field 'tvCarName'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.car_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_insurance, "field 'tvInsurance'");
    target.tvInsurance = finder.castView(view, R.id.tv_insurance, "field 'tvInsurance'");
    view = finder.findRequiredView(source, R.id.show_rent_money, "field 'showRent'");
    // showRent, rentCalendar and rlView are declared as plain View, so they take the found view
    // without a cast.
    target.showRent = view;
    view = finder.findRequiredView(source, R.id.rent_calendar, "field 'rentCalendar'");
    target.rentCalendar = view;
    view = finder.findRequiredView(source, R.id.rent_vp, "field 'rentVp'");
    target.rentVp = finder.castView(view, R.id.rent_vp, "field 'rentVp'");
    view = finder.findRequiredView(source, R.id.rl1, "field 'rlView'");
    target.rlView = view;
  }

  @Override
  public void unbind(T target) {
    target.imvCar = null;
    target.tvCarName = null;
    target.tvType = null;
    target.tvPrice = null;
    target.tvInsurance = null;
    target.showRent = null;
    target.rentCalendar = null;
    target.rentVp = null;
    target.rlView = null;
  }
}
