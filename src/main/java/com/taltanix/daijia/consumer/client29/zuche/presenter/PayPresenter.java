/*
 * Drives the rental payment screen: queryOrderById loads the order and keeps it in mOrder, and pay
 * then routes by payType to one of three flows that all need that stored order id. The WeChat flow
 * asks the model for signed request fields and hands them to the WeChat SDK. The Alipay flow
 * fetches an order string and runs PayTask on a worker thread. The third flow is a single server
 * call. Alipay results come back through handler, which turns the status into a message and may
 * report success to the view. setActivity must be called before paying, because both SDK flows
 * stop with a message when mActivity is null.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.utils.Result;
import com.taltanix.daijia.consumer.client29.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.APay;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class PayPresenter extends PayContract.Presenter {

    /**
     * Receives the raw Alipay result string that aliPay's worker thread posts under what == 1. It
     * runs on the Looper of the thread that created the presenter, so the view is touched there
     * and not on the worker thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Result parses the string and exposes resultStatus. When the activity is gone
                    // the message is skipped, and getStringResId, and with it paySucceed, is then
                    // never called either.
                    Result result = new Result((String) msg.obj);
                    if (mActivity != null)
                        mView.showMsg(
                                mActivity.getString(
                                        getStringResId(result.resultStatus)
                                )
                        );
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });
    private Activity mActivity;
    private RentOrder mOrder;

    public PayPresenter() {
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Maps an Alipay status string to a message resource; a null or empty status, or any code not
     * listed, falls back to error3. Only "9000" has a side effect: it calls mView.paySucceed()
     * during this lookup, so the success callback fires before the message is shown.
     */
    private int getStringResId(String resultStatus) {
        int resId;
        if (TextUtils.isEmpty(resultStatus)) {
            resId = R.string.error3;
        } else {
            switch (resultStatus) {
                case "9000":
                    resId = R.string.pay_succeed;
                    mView.paySucceed();
                    break;
                case "4000":
                    resId = R.string.system_exception;
                    break;
                case "4001":
                    resId = R.string.format_error;
                    break;
                case "4003":
                    resId = R.string.alipay_error;
                    break;
                case "4004":
                    resId = R.string.un_bind;
                    break;
                case "4005":
                    resId = R.string.bind_error;
                    break;
                case "4006":
                    resId = R.string.pay_error;
                    break;
                case "4010":
                    resId = R.string.re_bind;
                    break;
                case "6000":
                    resId = R.string.pay_update;
                    break;
                case "6001":
                    resId = R.string.pay_cancel;
                    break;
                case "7001":
                    resId = R.string.web_pay_fail;
                    break;
                default:
                    resId = R.string.error3;
                    break;
            }
        }
        return resId;
    }

    /**
     * Requests WeChat payment parameters for the order id and amount, fills a PayReq from the
     * reply and sends it to the WeChat app. This method does not receive the payment outcome.
     */
    private void wxPay(long id, double cost) {
        mView.showLoading();
        mRxManager.add(((PayContract.PayModel) mModel).wxPay(
                id, cost).subscribe(new Observer<JSONObject>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(JSONObject jsonObject) {

                mView.dismissLoading();
                if (mActivity == null) {
                    mView.showMsg("数据异常");
                    return;
                }
                try {
                    // A reply with a retcode key is treated as a failure before any field is read.
                    // Otherwise all seven keys must be present, since a missing one makes
                    // getString throw and lands in the catch below.
                    if (jsonObject.has("retcode")) {
                        mView.showMsg("支付失败");
                        return;
                    }

                    PayReq request = new PayReq();
                    request.appId = jsonObject.getString("appid");
                    request.partnerId = jsonObject.getString("partnerid");
                    request.prepayId = jsonObject.getString("prepayid");
                    request.nonceStr = jsonObject.getString("noncestr");
                    request.timeStamp = jsonObject.getString("timestamp");
                    request.packageValue = jsonObject.getString("package");
                    request.sign = jsonObject.getString("sign");
                    request.extData = "app data";

                    // Stores wxPayFrom in the "em" preferences before the request is sent. The
                    // write is skipped when getSp returns null, and apply() commits it to disk in
                    // the background.
                    SharedPreferences sp = getSp();
                    if (sp != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("wxPayFrom", "PayRentActivity");
                        editor.apply();
                    }
                    // The WXAPI is created with the appid taken from the server reply, not with a
                    // fixed id.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, request.appId);
                    msgApi.sendReq(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showMsg("支付失败");
                }
            }
        }));
    }

    /**
     * Fetches the Alipay order string, carried in aPay.url. A null reply, an empty url or a
     * missing activity ends here with a fixed message.
     */
    private void aliPay(long id, double cost) {
        mView.showLoading();
        mRxManager.add(((PayContract.PayModel) mModel).alipay(id, cost).subscribe(new Observer<APay>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(final APay aPay) {
                mView.dismissLoading();
                if (aPay == null || TextUtils.isEmpty(aPay.url) || mActivity == null) {
                    mView.showMsg("数据异常");
                } else {
                    // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new
                    // thread. The result goes back through handler with what = 1, the only value
                    // handleMessage acts on.
                    new Thread() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            String result = alipay.pay(aPay.url);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }.start();
                }
            }
        }));
    }

    /**
     * Third pay route: one server call with no SDK involved. Any onNext value counts as success.
     */
    private void payment(long id, double cost) {
        mView.showLoading();
        mRxManager.add(((PayContract.PayModel) mModel).payment(id, cost)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoading();
                        mView.paySucceed();
                    }
                }));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void pay(int payType, double cost) {
        if (mOrder != null) {
            long id = mOrder.id;
            if (payType == 1) {
                wxPay(id, cost);
            } else if (payType == 2) {
                aliPay(id, cost);
            } else if (payType == 3) {
                payment(id, cost);
            }
        }
    }

    @Override
    public void queryOrderById(long id) {
        mView.showLoading();
        mRxManager.add(((PayContract.PayModel) mModel).queryRentOrderById(id).subscribe(new Observer<RentOrder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentOrder rentOrder) {
                mView.dismissLoading();
                // A null order leaves a previously stored mOrder in place, but it is still passed
                // to setOrderInfo, so the view must accept null.
                if (rentOrder != null) {
                    mOrder = rentOrder;
                }
                mView.setOrderInfo(rentOrder);
            }
        }));
    }

    /**
     * Returns null when no activity is set, so the caller can skip the preferences write.
     */
    private SharedPreferences getSp() {
        return mActivity == null ? null : mActivity.getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
