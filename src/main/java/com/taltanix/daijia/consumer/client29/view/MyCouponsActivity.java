/*
 * Shows the user's coupons in a paged list and offers a button that opens AddCouponActivity.
 * onCreate wires up the views, builds MyCouponPresenter, attaches its adapter and asks for page 0.
 * The presenter reports back through showHaveMore, hideLoadMore and xlistStopRefresh.
 * Pull-to-refresh and load-more post queryAllCoupons with the current page after 2000 ms.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.MyCouponPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.CouponSelectInterface;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

/**
 * 我的优惠券
 */
public class MyCouponsActivity extends BaseActivity implements CouponSelectInterface, XListView.IXListViewListener {
    private XListView couponList;
    private TextView no_coupon;
    private TextView addCoupon;
    Handler mHandler;
    MyCouponPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        couponList = (XListView) findViewById(R.id.my_coupon_xlist);
        no_coupon = (TextView) findViewById(R.id.no_coupon);
        addCoupon = (TextView) findViewById(R.id.add_coupon);
        // Tapping the add label starts AddCouponActivity on top of this one, which stays in the
        // back stack.
        addCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCouponsActivity.this, AddCouponActivity.class);
                startActivity(intent);
            }
        });
        mHandler = new Handler();

        presenter = new MyCouponPresenter(this, this);
        // initXList reads presenter.adapter, so the presenter is built first. Load-more starts off
        // until the presenter calls showHaveMore.
        initXList();
        page = 0;
        presenter.queryAllCoupons(page);
    }

    private void initXList() {
        couponList.setPullLoadEnable(false);
        couponList.setAdapter(presenter.adapter);
        couponList.setXListViewListener(this);
    }

    /**
     * Zero-based page index. Refresh resets it to 0 and each load-more adds one, so a refresh
     * after two load-mores asks for page 0 again, not page 3.
     */
    private int page;

    @Override
    public void xlistStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        couponList.stopRefresh();
        couponList.stopLoadMore();
        couponList.setRefreshTime(date);
        // The no-coupon label is shown only when the presenter's coupon list is empty after a load
        // finishes.
        if (presenter.coupons.size() != 0) {
            no_coupon.setVisibility(View.GONE);
        } else {
            no_coupon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadMore() {
        couponList.setPullLoadEnable(false);
    }

    @Override
    public void showHaveMore() {
        couponList.setPullLoadEnable(true);
    }

    @Override
    public void onRefresh() {
        page = 0;
        // The runnable reads page when it runs, 2000 ms later, on the handler built in onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(page);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(page);
            }
        }, 2000);
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }
}
