/*
 * Shows the signed-in member's profile screen and its menu. onCreate inflates the layout, binds
 * the views, creates the presenter and an image loader, and routes most menu rows to a shared
 * onClick that compares the clicked view with the bound fields. Each onResume asks the presenter
 * to load the member stored under the "phone" preference. showBasic, finishActivity and logout
 * implement the view interface the presenter is constructed with. A null member in showBasic leads
 * straight to logout.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.presenter.PersonalCenterPresenter;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.viewInterface.PersonalCenterViewInterface;

public class PersonalCenter extends BaseActivity implements View.OnClickListener,PersonalCenterViewInterface {
	@Bind(R.id.my_tuiguang) RelativeLayout my_tuiguang;
	@Bind(R.id.backAction) RelativeLayout backAction;
	@Bind(R.id.my_account) RelativeLayout my_account;
	@Bind(R.id.my_coupons) RelativeLayout my_coupons;
	@Bind(R.id.recharge) RelativeLayout recharge;
	@Bind(R.id.invoice_apply) RelativeLayout invoice_apply;
	@Bind(R.id.vip_apply) RelativeLayout vip_apply;
	@Bind(R.id.history_order) RelativeLayout history_order;
	@Bind(R.id.to_order_list) RelativeLayout to_order_list;
	@Bind(R.id.message_notification) RelativeLayout message_notification;
	@Bind(R.id.set_up) RelativeLayout set_up;
	@Bind(R.id.p_center_balance) TextView balance;
	@Bind(R.id.p_center_coupon) TextView coupon;
	@Bind(R.id.p_center_head) ImageView headPhoto;
	@Bind(R.id.p_center_huiyuan) ImageView customerType;
	@Bind(R.id.p_center_name) TextView nameAndGender;
	@Bind(R.id.accumulative_km) TextView accumulativeKm;
	@Bind(R.id.current_phone) TextView phone;
	@Bind(R.id.my_driver) RelativeLayout myDriver;
	/**
	 * Created in onCreate with this activity as both its context and its view, and first used in
	 * onResume, which runs after onCreate.
	 */
	PersonalCenterPresenter presenter;
	private ImageLoader imageLoader;

	/**
	 * Reached only through the binder's debounced listener. Unlike the rows in onClick, it opens
	 * its screen without a slide transition.
	 */
	@OnClick(R.id.my_driver)
	void myDriver(){
		Intent intent = new Intent(PersonalCenter.this, CollectDriverActivity.class);
		startActivity(intent);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);

		// Must follow setContentView, because the binder searches the inflated layout and treats
		// every bound view as required.
		ButterKnife.bind(this);
		// A missing "zhuanche" key counts as false. The row is only ever made visible here, so
		// otherwise it keeps the visibility set in the layout.
		boolean zhuanche = getMyPreferences().getBoolean("zhuanche", false);
		if (zhuanche){
			myDriver.setVisibility(View.VISIBLE);
		}

		presenter = new PersonalCenterPresenter(this,this);
		// One bitmap cache per activity instance, on the app's request queue. The head photo is loaded
		// through this loader in showBasic.
		imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());

		// history_order also gets this listener, but no branch in onClick matches it.
		backAction.setOnClickListener(this);
		my_tuiguang.setOnClickListener(this);
		my_account.setOnClickListener(this);
		my_coupons.setOnClickListener(this);
		recharge.setOnClickListener(this);
		invoice_apply.setOnClickListener(this);
		vip_apply.setOnClickListener(this);
		history_order.setOnClickListener(this);
		to_order_list.setOnClickListener(this);
		set_up.setOnClickListener(this);
		message_notification.setOnClickListener(this);

		// 个人信息
		findViewById(R.id.p_center_head).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(PersonalCenter.this, ThePersonalDataActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means values changed on screens opened from here show up when
		// the user comes back. An empty string is passed when no phone is stored.
		presenter.loadMember(getMyPreferences().getString("phone",""));
	}

	/**
	 * Matches by object identity against the bound fields. The ifs are independent, but a view
	 * equals at most one field, so at most one branch runs. Back uses the same slide animation as
	 * forward navigation.
	 */
	@Override public void onClick(View v) {
		if (v == my_tuiguang) {
			Intent intent = new Intent();
			intent.setClass(this, QrCodeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if (v == backAction) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == my_account) {
			Intent intent = new Intent();
			intent.setClass(this, MyAccount.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == my_coupons) {
			Intent intent = new Intent();
			intent.setClass(this, MyCouponsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == recharge) {
			Intent intent = new Intent();
			intent.setClass(this, RechargeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == invoice_apply){
			Intent intent = new Intent();
			intent.setClass(this, InvoiceApplyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == vip_apply){
			Intent intent = new Intent();
			intent.setClass(this, VIPAppalyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == to_order_list){
			Intent intent = new Intent();
			intent.setClass(this, MyOrderActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == message_notification){
			Intent intent = new Intent();
			intent.setClass(this, MessageNotifiActionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		if(v == set_up){
			Intent intent = new Intent();
			intent.setClass(this, SetUpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * A null member is treated as a lost session: it shows the re_login toast and logs out.
	 * Otherwise each text field checks for both null and the literal string "null" before using a
	 * value.
	 */
	@Override public void showBasic(Member member) {
		if(member == null){
			ToastUtil.showMessage(this, getResources().getString(R.string.re_login));
			logout();
		}else {
			// If the head URL is null or "null", no request is made and headPhoto keeps its
			// current image.
			if (null != member.memberHead && !member.memberHead.equals("null")) {
				imageLoader.get(member.memberHead, new ImageLoadListener(headPhoto) {
					// A bitmap is cropped round by Utils before it is shown. A response with no
					// bitmap, or an error, shows the default head image.
					@Override public void onResponse(final ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
						Bitmap bitmap = imageContainer.getBitmap();
						if (null != bitmap) {
							bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
							imageView.setImageBitmap(bitmap);
						}else {
							imageView.setImageResource(R.mipmap.list_img_head);
						}
					}

					@Override public void onErrorResponse(VolleyError volleyError) {
						imageView.setImageResource(R.mipmap.list_img_head);
					}
				});
			}

			// memberType must be non-null, since equals is called on it. Only three exact labels
			// change the icon; any other value leaves it as it was.
			if(member.memberType.equals("个人用户")){
				customerType.setImageResource(R.mipmap.huiyuan);
			}else if(member.memberType.equals("VIP用户")){
				customerType.setImageResource(R.mipmap.vip);
			}else if(member.memberType.equals("企业用户")){
				customerType.setImageResource(R.mipmap.qiye);
			}

			// Example: memberName "null", memberGender "F", memberCanSign true gives "  F"
			// followed by the sign suffix. memberGender is not checked, so a null gender shows as
			// "null".
			String nameGender = "";
			if (member.memberName != null && !"null".equals(member.memberName)) {
				nameGender = member.memberName;
			}
			nameGender =  nameGender + "  " + member.memberGender;
			if(member.memberCanSign){
				nameGender = nameGender + "（签单用户）";
			}
			nameAndGender.setText(nameGender);

			// Example: memberBalance "12.5" shows the balance label, then "12.5", then the
			// currency unit. A null or "null" balance shows "0.0" instead.
			if (member.memberBalance != null && !"null".equals(member.memberBalance)) {
				balance.setText(getResources().getString(R.string.balance) + member.memberBalance + "元");
			}else{
				balance.setText(getResources().getString(R.string.balance) + "0.0元");
			}

			if (member.memberCoupon != null && !"null".equals(member.memberCoupon)) {
				coupon.setText(getResources().getString(R.string.coupon) + member.memberCoupon + "元");
			}else{
				coupon.setText(getResources().getString(R.string.coupon) + "0.0元 ");
			}
			// Shows the phone number from preferences, under the same key that onResume uses to
			// load the member, rather than a value from the member.
			phone.setText(getMyPreferences().getString("phone",""));

			// The value comes before the mileage label; a missing value falls back to "0".
			if (member.memberMileage != null && !"null".equals(member.memberMileage)) {
				accumulativeKm.setText(member.memberMileage +  getResources().getString(R.string.mileage));
			}else{
				accumulativeKm.setText("0" +  getResources().getString(R.string.mileage));
			}
		}
	}

	/**
	 * Shows the no_vip_info toast and then closes the screen without a transition.
	 */
	@Override public void finishActivity() {
		ToastUtil.showMessage(this,getResources().getString(R.string.no_vip_info));
		finish();
	}

	/**
	 * The login flag is saved with apply before AppManager closes its activities and LoginActivity
	 * starts. Other preferences, such as the phone, are left in place.
	 */
	@Override public void logout() {
		SharedPreferences sharedPreferences = getMyPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("login",false);
		editor.apply();
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * For the back key, this finishes the activity itself so that leaving uses the slide
	 * animation. It returns false for every key and does not pass other keys to the superclass.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
		return false;
	}
}
