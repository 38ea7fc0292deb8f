/*
 * Shows the bill for a finished order, lets the user choose how to pay, and moves on to the order
 * review once the server reports settlement. onCreate reads orderId and orderType from the Intent,
 * and orderType 0 to 4 picks the server path for each call; other values make no calls. Network
 * callbacks mostly post numbered messages to one Handler, which updates the screen, starts payment
 * SDKs or opens the next screen. onResume starts a settlement poll that repeats every 20 seconds
 * until it succeeds or onPause removes the pending run, and the method stored in payType decides
 * which endpoint pay() uses.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.PayUtils;
import com.taltanix.daijia.consumer.client29.utils.Result;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPaid extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; the id above each field must exist in activity_pay
     * or binding fails.
     */
    @Bind(R.id.all_cash)
    TextView all_cash;
    @Bind(R.id.shuold_pay)
    TextView should_pay;
    @Bind(R.id.guolu_fee)
    TextView guolu_fee;
    /**
     * yc_fee shows ycFee but is bound to the lc_fee id.
     */
    @Bind(R.id.lc_fee)
    TextView yc_fee;
    @Bind(R.id.other_fee)
    TextView other_fee;
    @Bind(R.id.pre_pay)
    TextView pre_pay;

    /**
     * The five payment icons take click indices 0 wechat, 1 alipay, 2 balance, 3 sign and 4 ypay.
     * Each icon except pay_type_balance is hidden when its server flag is false; balance has no
     * flag and is never hidden.
     */
    @Bind(R.id.pay_type_wechat)
    ImageView pay_type_wechat;
    @Bind(R.id.pay_type_alipay)
    ImageView pay_type_alipay;
    @Bind(R.id.pay_type_balance)
    ImageView pay_type_balance;
    @Bind(R.id.pay_type_sign)
    ImageView pay_type_sign;
    @Bind(R.id.pay_type_ypay)
    ImageView pay_type_ypay;

    @Bind(R.id.pay_now)
    Button pay_now;

    @Bind(R.id.coupon_money)
    TextView coupon_money;
    /**
     * Row holding the pre-pay amount, hidden only for orderType 4.
     */
    @Bind(R.id.rl_pre_pay)
    RelativeLayout rl_pre_pay;
    @Bind(R.id.tv_other)
    TextView tvOther;

    private Context context;
    /**
     * Both extras default to 0 when the Intent lacks them, so a missing orderType is treated like
     * type 0.
     */
    private long orderId;
    private int orderType;

    /**
     * Selected payment method. Values 0 to 4 match the icon indices. 5, set by initView, means
     * nothing is chosen yet, and a pay_now tap then shows a prompt instead of paying.
     */
    private int payType;

    /**
     * Set from the weixinPay, aliPay, overdraw and unionPay flags of the bill response; canSign
     * comes from overdraw, and each false value hides its option.
     */
    private boolean canWxPay;
    private boolean canAliPay;
    private boolean canSign;
    private boolean canUnionPay;

    /**
     * Bill amounts, each rounded to one decimal in loadInfo and shown by message 13; shouldPay is
     * also saved to preferences for the WeChat path.
     */
    private double allCash;
    private double guoluFee;
    private double ycFee;
    private double otherFee;
    private double shouldPay;
    /**
     * Boxed so loadInfo can call isNaN on the optDouble result and replace a missing amount with
     * 0.
     */
    private Double prePay;
    private Double couponMoney;
    /**
     * Latest scheduled settlement poll. It is replaced on each message 6, so removeCallbacks in
     * onPause and checkTask cancels only the most recent one.
     */
    private Runnable runnable;

    // 商品费以及感谢费
    private double thanksCash;
    /**
     * Both are added into the other-fee total only for orderType 3, and keep their earlier value
     * when the response lacks the key.
     */
    private double goodsCash;
    /**
     * Order fetched by findOne and handed to OrderDetailReview by message 14; written in the
     * callback and read in the handler.
     */
    private ShenBuOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, which looks the annotated views up in
        // this layout.
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        context = this;
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getIntExtra("orderType", 0);
        if (orderType == 0) {
            loadInfo("http://main.example/api/daijia");
        } else if (orderType == 1) {
            loadInfo("http://main.example/api/zhuanche");
        } else if (orderType == 2) {
            loadInfo("http://main.example/api/freight");
        } else if (orderType == 3) {
            loadInfo("http://main.example/api/errand/v2/orders");
        } else if (orderType == 4) {
            // The row is hidden before the load starts; this order family is served from a
            // different host than types 0 to 3.
            rl_pre_pay.setVisibility(View.GONE);
            loadInfo("http://branch.example/api/zhuanxian");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground starts a settlement check. Message 6 then repeats it every
        // 20 seconds while the answer is false or the call fails.
        if (orderType == 0) {
            checkTask("http://main.example/api/daijia");
        } else if (orderType == 1) {
            checkTask("http://main.example/api/zhuanche");
        } else if (orderType == 2) {
            checkTask("http://main.example/api/freight");
        } else if (orderType == 3) {
            checkTask("http://main.example/api/errand/v2/orders");
        } else if (orderType == 4) {
            checkTask("http://branch.example/api/zhuanxian");
        }
    }

    /**
     * Fetches the bill for orderId and stores each amount in a field; the screen is updated later
     * by message 13, not here. Errors and connection failures become message 5, which hides the
     * loading indicator and shows the text.
     */
    private void loadInfo(String url) {
        Api.getInstance().clientPayData(url, orderId, new Api.ApiCallbackJSON2() {

            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", data);
                    JSONObject jb = new JSONObject(data);
                    // Locale.US keeps the decimal separator a dot, so Double.parseDouble can read
                    // the formatted text back. For example, 12.34 formats to 12.3 and is stored as
                    // 12.3.
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    allCash = jb.optDouble("realCash");
                    allCash = Double.parseDouble(df.format(allCash));
                    guoluFee = jb.optDouble("guoluMoney");
                    guoluFee = Double.parseDouble(df.format(guoluFee));
                    ycFee = jb.optDouble("yuanchengMoney");
                    ycFee = Double.parseDouble(df.format(ycFee));
                    otherFee = jb.optDouble("otherMoney");
                    otherFee = Double.parseDouble(df.format(otherFee));
                    // optDouble returns NaN for a missing key, and only prePay and couponMoney are
                    // forced to 0 in that case.
                    prePay = jb.optDouble("preyMoney");
                    if (prePay.isNaN()) {
                        prePay = 0.00;
                    }
                    prePay = Double.parseDouble(df.format(prePay));
                    couponMoney = jb.optDouble("couponMoney");
                    if (couponMoney.isNaN()) {
                        couponMoney = 0.00;
                    }
                    couponMoney = Double.parseDouble(df.format(couponMoney));
                    shouldPay = jb.optDouble("payMoney");
                    shouldPay = Double.parseDouble(df.format(shouldPay));
                    canWxPay = jb.optBoolean("weixinPay");
                    canAliPay = jb.optBoolean("aliPay");
                    canSign = jb.optBoolean("overdraw");

                    // 商品费以及感谢费
                    if (jb.has("thanksCash")) {
                        // getDouble runs only after has confirms the key. It still throws if the
                        // value is not numeric, and that skips every later assignment.
                        thanksCash = jb.getDouble("thanksCash");
                    }
                    if (jb.has("goodsCash")) {
                        goodsCash = jb.getDouble("goodsCash");
                    }
                    // getBoolean throws when unionPay is absent. The catch then leaves canUnionPay
                    // at its prior value, which is false on the first load, so the option is
                    // hidden.
                    canUnionPay = jb.getBoolean("unionPay");   //  银联支付
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Sent both on success and after a caught exception, so the screen renders with
                // whatever fields were set before any failure.
                handler.sendEmptyMessage(13);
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
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * Asks the server whether the order is settled. true cancels any pending poll and sends
     * message 7, which leads to the review screen. false, an error or a connection failure each
     * send message 6, which schedules another check in 20 seconds.
     */
    private void checkTask(String url) {
        Api.getInstance().checkTask(url, orderId, new Api.ApiCallbackJSON3() {
            @Override
            public void doSuccess(boolean data) {
                if (data) {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(6);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread constructing the
     * activity, the main thread, and the cases below may touch views. msg.what selects the step.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Result of the Alipay PayTask, posted from message 4's thread. Only 9000 closes
                // the screen. Each other listed status shows its own string resource, and an
                // unlisted status shows nothing.
                case 0:
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (resultStatus == null) {
                        Toast.makeText(PostPaid.this,
                                getResources().getString(R.string.error3),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultStatus.equals("9000")) {
                        Toast.makeText(
                                context,
                                getResources().getString(R.string.pay_succeed),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (resultStatus.equals("4000")) {
                        Toast.makeText(
                                context,
                                getResources().getString(R.string.system_exception),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4001")) {
                        Toast.makeText(context,
                                getResources().getString(R.string.format_error),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4003")) {
                        Toast.makeText(
                                context,
                                getResources().getString(R.string.alipay_error),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4004")) {
                        Toast.makeText(context,
                                getResources().getString(R.string.un_bind),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4005")) {
                        Toast.makeText(
                                context,
                                getResources().getString(R.string.bind_error),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4006")) {
                        Toast.makeText(context,
                                getResources().getString(R.string.pay_error),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4010")) {
                        Toast.makeText(context,
                                getResources().getString(R.string.re_bind),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("6000")) {
                        Toast.makeText(context,
                                getResources().getString(R.string.pay_update),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("6001")) {
                        Toast.makeText(context,
                                getResources().getString(R.string.pay_cancel),
                                Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("7001")) {
                        Toast.makeText(context,
                                getResources().getString(R.string.web_pay_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sent by aliAfterPay with the order string. PayTask.pay returns only when the
                // Alipay flow ends, so it runs on a new thread and posts its result back as
                // message 0.
                case 4:
                    hideLoading(context);
                    final String url = (String) msg.obj;
                    hideLoading(context);
                    Thread thread = new Thread() {
                        public void run() {
                            PayTask alipay = new PayTask(PostPaid.this);
                            // 调用支付接口
                            String result = alipay.pay(url);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    thread.start();
                    break;
                // Shared error path: hides the loading indicator and shows the text carried in
                // msg.obj.
                case 5:
                    hideLoading(context);
                    ToastUtil.showMessage(context, String.valueOf(msg.obj));
                    break;
                // Re-checks settlement after 20 * 1000 ms, that is 20 seconds, using the same
                // orderType URL table as onResume; the new runnable replaces the stored one.
                case 6:
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (orderType == 0) {
                                checkTask("http://main.example/api/daijia");
                            } else if (orderType == 1) {
                                checkTask("http://main.example/api/zhuanche");
                            } else if (orderType == 2) {
                                checkTask("http://main.example/api/freight");
                            } else if (orderType == 3) {
                                checkTask("http://main.example/api/errand/v2/orders");
                            } else if (orderType == 4) {
                                checkTask("http://branch.example/api/zhuanxian");
                            }
                        }
                    };
                    handler.postDelayed(runnable, 20 * 1000);
                    break;
                // Settlement confirmed by checkTask, so the order is fetched and the review screen
                // follows.
                case 7:
                    ToastUtil.showMessage(PostPaid.this, getResources().getString(R.string.settlement_complete));
                    startReview();
                    break;
                // Sent by finishTask after a balance or sign payment succeeds. findOne shows the
                // loading indicator again, and message 14 or 15 hides it.
                case 10:
                    Toast.makeText(context,
                            getResources().getString(R.string.pay_succeed),
                            Toast.LENGTH_SHORT).show();
                    startReview();
                    break;
                // Sent by wxAfterPay just before the request goes to WeChat, or when the server
                // returned an error code.
                case 12:
                    hideLoading(context);
                    break;
                // Sent by loadInfo. all_cash excludes the remote and other fees: realCash 58.0
                // with ycFee 5.0 and otherFee 3.0 gives 50.0, formatted by SysUtil.d2s with
                // pattern 0.##.
                case 13:
                    hideLoading(context);
                    if (!canSign) {
                        pay_type_sign.setVisibility(View.GONE);
                    }
                    if (!canAliPay) {
                        pay_type_alipay.setVisibility(View.GONE);
                    }
                    if (!canWxPay) {
                        pay_type_wechat.setVisibility(View.GONE);
                    }
                    if (!canUnionPay) {
                        pay_type_ypay.setVisibility(View.GONE);
                    }


                    all_cash.setText(SysUtil
                            .d2s(allCash - ycFee - otherFee, "0.##")
                            + "元");
                    guolu_fee.setText(SysUtil.d2s(guoluFee, "0.##") + "元");
                    yc_fee.setText(SysUtil.d2s(ycFee, "0.##") + "元");
                    pre_pay.setText(SysUtil.d2s(prePay, "0.##") + "元");
                    coupon_money.setText(SysUtil.d2s(couponMoney, "0.##")
                            + "元");
                    // 商品费以及感谢费
                    if (orderType == 3) {
                        // Only errand orders relabel the row and fold goodsCash and thanksCash
                        // into it; for example otherFee 2 + goodsCash 30 + thanksCash 5 shows 37.
                        tvOther.setText("其他(商品费,感谢费)");
                        other_fee.setText(SysUtil.d2s(otherFee + goodsCash + thanksCash, "0.##") + "元");
                    } else {
                        other_fee.setText(SysUtil.d2s(otherFee, "0.##") + "元");
                    }

                    should_pay.setText(SysUtil.d2s(shouldPay, "0.##"));

                    // initView applies the visibility flags again, wires the click listeners and
                    // replaces should_pay's text with String.valueOf(shouldPay).
                    initView(shouldPay, canAliPay, canWxPay, canUnionPay);
                    break;

                // Sent by findOne with the parsed order. The review screen receives it as the
                // order extra, and this screen closes.
                case 14:
                    Intent intent = new Intent();
                    intent.putExtra("order", order);
                    intent.setClass(PostPaid.this, OrderDetailReview.class);
                    startActivity(intent);
                    finish();
                    hideLoading(context);
                    break;

                // findOne failed. The text in msg.obj is not shown; the screen just closes.
                case 15:
                    finish();
                    hideLoading(context);
                    break;

                // 接收银联支付流水号
                case 16:
                    // Sent by unionpay with the server response as the serial number. An empty one
                    // shows a toast and returns before PayUtils is called; the false return
                    // matches the normal exit below.
                    hideLoading(PostPaid.this);
                    String strTn = (String) msg.obj;
                    if (TextUtils.isEmpty(strTn)) {
                        ToastUtil.showMessage(PostPaid.this, "获取支付信息失败");
                        return false;
                    }
                    PayUtils.payUnionPay(PostPaid.this, strTn);// 银联支付
                    break;
                default:
                    break;

            }

            return false;
        }
    });

    /**
     * 结算初始化各种支付金额
     *
     * @param money
     */
    public void initView(double money, boolean aliPay, boolean weixinPay, boolean unionPay) {
        // Repeats the hiding done in message 13 for three options; pay_type_sign is hidden only
        // there.
        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!unionPay) {
            pay_type_ypay.setVisibility(View.GONE);  //  银联支付
        }
        // Listeners are attached even to hidden icons. Views set to GONE get no taps, so only
        // visible options can change payType.
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        pay_type_ypay.setOnClickListener(new payDialogTypeClick(4));  //  银联支付
        // All icons start unhighlighted and payType is set to 5. A pay_now tap without a selection
        // therefore only shows the pay_way prompt.
        resetPayType();
        payType = 5;

        should_pay.setText(String.valueOf(money));

        pay_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (payType == 5) {
                    ToastUtil.showMessage(PostPaid.this, getResources().getString(R.string.pay_way));
                    return;
                } else {
                    // Paying needs a second confirmation. Only the positive button calls pay();
                    // the neutral button has a null listener and just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            PostPaid.this);
                    builder.setTitle(getResources().getString(R.string.ensure));
                    builder.setMessage(getResources().getString(R.string.pay_ensure));
                    builder.setNeutralButton(getResources().getString(R.string.cancel), null);
                    builder.setPositiveButton(getResources().getString(R.string.ensure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pay();
                                }
                            });
                    builder.show();
                }
            }
        });
    }


    /**
     * 结算信息支付
     */
    private void pay() {
        // WeChat path. It starts the prepay call and saves rePayUrl, rePayOrderId and
        // rePayBudgetPay to preferences. apply runs even when orderType matches no branch, and
        // then stores only the id and amount. For orderType 4 the stored rePayUrl is the same
        // afterpay URL that was called.
        if (payType == 0) {
            SharedPreferences preferences = getMyPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            if (orderType == 1) {
                wxAfterPay(
                        "http://main.example/api/zhuanche/wxAfterPay?",
                        orderId);
                editor.putString("rePayUrl", "http://main.example/api/zhuanche/wxprepay?");
            } else if (orderType == 0) {
                wxAfterPay(
                        "http://main.example/api/daijia/wxAfterPay?",
                        orderId);
                editor.putString("rePayUrl", "http://main.example/api/daijia/wxprepay?");
            } else if (orderType == 2) {
                wxAfterPay(
                        "http://main.example/api/freight/wxAfterPay?",
                        orderId);
                editor.putString("rePayUrl", "http://main.example/api/freight/wxprepay?");
            } else if (orderType == 3) {
                wxAfterPay(
                        "http://main.example/api/errand/v2/orders/wxAfterPay?",
                        orderId);
                editor.putString("rePayUrl", "http://main.example/api/errand/v2/orders/wxprepay?");
            } else if (orderType == 4) {
                wxAfterPay(
                        "http://branch.example/api/zhuanxian/wx/afterpay?",
                        orderId);
                editor.putString("rePayUrl", "http://branch.example/api/zhuanxian/wx/afterpay?");
            }
            editor.putLong("rePayOrderId", orderId);
            editor.putFloat("rePayBudgetPay", (float) shouldPay);
            editor.apply();
        } else if (payType == 1) {
            // Alipay path: aliAfterPay fetches the order string that message 4 passes to PayTask.
            if (orderType == 1) {
                aliAfterPay(
                        "http://main.example/api/zhuanche/aliAfterPay?",
                        orderId);
            } else if (orderType == 0) {
                aliAfterPay(
                        "http://main.example/api/daijia/aliAfterPay?",
                        orderId);
            } else if (orderType == 2) {
                aliAfterPay(
                        "http://main.example/api/freight/aliAfterPay?",
                        orderId);
            } else if (orderType == 3) {
                aliAfterPay(
                        "http://main.example/api/errand/v2/orders/aliAfterPay?",
                        orderId);
            } else if (orderType == 4) {
                aliAfterPay(
                        "http://branch.example/api/zhuanxian/alipay/afterpay?",
                        orderId);
            }
        } else if (payType == 2) {
            // Balance (2) and sign (3) both go through finishTask with the method name as a
            // parameter. Freight uses the v4 path here, unlike in loadInfo and checkTask.
            if (orderType == 0) {
                finishTask(
                        "http://main.example/api/daijia",
                        "balance", orderId);
            } else if (orderType == 1) {
                finishTask(
                        "http://main.example/api/zhuanche",
                        "balance", orderId);
            } else if (orderType == 2) {
                finishTask(
                        "http://main.example/api/freight/v4",
                        "balance", orderId);
            } else if (orderType == 3) {
                finishTask(
                        "http://main.example/api/errand/v2/orders",
                        "balance", orderId);
            } else if (orderType == 4) {
                finishTask(
                        "http://branch.example/api/zhuanxian",
                        "balance", orderId);
            }
        } else if (payType == 3) {
            if (orderType == 0) {
                finishTask(
                        "http://main.example/api/daijia",
                        "sign", orderId);
            } else if (orderType == 1) {
                finishTask(
                        "http://main.example/api/zhuanche", "sign",
                        orderId);
            } else if (orderType == 2) {
                finishTask(
                        "http://main.example/api/freight/v4",
                        "sign", orderId);
            } else if (orderType == 3) {
                finishTask(
                        "http://main.example/api/errand/v2/orders", "sign",
                        orderId);
            } else if (orderType == 4) {
                finishTask(
                        "http://branch.example/api/zhuanxian",
                        "sign", orderId);
            }
        } else if (payType == 4) {
            // Union pay first requests a serial number from the server; the payment itself starts
            // in message 16.
            unionpay();
        }
    }

    /**
     * Click listener for one payment icon; the fixed index set in the constructor becomes payType
     * when the icon is tapped.
     */
    class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Every branch resets all icons before setting the chosen drawable, so exactly one
            // option appears selected.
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
            } else if (payType == 4) {   // 银联支付
                resetPayType();
                pay_type_ypay.setImageResource(R.drawable.click_y_pay);
            }

        }

    }

    /**
     * Puts every option back to its normal drawable. It is called before a choice is highlighted,
     * and from initView.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
        pay_type_ypay.setImageResource(R.drawable.normal_y_pay);
    }

    // 银联支付
    public void unionpay() {
        // The loading indicator shown here is hidden by message 16 on success or by message 5 on
        // failure.
        showLoading(context);

        Api.ApiCallbackJSON2 callBack = new Api.ApiCallbackJSON2() {

            @Override
            public void doSuccess(String data) {
                // 交给handler处理tn
                Message msg = new Message();
                msg.what = 16;
                msg.obj = data;
                handler.sendMessage(msg);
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
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        };
        // All five union-pay URLs use branch.example, whereas WeChat and Alipay use it only for
        // orderType 4.
        if (orderType == 0) {
            Api.getInstance().unionpay("http://branch.example/api/daijia/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 1) {
            Api.getInstance().unionpay("http://branch.example/api/zhuanche/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 2) {
            Api.getInstance().unionpay("http://branch.example/api/freight/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 3) {
            Api.getInstance().unionpay("http://branch.example/api/errand/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 4) {
            Api.getInstance().unionpay("http://branch.example/api/zhuanxian/unionpay/afterpay", orderId, callBack);
        }
    }

    /**
     * Asks the server for WeChat prepay parameters. A response without retcode is copied field by
     * field into a PayReq and sent through an IWXAPI created for its appid. A response with
     * retcode logs and toasts retmsg instead.
     */
    public void wxAfterPay(String url, long orderId) {
        showLoading(context);
        Api.getInstance().afterPay(url, orderId,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            if (json != null && !json.has("retcode")) {
                                // getString throws when any of these fields is missing, and the
                                // catch below only prints it.
                                PayReq req = new PayReq();
                                req.appId = json.getString("appid");
                                req.partnerId = json.getString("partnerid");
                                req.prepayId = json.getString("prepayid");
                                req.nonceStr = json.getString("noncestr");
                                req.timeStamp = json.getString("timestamp");
                                req.packageValue = json.getString("package");
                                req.sign = json.getString("sign");
                                req.extData = "app data"; // optional
                                IWXAPI api = WXAPIFactory.createWXAPI(context,
                                        req.appId);
                                // Hides the loading indicator before sendReq opens WeChat;
                                // settlement is then detected by the poll that onResume restarts.
                                handler.sendEmptyMessage(12);
                                api.sendReq(req);
                            } else {
                                Log.d("PAY_GET",
                                        getResources().getString(R.string.error)
                                                + json.getString("retmsg"));
                                handler.sendEmptyMessage(12);
                                Toast.makeText(
                                        context,
                                        getResources().getString(R.string.error)
                                                + json.getString("retmsg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                        msg.obj = getResources().getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }

                });
    }

    /**
     * Gets the Alipay order string from the url key. optString yields an empty string when the key
     * is missing, and that still goes to message 4. Both failure callbacks show the generic
     * pay_fail text rather than the server message.
     */
    public void aliAfterPay(String url, long orderId) {
        showLoading(context);
        Api.getInstance().afterPay(url, orderId,
                new Api.ApiCallbackJSON2() {

                    @Override
                    public void doSuccess(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String url = json.optString("url");
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = url;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = getResources().getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = getResources().getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }

                });

    }

    /**
     * Settles the order with the given method name, here balance or sign. Success sends message
     * 10; failures send message 5 with the server text or pay_fail. The String parameter payType
     * shadows the int field of the same name.
     */
    public void finishTask(String url, String payType,
                           long orderId) {
        showLoading(context);
        Api.getInstance().finishTask(context, url, orderId,
                payType, new Api.ApiCallbackJSON2() {

                    @Override
                    public void doSuccess(String data) {
                        handler.sendEmptyMessage(10);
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
                        msg.obj = getResources().getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }

                });
    }

    /**
     * Stops the pending settlement poll while the screen is hidden; onResume starts a fresh check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    /**
     * Chooses the order-detail URL for orderType. For types 1 and 4 it uses the orders.example
     * host, which is not used by any other call.
     */
    private void startReview() {
        if (orderType == 0) {
            findOne("http://main.example/api/daijia/findOne?", orderId, orderType);
        } else if (orderType == 1) {
            findOne("http://orders.example/zhuanche/api/orders/v4up/findOneV4up?", orderId, orderType);
        } else if (orderType == 2) {
            findOne("http://main.example/api/freight/findByOrderId?", orderId, orderType);
        } else if (orderType == 3) {
            // 跑腿订单，含商品费与感谢费
            findOne("http://main.example/api/errand/v2/orders/findOne?", orderId, orderType);
        } else if (orderType == 4) {
            findOne("http://orders.example/zhuanxian/api/order/findByOrderId?", orderId, orderType);
        }
    }

    /**
     * Parses the order with Gson into ShenBuOrder and tags it with type before message 14.
     * Failures send message 15, which closes the screen without a review.
     */
    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                order = gson.fromJson(data, ShenBuOrder.class);
                order.setType(type);
                handler.sendEmptyMessage(14);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Every activity result is passed on, whatever the requestCode or resultCode; only a non-null
     * Intent is read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleUnionPayResult(data);
    }

    // 接收银联支付结果
    private void handleUnionPayResult(Intent data) {
        // Compares the pay_result extra ignoring case. success closes the screen, fail and cancel
        // show toasts, and any other value does nothing.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("fail")) {
                ToastUtil.showMessage(PostPaid.this, "支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtil.showMessage(PostPaid.this, "取消了支付");
            } else if (str.equalsIgnoreCase("success")) {
                finish();
            }
        }
    }
}
