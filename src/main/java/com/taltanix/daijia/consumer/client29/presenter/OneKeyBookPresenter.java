/*
 * Places a number of daijia orders from one address, one after another, for the member saved in
 * preferences, then tells the view the outcome. book calls Api.createDaijia for one order and, on
 * success, calls itself with one order fewer. The constructor's Handler turns code 0 (all placed)
 * and code 5 (error text) into view calls.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.viewInterface.BaseViewInterface;

public class OneKeyBookPresenter extends BasePresenter{
    Context context;
    BaseViewInterface view;

    Handler handler;

    public OneKeyBookPresenter(final BaseViewInterface view, final Context context){
        this.context = context;
        this.view = view;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Both codes hide the loading indicator that book shows before each request.
                switch (msg.what){
                    case 0:
                        view.hideLoading(context);
                        view.showMessage(context,context.getString(R.string.ordered_successed));
                        break;
                    case 5:
                        view.hideLoading(context);
                        view.showMessage(context,String.valueOf(msg.obj));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 一键下单: number 个代驾订单, 从 address 出发; 优惠券只随第一单
     */
    public void book(final int number, final String address, final double lat, final double lng, final long time,
                     final String customerMobile, final long couponId) {
        final SharedPreferences preferences = getMyPreferences(context);
        // The member is looked up again on every step of the chain, using the memberID saved in
        // preferences, or 0 if none is saved. If no member is found, the chain stops with a
        // re-login message.
        final Member member = Member.findOne(preferences.getLong("memberID", 0));
        if (member == null) {
            view.showMessage(context, context.getString(R.string.re_login));
            return;
        }
        // No orders left ends the chain with success. For number 3, the steps are book(3) with the
        // coupon, then book(2) and book(1) with coupon 0, and finally book(0) posts code 0.
        if (number == 0) {
            handler.sendEmptyMessage(0);
            return;
        }
        // Loading is shown again before every order, but it is hidden only by code 0 or code 5.
        view.showLoading(context);
        Api.getInstance().createDaijia(member.memberId, member.memberName, preferences.getString("phone", ""),
                preferences.getLong("companyID", 0), "APP预约", address, lat, lng, "", 0, 0, time, 0, couponId,
                address, "", customerMobile, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        // The recursion passes couponId 0, so only the first order carries the
                        // coupon.
                        book(number - 1, address, lat, lng, time, customerMobile, 0);
                    }

                    @Override
                    public void doError(String message) {
                        // A failure stops the chain. Orders already created before it stay in
                        // place, and the view only sees the error text.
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
