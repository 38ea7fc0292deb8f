/*
 * Shows one driver's profile (name, trip count, driving years, distance, star rating and photo)
 * with a paged, pull-to-refresh list of customer reviews, and lets the user pick a coupon and
 * place an order. onCreate binds the views and reads the Driver from the launching intent into a
 * static field. It then hands itself to a DriverDetailPresenter, which holds the review list and
 * adapter and is asked for the basic info, the photo and the first review page. The display
 * methods below implement DriverDetailViewInterface. A chosen coupon comes back through
 * onActivityResult and a message handler, and orderNow sends the chosen coupon id.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.presenter.DriverDetailPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.viewInterface.DriverDetailViewInterface;
import com.taltanix.daijia.consumer.client29.widget.ProgressHUD;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class DriverDetailActivity extends BaseActivity implements DriverDetailViewInterface,XListView.IXListViewListener {

    /**
     * Static, so it outlives this instance and is overwritten by each new launch; the display and
     * load methods read the driver from here.
     */
    public static Driver driver;
    @Bind(R.id.driver_detail_head)
    ImageView headPhoto;
    @Bind(R.id.driver_detail_name)
    TextView driverName;
    @Bind(R.id.driver_detail_customer_eva)
    XListView customerEva;
    @Bind(R.id.driver_detail_daijiacishu)
    TextView daijiacishu;
    @Bind(R.id.driver_detail_distance)
    TextView distance;
    @Bind(R.id.driver_detail_jialing)
    TextView jialing;
    @Bind(R.id.driver_detail_start_1)
    ImageView start1;
    @Bind(R.id.driver_detail_start_2)
    ImageView start2;
    @Bind(R.id.driver_detail_start_3)
    ImageView start3;
    @Bind(R.id.driver_detail_start_4)
    ImageView start4;
    @Bind(R.id.driver_detail_start_5)
    ImageView start5;
    @Bind(R.id.driver_detail_ordered_now)
    Button orderNow;
    @Bind(R.id.driver_detail_coupon_money)
    TextView coupon_txt;
    @Bind(R.id.driver_detail_total_eva)
    TextView totalEva;

    private ProgressHUD dialog;
    private DriverDetailPresenter mPresenter;
    private Handler mHandler;

    /**
     * Review page counter passed to the presenter: 0 on first load and after a refresh, increased
     * by one per pull-up load.
     */
    private int start = 0;

    /**
     * Coupon selection returned from CouponSelectActivity; couponId stays 0 until a coupon is
     * chosen.
     */
    String couponMoney;
    String couponTitle;
    long couponId;
    /**
     * Used both as the request code and as an extra, so onActivityResult can recognise the coupon
     * screen's reply.
     */
    public static int SELECTED_COUPON = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);

        // Binding must come before initConsumerEva and the presenter calls, which touch the bound
        // views.
        ButterKnife.bind(this);
        mHandler = new Handler();
        // The intent must carry a Driver parcelable under "driver", because the lines below
        // dereference it straight away.
        driver = (Driver) getIntent().getParcelableExtra("driver");
        //注入 p
        mPresenter = new DriverDetailPresenter(this, this);

        // Runs after the presenter exists because it installs the presenter's review adapter on
        // the list.
        initConsumerEva();

        mPresenter.showBasic();

        mPresenter.loadHeadPhoto(driver.driverHead, headPhoto);

        mPresenter.loadCoustomerEva(driver, start);

        // Login state is read again each time the coupon button is tapped.

        //选择优惠券
        findViewById(R.id.coupons_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to LoginActivity with a plain startActivity, so no
                // coupon result returns and the coupon fields stay unchanged.
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent();
                    intent.setClass(DriverDetailActivity.this, CouponSelectActivity.class);
                    intent.putExtra("requestCode", SELECTED_COUPON);
                    startActivityForResult(intent, SELECTED_COUPON);

                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(DriverDetailActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        });

        //现在下单
        orderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation turns the long id into text, for example "0" when no coupon
                // was picked, or "12" after picking coupon 12.
                mPresenter.orderNow(driver,(couponId + ""));
            }
        });
    }

    private void initConsumerEva(){
        //设置不可上拉加载
        customerEva.setPullLoadEnable(false);
        customerEva.setAdapter(mPresenter.evaAdapter);
        customerEva.setXListViewListener(this);
    }


