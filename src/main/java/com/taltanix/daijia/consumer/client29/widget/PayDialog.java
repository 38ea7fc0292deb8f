/*
 * Presents a payment-method picker over PaotuiVerifyActivity and carries out the chosen payment
 * through the WeChat, Alipay or UnionPay SDKs. The caller constructs it with the activity,
 * registers a payListener, then calls showPayDialog. Each icon tap stores a code in the shared
 * payType field, and the pay button turns that code into one listener call. The wxPay, aliPay and
 * unionpay methods take a JSON string and hand work to one Handler keyed by message code: 4 starts
 * Alipay on a worker thread whose answer returns as 6, 16 launches UnionPay, 11 closes the picker
 * and 5 reports a server message. Message 10 (posted by hide) and an Alipay 9000 both finish the
 * activity and open the order list.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.PayUtils;
import com.taltanix.daijia.consumer.client29.utils.Result;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.PaotuiVerifyActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog {
    private PaotuiVerifyActivity mActivity;
    private AlertDialog payDialog;
    private ImageView pay_type_wechat, pay_type_alipay, pay_type_balance;
    private ImageView pay_type_sign, pay_type_ypay;
    private payListener listener;
    /**
     * Written by the icon listeners and read by the pay button; showPayDialog sets it to 5, so a
     * fresh dialog requires a new choice.
     */
    private int payType;//0:wxpay,1:alipay,2:balance,3:sign,4:union,5:none
    private static final int RQF_LOGIN = 6;
    /**
     * The handler is built with the looper of the constructing thread, so the dialog must be
     * created on the UI thread for the toasts, dialog calls and activity switches below. Returning
     * false from the callback lets Handler.handleMessage run afterwards as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Posted by unionpay. An empty or null payload shows a failure toast and keeps
                    // the picker open; a response without a data key reaches here as "" because of
                    // optString. Anything else closes the picker and hands the string to
                    // PayUtils.payUnionPay.
                    case 16:
                        String orderInfo = (String) msg.obj;
                        if (TextUtils.isEmpty(orderInfo)) {
                            ToastUtil.showMessage(mActivity, "获取支付信息失败");
                        } else {
                            hidePayDialog();
                            PayUtils.payUnionPay(mActivity, orderInfo);
                        }
                        break;
                    // Posted only by hide(). Shows the success toast, closes the picker and the
                    // loading indicator, then finishes this activity and opens MyOrderActivity
                    // with the paoTui service type.
                    case 10:
                        Toast.makeText(mActivity, mActivity.getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        hidePayDialog();
                        mActivity.hideLoading(mActivity);
                        Intent intent = new Intent(mActivity, MyOrderActivity.class);
                        intent.putExtra("serviceType", mActivity.getString(R.string.paoTui));
                        mActivity.finish();
                        mActivity.startActivity(intent);
                        break;
                    // Posted by wxPay just before the WeChat request is sent, so the picker and
                    // loading indicator are gone once the WeChat app takes over.
                    case 11:
                        hidePayDialog();
                        mActivity.hideLoading(mActivity);
                        break;
                    // Carries the raw string returned by PayTask.pay from the worker thread
                    // started under case 4; Result parses it and only resultStatus is checked.
                    case 6:
                        Result result = new Result((String) msg.obj);
                        // A null status only shows the error3 toast and leaves the picker open, so
                        // the user can choose again.
                        if (result.resultStatus == null) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.error3), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("9000")) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                            hidePayDialog();
                            Intent orderIntent = new Intent(mActivity, MyOrderActivity.class);
                            orderIntent.putExtra("serviceType", mActivity.getString(R.string.paoTui));
                            mActivity.finish();
                            mActivity.startActivity(orderIntent);
                        } else {
                            if (result.resultStatus.equals("4000")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4001")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4003")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4004")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4005")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4006")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4010")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("6000")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("6001")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("7001")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Posted by aliPay with the url value. Hides the loading indicator, then runs
                    // PayTask.pay on a new thread because that call blocks until the Alipay flow
                    // returns.
                    case 4:
                        final String url = (String) msg.obj;
                        mActivity.hideLoading(mActivity);
                        Thread alipayThread = new Thread() {
                            @Override
                            public void run() {
                                PayTask task = new PayTask(mActivity);
                                String result = task.pay(url);
                                Message msg = new Message();
                                msg.what = 6;
                                msg.obj = result;
                                // The result goes back through the same handler, so case 6 runs on
                                // the handler's thread rather than on this worker thread.
                                handler.sendMessage(msg);
                            }
                        };
                        alipayThread.start();
                        break;
                    // Posted by wxPay when the server JSON carries retcode; the text is its
                    // retmsg.
                    case 5:
                        mActivity.hideLoading(mActivity);
                        String info = (String) msg.obj;
                        // Only the exact text no_order_compete is treated specially: it finishes
                        // this activity, opens the order list and shows have_no_pay. Any other
                        // text is shown as a toast.
                        if (info == null || !info.equals("no_order_compete")) {
                            ToastUtil.showMessage(mActivity, info);
                        } else {
                            Intent intent1 = new Intent(mActivity, MyOrderActivity.class);
                            intent1.putExtra("serviceType", mActivity.getString(R.string.paoTui));
                            mActivity.finish();
                            mActivity.startActivity(intent1);
                            ToastUtil.showMessage(mActivity, mActivity.getString(R.string.have_no_pay));
                        }
                        break;
                }
            }
            return false;
        }
    });

    public PayDialog(PaotuiVerifyActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Each call builds a new AlertDialog and replaces payDialog, so hidePayDialog only reaches the
     * latest one. The views are looked up after show() and setContentView, once the window has
     * content. Money goes through String.valueOf, so 12.5 appears as "12.5" and 12 as "12.0".
     */
    public void showPayDialog(double money, boolean aliPay, boolean weixinPay,
                              boolean overdraw, boolean unionPay) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        payDialog = new AlertDialog.Builder(mActivity).create();
        payDialog.show();
        payDialog.setContentView(inflater.inflate(R.layout.pay_dialog, null));
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));
        TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);
        pay_type_ypay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_y_pay);
        TextView coupon_money = (TextView) payDialog.findViewById(R.id.coupon_money);
        pay_money.setText(String.valueOf(money));
        coupon_money.setVisibility(View.GONE);


        // Each false flag hides one icon (Alipay, WeChat, sign, UnionPay); the balance icon is
        // never hidden here.
        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!overdraw) {
            pay_type_sign.setVisibility(View.GONE);
        }
        if (!unionPay) {
            pay_type_ypay.setVisibility(View.GONE);
        }

        // Each icon gets its own listener carrying the code it writes to payType, following the
        // numbering noted on that field.
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        pay_type_ypay.setOnClickListener(new payDialogTypeClick(4));
        // All icons return to their unselected drawables and payType goes to 5, so a dialog
        // reopened after an earlier choice starts with nothing selected.
        resetPayType();
        payType = 5;
        Button pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no icon tapped the button only shows the pay_way toast; with no listener
                // registered, a chosen method does nothing.
                if (payType == 5) {
                    ToastUtil.showMessage(mActivity, mActivity.getString(R.string.pay_way));
                } else {
                    if (listener != null) {
                        if (payType == 0) {
                            listener.wxPay();
                        } else if (payType == 1) {
                            listener.aliPay();
                        } else if (payType == 2) {
                            listener.balance();
                        } else if (payType == 3) {
                            listener.sign();
                        } else if (payType == 4) {
                            listener.unionpay();
                        }
                    }
                }
            }
        });

    }

    /**
     * Does nothing if showPayDialog never ran or the dialog is already gone, so the handler cases
     * can call it unconditionally.
     */
    public void hidePayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Each method corresponds to one payType code from 0 to 4 and is called only from the pay
     * button.
     */
    public interface payListener {
        void wxPay();

        void aliPay();

        void balance();

        void sign();

        void unionpay();

    }

    /**
     * Requires showPayDialog to have run, since it dereferences the icon fields assigned there.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
        pay_type_ypay.setImageResource(R.drawable.normal_y_pay);
    }

    /**
     * Goes through the handler rather than acting directly, so it can be called from any thread
     * and the UI work of case 10 runs on the handler's thread.
     */
    public void hide() {
        handler.sendEmptyMessage(10);
    }

    /**
     * Without retcode, all seven fields must be present or getString throws. The JSONException
     * path only prints the stack trace, leaving the picker and loading indicator as they are.
     */
    public void wxPay(String data) {
        try {
            LogUtil.e("datadata", "wxPrepay  data--->" + data);
            JSONObject json = new JSONObject(data);
            if (!json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data";
                // Message 11 is queued before sendReq, so the dialog closes on the handler thread
                // once the current work is done.
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, req.appId);
                handler.sendEmptyMessage(11);
                msgApi.sendReq(req);
                //记录微信支付来源
                SharedPreferences.Editor editor = mActivity.getMyPreferences().edit();
                // Marks the payment source under wxPayFrom in the activity's preferences; apply
                // writes asynchronously.
                editor.putString("wxPayFrom", "PAOTUIACTIVITY");
                editor.apply();
            } else {
                Log.d("PAY_GET", "返回错误：" + json.getString("retmsg"));
                Message msg = new Message();
                msg.what = 5;
                msg.obj = json.getString("retmsg");
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * optString yields "" when url is absent, and that empty string is still posted as message 4
     * and passed to PayTask. Malformed JSON only prints a stack trace.
     */
    public void aliPay(String data) {
        try {
            String url = new JSONObject(data).optString("url");
            Message msg1 = new Message();
            msg1.what = 4;
            msg1.obj = url;
            handler.sendMessage(msg1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data key rather than url; a missing key gives "", which case 16 rejects with a
     * toast.
     */
    public void unionpay(String data) {
        try {
            String url = new JSONObject(data).optString("data");
            Message msg1 = new Message();
            msg1.what = 16;
            msg1.obj = url;
            handler.sendMessage(msg1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces any earlier listener; only the one set when the pay button is tapped receives the
     * call.
     */
    public void setPayListener(payListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so it can write the enclosing payType and redraw the icons.
     */
    private class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // The code is stored before the icons are redrawn. Every branch resets all five icons,
            // then sets the tapped one to its click drawable, so exactly one icon looks selected.
            // Example: tapping Alipay (code 1) then WeChat (code 0) leaves payType 0 and only the
            // WeChat icon highlighted.
            payType = type;
            if (payType == 0) {
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) {
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            } else if (payType == 4) {
                resetPayType();
                pay_type_ypay.setImageResource(R.drawable.click_y_pay);
            }
        }
    }
}
