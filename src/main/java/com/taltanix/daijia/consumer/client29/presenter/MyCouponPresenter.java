/*
 * Loads the signed-in user's coupons page by page into a MyCouponAdapter and drives the loading,
 * refresh and load-more states of a CouponSelectInterface. queryAllCoupons starts the request, and
 * its callbacks only change the shared coupons list and post numbered messages. The Handler built
 * in the constructor turns those codes into view calls on the thread that created the presenter.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.MyCouponAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Page;
import com.taltanix.daijia.consumer.client29.data.PersonalCoupon;
import com.taltanix.daijia.consumer.client29.viewInterface.CouponSelectInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class MyCouponPresenter extends BasePresenter {
    Context context;
    CouponSelectInterface viewInterface;

    /**
     * Holds the rows gathered so far. A first page replaces this list object rather than filling
     * it, so the adapter gets whichever list the field holds at the moment message 1 is handled.
     */
    public List<PersonalCoupon> coupons;
    public MyCouponAdapter adapter;

    Handler handler;

    public MyCouponPresenter(final CouponSelectInterface viewInterface, final Context context) {
        this.context = context;
        this.viewInterface = viewInterface;

        coupons = new ArrayList<>();
        adapter = new MyCouponAdapter(context);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes: 1 means the list is ready, 2 means no more pages, 3 means more pages, and
                // 5 carries error text in obj. Returning false lets the Handler's own
                // handleMessage run as well, which does nothing on a plain Handler.
                switch (msg.what) {
                    case 1:
                        viewInterface.hideLoading(context);
                        viewInterface.xlistStopRefresh();
                        adapter.setList(coupons);
                        break;
                    case 2:
                        viewInterface.hideLoadMore();
                        break;
                    case 3:
                        viewInterface.showHaveMore();
                        break;
                    case 5:
                        viewInterface.hideLoading(context);
                        viewInterface.xlistStopRefresh();
                        viewInterface.showMessage(context, String.valueOf(msg.obj));
                        break;
                }
                return false;
            }
        });
    }

    public void queryAllCoupons(final int page){
        viewInterface.showLoading(context);
        String phone = getMyPreferences(context).getString("phone","");
        // Page 0 clears the old rows at once, before the reply arrives. Whether the reply then
        // replaces or appends is decided separately, by the server's first flag.
        if (page == 0){
            if (coupons != null){
                coupons.clear();
            }
        }
        // Asks for 10 coupons per page for the phone saved in preferences, or for an empty string
        // if no phone is saved.
        Api.getInstance().queryCoupons(phone, page, 10, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page pages = gson.fromJson(data,Page.class);
                if (pages.first){
                    coupons = pages.getContent(PersonalCoupon.class);
                }else {
                    coupons.addAll(pages.getContent(PersonalCoupon.class));
                }
                // Messages are handled in the order they are sent, so the load-more footer is
                // updated before message 1 refreshes the list.
                if (pages.last){
                    handler.sendEmptyMessage(2);
                }else{
                    handler.sendEmptyMessage(3);
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String s) {
                // Server error text and, below, the app's conn_error string both take code 5,
                // which ends loading and refresh before showing the text.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = s;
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
