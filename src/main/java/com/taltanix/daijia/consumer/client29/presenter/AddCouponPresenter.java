/*
 * Binds a coupon, given by number and password, to the member whose phone is saved in preferences.
 * binding shows loading and calls the Api. Its callback posts what 0 on success or 5 with a text
 * on failure, and the handler then updates the view, closing the screen after a success.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.viewInterface.AddCouponViewInterface;

/**
 * 绑定优惠券 Presenter
 */
public class AddCouponPresenter extends BasePresenter {

    AddCouponViewInterface viewInterface;
    Context context;
    Handler handler;

    public AddCouponPresenter(final AddCouponViewInterface view, final Context context) {
        this.viewInterface = view;
        this.context = context;
        // Without a Looper argument the Handler belongs to the thread that builds the presenter,
        // so callbacks from any thread reach the view there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0: //绑定成功
                        viewInterface.hideLoading(context);
                        viewInterface.showMessage(context, context.getResources().getString(R.string.acc_coupon_bind_succeed));
                        viewInterface.activityFinish();
                        break;
                    case 5: //错误
                        viewInterface.hideLoading(context);
                        viewInterface.showMessage(context, String.valueOf(message.obj));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 用券号和密码把优惠券绑定到当前会员
     */
    public void binding(String number, String password) {
        viewInterface.showLoading(context);
        // No saved phone gives an empty string, which is still sent.
        String phone = getMyPreferences(context).getString("phone", "");
        Api.getInstance().bindingCoupon(phone, number, password, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            // A connection failure uses the same what 5 path as a server error, with the
            // conn_error text.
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