/**
 * Only message 1 is handled: it writes title, amount and a currency sign into coupon_txt, so title
 * "New" with amount 10.0 gives "New10.0¥".
 */
Handler handler=new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                coupon_txt.setText(couponTitle+""+couponMoney+"¥");
                break;
        }
        return false;
    }
});


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==SELECTED_COUPON){
            // The amount arrives as a double, and String.valueOf keeps its decimal, so 10 becomes
            // "10.0". Missing amount or id extras fall back to 0.
            couponMoney=String.valueOf(data.getDoubleExtra("couponMoney", 0));
            couponId = data.getLongExtra("couponId",0);
            couponTitle=data.getStringExtra("couponTitle");
            // The text update goes through the handler as message 1 rather than setting coupon_txt
            // directly here.
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void showDriverBasic() {
        driverName.setText(driver.driverName);
        daijiacishu.setText(String.format(getResources().getString(R.string.some_number), driver.driverTimes));
        jialing.setText(String.format(getResources().getString(R.string.driving_years), driver.driverJialing));
        distance.setText(String.format(getResources().getString(R.string.distance), driver.driverDistance));

        // Array order matches star positions, so a star count can index the images directly.
        ImageView[] starts = new ImageView[]{start1, start2, start3, start4, start5};
        Double starLevel = driver.driverStar;
        if (starLevel != null) {
            //当有0的评星等级是特殊处理
            if(starLevel == 0){
                start1.setImageResource(R.mipmap.list_empty_start);
                start2.setImageResource(R.mipmap.list_empty_start);
                start3.setImageResource(R.mipmap.list_empty_start);
                start4.setImageResource(R.mipmap.list_empty_start);
                start5.setImageResource(R.mipmap.list_empty_start);
            }
            // The integer part gives the number of full stars, and a remainder of at least 0.5
            // adds a half star in the next slot. For example, 3.5 gives stars 1 to 3 full and star
            // 4 half, while 3.4 gives only three full stars.
            int star = starLevel.intValue();
            for (int j = 0; j < star; j++) {
                starts[j].setImageResource(R.mipmap.list_full_start);
            }
            if ((starLevel - star) >= 0.5) {
                starts[star].setImageResource(R.mipmap.list_half_start);
            }
        }
    }

    @Override
    public void showDriverEva() {
    }

    @Override
    public void showLoading() {
        // Each call replaces dialog with a new HUD; hideLoading dismisses only the one referenced
        // last.
        dialog = ProgressHUD.show(this, getResources().getString(R.string.loading), false, false, null);
    }

    @Override
    public void hideLoading() {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void hideLoadMore() {
        customerEva.setPullLoadEnable(false);
    }

    @Override
    public void showLoadMore() {
        customerEva.setPullLoadEnable(true);
    }

    @Override
    public void showEvaNumber(long number) {
        totalEva.setText(String.format(getResources().getString(R.string.client_rate), String.valueOf(number)));
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void xListStopRefresh() {
        // The pattern gives minute precision for the list's last-refresh label. Both the refresh
        // and load-more indicators are stopped, since either one may have started the load.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        customerEva.stopRefresh();
        customerEva.stopLoadMore();
        customerEva.setRefreshTime(date);
    }

    /**
     * Clears the loaded reviews, then reloads one second later from the first page.
     */
    public void onRefresh() {
        // Clearing the presenter's list and notifying the adapter empties the view at once, before
        // the delayed reload refills it from page 0.
        mPresenter.evas.clear();
        mPresenter.evaAdapter.notifyDataSetChanged();
        start = 0;
        // 延迟一秒后加载评价
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadCoustomerEva(driver,start);
            }
        }, 1000);
    }

    public void onLoadMore() {
        // The counter is incremented before scheduling, and the runnable reads the field when it
        // runs, so after two pull-ups the request uses 2.
        start +=1;
        // 延迟一秒后加载评价
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadCoustomerEva(driver,start);
            }
        }, 1000);
    }

}
