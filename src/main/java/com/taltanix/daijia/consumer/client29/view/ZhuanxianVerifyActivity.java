/*
 * Books an intercity line trip. onCreate takes the CityLine and type from the intent, picks the
 * matching unit price, and fills the header, phone and default departure time; without a CityLine
 * the screen closes at once. Clicks let the user pick pickup and drop-off places through
 * ManuallyLocateActivity (results land in onActivityResult), change the count between 1 and
 * MAX_NUMBER, pick a time, or submit. Each count change reruns showMoney, which keeps totalMoney
 * in step with the label. createOrder validates the input, then calls Api.createZhuanxian, whose
 * callbacks post messages to handler.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.CityLine;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.widget.TimePicker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 专线下单: 主界面线路列表点拼车、包车或寄货进入, 带入 "cityLine"(CityLine) 和 "zx_type"
 * (pinche 按人、baoche 按车、jihuo 按件). 选上下车地点、人数(车数、件数)、出发时间和电话,
 * 费用为线路单价乘数量; 下单成功后到订单列表的专线页, 行程结束后在订单里支付.
 */
public class ZhuanxianVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult whether the returned place is the pickup or the
     * drop-off.
     */
    private static final int ZX_START = 1;
    private static final int ZX_END = 2;
    /**
     * 一次最多的人数(车数、件数)
     */
    private static final int MAX_NUMBER = 5;

    private TextView tvLine;
    private TextView tvType;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvNumber;
    private TextView tvTime;
    private EditText editPhone;
    private EditText editMemo;
    private TextView tvMoney;

    /**
     * Set once in onCreate and non-null everywhere after, because onCreate finishes and returns
     * early when it is missing.
     */
    private CityLine cityLine;
    private String zxType;
    /**
     * Count of seats, cars or parcels, kept between 1 and MAX_NUMBER by the add and subtract
     * buttons.
     */
    private int number = 1;
    private double unitPrice;
    /**
     * Rounded to one decimal by showMoney and sent as the order amount, so it must be refreshed
     * whenever number or unitPrice changes.
     */
    private double totalMoney;

    /**
     * Stays null until the user picks a place; createOrder refuses to submit while either address
     * is blank.
     */
    private String startAddr;
    private double startLat;
    private double startLng;
    private String endAddr;
    private double endLat;
    private double endLng;

    /**
     * Created in a field initializer, so it is bound to the main thread's looper and the order
     * result is handled on the UI thread. A what of 0 means success; a what of 1 carries the error
     * text in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://下单成功
                    hideLoading(ZhuanxianVerifyActivity.this);
                    ToastUtil.showMessage(ZhuanxianVerifyActivity.this, getString(R.string.ord_order_succeed));
                    // Opens the order list on the special-line page, then finishes this screen so
                    // back does not return to the booked form.
                    Intent intent = new Intent(ZhuanxianVerifyActivity.this, MyOrderActivity.class);
                    intent.putExtra("serviceType", getString(R.string.special_line));
                    startActivity(intent);
                    finish();
                    break;
                case 1://失败
                    hideLoading(ZhuanxianVerifyActivity.this);
                    ToastUtil.showMessage(ZhuanxianVerifyActivity.this, String.valueOf(msg.obj));
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ord_activity_zhuanxian_verify);
        tvLine = (TextView) findViewById(R.id.ord_zx_line);
        tvType = (TextView) findViewById(R.id.ord_zx_type);
        tvStart = (TextView) findViewById(R.id.ord_zx_start);
        tvEnd = (TextView) findViewById(R.id.ord_zx_end);
        tvNumber = (TextView) findViewById(R.id.ord_zx_number);
        tvTime = (TextView) findViewById(R.id.ord_zx_time);
        editPhone = (EditText) findViewById(R.id.ord_zx_phone);
        editMemo = (EditText) findViewById(R.id.ord_zx_memo);
        tvMoney = (TextView) findViewById(R.id.ord_zx_money);

        cityLine = getIntent().getParcelableExtra("cityLine");
        zxType = getIntent().getStringExtra("zx_type");
        if (cityLine == null) {
            ToastUtil.showMessage(this, getString(R.string.ord_no_line));
            finish();
            return;
        }
        if ("baoche".equals(zxType)) {
            unitPrice = cityLine.baocheMoney;
            tvType.setText(getString(R.string.ord_zx_baoche));
        } else if ("jihuo".equals(zxType)) {
            unitPrice = cityLine.jihuoMoney;
            tvType.setText(getString(R.string.ord_zx_jihuo));
        } else {
            // Any type other than baoche or jihuo, including a missing extra, is treated as
            // pinche. zxType is overwritten so the order and the fee explanation both send
            // "pinche".
            zxType = "pinche";
            unitPrice = cityLine.pincheMoney;
            tvType.setText(getString(R.string.ord_zx_pinche));
        }
        tvLine.setText(cityLine.startCity + " → " + cityLine.endCity);
        tvStart.setHint(cityLine.startAddress);
        tvEnd.setHint(cityLine.endAddress);
        // Prefilled with the stored phone; the user may edit it before submitting.
        editPhone.setText(getMyPreferences().getString("phone", ""));
        // 没选时间为现在出发
        TimePicker.pickedTime = 0;
        // TimePicker.pickedTime is static and shared, so resetting it just above keeps a time
        // picked on an earlier screen out of this order; 0 means leave now.
        tvTime.setText(getString(R.string.ord_now));

        findViewById(R.id.ord_zx_start).setOnClickListener(this);
        findViewById(R.id.ord_zx_end).setOnClickListener(this);
        findViewById(R.id.ord_zx_subtract).setOnClickListener(this);
        findViewById(R.id.ord_zx_add).setOnClickListener(this);
        findViewById(R.id.ord_zx_time).setOnClickListener(this);
        findViewById(R.id.ord_zx_explain).setOnClickListener(this);
        findViewById(R.id.ord_zx_ensure).setOnClickListener(this);
        // Shows the starting total for one unit.
        showMoney();
    }

    /**
     * 费用 = 单价 x 数量, 保留一位小数
     */
    private void showMoney() {
        // Locale.US fixes the decimal separator to a dot; under a comma locale the formatted text
        // would not parse back in parseDouble.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Example: unitPrice 33.33 and number 3 give 99.99, which formats as "100.0", so
        // totalMoney becomes 100.0.
        totalMoney = Double.parseDouble(df.format(unitPrice * number));
        tvNumber.setText(String.valueOf(number));
        tvMoney.setText(String.format(getString(R.string.ord_zx_money), totalMoney));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ord_zx_start://上车地点
                Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
                startIntent.putExtra("hint", getString(R.string.ord_zx_start_hint));
                startIntent.putExtra("city", cityLine.startCity);
                startActivityForResult(startIntent, ZX_START);
                break;
            case R.id.ord_zx_end://下车地点
                Intent endIntent = new Intent(this, ManuallyLocateActivity.class);
                endIntent.putExtra("hint", getString(R.string.ord_zx_end_hint));
                endIntent.putExtra("city", cityLine.endCity);
                startActivityForResult(endIntent, ZX_END);
                break;
            case R.id.ord_zx_subtract:
                // At 1 the press does nothing, so the count never drops below one.
                if (number > 1) {
                    number--;
                    showMoney();
                }
                break;
            case R.id.ord_zx_add:
                // At 5 the count stays the same and a toast states the limit.
                if (number < MAX_NUMBER) {
                    number++;
                    showMoney();
                } else {
                    ToastUtil.showMessage(this, getString(R.string.ord_zx_max_number));
                }
                break;
            case R.id.ord_zx_time:
                // createOrder later reads the chosen time back from TimePicker.pickedTime.
                TimePicker.showDateTimePicker(this, tvTime);
                break;
            case R.id.ord_zx_explain://费用说明
                Intent explain = new Intent(this, ExplainCash.class);
                // The same total goes out as both total and qb_fee, together with the count and
                // the type.
                explain.putExtra("total", totalMoney);
                explain.putExtra("qb_fee", totalMoney);
                explain.putExtra("zx_num", number);
                explain.putExtra("zx_type", zxType);
                startActivity(explain);
                break;
            case R.id.ord_zx_ensure:
                createOrder();
                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first failure stops with a toast: login (opens
     * LoginActivity instead), pickup, drop-off, phone, departure time, blacklist flag, then the
     * local Member record. Only when all of them pass does the loading indicator show and the
     * request go out.
     */
    private void createOrder() {
        if (!getMyPreferences().getBoolean("login", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (StringUtils.isBlank(startAddr)) {
            ToastUtil.showMessage(this, getString(R.string.ord_zx_start_hint));
            return;
        }
        if (StringUtils.isBlank(endAddr)) {
            ToastUtil.showMessage(this, getString(R.string.ord_zx_end_hint));
            return;
        }
        String phone = editPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(this, getString(R.string.ord_input_phone));
            return;
        }
        // Despite its name this is the device clock; it is the departure time sent when no time
        // was picked.
        long serverTime = System.currentTimeMillis();
        if (TimePicker.pickedTime > 0) {
            // A minute of slack allows a time picked just before now. With now at 10:00:00, a pick
            // of 09:59:30 is accepted and sent, while 09:58:00 is rejected.
            if (TimePicker.pickedTime < serverTime - 60 * 1000) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
            serverTime = TimePicker.pickedTime;
        }
        // 黑名单会员不发请求
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
            return;
        }
        // The member's id and name go into the order, so a missing local record asks the user to
        // log in again.
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        if (member == null) {
            ToastUtil.showMessage(this, getString(R.string.re_login));
            return;
        }
        showLoading(this);
        // Pickup and drop-off coordinates are whatever ManuallyLocateActivity returned, or 0 when
        // absent.
        Api.getInstance().createZhuanxian(member.memberId, member.memberName, phone, cityLine.lineId, zxType, number,
                serverTime, startAddr, startLat, startLng, endAddr, endLat, endLng, totalMoney,
                editMemo.getText().toString().trim(), new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        // The callbacks only post to handler, which does all the UI work.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the earlier choice in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String business = data.getStringExtra("business");
        String detail = data.getStringExtra("detail");
        // The business name is preferred; detail is used when it is blank.
        String addr = StringUtils.isNotBlank(business) ? business : detail;
        if (requestCode == ZX_START) {
            startAddr = addr;
            startLat = data.getDoubleExtra("lat", 0);
            startLng = data.getDoubleExtra("lng", 0);
            tvStart.setText(addr);
        } else if (requestCode == ZX_END) {
            endAddr = addr;
            endLat = data.getDoubleExtra("lat", 0);
            endLng = data.getDoubleExtra("lng", 0);
            tvEnd.setText(addr);
        }
    }
}
