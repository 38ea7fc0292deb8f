/*
 * Loads the coupons a service allows for a passenger, for the coupon picker. queryAllCoupons falls
 * back to the daijia address when no url is given, parses the array, drops coupons named in
 * exclude, stores the result in coupons and posts what 1; errors post 5 with a text. The handler
 * only stops the loading and refresh views and shows errors.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.CouponSelectAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.viewInterface.CouponSelectInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单时选择优惠券 Presenter
 */
public class CouponSelectePresenter extends BasePresenter {

    CouponSelectInterface viewInterface;
    Context context;

    /**
     * Replaced by a new list on every successful query, never appended to, so keep reading the
     * field rather than an old reference.
     */
    public List<MyCoupon> coupons;
    public CouponSelectAdapter adapter;

    Handler handler;

    /**
     * 代驾的地址: 司机详情和一键下单(都是代驾)打开选券界面时不传url
     */
    private static final String DAIJIA_URL = "http://service.example:/api/daijia";

    public CouponSelectePresenter(final CouponSelectInterface viewInterface, final Context context) {
        this.viewInterface = viewInterface;
        this.context = context;

        coupons = new ArrayList<>();
        adapter = new CouponSelectAdapter(context);

        // Bound to the Looper of the constructing thread, as in the other presenters.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: //列表加载完成, 由界面把列表交给adapter
                        viewInterface.hideLoading(context);
                        viewInterface.hideLoadMore();
                        viewInterface.xlistStopRefresh();
                        break;
                    case 5: //错误
                        viewInterface.hideLoading(context);
                        viewInterface.xlistStopRefresh();
                        viewInterface.showMessage(context, String.valueOf(msg.obj));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 查询该服务可用的优惠券, 去掉exclude里的(已在别处使用的)券
     */
    public void queryAllCoupons(String url, long passengerId, final ArrayList<String> exclude) {
        viewInterface.showLoading(context);
        // Callers that pass no url get the daijia service.
        if (url == null) {
            url = DAIJIA_URL;
        }
        Api.getInstance().queryAllCoupons(url, passengerId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                List<MyCoupon> list = new ArrayList<>();
                // Data that is missing or not an array leaves an empty list, so the previous
                // coupons are cleared.
                if (data != null && data.isJsonArray()) {
                    for (JsonElement je : data.getAsJsonArray()) {
                        MyCoupon coupon = gson.fromJson(je, MyCoupon.class);
                        // IDs are matched as text: couponId 12 is dropped when exclude holds "12".
                        if (exclude != null && exclude.contains(String.valueOf(coupon.couponId))) {
                            continue;
                        }
                        list.add(coupon);
                    }
                }
                // Set before what 1 is posted, so the screen finds the finished list when the
                // message is handled.
                coupons = list;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
