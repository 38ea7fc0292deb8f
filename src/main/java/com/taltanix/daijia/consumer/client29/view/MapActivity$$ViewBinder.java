/*
 * Connects a MapActivity-typed object to the views of its layout, using ButterKnife's ViewBinder
 * contract. bind looks up each view by resource id in source, casts it to the field's type and
 * stores it on the target. Some of those views, and seven views that get no field, also get a
 * DebouncingOnClickListener that calls a no-argument method on the target. unbind sets back to
 * null every field that bind assigned, so fields are usable only between a bind call and the
 * matching unbind call.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

/**
 * The bound T extends MapActivity, so the binder can write the activity's fields and call its
 * handler methods directly by name. Those members must therefore be visible from this class, which
 * is in the same package.
 */
public class MapActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.MapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, such as an activity or a root view. The third argument
   * of each lookup is only a description, which ButterKnife puts into the exception it throws when
   * the id is absent or the view has the wrong type. bind has no return value, and its whole
   * effect is on target and on the found views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must come directly
    // after the lookup it belongs to. If it came after the next lookup, the handler would be
    // attached to the wrong view.
    View view;
    // Lookups run in this fixed order. If one id is missing, bind stops at that throw, leaving
    // earlier fields set and later fields and listeners untouched.
    view = finder.findRequiredView(source, R.id.adv_show, "field 'adv_show'");
    // castView turns the generic View into the field's declared type, with the cast inferred from
    // the assignment target. A mismatch between the layout and the field type fails here rather
    // than later in the activity.
    target.adv_show = finder.castView(view, R.id.adv_show, "field 'adv_show'");
    view = finder.findRequiredView(source, R.id.personal_center, "field 'personal_center'");
    target.personal_center = finder.castView(view, R.id.personal_center, "field 'personal_center'");
    view = finder.findRequiredView(source, R.id.driver_map_view, "field 'driver_map_view'");
    target.driver_map_view = finder.castView(view, R.id.driver_map_view, "field 'driver_map_view'");
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.ll_one, "field 'llOne'");
    // No castView here: the plain View is stored as is, which compiles only because the field's
    // declared type accepts a View.
    target.llOne = view;
    view = finder.findRequiredView(source, R.id.map_center_point, "field 'map_center_point'");
    target.map_center_point = finder.castView(view, R.id.map_center_point, "field 'map_center_point'");
    view = finder.findRequiredView(source, R.id.map_webView, "field 'map_webView'");
    target.map_webView = finder.castView(view, R.id.map_webView, "field 'map_webView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.advert_layout, "field 'advert_layout'");
    target.advert_layout = finder.castView(view, R.id.advert_layout, "field 'advert_layout'");
    view = finder.findRequiredView(source, R.id.advert_vp, "field 'advertVp'");
    target.advertVp = finder.castView(view, R.id.advert_vp, "field 'advertVp'");
    view = finder.findRequiredView(source, R.id.vp_indicator, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.vp_indicator, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.message_con, "field 'messageCon'");
    target.messageCon = finder.castView(view, R.id.message_con, "field 'messageCon'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.no_pt_type, "field 'noPtType'");
    target.noPtType = finder.castView(view, R.id.no_pt_type, "field 'noPtType'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.rl_person_number, "field 'rl_person_number'");
    target.rl_person_number = finder.castView(view, R.id.rl_person_number, "field 'rl_person_number'");
    // The description names both a field and a method because this single lookup feeds the field
    // assignment and the click handler below.
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'setTime'");
    target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
    // DebouncingOnClickListener drops a click while its shared enabled flag is off and turns the
    // flag back on in a task posted to the main thread. All such listeners share that flag, so a
    // rapid second tap on any bound view in the same pass is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view p0 is not passed on; setTime takes no arguments and must read any state
      // it needs from the activity's own fields.
      @Override public void doClick(View p0) {
        target.setTime();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_do, "field 'rl_do'");
    target.rl_do = finder.castView(view, R.id.rl_do, "field 'rl_do'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rl_phone'");
    target.rl_phone = finder.castView(view, R.id.rl_phone, "field 'rl_phone'");
    view = finder.findRequiredView(source, R.id.rl_ban_ci, "field 'rl_ban_ci'");
    target.rl_ban_ci = finder.castView(view, R.id.rl_ban_ci, "field 'rl_ban_ci'");
    view = finder.findRequiredView(source, R.id.rl_out_set_place, "field 'rl_out_set_place'");
    target.rl_out_set_place = finder.castView(view, R.id.rl_out_set_place, "field 'rl_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_money_coupon, "field 'rl_money_coupon'");
    target.rl_money_coupon = finder.castView(view, R.id.rl_money_coupon, "field 'rl_money_coupon'");
    // The ensure view is both stored and wired to useCar, following the same field-then-listener
    // order as rl_time above.
    view = finder.findRequiredView(source, R.id.ensure, "field 'ensure' and method 'useCar'");
    target.ensure = finder.castView(view, R.id.ensure, "field 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.useCar();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_banci, "field 'iv_banci'");
    target.iv_banci = finder.castView(view, R.id.iv_banci, "field 'iv_banci'");
    view = finder.findRequiredView(source, R.id.et_ban_ci, "field 'et_ban_ci'");
    target.et_ban_ci = finder.castView(view, R.id.et_ban_ci, "field 'et_ban_ci'");
    view = finder.findRequiredView(source, R.id.tv_out_set_place, "field 'tv_out_set_place'");
    target.tv_out_set_place = finder.castView(view, R.id.tv_out_set_place, "field 'tv_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_to_place, "field 'rl_to_place'");
    target.rl_to_place = finder.castView(view, R.id.rl_to_place, "field 'rl_to_place'");
    view = finder.findRequiredView(source, R.id.tv_to_place, "field 'tv_to_place'");
    target.tv_to_place = finder.castView(view, R.id.tv_to_place, "field 'tv_to_place'");
    view = finder.findRequiredView(source, R.id.tv_do, "field 'tv_do'");
    target.tv_do = finder.castView(view, R.id.tv_do, "field 'tv_do'");
    view = finder.findRequiredView(source, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
    target.rl_collect_out_set_place = finder.castView(view, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
    target.rl_collect_to_place = finder.castView(view, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.bottom_refresh, "field 'bottom_refresh'");
    target.bottom_refresh = finder.castView(view, R.id.bottom_refresh, "field 'bottom_refresh'");
    view = finder.findRequiredView(source, R.id.pt_refresh, "field 'ptRefresh'");
    target.ptRefresh = finder.castView(view, R.id.pt_refresh, "field 'ptRefresh'");
    // rl_more follows the same pattern: the field is assigned first, then a click listener that
    // calls clickMore is attached to the same view.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more' and method 'clickMore'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMore();
      }
    });
    view = finder.findRequiredView(source, R.id.total_money, "field 'total_money'");
    target.total_money = finder.castView(view, R.id.total_money, "field 'total_money'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
    target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
    view = finder.findRequiredView(source, R.id.l_money, "field 'l_money'");
    target.l_money = finder.castView(view, R.id.l_money, "field 'l_money'");
    view = finder.findRequiredView(source, R.id.zx_view, "field 'zxView'");
    // Like llOne, zxView is stored without castView, so its field must accept a plain View.
    target.zxView = view;
    view = finder.findRequiredView(source, R.id.rl_freight, "field 'rl_freight'");
    target.rl_freight = finder.castView(view, R.id.rl_freight, "field 'rl_freight'");
    view = finder.findRequiredView(source, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
    target.tv_carrying_capacity = finder.castView(view, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
    view = finder.findRequiredView(source, R.id.tv_len_width_height, "field 'tv_len_width_height'");
    target.tv_len_width_height = finder.castView(view, R.id.tv_len_width_height, "field 'tv_len_width_height'");
    view = finder.findRequiredView(source, R.id.tv_normal_routes, "field 'tv_normal_routes'");
    target.tv_normal_routes = finder.castView(view, R.id.tv_normal_routes, "field 'tv_normal_routes'");
    view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
    view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    // get_price_again is stored and also forwards clicks to getAgain.
    view = finder.findRequiredView(source, R.id.get_price_again, "field 'get_price_again' and method 'getAgain'");
    target.get_price_again = finder.castView(view, R.id.get_price_again, "field 'get_price_again'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.other_frame, "field 'otherFrame'");
    target.otherFrame = finder.castView(view, R.id.other_frame, "field 'otherFrame'");
    view = finder.findRequiredView(source, R.id.paotui_frame, "field 'ptFrame'");
    target.ptFrame = finder.castView(view, R.id.paotui_frame, "field 'ptFrame'");
    view = finder.findRequiredView(source, R.id.pt_type_recycler, "field 'ptTypeRecycler'");
    target.ptTypeRecycler = finder.castView(view, R.id.pt_type_recycler, "field 'ptTypeRecycler'");
    view = finder.findRequiredView(source, R.id.pt_nested_view, "field 'ptNestedView'");
    target.ptNestedView = finder.castView(view, R.id.pt_nested_view, "field 'ptNestedView'");
    view = finder.findRequiredView(source, R.id.pt_row_icon, "field 'ptTopRow'");
    target.ptTopRow = finder.castView(view, R.id.pt_row_icon, "field 'ptTopRow'");
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.stateView, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    // The field name and the id differ: R.id.more fills recyclerView. The error text uses the
    // field name, so a failure here mentions 'recyclerView', not 'more'.
    view = finder.findRequiredView(source, R.id.more, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.more, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.zx_edit, "field 'zxEdit'");
    target.zxEdit = finder.castView(view, R.id.zx_edit, "field 'zxEdit'");
    view = finder.findRequiredView(source, R.id.ll_zuche, "field 'll_zuche'");
    // ll_zuche is the third field assigned straight from the View without a cast.
    target.ll_zuche = view;
    view = finder.findRequiredView(source, R.id.zuche_start_time, "field 'zuStartTime1'");
    target.zuStartTime1 = finder.castView(view, R.id.zuche_start_time, "field 'zuStartTime1'");
    view = finder.findRequiredView(source, R.id.zuche_start_time2, "field 'zuStartTime2'");
    target.zuStartTime2 = finder.castView(view, R.id.zuche_start_time2, "field 'zuStartTime2'");
    view = finder.findRequiredView(source, R.id.zuche_end_time, "field 'zuEndTime1'");
    target.zuEndTime1 = finder.castView(view, R.id.zuche_end_time, "field 'zuEndTime1'");
    view = finder.findRequiredView(source, R.id.zuche_end_time2, "field 'zuEndTime2'");
    target.zuEndTime2 = finder.castView(view, R.id.zuche_end_time2, "field 'zuEndTime2'");
    view = finder.findRequiredView(source, R.id.tv_pass, "field 'tvPass'");
    target.tvPass = finder.castView(view, R.id.tv_pass, "field 'tvPass'");
    view = finder.findRequiredView(source, R.id.switch_qu, "field 'switchQu'");
    target.switchQu = finder.castView(view, R.id.switch_qu, "field 'switchQu'");
    view = finder.findRequiredView(source, R.id.switch_huan, "field 'switchHuan'");
    target.switchHuan = finder.castView(view, R.id.switch_huan, "field 'switchHuan'");
    // Each of the four lookups starting here stores its view and attaches a handler: start city,
    // start address, end city and end address each get their own choice method.
    view = finder.findRequiredView(source, R.id.zu_start_city, "field 'zuTvCity' and method 'choiceStartCity'");
    target.zuTvCity = finder.castView(view, R.id.zu_start_city, "field 'zuTvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceStartCity();
      }
    });
    view = finder.findRequiredView(source, R.id.zu_start_address, "field 'zuStartAddress' and method 'choiceStartAddress'");
    target.zuStartAddress = finder.castView(view, R.id.zu_start_address, "field 'zuStartAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceStartAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.zu_end_city, "field 'zuTvEndCity' and method 'choiceEndCity'");
    target.zuTvEndCity = finder.castView(view, R.id.zu_end_city, "field 'zuTvEndCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceEndCity();
      }
    });
    view = finder.findRequiredView(source, R.id.zu_end_address, "field 'zuTvEndAddress' and method 'choiceEndAddress'");
    target.zuTvEndAddress = finder.castView(view, R.id.zu_end_address, "field 'zuTvEndAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceEndAddress();
      }
    });
    // This view is looked up only to attach a listener; no field keeps it, so unbind below has
    // nothing to clear for it. Because findRequiredView is still used, a layout without
    // advert_close makes bind throw.
    view = finder.findRequiredView(source, R.id.advert_close, "method 'closeAdvertLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeAdvertLayout();
      }
    });
    // From here to the end of bind, every lookup is listener-only, covering pt_row_con,
    // imv_contacts, imv_search, zu_ensure, zu_start_ll and zu_end_ll. Each lookup still needs its
    // id in the layout.
    view = finder.findRequiredView(source, R.id.pt_row_con, "method 'topRow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topRow();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_contacts, "method 'getContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getContacts();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_search, "method 'searchLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchLine();
      }
    });
    // zu_ensure calls chooseCar, which is a different handler from the ensure view's useCar above.
    view = finder.findRequiredView(source, R.id.zu_ensure, "method 'chooseCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCar();
      }
    });
    // The start-time and end-time rows are clicked as whole containers. The text fields inside
    // them, zuStartTime1, zuStartTime2, zuEndTime1 and zuEndTime2, are bound separately above and
    // get no listener of their own.
    view = finder.findRequiredView(source, R.id.zu_start_ll, "method 'choiceStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.zu_end_ll, "method 'choiceEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // This is the last step of bind. Reaching it means every listed id was found and every
        // cast succeeded.
        target.choiceEndTime();
      }
    });
  }

  /**
   * unbind only clears fields; it does not remove the listeners set in bind, which still capture
   * target through the final parameter. After unbind, any code in the activity that reads these
   * fields gets null.
   */
  @Override public void unbind(T target) {
    // The fields are cleared in the same order bind assigned them. If a field binding is added or
    // removed in bind, the matching line here must change too, or a stale view reference will
    // remain.
    target.adv_show = null;
    target.personal_center = null;
    target.driver_map_view = null;
    target.noScrollContainer = null;
    target.llOne = null;
    target.map_center_point = null;
    target.map_webView = null;
    target.rootView = null;
    target.advert_layout = null;
    target.advertVp = null;
    target.indicatorView = null;
    target.messageCon = null;
    target.tv_msg = null;
    target.noPtType = null;
    target.bottom_layout = null;
    target.rl_person_number = null;
    target.rl_time = null;
    target.rl_do = null;
    target.rl_phone = null;
    target.rl_ban_ci = null;
    target.rl_out_set_place = null;
    target.rl_money_coupon = null;
    target.ensure = null;
    target.iv_banci = null;
    target.et_ban_ci = null;
    target.tv_out_set_place = null;
    target.rl_to_place = null;
    target.tv_to_place = null;
    target.tv_do = null;
    target.rl_collect_out_set_place = null;
    target.rl_collect_to_place = null;
    target.time_tv = null;
    target.et_phone = null;
    target.bottom_refresh = null;
    target.ptRefresh = null;
    target.rl_more = null;
    target.total_money = null;
    target.tv_coupon = null;
    target.l_money = null;
    target.zxView = null;
    target.rl_freight = null;
    target.tv_carrying_capacity = null;
    target.tv_len_width_height = null;
    target.tv_normal_routes = null;
    target.loading_cash_container = null;
    target.loading_cash = null;
    target.get_price_again = null;
    target.otherFrame = null;
    target.ptFrame = null;
    target.ptTypeRecycler = null;
    target.ptNestedView = null;
    target.ptTopRow = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.zxEdit = null;
    target.ll_zuche = null;
    target.zuStartTime1 = null;
    target.zuStartTime2 = null;
    target.zuEndTime1 = null;
    target.zuEndTime2 = null;
    target.tvPass = null;
    target.switchQu = null;
    target.switchHuan = null;
    target.zuTvCity = null;
    target.zuStartAddress = null;
    target.zuTvEndCity = null;
    // zuTvEndAddress is the last field bind sets, so the target holds no references to bound views
    // after this line.
    target.zuTvEndAddress = null;
  }
}
