/*
 * Copies the activity's twelve layout views into its fields and clears them again. bind looks up
 * each id under source through the finder and casts the view to the field's widget type. unbind
 * sets the same twelve fields to null, so bind must run before the activity touches any of them.
 * Two pairings cross names: the id edit_destination fills relDestination and edit_appoint_time
 * fills relAppointTime.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

/**
 * The type parameter lets one binder serve OneKeyOrderActivity or any subclass, writing straight
 * to its package-visible fields.
 */
public class OneKeyOrderActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.OneKeyOrderActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each pair of calls first requires the view to exist under source, then casts it. The quoted
	 * text names the field in the error ButterKnife raises when a view is absent or of another
	 * type, so a missing id stops binding at that field.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.number, "field 'number'");
		target.number = (TextView) finder.castView(view, R.id.number, "field 'number'");
		view = (View) finder.findRequiredView(source, R.id.subtract, "field 'subtract'");
		target.subtract = (ImageButton) finder.castView(view, R.id.subtract, "field 'subtract'");
		view = (View) finder.findRequiredView(source, R.id.add, "field 'add'");
		target.add = (ImageButton) finder.castView(view, R.id.add, "field 'add'");
		view = (View) finder.findRequiredView(source, R.id.onekey_order, "field 'onekey_order'");
		target.onekey_order = (Button) finder.castView(view, R.id.onekey_order, "field 'onekey_order'");
		view = (View) finder.findRequiredView(source, R.id.rel_order_phone, "field 'rel_order_phone'");
		target.rel_order_phone = (RelativeLayout) finder.castView(view, R.id.rel_order_phone, "field 'rel_order_phone'");
		view = (View) finder.findRequiredView(source, R.id.edit_order_phone, "field 'edit_order_phone'");
		target.edit_order_phone = (EditText) finder.castView(view, R.id.edit_order_phone, "field 'edit_order_phone'");
		view = (View) finder.findRequiredView(source, R.id.edit_destination, "field 'relDestination'");
		target.relDestination = (RelativeLayout) finder.castView(view, R.id.edit_destination, "field 'relDestination'");
		view = (View) finder.findRequiredView(source, R.id.edit_appoint_time, "field 'relAppointTime'");
		target.relAppointTime = (RelativeLayout) finder.castView(view, R.id.edit_appoint_time, "field 'relAppointTime'");
		view = (View) finder.findRequiredView(source, R.id.one_key_appoint_time, "field 'one_key_appoint_time'");
		target.one_key_appoint_time = (TextView) finder.castView(view, R.id.one_key_appoint_time, "field 'one_key_appoint_time'");
		view = (View) finder.findRequiredView(source, R.id.destination_detail, "field 'destination_detail'");
		target.destination_detail = (TextView) finder.castView(view, R.id.destination_detail, "field 'destination_detail'");
		view = (View) finder.findRequiredView(source, R.id.select_coupons, "field 'select_coupons'");
		target.select_coupons = (RelativeLayout) finder.castView(view, R.id.select_coupons, "field 'select_coupons'");
		view = (View) finder.findRequiredView(source, R.id.coupon_txt, "field 'coupon_txt'");
		target.coupon_txt = (TextView) finder.castView(view, R.id.coupon_txt, "field 'coupon_txt'");
	}

	/**
	 * Nulls exactly the fields bind filled, so the activity keeps no view references after
	 * unbinding and reads null from them afterwards.
	 */
	@Override public void unbind(T target) {
		target.number = null;
		target.subtract = null;
		target.add = null;
		target.onekey_order = null;
		target.rel_order_phone = null;
		target.edit_order_phone = null;
		target.relDestination = null;
		target.relAppointTime = null;
		target.one_key_appoint_time = null;
		target.destination_detail = null;
		target.select_coupons = null;
		target.coupon_txt = null;
	}
}
