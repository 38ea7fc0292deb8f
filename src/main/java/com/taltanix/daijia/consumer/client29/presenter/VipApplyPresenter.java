/*
 * Submits a membership application and shows the outcome on the thread that created the presenter.
 * memberApplyByApp shows the loading indicator and calls the API. Its callbacks post what 5
 * (success, with a localized message) or what 6 (a server or connection error) to the handler. The
 * handler hides the loading indicator, shows the message and, only on success, finishes the
 * activity.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.view.VIPAppalyActivity;
import com.taltanix.daijia.consumer.client29.viewInterface.BaseViewInterface;

public class VipApplyPresenter extends BasePresenter {
    BaseViewInterface view;
    Context context;
    VIPAppalyActivity activity;

    Handler handler;

    public VipApplyPresenter(BaseViewInterface view, Context context, VIPAppalyActivity activity) {
        this.view = view;
        this.context = context;
        this.activity = activity;
        // Handler with a callback binds to the constructing thread's Looper, so the presenter must
        // be created on a thread that has one. The view and activity are then touched only on that
        // thread, whichever thread posts the message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 5:
                        view.hideLoading(context);
                        view.showMessage(context, (String) message.obj);
                        activity.finish();

                        break;
                    case 6:
                        view.hideLoading(context);
                        view.showMessage(context, (String) message.obj);
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }


    public void memberApplyByApp(String phone, String name, String memo, String type, String agencyName, String email) {
        view.showLoading(context);
        Api.getInstance().memberApplyByApp(phone, name, memo, type, agencyName, email, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.vip_apply_success);
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
