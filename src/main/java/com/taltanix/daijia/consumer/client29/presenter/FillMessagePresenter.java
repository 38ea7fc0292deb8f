/*
 * Checks a referrer phone number through Api.checkIntroducer and turns the result into view calls.
 * Each Api callback only posts a Message to the Handler built in the constructor. The Handler's
 * callback then hides loading and shows either the not-found dialog, the move to login, or an
 * error text.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.viewInterface.FillMessageViewInterface;

/**
 * 推荐人信息填写Presenter
 */
public class FillMessagePresenter extends BasePresenter {

    Context context;

    FillMessageViewInterface view;

    Handler handler;

    public FillMessagePresenter(FillMessageViewInterface fillmessageViewInterface, Context context){
        this.view = fillmessageViewInterface;
        this.context = context;
        // Handler(Callback) binds to the looper of the thread that builds the presenter, so view
        // updates run there whatever thread Api reports on. Returning false also lets the
        // Handler's own empty handleMessage run.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0: // 不存在
                        view.hideLoading(context);
                        view.showNotExistIntroducerDialog();
                        break;
                    case 1: //  验证成功
                        view.hideLoading(context);
                        view.intentToLogin();
                        break;
                    case 5: // api错误
                        view.hideLoading(context);
                        view.showMessage((String) message.obj);
                        break;
                }
                return false;
            }
        });
    }

    /**
     *验证推荐人是否正确
     * @param refferPhone
     */
    public void checkIntroducer(String refferPhone){
        view.showLoading(context);
        Api.getInstance().checkIntroducer(refferPhone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Log.d("datadata",data);
                // Only the exact body "false" means no such referrer. Any other string, even an
                // empty one, counts as a match and leads to login.
                if (data.equals("false")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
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
                // A connection failure reuses what=5 with a localized text, so the view shows it
                // the same way as an API error.
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    public void showHalfFill() {
        view.showFillHalfDialog();
    }
}
