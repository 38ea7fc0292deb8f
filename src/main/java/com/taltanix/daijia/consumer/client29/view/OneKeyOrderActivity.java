/*
 * Collects a quick booking and hands it to OneKeyBookPresenter.book: a driver count kept between 1
 * and 5, destination, appointment time, phone and coupon. Destination, phone and coupon come back
 * from child screens through onActivityResult. The coupon label is drawn through a Handler message
 * 0. The appointment time is shared with TimePicker through its static pickedTime: initView seeds
 * it with the current time, and onResume and the order button read it back. Without a stored
 * login, both ordering and choosing a coupon open LoginActivity instead.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.OneKeyBookPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.client29.widget.TimePicker;

public class OneKeyOrderActivity extends BaseActivity implements View.OnClickListener, BaseViewInterface {
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.subtract)
    ImageButton subtract;
    @Bind(R.id.add)
    ImageButton add;
    @Bind(R.id.onekey_order)
    Button onekey_order;
    @Bind(R.id.rel_order_phone)
    RelativeLayout rel_order_phone;
    @Bind(R.id.edit_order_phone)
    EditText edit_order_phone;
    @Bind(R.id.edit_destination)
    RelativeLayout relDestination;
    @Bind(R.id.edit_appoint_time)
    RelativeLayout relAppointTime;
    @Bind(R.id.one_key_appoint_time)
    TextView one_key_appoint_time;
    @Bind(R.id.destination_detail)
    TextView destination_detail;
    @Bind(R.id.select_coupons)
    RelativeLayout select_coupons;
    @Bind(R.id.coupon_txt)
    TextView coupon_txt;

    //电话拨号界面的返回RequestCode
    public static int SELECTED_ORDER_PHONE = 0x20;
    /**
     * Request code sent to the coupon screen both as the extra "requestCode" and as the request
     * code, and matched in onActivityResult; the coupon screen answers RESULT_OK.
     */
    public static int SELECTED_COUPON_BOOK_COOK = 0x19;
    /**
     * Obtained from getMyPreferences; read for the keys "login", "phone", "address", "lng" and
     * "lat".
     */
    SharedPreferences preferences;
    /**
     * Appointment time in epoch milliseconds, passed to book.
     */
    long time;
    /**
     * Stays 0 until a coupon result arrives; book receives it as is.
     */
    long couponId;
    boolean isLogin;
    String couponMoney, couponTitle;
    Handler handler;
    OneKeyBookPresenter presenter;
    /**
     * Last result intent from the destination screen; null until one returns, and its coordinates
     * then override the stored ones.
     */
    Intent place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekeyorder);
        // Must run before initView, which reads the bound views and would otherwise meet null
        // fields.
        ButterKnife.bind(this);
        presenter = new OneKeyBookPresenter(this, this);
        preferences = getMyPreferences();
        // Read here and again in onResume, so a login done on the pushed LoginActivity is seen on
        // return.
        isLogin = preferences.getBoolean("login", false);
        initView();
        initHandler();
    }

    private void initHandler() {
        // Created in onCreate on the main thread, so the label update runs on the UI thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // A title "Ride" with money 10.0 shows "Ride10.0¥", since couponMoney
                        // holds String.valueOf of a double.
                        coupon_txt.setText(couponTitle + couponMoney + "¥");
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run.
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        isLogin = preferences.getBoolean("login", false);
        // Shows the picker's current value on every resume, so returning from any child screen
        // keeps the time the order will use.
        time = TimePicker.pickedTime;
        String date = DateFormatUtils.format(time, "yyyy-MM-dd HH:mm");
        one_key_appoint_time.setText(date);
    }

    private void initView() {
        time = System.currentTimeMillis();
        TimePicker.pickedTime = time;
        String date = DateFormatUtils.format(time, "yyyy-MM-dd HH:mm");
        one_key_appoint_time.setText(date);
        // Empty string when no phone or address has been stored.
        edit_order_phone.setText(preferences.getString("phone", ""));
        destination_detail.setText(preferences.getString("address", ""));
        coupon_txt.setText("");
        relDestination.setOnClickListener(this);
        relAppointTime.setOnClickListener(this);
        subtract.setOnClickListener(this);
        add.setOnClickListener(this);
        onekey_order.setOnClickListener(this);
        rel_order_phone.setOnClickListener(this);
        select_coupons.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Separate ifs; v is a single view, so at most one branch matches.
        if (v == relDestination) {
            Intent orderDesIntent = new Intent(this, ManuallyLocateActivity.class);
            // The literal 20 is matched again in onActivityResult.
            startActivityForResult(orderDesIntent, 20);
        }
        if (v == select_coupons) {
            if (isLogin) {
                Intent intent = new Intent();
                intent.setClass(this, CouponSelectActivity.class);
                intent.putExtra("requestCode", SELECTED_COUPON_BOOK_COOK);
                startActivityForResult(intent, SELECTED_COUPON_BOOK_COOK);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                // Plain startActivity; onResume re-reads "login" once this screen returns.
                startActivity(intent);
            }
        }
        if (v == relAppointTime) {
            // Only the TextView is handed over; booking reads the time from TimePicker.pickedTime,
            // not from this text.
            TimePicker.showDateTimePicker(this, one_key_appoint_time);
        }
        if (v == rel_order_phone) {
            Intent orderPhonetIntent = new Intent(this, CallActivity.class);
            startActivityForResult(orderPhonetIntent, SELECTED_ORDER_PHONE);
        }
        if (v == subtract) {
            String value = number.getText().toString();
            // Relies on number holding an integer; otherwise parseInt throws
            // NumberFormatException.
            int val = Integer.parseInt(value);
            // Lower bound: 3 becomes 2, while 1 stays 1.
            if (val == 1) {
                val = 1;
            } else
                val--;
            number.setText(val + "");
        }
        if (v == add) {
            String value = number.getText().toString();
            int val = Integer.parseInt(value);
            // Upper bound: 4 becomes 5, while 5 stays 5.
            if (val == 5) {
                val = 5;
            } else
                val++;
            number.setText(val + "");
        }

        if (v == onekey_order) {
            // Takes the picker's shared static value, which initView seeds with the shown time,
            // so it matches the time on screen.
            time = TimePicker.pickedTime;
            if (isLogin) {
                // Stored floats widen to double; -1 stands in when no coordinates were saved.
                double lng = preferences.getFloat("lng", -1);
                double lat = preferences.getFloat("lat", -1);
                // A picked destination's coordinates win; a missing extra keeps the stored value.
                if (place != null) {
                    lat = place.getDoubleExtra("lat", lat);
                    lng = place.getDoubleExtra("lng", lng);
                }
                // Order: count, address text, latitude, longitude, time, phone, coupon id (0
                // without a coupon).
                presenter.book(Integer.parseInt(number.getText().toString()), destination_detail.getText().toString(),
                        lat, lng, time, edit_order_phone.getText().toString(), couponId);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a child screen leaves the
        // fields unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECTED_COUPON_BOOK_COOK) {
                // A missing extra gives 0, which becomes "0.0".
                couponMoney = String.valueOf(data.getDoubleExtra("couponMoney", 0));
                couponId = data.getLongExtra("couponId", 0L);
                couponTitle = data.getStringExtra("couponTitle");
                // The Handler redraws the label from the two strings set just above.
                handler.sendEmptyMessage(0);
            }
            if (requestCode == 20) {
                // Kept so the order button can read the destination's lat and lng later.
                place = data;
                destination_detail.setText(data.getStringExtra("business"));
            }
            if (requestCode == SELECTED_ORDER_PHONE) {
                // The phone screen returns the number under "phone".
                edit_order_phone.setText(data.getStringExtra("phone"));
            }

        }
    }


}
