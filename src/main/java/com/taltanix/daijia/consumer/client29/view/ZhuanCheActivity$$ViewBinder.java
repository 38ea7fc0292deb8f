/*
 * Binds the order screen's views to ZhuanCheActivity fields and click handlers. bind looks up each
 * required view in the source by resource id, casts it into the matching field of the target, and
 * for clickable views attaches a debouncing listener that calls the matching activity method.
 * unbind clears the same fields afterwards. The activity calls ButterKnife.bind before it touches
 * any of these views, so the binding has to succeed for the screen to work at all.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

/**
 * Generic over T so that any subclass of ZhuanCheActivity can use the same binder. Fields are
 * assigned directly on the target, so they must stay visible to this package and cannot be private
 * in the activity.
 */
public class ZhuanCheActivity$$ViewBinder<T extends ZhuanCheActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup, and each step pairs findRequiredView with castView
   * for a single id. findRequiredView fails with an error quoting the description string when the
   * layout lacks the id, so a view removed from the layout breaks the screen at bind time rather
   * than later at first use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    // The description names both the field and the method because this view is stored in a field
    // and also wired for clicks.
    view = finder.findRequiredView(source, R.id.end_place, "field 'end_place' and method 'chooseEnd'");
    target.end_place = finder.castView(view, R.id.end_place, "field 'end_place'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the
    // end-place picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.start_place, "field 'start_place' and method 'chooseStart'");
    target.start_place = finder.castView(view, R.id.start_place, "field 'start_place'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStart();
      }
    });
    view = finder.findRequiredView(source, R.id.total_car_number, "field 'tv_car_number'");
    target.tv_car_number = finder.castView(view, R.id.total_car_number, "field 'tv_car_number'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'tv_total_money'");
    target.tv_total_money = finder.castView(view, R.id.total_money, "field 'tv_total_money'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'etUserPhone'");
    target.etUserPhone = finder.castView(view, R.id.user_phone, "field 'etUserPhone'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.remark_tv, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.l_money, "field 'lMoney'");
    target.lMoney = finder.castView(view, R.id.l_money, "field 'lMoney'");
    view = finder.findRequiredView(source, R.id.l_coupon, "field 'lCoupon'");
    target.lCoupon = finder.castView(view, R.id.l_coupon, "field 'lCoupon'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
    view = finder.findRequiredView(source, R.id.jie_song_tv, "field 'jie_song_tv'");
    target.jie_song_tv = finder.castView(view, R.id.jie_song_tv, "field 'jie_song_tv'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.ll_banci, "field 'll_banci'");
    target.ll_banci = finder.castView(view, R.id.ll_banci, "field 'll_banci'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.car_recyclerView, "field 'car_recyclerView'");
    target.car_recyclerView = finder.castView(view, R.id.car_recyclerView, "field 'car_recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'");
    target.tv_car = finder.castView(view, R.id.tv_car, "field 'tv_car'");
    view = finder.findRequiredView(source, R.id.loading_imv, "field 'loadingImv'");
    target.loadingImv = finder.castView(view, R.id.loading_imv, "field 'loadingImv'");
    // loadingAgain is the retry text. Its click calls getAgain, which picks the step to reload
    // from the activity's failure state.
    view = finder.findRequiredView(source, R.id.loading_again, "field 'loadingAgain' and method 'getAgain'");
    target.loadingAgain = finder.castView(view, R.id.loading_again, "field 'loadingAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_container, "field 'loading_container'");
    target.loading_container = finder.castView(view, R.id.loading_container, "field 'loading_container'");
    view = finder.findRequiredView(source, R.id.create_car, "field 'create_car' and method 'createCar'");
    target.create_car = finder.castView(view, R.id.create_car, "field 'create_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCar();
      }
    });
    // These four views are bound only for clicks. No field stores them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.phone, "method 'toPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_car, "method 'chooseCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCar();
      }
    });
    view = finder.findRequiredView(source, R.id.set_time, "method 'setTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
    view = finder.findRequiredView(source, R.id.to_remark, "method 'toRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRemark();
      }
    });
  }

  /**
   * Clears only the stored view fields. Click listeners stay attached to the views, and views
   * bound only for clicks are not touched.
   */
  @Override
  public void unbind(T target) {
    target.timeTv = null;
    target.number = null;
    target.end_place = null;
    target.start_place = null;
    target.tv_car_number = null;
    target.tv_total_money = null;
    target.etUserPhone = null;
    target.tvRemark = null;
    target.lMoney = null;
    target.lCoupon = null;
    target.coupon_money = null;
    target.jie_song_tv = null;
    target.type = null;
    target.ll_banci = null;
    target.rootView = null;
    target.car_recyclerView = null;
    target.tv_car = null;
    target.loadingImv = null;
    target.loadingAgain = null;
    target.loading_container = null;
    target.create_car = null;
  }
}
