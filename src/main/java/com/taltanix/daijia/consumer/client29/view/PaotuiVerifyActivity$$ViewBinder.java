/*
 * Looks up every view the PaotuiVerifyActivity screen depends on, stores each one in a field of
 * the target activity, and routes clicks and check changes on some of those views to the
 * activity's handler methods. bind must run after the layout with these ids is in place, because
 * each lookup is required and fails at once when an id is missing or the view has the wrong type.
 * unbind later clears the same fields, so the activity's references stop holding views once the
 * layout is gone. The two methods share no state of their own; the target's fields are the only
 * data passing between them.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;

/**
 * ButterKnife ViewBinder for the activity; the type bound T lets one binder serve the activity and
 * any subclass of it, since every assignment goes through T's inherited fields.
 */
public class PaotuiVerifyActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.PaotuiVerifyActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Fills the target's fields in one pass from top to bottom, wiring listeners as soon as their
   * view is fetched; any single failing lookup aborts the rest, leaving later fields unset.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // Views typed as plain View skip castView, because findRequiredView already returns a View;
    // the quoted string is only used to build the error message when the id is absent.
    target.llNeed = ((View)finder.findRequiredView(source, R.id.ll_need, "field 'llNeed'"));
    // Typed fields take two steps: findRequiredView locates the view, then castView checks it
    // against TextView and reports the id and field name instead of a bare ClassCastException if
    // the layout changed the widget type.
    target.tvBuy = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.buy_title, "field 'tvBuy'"), R.id.buy_title, "field 'tvBuy'"));
    target.etBuy = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.buy_edit, "field 'etBuy'"), R.id.buy_edit, "field 'etBuy'"));
    target.ptStartPlace = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.pt_start_place, "field 'ptStartPlace'"), R.id.pt_start_place, "field 'ptStartPlace'"));
    target.startDetailView = ((View)finder.findRequiredView(source, R.id.start_detail_view, "field 'startDetailView'"));
    target.startPlace = ((View)finder.findRequiredView(source, R.id.start_place_con, "field 'startPlace'"));
    target.etStartDetail = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.start_detail, "field 'etStartDetail'"), R.id.start_detail, "field 'etStartDetail'"));
    target.tvST = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.start_title, "field 'tvST'"), R.id.start_title, "field 'tvST'"));
    target.ptEndPlace = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.pt_end_place, "field 'ptEndPlace'"), R.id.pt_end_place, "field 'ptEndPlace'"));
    target.endPlace = ((View)finder.findRequiredView(source, R.id.end_place_con, "field 'endPlace'"));
    target.endDetailView = ((View)finder.findRequiredView(source, R.id.end_detail_view, "field 'endDetailView'"));
    target.tvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.end_title, "field 'tvTitle'"), R.id.end_title, "field 'tvTitle'"));
    target.etDetail = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.end_detail, "field 'etDetail'"), R.id.end_detail, "field 'etDetail'"));
    target.sPhoneView = ((View)finder.findRequiredView(source, R.id.s_phone_view, "field 'sPhoneView'"));
    target.sContractTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.start_contract_txt, "field 'sContractTitle'"), R.id.start_contract_txt, "field 'sContractTitle'"));
    target.startContractPhone = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.start_contract_phone, "field 'startContractPhone'"), R.id.start_contract_phone, "field 'startContractPhone'"));
    target.startContractName = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.start_contract_name, "field 'startContractName'"), R.id.start_contract_name, "field 'startContractName'"));
    target.ePhoneView = ((View)finder.findRequiredView(source, R.id.end_phone_view, "field 'ePhoneView'"));
    target.eCOntractTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.end_contract_txt, "field 'eCOntractTitle'"), R.id.end_contract_txt, "field 'eCOntractTitle'"));
    target.endContractPhone = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.end_contract_phone, "field 'endContractPhone'"), R.id.end_contract_phone, "field 'endContractPhone'"));
    target.endContractName = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.end_contract_name, "field 'endContractName'"), R.id.end_contract_name, "field 'endContractName'"));
    target.weightView = ((View)finder.findRequiredView(source, R.id.view_weight, "field 'weightView'"));
    target.etWeight = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_weight, "field 'etWeight'"), R.id.et_weight, "field 'etWeight'"));
    target.photoView = ((View)finder.findRequiredView(source, R.id.photo_view, "field 'photoView'"));
    target.timeView = ((View)finder.findRequiredView(source, R.id.pt_set_time_rel, "field 'timeView'"));
    target.tvTimeTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.pt_out_time_txt, "field 'tvTimeTitle'"), R.id.pt_out_time_txt, "field 'tvTimeTitle'"));
    target.appointTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.pt_out_time, "field 'appointTime'"), R.id.pt_out_time, "field 'appointTime'"));
    target.thingsView = ((View)finder.findRequiredView(source, R.id.rl_things, "field 'thingsView'"));
    target.priceView = ((View)finder.findRequiredView(source, R.id.price_con, "field 'priceView'"));
    target.etPrice = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.edit_price, "field 'etPrice'"), R.id.edit_price, "field 'etPrice'"));
    // One lookup serves both the checkbox field and its listener, which is why the description
    // names both field 'cbUnknownPrice' and method 'checkPrice'; a lookup per use would search the
    // hierarchy twice.
    View unknownPriceView = (View)finder.findRequiredView(source, R.id.unknown_price, "field 'cbUnknownPrice' and method 'checkPrice'");
    // The cast to CheckBox happens here, while the listener below casts the same view to
    // CompoundButton, the supertype that owns setOnCheckedChangeListener.
    target.cbUnknownPrice = ((CheckBox)finder.castView(unknownPriceView, R.id.unknown_price, "field 'cbUnknownPrice'"));
    ((CompoundButton)unknownPriceView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      // Forwards only the new checked state; the activity never receives the button itself, so
      // checkPrice cannot tell which view fired, which is fine while only this checkbox calls it.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Runs for programmatic setChecked calls as well as taps, so code that resets the checkbox
        // will also trigger checkPrice.
        target.checkPrice(isChecked);
      }
    });
    // Order of these lookups has no effect on the result; each id is searched independently in the
    // same source.
    target.rewardView = ((View)finder.findRequiredView(source, R.id.reward_con, "field 'rewardView'"));
    target.etReward = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.edit_reward, "field 'etReward'"), R.id.edit_reward, "field 'etReward'"));
    target.serviceView = ((View)finder.findRequiredView(source, R.id.service_view, "field 'serviceView'"));
    target.takePhoto = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.take_photo, "field 'takePhoto'"), R.id.take_photo, "field 'takePhoto'"));
    target.etThings = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_things, "field 'etThings'"), R.id.et_things, "field 'etThings'"));
    target.hintTakePhoto = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.hint_take_photo, "field 'hintTakePhoto'"), R.id.hint_take_photo, "field 'hintTakePhoto'"));
    target.title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'"));
    // The photo slots are fetched from 5 down to 1 and their delete containers from 1 up to 5; the
    // differing order changes nothing because each field is set from its own id.
    target.photo_5 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.photo_5, "field 'photo_5'"), R.id.photo_5, "field 'photo_5'"));
    target.photo_4 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.photo_4, "field 'photo_4'"), R.id.photo_4, "field 'photo_4'"));
    target.photo_3 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.photo_3, "field 'photo_3'"), R.id.photo_3, "field 'photo_3'"));
    target.photo_2 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.photo_2, "field 'photo_2'"), R.id.photo_2, "field 'photo_2'"));
    target.photo_1 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.photo_1, "field 'photo_1'"), R.id.photo_1, "field 'photo_1'"));
    // Delete controls are LinearLayout containers, so the layout must declare them as LinearLayout
    // or a subclass, or castView fails.
    target.delet_1 = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.delet_1, "field 'delet_1'"), R.id.delet_1, "field 'delet_1'"));
    target.delet_2 = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.delet_2, "field 'delet_2'"), R.id.delet_2, "field 'delet_2'"));
    target.delet_3 = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.delet_3, "field 'delet_3'"), R.id.delet_3, "field 'delet_3'"));
    target.delet_4 = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.delet_4, "field 'delet_4'"), R.id.delet_4, "field 'delet_4'"));
    target.delet_5 = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.delet_5, "field 'delet_5'"), R.id.delet_5, "field 'delet_5'"));
    target.get_price_again = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.get_price_again, "field 'get_price_again'"), R.id.get_price_again, "field 'get_price_again'"));
    target.cashContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cash_container, "field 'cashContainer'"), R.id.cash_container, "field 'cashContainer'"));
    target.should_cash = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.should_cash, "field 'should_cash'"), R.id.should_cash, "field 'should_cash'"));
    target.loading_cash = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'"), R.id.loading_cash, "field 'loading_cash'"));
    // callConfirm is only stored; no click handler is attached here, so any action on it must be
    // set up by the activity.
    target.callConfirm = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.call_confirm, "field 'callConfirm'"), R.id.call_confirm, "field 'callConfirm'"));
    target.loading_cash_container = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'"), R.id.loading_cash_container, "field 'loading_cash_container'"));
    target.couponTxt = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.coupon_txt, "field 'couponTxt'"), R.id.coupon_txt, "field 'couponTxt'"));
    target.explain_should_cash = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.explain_should_cash, "field 'explain_should_cash'"), R.id.explain_should_cash, "field 'explain_should_cash'"));
    target.rootView = ((View)finder.findRequiredView(source, R.id.root_view, "field 'rootView'"));
    target.ptServiceRv = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.pt_service_rv, "field 'ptServiceRv'"), R.id.pt_service_rv, "field 'ptServiceRv'"));
    target.ptRV = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.pt_rv, "field 'ptRV'"), R.id.pt_rv, "field 'ptRV'"));
    target.phoneCenter = ((View)finder.findRequiredView(source, R.id.phone_center, "field 'phoneCenter'"));
    // change_icon is kept as an untyped View because only its click matters; the same reference is
    // used for the field and for the listener.
    View changeIconView = (View)finder.findRequiredView(source, R.id.change_icon, "field 'changePlace' and method 'changeSite'");
    target.changePlace = changeIconView;
    // DebouncingOnClickListener from ButterKnife drops a click that arrives while an earlier click
    // is still being handled, so a fast double tap calls changeSite once.
    changeIconView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // target is captured from the final parameter, so this listener keeps calling the activity
        // instance passed to bind.
        target.changeSite();
      }
    });
    target.rvFiltrate = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv_filtrate, "field 'rvFiltrate'"), R.id.rv_filtrate, "field 'rvFiltrate'"));
    // The filtrate view is both stored and made clickable; tapping it calls hide on the activity.
    View filtrateView = (View)finder.findRequiredView(source, R.id.filtrate, "field 'filtrate' and method 'hide'");
    target.filtrate = filtrateView;
    filtrateView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.hide();
      }
    });
    // The custom MultiStateView comes from the app's widget package, and castView checks the
    // layout really holds that class at this id.
    target.stateView = ((MultiStateView)finder.castView((View)finder.findRequiredView(source, R.id.state_view, "field 'stateView'"), R.id.state_view, "field 'stateView'"));
    ((View)finder.findRequiredView(source, R.id.pt_start_common, "method 'toStratCommon'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // Views wired only for clicks are not stored in any field, so unbind has nothing to clear
      // for them.
      @Override
      public void doClick(View v)
      {
        // The method name toStratCommon is spelled as the activity declares it; renaming one side
        // without the other breaks the build.
        target.toStratCommon();
      }
    });
    ((View)finder.findRequiredView(source, R.id.pt_end_common, "method 'toEndCommon'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // End-point counterpart of the start handler above, bound to pt_end_common.
      @Override
      public void doClick(View v)
      {
        target.toEndCommon();
      }
    });
    ((View)finder.findRequiredView(source, R.id.contract_icon_1, "method 'toSContract'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // contract_icon_1 triggers toSContract, matching the start contact fields fetched earlier.
      @Override
      public void doClick(View v)
      {
        target.toSContract();
      }
    });
    ((View)finder.findRequiredView(source, R.id.contract_icon_2, "method 'toEContract'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // contract_icon_2 triggers toEContract, matching the end contact fields.
      @Override
      public void doClick(View v)
      {
        target.toEContract();
      }
    });
    ((View)finder.findRequiredView(source, R.id.change_phone_icon, "method 'changePhone'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // Last binding; if change_phone_icon is missing, every earlier field and listener is already
      // in place when the error is thrown.
      @Override
      public void doClick(View v)
      {
        // Calls changePhone with no argument, so the handler must read any state it needs from the
        // activity's own fields.
        target.changePhone();
      }
    });
  }

  /**
   * Sets to null each field that bind assigned, so the activity stops referencing views from a
   * discarded layout; listeners attached in bind are not removed and still point at the target.
   */
  @Override
  public void unbind(T target)
  {
    // Nulling follows the same order as bind, which makes it easy to check that every stored field
    // has a matching clear when one is added.
    target.llNeed = null;
    target.tvBuy = null;
    target.etBuy = null;
    target.ptStartPlace = null;
    target.startDetailView = null;
    target.startPlace = null;
    target.etStartDetail = null;
    target.tvST = null;
    target.ptEndPlace = null;
    target.endPlace = null;
    target.endDetailView = null;
    target.tvTitle = null;
    target.etDetail = null;
    target.sPhoneView = null;
    target.sContractTitle = null;
    target.startContractPhone = null;
    target.startContractName = null;
    target.ePhoneView = null;
    target.eCOntractTitle = null;
    target.endContractPhone = null;
    target.endContractName = null;
    target.weightView = null;
    target.etWeight = null;
    target.photoView = null;
    target.timeView = null;
    target.tvTimeTitle = null;
    target.appointTime = null;
    target.thingsView = null;
    target.priceView = null;
    target.etPrice = null;
    // Clearing cbUnknownPrice drops only the field; its check-change listener stays on the view
    // itself.
    target.cbUnknownPrice = null;
    target.rewardView = null;
    target.etReward = null;
    target.serviceView = null;
    target.takePhoto = null;
    target.etThings = null;
    target.hintTakePhoto = null;
    target.title = null;
    target.photo_5 = null;
    target.photo_4 = null;
    target.photo_3 = null;
    target.photo_2 = null;
    target.photo_1 = null;
    target.delet_1 = null;
    target.delet_2 = null;
    target.delet_3 = null;
    target.delet_4 = null;
    target.delet_5 = null;
    target.get_price_again = null;
    target.cashContainer = null;
    target.should_cash = null;
    target.loading_cash = null;
    target.callConfirm = null;
    target.loading_cash_container = null;
    target.couponTxt = null;
    target.explain_should_cash = null;
    target.rootView = null;
    target.ptServiceRv = null;
    target.ptRV = null;
    target.phoneCenter = null;
    // changePlace and filtrate are cleared like the other fields even though they also carry click
    // listeners.
    target.changePlace = null;
    target.rvFiltrate = null;
    target.filtrate = null;
    // stateView is the last stored field; the click-only views bound after it have no field, so
    // none is cleared here.
    target.stateView = null;
  }
}
