/*
 * Shows the result of a WeChat payment and routes the user onward according to which screen
 * started it. onCreate reads that screen's tag ("wxPayFrom") from preferences and passes the
 * launching intent to the SDK, which calls onResp; onNewIntent does the same for a result
 * delivered to a running instance. On success the screen shows a confirmation, then closes related
 * screens and opens the order or account page, after one second or at once for the gas flow. On
 * failure in the "MapActivity" flow a retry button asks the server for a new prepay order and
 * launches payment again, with handler messages 5 and 11 closing the wait dialog.
 */
package com.taltanix.daijia.consumer.client29.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.gas.activity.GasDetailActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.PayOilActivity;
import com.taltanix.daijia.consumer.client29.rxbus.RxBus;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.view.MyAccount;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.PaotuiVerifyActivity;
import com.taltanix.daijia.consumer.client29.view.ZhuanxianVerifyActivity;
import com.taltanix.daijia.consumer.client29.widget.ProgressHUD;
import com.taltanix.daijia.consumer.client29.zuche.activity.PayRentActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.ZuOrderDetailsActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private ImageView img_result;
    /**
     * Last result code from onResp; 0 means success.
     */
    private int errcode;
    private Button btn_result;
    /**
     * Tag of the screen that started the payment, read once in onCreate; every routing branch in
     * onResp compares it to an exact string.
     */
    private String fromResource;
    private TextView payResult;
    /**
     * Retry parameters, reloaded from preferences on each retry tap.
     */
    private String url;
    private long orderId;
    private double budget;
    private TextView thanks;
    /**
     * Wait dialog for a retry; it stays null until the first tap, which is why the handler checks
     * for null before dismissing.
     */
    ProgressHUD progressHUD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity);
        payResult = (TextView) findViewById(R.id.pay_result);
        thanks = (TextView) findViewById(R.id.thanks);
        img_result = (ImageView) findViewById(R.id.result_img);
        btn_result = (Button) findViewById(R.id.btn_result);
        // Defaults to an empty string, so the equals calls in onResp have a non-null receiver; an
        // empty tag matches no routing branch.
        fromResource = getMyPreferences().getString("wxPayFrom", "");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result just delivered.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        errcode = resp.errCode;
        String getOrderNumStr;
        getOrderNumStr = resp.transaction;
        LogUtil.e("datadata", "resp.code--->" + resp.errCode);
        LogUtil.e("datadata", "fromResource -->" + fromResource);
        // 0 is the SDK's success code; any other value, user cancel included, takes one of the
        // failure branches.
        if (errcode == 0) {//支付成功
            payResult.setText(getResources().getString(R.string.pay_succeed));
            payResult.setTextColor(getResources().getColor(R.color.orange));
            img_result.setImageResource(R.mipmap.pay_success_img);
            btn_result.setVisibility(Button.GONE);
            thanks.setVisibility(View.VISIBLE);
            // Leaves the success screen visible for 1000 ms before routing. Example: tag
            // "ZhuanCheActivity" closes ZhuanxianVerifyActivity, opens MyOrderActivity and
            // finishes this screen one second later; a tag matching none of these branches leaves
            // the screen open.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fromResource.equals("RechargeActivity")) {
                        Intent intent = new Intent(WXPayEntryActivity.this, MyAccount.class);
                        startActivity(intent);
                        finish();
                    } else if (fromResource.equals("MapActivity")) {

                        Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (fromResource.equals("ZhuanCheActivity")) {
                        Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
                        AppManager.getAppManager().finishActivity(ZhuanxianVerifyActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("PayRentActivity".equals(fromResource)) {
                        RxBus.getDefault().post(1,"refresh rent order");
                        AppManager.getAppManager().finishActivity(ZuOrderDetailsActivity.class);
                        AppManager.getAppManager().finishActivity(PayRentActivity.class);
                        WXPayEntryActivity.this.finish();
                    } else if ("PAOTUIACTIVITY".equals(fromResource)){
                        Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
                        AppManager.getAppManager().finishActivity(PaotuiVerifyActivity.class);
                        startActivity(intent);
                        WXPayEntryActivity.this.finish();
                    }

                }
            }, 1000);
            //支付完成，需要关闭油卡订单和油卡结算页
            if ("GAS_ACTIVITY".equals(fromResource)) {
                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("serviceType", getString(R.string.gas_station));
                startActivity(intent);
                finish();
                AppManager.getAppManager().finishActivity(GasDetailActivity.class);
                AppManager.getAppManager().finishActivity(PayOilActivity.class);
            }
        } else if (fromResource.equals("MapActivity")) {
        //支付失败仅乘客端需要显示重新支付功能
            payResult.setTextColor(getResources().getColor(R.color.gray));
            payResult.setText(getResources().getString(R.string.pay_fail));
            btn_result.setText(getResources().getString(R.string.re_pay));
            img_result.setImageResource(R.mipmap.pay_failed_img);
            thanks.setVisibility(View.INVISIBLE);
            // Each tap rereads the saved retry data, so a repeated tap uses whatever values are
            // stored at that moment.
            btn_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressHUD = ProgressHUD.show(WXPayEntryActivity.this, getResources().getString(R.string.please_wait), false, true, null);
                    url = getMyPreferences().getString("rePayUrl", "");
                    orderId = getMyPreferences().getLong("rePayOrderId", 0);
                    // The budget is stored as a float and widened to double here; missing keys
                    // give 0 for both the order id and the budget.
                    budget = getMyPreferences().getFloat("rePayBudgetPay", 0f);
                    Api.getInstance().prepay(url, orderId, budget, new Api.ApiCallbackJSON2() {
                        @Override
                        public void doSuccess(String data) {
                            JSONObject json;
                            try {
                                json = new JSONObject(data);
                                // A "retcode" key marks a server error; this path only logs retmsg
                                // and sends no handler message.
                                if (json == null || json.has("retcode")) {
                                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                } else {
                                    // Builds the SDK payment request from the server's prepay
                                    // fields; the key names must match the response exactly, or
                                    // getString throws and the catch below only prints the stack.
                                    PayReq req = new PayReq();
                                    req.appId = json.getString("appid");
                                    req.partnerId = json.getString("partnerid");
                                    req.prepayId = json.getString("prepayid");
                                    req.nonceStr = json.getString("noncestr");
                                    req.timeStamp = json.getString("timestamp");
                                    req.packageValue = json.getString("package");
                                    req.sign = json.getString("sign");
                                    req.extData = "app data";
                                    IWXAPI api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, req.appId);
                                    // Message 11 closes the dialog and this result screen while
                                    // the new payment request goes to WeChat, whose result comes
                                    // back through onResp again.
                                    handler.sendEmptyMessage(11);
                                    api.sendReq(req);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void doError(String errMsg) {
                            // Errors go to the handler as message 5 with the text in obj, which
                            // dismisses the dialog and shows the text as a toast.
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = errMsg;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void connErr() {
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = getResources().getString(R.string.conn_error);
                            handler.sendMessage(msg);
                        }
                    });
                }
            });
        } else {
            payResult.setTextColor(getResources().getColor(R.color.gray));
            payResult.setText(getResources().getString(R.string.pay_fail));
            btn_result.setVisibility(Button.GONE);
            img_result.setImageResource(R.mipmap.pay_failed_img);
            thanks.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Field initialisation creates the handler with the instance, before onCreate, so the delayed
     * runnable and API callbacks can use it. Returning false lets the Handler's own handleMessage
     * run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:                 //重新支付请求失败，提示错误信息
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    ToastUtil.showMessage(WXPayEntryActivity.this, (String) msg.obj);
                    break;
                // Sent just before the retry payment request; it dismisses the wait dialog if
                // shown and finishes this screen.
                case 11:
                    if(progressHUD != null && progressHUD.isShowing()){
                        progressHUD.dismiss();
                    }
                    finish();
                    break;
            }
            return false;
        }
    });
}
