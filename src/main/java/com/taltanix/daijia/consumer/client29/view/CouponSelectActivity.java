/*
 * Lets the passenger pick one coupon from a pull-to-refresh list. CouponSelectePresenter owns the
 * adapter and the coupons list and calls back through CouponSelectInterface to stop the refresh
 * and to toggle load-more. The query uses the url from the Intent, the memberID preference and
 * recordCoupons, from which the already chosen coupon id is removed first. Refresh and load-more
 * both rerun the same full query after a delay. A tap returns the chosen coupon's fields and its
 * list index to the caller.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.presenter.CouponSelectePresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.CouponSelectInterface;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

import java.util.ArrayList;

public class CouponSelectActivity extends BaseActivity implements XListView.IXListViewListener, CouponSelectInterface {


    @Bind(R.id.select_complete)
    TextView confirm;
    @Bind(R.id.coupon_xlist)
    XListView couponList;
    CouponSelectePresenter presenter;
    Handler mHandler;
    public int clickPosition;
    private long passengerId;
    private String url;
    /**
     * Read with a default of -1, so only positive ids count as an existing choice.
     */
    private long usedCouponId;// 已选择的优惠券Id
    /**
     * Coupon ids as strings, received through the Intent and passed unchanged into every presenter
     * query.
     */
    public ArrayList<String> recordCoupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_selected);
        ButterKnife.bind(this);
        // Must be created before initXList, which reads presenter.adapter.
        presenter = new CouponSelectePresenter(this, this);
        mHandler = new Handler();
        initXList();
        passengerId = getMyPreferences().getLong("memberID", 0L);
        url = getIntent().getStringExtra("url");
        usedCouponId = getIntent().getLongExtra("usedCouponId", -1);
        recordCoupons = getIntent().getStringArrayListExtra("recordCoupons");
        if(recordCoupons != null && !recordCoupons.isEmpty() && usedCouponId > 0){ // 已选择的优惠券不从列表中排除
            // Removes the first matching string; usedCouponId 12 removes "12". The Intent's list
            // is changed in place.
            recordCoupons.remove(String.valueOf(usedCouponId));
        }
        presenter.queryAllCoupons(url, passengerId, recordCoupons);
        // Read after the query has started; public so other code can read it.
        clickPosition = getIntent().getIntExtra("clickPosition", 0);
    }

    private void initXList() {
        // Load-more starts off and is turned on only when the presenter calls showHaveMore.
        couponList.setPullLoadEnable(false);
        couponList.setAdapter(presenter.adapter);
        couponList.setXListViewListener(this);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the list's header row, so it is ignored and the other positions
                // are shifted by one. A tap at 3 reads coupons.get(2) and returns clickPosition 2.
                if (i == 0) {
                    return;
                }
                MyCoupon myCoupon = presenter.coupons.get(i - 1);
                Intent intent = new Intent();
                intent.putExtra("couponId", myCoupon.couponId);
                intent.putExtra("couponType", myCoupon.couponType);
                intent.putExtra("couponDiscount", myCoupon.couponDiscount);
                intent.putExtra("couponMoney", myCoupon.couponMoney);
                intent.putExtra("couponTitle", myCoupon.couponTitle);
                intent.putExtra("clickPosition", i-1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms, then reruns the same full query; onLoadMore does exactly the same.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(url, passengerId, recordCoupons);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(url, passengerId, recordCoupons);
            }
        }, 2000);
    }

    @Override
    public void backAction(View v) {
        finish();
    }

    @Override
    public void xlistStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        couponList.stopRefresh();
        couponList.stopLoadMore();
        couponList.setRefreshTime(date);
        // Passing usedCouponId lets the adapter mark the coupon that is already chosen.
        presenter.adapter.setList(presenter.coupons, usedCouponId);
    }

    @Override
    public void hideLoadMore() {
        couponList.setPullLoadEnable(false);
    }

    @Override
    public void showHaveMore() {
        couponList.setPullLoadEnable(true);
    }
}
