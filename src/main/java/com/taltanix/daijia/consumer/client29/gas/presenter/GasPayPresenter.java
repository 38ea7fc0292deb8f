/*
 * Drives payment on the gas screen. Each public method shows loading, sends one order request
 * through Api (a plain order, WeChat, Alipay or UnionPay) or fetches the station discount, and
 * turns every callback into a numbered Message. The one Handler reads the code and updates
 * GasPayView, so view calls run on the Looper of the thread that built the presenter, not inside
 * the network callback. Alipay takes two hops: code 3 starts PayTask on a worker thread, and its
 * raw result comes back as code 4, which getStringResId maps to text.
 */
package com.taltanix.daijia.consumer.client29.gas.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.gas.data.GasDiscount;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasPayView;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.PayUtils;
import com.taltanix.daijia.consumer.client29.utils.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GasPayPresenter {


    private static final String TAG = "GasPayPresenter";


    private GasPayView mView;
    /**
     * Used as the Context for PayTask, string lookups, shared preferences, the WeChat API and
     * PayUtils.payUnionPay.
     */
    private Activity mActivity;


    public GasPayPresenter(GasPayView view, Activity context) {
        mView = view;
        mActivity = context;
    }


    /**
     * Maps an Alipay resultStatus to a string resource. A null or empty status, and any code not
     * listed, falls back to error3. Code "9000" also calls mView.paySucceed(null), so the Alipay
     * path reports success without an order number, unlike code 6.
     */
    private int getStringResId(String resultStatus) {
        int resId;
        if (!TextUtils.isEmpty(resultStatus)) {
            switch (resultStatus) {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “9000”代表支付成功
                case "9000":
                    resId = R.string.pay_succeed;
                    mView.paySucceed(null);
                    break;
                // “4000”系统异常
                case "4000":
                    resId = R.string.system_exception;
                    break;
                // “4001”数据格式不正确
                case "4001":
                    resId = R.string.format_error;
                    break;
                // “4003”该用户绑定的支付宝账户被冻结或不允许支付
                case "4003":
                    resId = R.string.alipay_error;
                    break;
                // “4004”该用户已解除绑定
                case "4004":
                    resId = R.string.un_bind;
                    break;
                // “4005"绑定失败或没有绑定
                case "4005":
                    resId = R.string.bind_error;
                    break;
                // “4006”订单支付失败
                case "4006":
                    resId = R.string.pay_error;
                    break;
                // “4010”重新绑定账户
                case "4010":
                    resId = R.string.re_bind;
                    break;
                // “6000”支付服务正在进行升级操作
                case "6000":
                    resId = R.string.pay_update;
                    break;
                // “6001”用户中途取消
                case "6001":
                    resId = R.string.pay_cancel;
                    break;
                // "7001"网页支付失败
                case "7001":
                    resId = R.string.web_pay_fail;
                    break;
                default:
                    resId = R.string.error3;
                    break;


            }
        } else {
            resId = R.string.error3;
        }
        return resId;
    }


    /**
     * Codes from sendMessage are 0 discount failure, 1 discount loaded, 2 payment error, 3 Alipay
     * order string, 4 Alipay result, 5 WeChat launched, 6 order paid and 7 UnionPay payload.
     * Returning false passes the message on to Handler.handleMessage, which is not overridden
     * here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 错误状态
                case 0:
                    mView.dismissLoading();
                    mView.showMsg((String) msg.obj);
                    // Passes null so that the view drops any discount it showed before the
                    // failure.
                    mView.setDiscountData(null);
                    break;
                // 支付优惠
                case 1:
                    mView.dismissLoading();
                    GasDiscount gasDiscount = (GasDiscount) msg.obj;
                    // Gson yields null for an empty body. A missing discount therefore both shows
                    // the error text and is still handed to setDiscountData as null.
                    if (gasDiscount == null) {
                        mView.showMsg("数据异常");
                    }
                    mView.setDiscountData(gasDiscount);
                    break;
                // 错误
                case 2:
                    mView.dismissLoading();
                    mView.showMsg((String) msg.obj);
                    break;
                // 支付宝支付 --> 获取参数
                case 3:
                    mView.dismissLoading();
                    final String url = (String) msg.obj;
                    if (url != null && !TextUtils.isEmpty(url)) {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a fresh
                        // thread. Its raw result string is posted back as code 4 and reaches the
                        // view on the handler's thread.
                        new Thread() {
                            public void run() {
                                PayTask alipay = new PayTask(mActivity);
                                String result = alipay.pay(url);
                                sendMessage(4, result);
                            }
                        }.start();
                    } else {
                        mView.showMsg("数据异常");
                    }


                    break;
                // 支付宝支付 --> 获取支付结果
                case 4:
                    // Only resultStatus picks the message. For example, "6001" shows pay_cancel,
                    // while "9000" shows pay_succeed and also calls paySucceed.
                    Result result = new Result((String) msg.obj);
                    mView.showMsg(mActivity.getString(getStringResId(result.resultStatus)));
                    break;
                // 微信支付 --> 拉起微信支付
                case 5:
                    // By this point the request has already been handed to WeChat. Only the
                    // loading indicator is cleared here; the payment outcome does not pass through
                    // this handler.
                    mView.dismissLoading();
                    break;
                // 支付成功
                case 6:
                    mView.dismissLoading();
                    mView.showMsg(mActivity.getString(R.string.pay_succeed));
                    // obj is the orderNum read in gasPaymentOrder and may be null.
                    mView.paySucceed((String) msg.obj);
                    break;
                case 7:
                    mView.dismissLoading();
                    String normalMoney = (String) msg.obj;
                    // The payload is the raw UnionPay response body. When it is empty, the method
                    // returns early and PayUtils is never called.
                    if (TextUtils.isEmpty(normalMoney)) {
                        mView.showMsg("获取支付信息失败");
                        return false;
                    }
                    PayUtils.payUnionPay(mActivity, normalMoney);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    // 加油支付
    public void gasPaymentOrder(long id, long stationId, String gasMode, String num, double originPrice, double price,
                         double selfPay, long couponId) {
        // The loading shown here is dismissed by whichever of code 2 or code 6 the callback sends.
        mView.loading();
        Api.getInstance().gasPaymentOrder(id, stationId, gasMode, num, originPrice, price, selfPay, couponId,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String json) {
                        // orderNum stays null when the body is empty, is not JSON, or lacks the
                        // key. Code 6 is sent in every case, so paySucceed may receive null.
                        String orderNum = null;
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                orderNum = jsonObj.getString("orderNum");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "json fail,json -->" + json);
                            }
                        }
                        sendMessage(6, orderNum);
                    }

                    @Override
                    public void doError(String err) {
                        sendMessage(2, err);
                    }

                    @Override
                    public void connErr() {
                        sendMessage(2, "网络连接失败");
                    }
                });
    }


    // 微信支付
    public void gasPayWx(long id, long stationId, String gasMode, String num, double originPrice, double price, double selfPay, long couponId) {
        // Loading is dismissed by code 5 on launch or by code 2 on failure. An empty body is only
        // logged and sends no message.
        mView.loading();
        Api.getInstance().gasPayWxOrder(id, stationId, gasMode, num, originPrice, price, selfPay, couponId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    LogUtil.e(TAG, "wxpay context is null or content is empty");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A body that carries retcode is an error reply, and its retmsg is logged.
                        // Otherwise every signing field must be present: getString throws
                        // JSONException for a missing key, and that path reports failure as code
                        // 2.
                        if (!jsonObject.has("retcode")) {
                            PayReq req = new PayReq();
                            req.appId = jsonObject.getString("appid");
                            req.partnerId = jsonObject.getString("partnerid");
                            req.prepayId = jsonObject.getString("prepayid");
                            req.nonceStr = jsonObject.getString("noncestr");
                            req.timeStamp = jsonObject.getString("timestamp");
                            req.packageValue = jsonObject.getString("package");
                            req.sign = jsonObject.getString("sign");
                            req.extData = "app data";
                            // 确定是从加油页面调用的微信支付
                            SharedPreferences preferences = mActivity.getSharedPreferences("em", Context.MODE_PRIVATE);
                            // apply() writes to disk in the background but updates the in-memory
                            // preferences at once. It runs before sendReq, so the marker is
                            // already set when WeChat opens.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("wxPayFrom", "GAS_ACTIVITY");
                            editor.apply();
                            LogUtil.d(TAG, "invoke wechat pay succeed");
                            // The client is created with the appid taken from the response, so the
                            // API instance and the request carry the same id.
                            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, req.appId);
                            api.sendReq(req);
                            sendMessage(5, null);
                        } else {
                            LogUtil.e(TAG, "wxPay error -->" + jsonObject.getString("retmsg"));
                            sendMessage(2, "支付失败");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "json fail,json -->" + json);
                        sendMessage(2, "支付失败");
                    }
                }
            }

            @Override
            public void doError(String err) {
                sendMessage(2, err);
            }

            @Override
            public void connErr() {
                sendMessage(2, "网络连接失败");
            }
        });
    }


    public void gasPayAlipay(long id, long stationId, String gasMode, String num, double originPrice, double price,
                             double selfPay, long couponId) {
        mView.loading();
        Api.getInstance().gasPayAlipayOrder(id, stationId, gasMode, num, originPrice, price, selfPay, couponId,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String json) {
                        // The raw body is the Alipay order string, passed unparsed to PayTask
                        // under code 3.
                        sendMessage(3, json);
                    }

                    @Override
                    public void doError(String err) {
                        sendMessage(2, err);
                    }

                    @Override
                    public void connErr() {
                        sendMessage(2, "网络连接失败");
                    }
                });
    }


    public void unionpay( long id, long stationId, String gasMode,String num,
                          double originPrice,double price,double selfPay,long couponId){
        mView.loading();
        // Success goes to code 7 with the body untouched, and the handler passes that body to
        // PayUtils.payUnionPay.
        Api.getInstance().gasPayunionPayOrder(id,stationId,gasMode,num,originPrice,price,selfPay,couponId,
                new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String json) {
                sendMessage(7, json);
            }

            @Override
            public void doError(String err) {
                sendMessage(2,err);
            }
            @Override
            public void connErr() {
                sendMessage(2, "网络连接失败");
            }
        });
    }



    public void queryGasDiscount(long id, long stationId) {
        // Errors here use code 0 rather than code 2, so a failure also clears the discount data on
        // the view.
        mView.loading();
        Api.getInstance().queryGasDiscount(id, stationId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String json) {
                try {
                    Gson gson = new Gson();
                    // A malformed body throws JsonSyntaxException and becomes code 0. An empty
                    // body parses to null and is handled under code 1.
                    GasDiscount gasDiscount = gson.fromJson(json, GasDiscount.class);
                    sendMessage(1, gasDiscount);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogUtil.e("TAG", "queryGasDiscount -- > fromJson error");
                    sendMessage(0, "数据异常");
                }
            }

            @Override
            public void doError(String err) {
                sendMessage(0, err);
            }

            @Override
            public void connErr() {
                sendMessage(0, "网络连接失败");
            }
        });
    }


    /**
     * Every callback reports through here. The Handler queues the message, so the view update runs
     * later on the handler's thread rather than inside the network callback.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }


}
