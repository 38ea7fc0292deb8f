/*
 * Connects an OrderDetailRunning instance to the views of its layout and clears that link again.
 * bind looks up each id in source through the Finder, casts the view to the declared type of the
 * field and stores it on target. It also attaches debounced click listeners that call the target's
 * showOrHide and ptCallPhone. unbind sets every bound field back to null. Every lookup is
 * required, so the view tree passed as source must contain all these ids. The quoted strings are
 * only labels for the Finder's error messages, naming the field and, where there is one, the
 * method that needs the view.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * T may be OrderDetailRunning or any subclass of it. The fields are written directly as target.x,
 * so they must stay visible to this class, which means not private, in the same package.
 */
public class OrderDetailRunning$$ViewBinder<T extends OrderDetailRunning> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup. Each pair of lines first finds the view and then
    // casts and stores it, so at any point the variable holds only the most recently found view.
    View view;
    // A required lookup raises an exception that carries the label 'field appointTtime' when the
    // id is absent, instead of leaving the field null. A layout change that drops any of these ids
    // therefore fails at bind time, not later on first use.
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTtime'");
    // The cast target is inferred from the assignment to the field's declared type, here a
    // TextView. If the layout element with this id is of an incompatible class, this step fails
    // and the same label appears in the message.
    target.appointTtime = finder.castView(view, R.id.appoint_time, "field 'appointTtime'");
    view = finder.findRequiredView(source, R.id.out_set_place, "field 'outSetPlace'");
    target.outSetPlace = finder.castView(view, R.id.out_set_place, "field 'outSetPlace'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'toPlace'");
    target.toPlace = finder.castView(view, R.id.to_place, "field 'toPlace'");
    view = finder.findRequiredView(source, R.id.driver_phone_container, "field 'driver_phone_container'");
    target.driver_phone_container = finder.castView(view, R.id.driver_phone_container, "field 'driver_phone_container'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.loc_refresh, "field 'loc_refresh'");
    target.loc_refresh = finder.castView(view, R.id.loc_refresh, "field 'loc_refresh'");
    view = finder.findRequiredView(source, R.id.call_driver, "field 'callDriver'");
    target.callDriver = finder.castView(view, R.id.call_driver, "field 'callDriver'");
    view = finder.findRequiredView(source, R.id.accept_driver_name, "field 'acceptDriverName'");
    target.acceptDriverName = finder.castView(view, R.id.accept_driver_name, "field 'acceptDriverName'");
    view = finder.findRequiredView(source, R.id.jing_list_view, "field 'jingListView'");
    target.jingListView = finder.castView(view, R.id.jing_list_view, "field 'jingListView'");
    view = finder.findRequiredView(source, R.id.rotate_btn, "field 'rotateBtn'");
    target.rotateBtn = finder.castView(view, R.id.rotate_btn, "field 'rotateBtn'");
    view = finder.findRequiredView(source, R.id.rotate_top, "field 'rotate_top'");
    target.rotate_top = finder.castView(view, R.id.rotate_top, "field 'rotate_top'");
    view = finder.findRequiredView(source, R.id.rotate_bottom, "field 'rotate_bottom'");
    target.rotate_bottom = finder.castView(view, R.id.rotate_bottom, "field 'rotate_bottom'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.line_container, "field 'line_container'");
    target.line_container = finder.castView(view, R.id.line_container, "field 'line_container'");
    view = finder.findRequiredView(source, R.id.driver_photo, "field 'driverPhoto'");
    target.driverPhoto = finder.castView(view, R.id.driver_photo, "field 'driverPhoto'");
    view = finder.findRequiredView(source, R.id.car_container, "field 'carContainer'");
    target.carContainer = finder.castView(view, R.id.car_container, "field 'carContainer'");
    view = finder.findRequiredView(source, R.id.detail_type, "field 'detail_type'");
    target.detail_type = finder.castView(view, R.id.detail_type, "field 'detail_type'");
    view = finder.findRequiredView(source, R.id.pt_hide_container, "field 'pt_hide_container'");
    target.pt_hide_container = finder.castView(view, R.id.pt_hide_container, "field 'pt_hide_container'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'order_remark'");
    target.order_remark = finder.castView(view, R.id.order_remark, "field 'order_remark'");
    view = finder.findRequiredView(source, R.id.detail_img_1, "field 'detail_img_1'");
    target.detail_img_1 = finder.castView(view, R.id.detail_img_1, "field 'detail_img_1'");
    view = finder.findRequiredView(source, R.id.detail_img_2, "field 'detail_img_2'");
    target.detail_img_2 = finder.castView(view, R.id.detail_img_2, "field 'detail_img_2'");
    view = finder.findRequiredView(source, R.id.detail_img_3, "field 'detail_img_3'");
    target.detail_img_3 = finder.castView(view, R.id.detail_img_3, "field 'detail_img_3'");
    view = finder.findRequiredView(source, R.id.detail_img_4, "field 'detail_img_4'");
    target.detail_img_4 = finder.castView(view, R.id.detail_img_4, "field 'detail_img_4'");
    view = finder.findRequiredView(source, R.id.detail_img_5, "field 'detail_img_5'");
    target.detail_img_5 = finder.castView(view, R.id.detail_img_5, "field 'detail_img_5'");
    view = finder.findRequiredView(source, R.id.big_imgs_container, "field 'big_imgs_container'");
    target.big_imgs_container = finder.castView(view, R.id.big_imgs_container, "field 'big_imgs_container'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'imgPopup'");
    target.imgPopup = finder.castView(view, R.id.begin_menu, "field 'imgPopup'");
    view = finder.findRequiredView(source, R.id.other_frame, "field 'otherFrame'");
    target.otherFrame = finder.castView(view, R.id.other_frame, "field 'otherFrame'");
    view = finder.findRequiredView(source, R.id.pt_frame, "field 'ptFrame'");
    target.ptFrame = finder.castView(view, R.id.pt_frame, "field 'ptFrame'");
    // The label names both a field and a click method because the same view serves both. Removing
    // or renaming either one in the target class means this lookup and the listener below must
    // change together.
    view = finder.findRequiredView(source, R.id.pt_shouqi_icon, "field 'ptShouqiIcon' and method 'showOrHide'");
    target.ptShouqiIcon = finder.castView(view, R.id.pt_shouqi_icon, "field 'ptShouqiIcon'");
    // The debouncing listener drops extra clicks that arrive before the previous one has been
    // handled. A fast double tap therefore toggles the fee breakdown once rather than opening and
    // closing it again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view p0 is ignored. showOrHide decides what to do from the current
          // expanded state of ptExpandLayout, not from the event.
          target.showOrHide(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.expand_pt_sub, "field 'ptExpandLayout'");
    target.ptExpandLayout = finder.castView(view, R.id.expand_pt_sub, "field 'ptExpandLayout'");
    // ptContainer is declared as a plain View, so the found view is stored without a cast. The
    // same holds for viewNeed, viewWight, viewThings, viewPic and serviceView below.
    view = finder.findRequiredView(source, R.id.pt_container, "field 'ptContainer'");
    target.ptContainer = view;
    view = finder.findRequiredView(source, R.id.pt_photo, "field 'ptPhoto'");
    target.ptPhoto = finder.castView(view, R.id.pt_photo, "field 'ptPhoto'");
    view = finder.findRequiredView(source, R.id.pt_txt_driver, "field 'ptTxtDriver'");
    target.ptTxtDriver = finder.castView(view, R.id.pt_txt_driver, "field 'ptTxtDriver'");
    view = finder.findRequiredView(source, R.id.pt_txt_carnumber, "field 'ptTxtCarNumber'");
    target.ptTxtCarNumber = finder.castView(view, R.id.pt_txt_carnumber, "field 'ptTxtCarNumber'");
    view = finder.findRequiredView(source, R.id.pt_type, "field 'ptType'");
    target.ptType = finder.castView(view, R.id.pt_type, "field 'ptType'");
    view = finder.findRequiredView(source, R.id.pt_time, "field 'ptTime'");
    target.ptTime = finder.castView(view, R.id.pt_time, "field 'ptTime'");
    view = finder.findRequiredView(source, R.id.pt_start_name, "field 'ptStartName'");
    target.ptStartName = finder.castView(view, R.id.pt_start_name, "field 'ptStartName'");
    view = finder.findRequiredView(source, R.id.pt_start_detailed, "field 'ptStartDetailed'");
    target.ptStartDetailed = finder.castView(view, R.id.pt_start_detailed, "field 'ptStartDetailed'");
    view = finder.findRequiredView(source, R.id.pt_end_name, "field 'ptEndName'");
    target.ptEndName = finder.castView(view, R.id.pt_end_name, "field 'ptEndName'");
    view = finder.findRequiredView(source, R.id.pt_end_detailed, "field 'ptEndDetailed'");
    target.ptEndDetailed = finder.castView(view, R.id.pt_end_detailed, "field 'ptEndDetailed'");
    view = finder.findRequiredView(source, R.id.pt_money_1, "field 'ptMoney1'");
    target.ptMoney1 = finder.castView(view, R.id.pt_money_1, "field 'ptMoney1'");
    view = finder.findRequiredView(source, R.id.pt_money_2, "field 'ptMoney2'");
    target.ptMoney2 = finder.castView(view, R.id.pt_money_2, "field 'ptMoney2'");
    view = finder.findRequiredView(source, R.id.pt_money_3, "field 'ptMoney3'");
    target.ptMoney3 = finder.castView(view, R.id.pt_money_3, "field 'ptMoney3'");
    view = finder.findRequiredView(source, R.id.pt_money_4, "field 'ptMoney4'");
    target.ptMoney4 = finder.castView(view, R.id.pt_money_4, "field 'ptMoney4'");
    view = finder.findRequiredView(source, R.id.rl_need, "field 'viewNeed'");
    target.viewNeed = view;
    view = finder.findRequiredView(source, R.id.tv_need_title, "field 'tvNeedTitle'");
    target.tvNeedTitle = finder.castView(view, R.id.tv_need_title, "field 'tvNeedTitle'");
    view = finder.findRequiredView(source, R.id.tv_need, "field 'tvNeed'");
    target.tvNeed = finder.castView(view, R.id.tv_need, "field 'tvNeed'");
    view = finder.findRequiredView(source, R.id.rl_wight, "field 'viewWight'");
    target.viewWight = view;
    view = finder.findRequiredView(source, R.id.tv_wight_title, "field 'tvWightTitle'");
    target.tvWightTitle = finder.castView(view, R.id.tv_wight_title, "field 'tvWightTitle'");
    view = finder.findRequiredView(source, R.id.tv_wight, "field 'tvWight'");
    target.tvWight = finder.castView(view, R.id.tv_wight, "field 'tvWight'");
    view = finder.findRequiredView(source, R.id.rl_things, "field 'viewThings'");
    target.viewThings = view;
    view = finder.findRequiredView(source, R.id.tv_things_title, "field 'tvThingsTitle'");
    target.tvThingsTitle = finder.castView(view, R.id.tv_things_title, "field 'tvThingsTitle'");
    view = finder.findRequiredView(source, R.id.tv_things, "field 'tvThings'");
    target.tvThings = finder.castView(view, R.id.tv_things, "field 'tvThings'");
    view = finder.findRequiredView(source, R.id.rl_pic, "field 'viewPic'");
    target.viewPic = view;
    view = finder.findRequiredView(source, R.id.tv_pic_title, "field 'tvPicTitle'");
    target.tvPicTitle = finder.castView(view, R.id.tv_pic_title, "field 'tvPicTitle'");
    view = finder.findRequiredView(source, R.id.service_view, "field 'serviceView'");
    target.serviceView = view;
    view = finder.findRequiredView(source, R.id.pt_service_rv, "field 'ptServiceRv'");
    target.ptServiceRv = finder.castView(view, R.id.pt_service_rv, "field 'ptServiceRv'");
    // pt_call_driver has no matching field on the target. It is looked up only so the listener can
    // be attached, which is why its label names just the method.
    view = finder.findRequiredView(source, R.id.pt_call_driver, "method 'ptCallPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ptCallPhone(
          );
        }
      });
  }

  /**
   * Clears the fields assigned in bind, in the same order. After this, code on the target that
   * reads any of these references gets null, so view access must not happen after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.appointTtime = null;
    target.outSetPlace = null;
    target.toPlace = null;
    target.driver_phone_container = null;
    target.mapView = null;
    target.loc_refresh = null;
    target.callDriver = null;
    target.acceptDriverName = null;
    target.jingListView = null;
    target.rotateBtn = null;
    target.rotate_top = null;
    target.rotate_bottom = null;
    target.carNumber = null;
    target.line_container = null;
    target.driverPhoto = null;
    target.carContainer = null;
    target.detail_type = null;
    target.pt_hide_container = null;
    target.order_remark = null;
    target.detail_img_1 = null;
    target.detail_img_2 = null;
    target.detail_img_3 = null;
    target.detail_img_4 = null;
    target.detail_img_5 = null;
    target.big_imgs_container = null;
    target.title = null;
    target.imgPopup = null;
    target.otherFrame = null;
    target.ptFrame = null;
    target.ptShouqiIcon = null;
    target.ptExpandLayout = null;
    target.ptContainer = null;
    target.ptPhoto = null;
    target.ptTxtDriver = null;
    target.ptTxtCarNumber = null;
    target.ptType = null;
    target.ptTime = null;
    target.ptStartName = null;
    target.ptStartDetailed = null;
    target.ptEndName = null;
    target.ptEndDetailed = null;
    target.ptMoney1 = null;
    target.ptMoney2 = null;
    target.ptMoney3 = null;
    target.ptMoney4 = null;
    target.viewNeed = null;
    target.tvNeedTitle = null;
    target.tvNeed = null;
    target.viewWight = null;
    target.tvWightTitle = null;
    target.tvWight = null;
    target.viewThings = null;
    target.tvThingsTitle = null;
    target.tvThings = null;
    target.viewPic = null;
    target.tvPicTitle = null;
    target.serviceView = null;
    target.ptServiceRv = null;
  }
}
