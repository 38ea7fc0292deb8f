/*
 * Submits a gas order review and reports the outcome to GasReviewView. The Api callback posts code
 * 0 on success, or code 1 with the error text. The Handler then dismisses loading and shows the
 * text on its own thread. Only success also calls AppManager's finishActivity.
 */
package com.taltanix.daijia.consumer.client29.gas.presenter;

import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasReviewView;

public class GasReviewPresenter {


    private GasReviewView mView;


    public GasReviewPresenter(GasReviewView view) {
        this.mView = view;
    }


    public void gasReview( long gas_driver_id,String gas_driver_name,String orderNum,String client_type, String passenger_name,String passenger_phone,
                           String passenger_head,double star, String content){
        mView.loading();
        Api.getInstance().gasReview(gas_driver_id, gas_driver_name,orderNum,client_type, passenger_name,passenger_phone,
                passenger_head,star,content,new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String json) {
                        // The response body is ignored: any success reply counts, and a fixed
                        // message is shown.
                        sendMessage(0, "评价成功");
                    }

                    @Override
                    public void doError(String err) {
                        sendMessage(1, err);
                    }

                    @Override
                    public void connErr() {
                        sendMessage(1, "网络连接失败");
                    }
                });
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mView.dismissLoading();
                    mView.showMsg((String) msg.obj);
                    // Runs after showMsg, so the message is issued before finishActivity is
                    // called.
                    AppManager.getAppManager().finishActivity();
                    break;
                case 1:
                    mView.dismissLoading();
                    mView.showMsg((String)msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    private void sendMessage(int what, Object o) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = o;
        handler.sendMessage(msg);
    }
}
