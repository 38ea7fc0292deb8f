/*
 * Recharge screen: on each resume it loads the signed-in member's account, name and balance, or
 * opens login if no one is signed in. The user picks a preset amount or types one, then picks a
 * payment channel from those enabled in preferences. After a confirmation dialog it asks the
 * server to prepare an order and hands that order to Alipay, WeChat or UnionPay. Network callbacks
 * and the Alipay worker thread post Messages to the one `handler`, which hides the loading view,
 * starts payment or shows the outcome. `payMoney` and `payType` are written by clicks, focus
 * changes and typing, and are read at submission.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.ApiService;
import com.taltanix.daijia.consumer.client29.app.RetrofitUtils;
import com.taltanix.daijia.consumer.client29.params.ApiResult;
import com.taltanix.daijia.consumer.client29.utils.PayUtils;
import com.taltanix.daijia.consumer.client29.utils.Result;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 充值页面
 */
@SuppressLint("HandlerLeak")
public class RechargeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public static final int PLUGIN_NEED_UPGRADE = 2;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;
    private TextView recharge_account_balance;//余额
    /**
     * Starts at 100.0, the same value `recharge_btn1` sets. Preset clicks and typed text overwrite
     * it, and it becomes 0.0 whenever the amount field gains focus. Submission rejects anything
     * below 100.
     */
    private Double payMoney = 100.0;
    private TextView recharge_account;//手机号
    private RelativeLayout choice_wx_pay;//微信支付布局
    private RelativeLayout choice_ali_pay;//阿里支付布局
    private RelativeLayout choice_y_pay;//银行支付布局

    /**
     * -1 until a channel row is tapped, then 0 for the Alipay row, 1 for WeChat and 2 for
     * UnionPay. Submitting while it is still -1 only shows a prompt.
     */
    private int payType = -1;
    private EditText edit_recharge_money; //金额输入
    private TextView recharge_btn1;
    private TextView recharge_btn2;
    private TextView recharge_btn3;
    private TextView recharge_btn4;

    private Button recharge_btn;
    private TextView recharge_member_name;//会员名称

    private ImageView aliPay_Select;
    private ImageView wxPay_Select;
    private ImageView yiPay_Select;
    private static final int RQF_LOGIN = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Registers this screen with the shared activity stack kept by `AppManager`.
        AppManager.getAppManager().addActivity(this);
        recharge_member_name = (TextView) findViewById(R.id.recharge_member_name);//会员名称
        recharge_account = (TextView) findViewById(R.id.recharge_account);
        recharge_account_balance = (TextView) findViewById(R.id.recharge_account_balance);
        edit_recharge_money = (EditText) findViewById(R.id.recharge_money);
        aliPay_Select = (ImageView) findViewById(R.id.zhifubao_select);
        wxPay_Select = (ImageView) findViewById(R.id.weixin_select);
        yiPay_Select = (ImageView) findViewById(R.id.ypay_select);
        // The focus listener resets the chosen amount when the user moves into the input box, as
        // `onFocusChange` shows.
        edit_recharge_money.setOnFocusChangeListener(this);
        recharge_btn = (Button) findViewById(R.id.recharge_btn);
        recharge_btn.setOnClickListener(this);
        recharge_btn1 = (TextView) findViewById(R.id.recharge_btn1);
        recharge_btn1.setOnClickListener(this);
        recharge_btn2 = (TextView) findViewById(R.id.recharge_btn2);
        recharge_btn2.setOnClickListener(this);
        recharge_btn3 = (TextView) findViewById(R.id.recharge_btn3);
        recharge_btn3.setOnClickListener(this);
        recharge_btn4 = (TextView) findViewById(R.id.recharge_btn4);
        recharge_btn4.setOnClickListener(this);
        choice_ali_pay = (RelativeLayout) findViewById(R.id.recharge_choose_btn1);//支付宝支付
        choice_ali_pay.setOnClickListener(this);

        choice_wx_pay = (RelativeLayout) findViewById(R.id.recharge_choose_btn2);//微信支付
        choice_wx_pay.setOnClickListener(this);
        choice_y_pay = (RelativeLayout) findViewById(R.id.recharge_choose_btn3);
        choice_y_pay.setOnClickListener(this);
        // Each channel row is shown only when its flag in `getMyPreferences()` is true. A missing
        // key counts as false, so that row stays hidden and its `payType` value cannot be chosen.
        boolean aliPay = getMyPreferences().getBoolean("aliPay", false);
        boolean weixinPay = getMyPreferences().getBoolean("weixinPay", false);
        boolean unionPay = getMyPreferences().getBoolean("unionPay", false);
        if (aliPay) {
            choice_ali_pay.setVisibility(View.VISIBLE);
        } else {
            choice_ali_pay.setVisibility(View.GONE);
        }
        if (weixinPay) {
            choice_wx_pay.setVisibility(View.VISIBLE);
        } else {
            choice_wx_pay.setVisibility(View.GONE);
        }
        if (unionPay) {
            choice_y_pay.setVisibility(View.VISIBLE);
        } else {
            choice_y_pay.setVisibility(View.GONE);
        }

        edit_recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Blank text leaves `payMoney` alone. This matters because preset clicks call
            // `setText("")`, which fires this watcher with empty text and so leaves the preset
            // value in place.
            @Override
            public void afterTextChanged(Editable s) {
                //如果用户输入金额,把选中的按钮恢复,恢复payMoney
                if (StringUtils.isNotBlank(s.toString())) {
                    try {
                        // Parses on every keystroke; typing "250" sets 2.0, then 25.0, then 250.0.
                        // Text that does not parse, such as ".", gives 0.0, which submission
                        // rejects with the `input_money` message.
                        payMoney = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        payMoney = 0.0;
                    }
                    // Clears any preset highlight, because the typed amount now replaces it.
                    resetPayBtns();
                }
            }
        });
    }

    @Override
    public void backAction(View v) {
        // Closes the screen with the same slide-out animation as the hardware back key in
        // `onKeyDown`.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the slide animation. The method returns false for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called from `onResume`, so returning from `LoginActivity` or from a payment app reloads the
     * member data.
     */
    private void onLoadMemberInfo() {
        // Login state and phone number come from the "em" preferences file. A missing phone gives
        // "", which is still passed to `loadMember` when the login flag is true.
        SharedPreferences preferences = getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("login", false);
        String phoneNumber = preferences.getString("phone", "");
        if (isLogin) {
            loadMember(phoneNumber);
        } else {
            Intent intent = new Intent();
            intent.setClass(RechargeActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The phone number is kept in a final parameter so the retry in `connErr` can call this method
     * again with the same value.
     */
    public void loadMember(final String number) {
        Api.getInstance().memberInfo(number, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String str) {
                // The success text is routed through `handler` as message 1, so the views are
                // filled by the handler's message code rather than inside the API callback.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = str;
                message.sendToTarget();
            }

            @Override
            public void doError(String err) {
                // Errors are only shown as a toast; the account views keep whatever they showed
                // before.
                ToastUtil.showMessage(RechargeActivity.this,err);
            }

            @Override
            public void connErr() {
                // On a connection error it asks again one second later, without holding the
                // main thread meanwhile. This repeats until doSuccess or doError is reached, with
                // no retry limit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMember(number);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so every message below runs
     * there. API callbacks and the Alipay worker thread use it to return to the UI.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:   //查询帐号信息
                    JSONObject json = null;
                    try {
                        // Message 1 carries the raw member JSON from `loadMember`.
                        json = new JSONObject((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A key that is absent gives an empty field instead of "null" text.
                    if (json.opt("memberAccount") == null) {
                        recharge_account.setText("");
                    } else {
                        recharge_account.setText(json.optString("memberAccount"));
                    }
                    if (json.opt("memberName") == null) {
                        recharge_member_name.setText("");
                    } else {
                        recharge_member_name.setText("" + json.optString("memberName"));
                    }
                    if (json.optString("memberBalance") == null) {
                        recharge_account_balance.setText("0 元");
                    } else {
                        // The balance gets the 元 suffix; a `memberBalance` of "58.5" shows as
                        // "58.5元".
                        recharge_account_balance.setText(json.optString("memberBalance") + "元");
                    }
                    break;

                case 2: {//提交支付宝充值订单
                    // Message 2 carries the order string from `aliPrepay`; the loading view is
                    // hidden before Alipay opens.
                    hideLoading(RechargeActivity.this);
                    final String URL = (String) msg.obj;
                    // `PayTask.pay` blocks until the Alipay flow ends, so it runs on its own
                    // thread, and the result comes back as message 10.
                    new Thread() {
                        public void run() {
                            PayTask payTask = new PayTask(RechargeActivity.this);
                            String result = payTask.pay(URL);
                            Message msg = new Message();
                            msg.what = 10;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }.start();
                    break;
                }
                case 3:
                {
                    // 提交银联充值
                    hideLoading(RechargeActivity.this);
                    // Message 3 carries the transaction number from `unionpayRecharge`. Empty or
                    // null text stops here with a toast; otherwise the UnionPay result returns
                    // later through `onActivityResult`.
                    String tn = (String) msg.obj;
                    if(TextUtils.isEmpty(tn)) {
                        ToastUtil.showMessage(RechargeActivity.this,"获取支付信息失败");
                    }else {
                        PayUtils.payUnionPay(RechargeActivity.this,tn);
                    }
                    break;
                }
                case 4:
                {
                    // Message 4 carries the error text for a failed UnionPay request, including
                    // the fixed text sent on connection failure.
                    hideLoading(RechargeActivity.this);
                    String err = (String) msg.obj;
                    ToastUtil.showMessage(RechargeActivity.this,err);
                    break;
                }
                case 5:
                {
                    // Message 5 only hides the loading view. The WeChat and Alipay prepay
                    // callbacks send it on both success and failure.
                    hideLoading(RechargeActivity.this);
                    break;
                }
                case 10: {
                    // Message 10 carries the raw Alipay result string, which `Result` parses into
                    // `resultStatus`.
                    Result result = new Result((String) msg.obj);
                    if (result.resultStatus == null) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only "9000" opens `MyAccount`. Each other listed status shows its own string
                    // resource, and a status not listed here shows nothing.
                    if (result.resultStatus.equals("9000")) {//支付宝支付成功
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        Intent rechargeIntent = new Intent();
                        rechargeIntent.setClass(RechargeActivity.this, MyAccount.class);
                        startActivity(rechargeIntent);

                    } else if (result.resultStatus.equals("4000")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.system_exception), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("4001")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.format_error), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("4003")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("4004")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.un_bind), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("4005")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.bind_error), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("4006")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("4010")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.re_bind), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("6000")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_update), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("6001")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();

                    } else if (result.resultStatus.equals("7001")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
            // Returning false lets the `Handler` continue to its own `handleMessage` after this
            // callback.
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        // Each preset runs the same steps: clear every highlight, drop focus and text from the
        // amount box, set the amount, then highlight itself. The reset must come first, because
        // `runOnUiThread` runs at once on the main thread and would otherwise erase the new
        // highlight.
        if (view == recharge_btn1) {
            resetPayBtns();
            // Clearing focus first means the focus listener does not run its gain branch, which
            // would set `payMoney` to 0.0.
            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");
            // Assigned after `setText("")` so the text watcher fired by that call cannot change
            // the preset value.
            payMoney = 100.0;
            recharge_btn1.setBackgroundResource(R.color.recharge_selected);
            recharge_btn1.setTextColor(getResources().getColor(R.color.edit_bg));
        } else if (view == recharge_btn2) {
            resetPayBtns();
            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");
            payMoney = 300.0;
            recharge_btn2.setBackgroundResource(R.color.recharge_selected);
            recharge_btn2.setTextColor(getResources().getColor(R.color.edit_bg));
        } else if (view == recharge_btn3) {
            resetPayBtns();
            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");
            payMoney = 500.0;
            recharge_btn3.setBackgroundResource(R.color.recharge_selected);
            recharge_btn3.setTextColor(getResources().getColor(R.color.edit_bg));
        } else if (view == recharge_btn4) {
            resetPayBtns();
            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");
            payMoney = 1000.0;
            recharge_btn4.setBackgroundResource(R.color.recharge_selected);
            recharge_btn4.setTextColor(getResources().getColor(R.color.edit_bg));
        } else if (view == choice_ali_pay) {
            // Selecting a channel shows only that row's tick and records the matching `payType`.
            wxPay_Select.setVisibility(View.GONE);
            aliPay_Select.setVisibility(View.VISIBLE);
            yiPay_Select.setVisibility(View.GONE);
            payType = 0;
        } else if (view == choice_wx_pay) {
            wxPay_Select.setVisibility(View.VISIBLE);
            aliPay_Select.setVisibility(View.GONE);
            yiPay_Select.setVisibility(View.GONE);
            payType = 1;
        } else if (view == choice_y_pay) {
            yiPay_Select.setVisibility(View.VISIBLE);
            wxPay_Select.setVisibility(View.GONE);
            aliPay_Select.setVisibility(View.GONE);
            payType = 2;
        }

        // Kept as a separate check because the submit button is none of the views in the chain
        // above.
        if (view == recharge_btn) {
            // Typed "abc" (0.0) gives `input_money`, typed "50" gives `input_money_min`, and 100
            // or more goes on to the channel check.
            if (payMoney <= 0) {
                ToastUtil.showMessage(this, getResources().getString(R.string.input_money));
            } else if (payMoney < 100) {
                ToastUtil.showMessage(this, getResources().getString(R.string.input_money_min));
            } else {
                if (payType == 0) {
                    rechargeZFB();
                } else if (payType == 1) {
                    rechargeWx();
                } else if (payType == 2) {
                    rechargeUnionpay();
                }else {
                    ToastUtil.showMessage(this, "请选择充值方式");
                }
            }
        }
    }

    /**
     * Builds a confirmation dialog. Only its positive button sends the request; the neutral button
     * has a null listener and just dismisses.
     */
    private void rechargeUnionpay() {
        final SharedPreferences preferences = getSharedPreferences("em", Context.MODE_PRIVATE);
        final String phone = preferences.getString("phone", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ensure));
        // Shows the amount as a Double, so 300 appears as "300.0元".
        builder.setMessage(getResources().getString(R.string.unionpay_pay) + payMoney + "元");
        builder.setNeutralButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading(RechargeActivity.this);
                // `payMoney` is read when the user confirms. Success goes to handler message 3,
                // and both error paths go to message 4, so the loading view is hidden in every
                // outcome.
                Api.getInstance().unionpayRecharge(phone, payMoney, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String str) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = str;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void doError(String err) {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = err;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "网络连接失败";
                    handler.sendMessage(msg);
                    }
                });
            }
        });
        builder.show();
    }



    /**
     * Handles the UnionPay "pay_result" extra case-insensitively. "success" opens `MyAccount`,
     * "fail" and "cancel" show toasts, and any other value or a null intent does nothing.
     */
    private void handleUnionPayResult(Intent intent) {
        if(intent != null) {
            String str = intent.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("fail")) {
                ToastUtil.showMessage(RechargeActivity.this,"支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtil.showMessage(RechargeActivity.this,"取消了支付");
            } else if (str.equalsIgnoreCase("success")) {
                Intent rechargeIntent = new Intent();
                rechargeIntent.setClass(RechargeActivity.this, MyAccount.class);
                startActivity(rechargeIntent);
            }
        }
    }


    /**
     * Same dialog pattern as `rechargeUnionpay`, but the request goes through Retrofit's
     * `wxPrepay` with the client type "android".
     */
    private void rechargeWx() {
        final SharedPreferences preferences = getSharedPreferences("em", Context.MODE_PRIVATE);
        final String phone = preferences.getString("phone", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ensure));
        builder.setMessage(getResources().getString(R.string.wx_pay) + payMoney + "元");
        builder.setNeutralButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading(RechargeActivity.this);
                ApiService service = RetrofitUtils.create(ApiService.class);
                service.wxPrepay(phone, "android", payMoney, new retrofit.Callback<ApiResult>() {
                    @Override
                    public void success(ApiResult apiResult, Response response) {
                        // Hides loading before parsing, so it is hidden whether or not the WeChat
                        // app is launched.
                        handler.sendEmptyMessage(5);
                        try {
                            JSONObject json = new JSONObject(apiResult.data.toString());
                            if(json != null){
                                // A reply without "retcode" is taken as a prepay order. If any of
                                // the seven fields read below is missing, `getString` throws, the
                                // exception is only printed, and no message is shown.
                                if(!json.has("retcode")){

                                    PayReq req = new PayReq();
                                    req.appId			= json.getString("appid");
                                    req.partnerId		= json.getString("partnerid");
                                    req.prepayId		= json.getString("prepayid");
                                    req.nonceStr		= json.getString("noncestr");
                                    req.timeStamp		= json.getString("timestamp");
                                    req.packageValue	= json.getString("package");
                                    req.sign			= json.getString("sign");
                                    req.extData			= "app data"; // optional


                                    // Hands the signed request to the WeChat SDK, built with the
                                    // app id taken from the reply itself.
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(RechargeActivity.this,req.appId);
                                    msgApi.sendReq(req);
                                    // Records "RechargeActivity" under "wxPayFrom" with a
                                    // synchronous `commit` once the request has been sent.
                                    SharedPreferences.Editor sharedata = getMyPreferences().edit();
                                    sharedata.putString("wxPayFrom","RechargeActivity");
                                    sharedata.commit();
                                }else{
                                    // A reply with "retcode" is shown to the user as the `error`
                                    // text followed by "retmsg".
                                    Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
                                    Toast.makeText(RechargeActivity.this, getResources().getString(R.string.error)+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handler.sendEmptyMessage(5);
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.show();
    }


    /**
     * Same dialog pattern as the other channels. `aliPrepay` succeeds only when `code` is 0, and
     * then its data string is passed to handler message 2 for `PayTask`.
     */
    private void rechargeZFB() {
        final SharedPreferences preferences = getSharedPreferences("em", Context.MODE_PRIVATE);
        final String phone = preferences.getString("phone", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ensure));
        builder.setMessage(getResources().getString(R.string.wx_zfb) + payMoney + "元?");
        builder.setNeutralButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading(RechargeActivity.this);
                ApiService service = RetrofitUtils.create(ApiService.class);
                service.aliPrepay(phone, "android", payMoney, new retrofit.Callback<ApiResult>() {
                    @Override
                    public void success(ApiResult apiResult, Response response) {
                        if (apiResult.code == 0) {
                            String str = apiResult.data.getAsString();
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = str;
                            handler.sendMessage(msg);
                        } else {
                            // Any nonzero `code` is treated like a network failure: loading is
                            // hidden and `pay_fail` is shown.
                            handler.sendEmptyMessage(5);
                            Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handler.sendEmptyMessage(5);
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.show();
    }

    private void resetPayBtns() {
        // When called on the main thread, as from `onClick`, this runs at once. Only the four
        // backgrounds are reset here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recharge_btn1.setBackgroundResource(R.color.none);
                recharge_btn2.setBackgroundResource(R.color.none);
                recharge_btn3.setBackgroundResource(R.color.none);
                recharge_btn4.setBackgroundResource(R.color.none);
            }
        });
    }
    /**
     * onActivityResult 获得银联返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, whatever the request and result codes. Results with no data
        // intent are dropped in `handleUnionPayResult`.
        super.onActivityResult(requestCode, resultCode, data);
        handleUnionPayResult(data);
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == edit_recharge_money) {
            // Entering the box clears any preset and sets `payMoney` to 0.0. For example, after
            // tapping 300 and then the box, submitting is rejected until a valid amount is typed.
            // Losing focus changes nothing.
            if (hasFocus) {
                //能点击进入金额框,但是之前的button按钮不能恢复,所以用resetPayBtns()这个方法
                //用户也有可能清空金额框,payMoney也需要重置
                resetPayBtns();
                payMoney=0.0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads account and balance every time the screen returns to the foreground, so a
        // finished recharge shows up after coming back.
        onLoadMemberInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
