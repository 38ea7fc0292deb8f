/*
 * Drives a phone-number login: the user picks a region, requests an SMS code, then logs in with
 * it. The region choice sets the dial prefix and diQuIndex, which picks the length rule in
 * phoneIsValid and is passed to LoginPresenter.getCode. If the stored isGeetest preference is on,
 * the code is requested through a captcha dialog instead, and a successful second stage marks new
 * members and starts countDown. An existing member goes straight to loginNow, a new member goes to
 * checkCode, and codeSucceed opens FillMessageActivity, whose result feeds name, gender and
 * introducer back into loginNow. getAppSetting chains SplashPresenter requests and then calls
 * GoHome.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.presenter.LoginPresenter;
import com.taltanix.daijia.consumer.client29.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.viewInterface.LoginViewInterface;
import com.taltanix.daijia.consumer.client29.widget.ProgressHUD;
import com.geetest.gt3unbindsdk.Bind.GT3GeetestUtilsBind;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录_
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginViewInterface {
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate and become null again on
     * unbind.
     */
    @Bind(R.id.img_country_select)
    ImageView img_country_select;
    @Bind(R.id.edit_phone_number)
    EditText edit_phone_number;//手机号
    @Bind(R.id.edit_auth_code)
    EditText edit_auth_code;//验证码
    @Bind(R.id.get_code)
    TextView get_code;//获取验证码
    @Bind(R.id.login_button)
    Button login;//登陆
    @Bind(R.id.button_cancle)
    Button cancle_button;//取消
    @Bind(R.id.show_select)
    RelativeLayout show_select;//展示下拉框
    @Bind(R.id.china_select)
    RelativeLayout china_select;
    @Bind(R.id.hongkong_select)
    RelativeLayout hongkong_select;
    @Bind(R.id.macao_select)
    RelativeLayout macao_select;
    @Bind(R.id.quhao)
    TextView quhao;
    @Bind(R.id.country_select)
    LinearLayout country_select;
    @Bind(R.id.img_accept_agreement)
    ImageView img_accept_agreement;
    @Bind(R.id.txt_accept_agreement)
    TextView txt_accept_agreement;
    @Bind(R.id.img_accept_agreement_container)
    RelativeLayout img_accept_agreement_container;
    /**
     * Seconds left in the resend countdown; countDown resets it to 120.
     */
    long current;
    /**
     * Request code that ties codeSucceed's startActivityForResult to the branch in
     * onActivityResult.
     */
    public static int FILL_NAME_CODE = 23;
    private LoginPresenter presenter;
    boolean isFilled;
    /**
     * Set to true in onCreate, so the agreement starts accepted; the login click is refused while
     * it is false.
     */
    boolean isAgreed;//是否同意协议
    /**
     * These three hold the extras returned by FillMessageActivity and are passed to loginNow.
     */
    String name;
    String gender;
    String introducer;

    private ProgressHUD dialog;

    private SplashPresenter splashPresenter;
    /**
     * These two flags join the freight and errand requests in getAppSetting. GoHome runs only from
     * the success callback that finds the other flag already true.
     */
    boolean isFreSucc = false;
    boolean isPtSucc = false;

    /**
     * 0 is mainland, 1 is Hong Kong and 2 is Macao, as set by the region rows in onClick.
     */
    private int diQuIndex = 0; // 地区index

    //==========================
    private GT3GeetestUtilsBind gt3GeetestUtils;
    /**
     * Read in onCreate; when false, gt3GeetestUtils is never created and stays null.
     */
    private boolean isGeetest;// 是否启用极验验证
    /**
     * Passed as the first URL to getGeetest, with validateURL as the second.
     */
    private static final String captchaURL = "http://api.example/member/api/rest/v3/geeTestStartCaptcha"; // 极验请求验证码
    private static final String validateURL = "http://api.example/member/api/rest/v3/getCode"; // 极验获取验证码,二次验证的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This must run before initCode, which creates the captcha helper only when the flag is
        // true.
        isGeetest = getMyPreferences().getBoolean("isGeetest", false);
        // initCode can run before ButterKnife.bind because its listener reads edit_phone_number
        // only when the dialog calls back, after binding.
        initCode();
        presenter = new LoginPresenter(this, this);
        isFilled = false;
        isAgreed = true;
        splashPresenter = new SplashPresenter(this);
        // Binding must come before setListener, otherwise every field used there is still null.
        ButterKnife.bind(this);

        setListener();
    }

    //监听事件
    private void setListener() {
        country_select.setOnClickListener(this);
        get_code.setOnClickListener(this);
        login.setOnClickListener(this);
        china_select.setOnClickListener(this);
        hongkong_select.setOnClickListener(this);
        macao_select.setOnClickListener(this);
        cancle_button.setOnClickListener(this);
        txt_accept_agreement.setOnClickListener(this);
        img_accept_agreement_container.setOnClickListener(this);
    }

    // 初始化验证码
    private void initCode() {
        // Every other use of gt3GeetestUtils checks for null, because this branch is skipped when
        // the flag is off.
        if (isGeetest) {
            gt3GeetestUtils = new GT3GeetestUtilsBind(this);
            gt3GeetestUtils.setGtListener(new GT3GeetestUtilsBind.GT3Listener() {

                @Override
                public Map<String, String> captchaApi1() {
                    return null;
                }

                @Override
                public void gt3FirstResult(JSONObject jsonObject) {

                }

                /**
                 * 二次验证请求的参数
                 */
                @Override
                public Map<String, String> gt3SecondResult() {
                    // Stored floats are widened to double, and a missing value gives -1, sent as
                    // "-1.0". The phone is sent as typed, without the region prefix.
                    double lat = getMyPreferences().getFloat("lat", -1);
                    double lng = getMyPreferences().getFloat("lng", -1);
                    final String phone = edit_phone_number.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", phone);
                    map.put("latitude", String.valueOf(lat));
                    map.put("longitude", String.valueOf(lng));
                    map.put("acKey", "");
                    return map;
                }

                @Override
                public void gt3GetDialogResult(String result) {
                }

                @Override
                public boolean gtSetIsCustom() {
                    return false;
                }

                // 成功
                @Override
                public void gt3DialogSuccessResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            final int code = jobj.getInt("code");
                            final String newMember = jobj.optString("data");
                            final String message = jobj.optString("message", "获取验证码数据失败");
                            if (code == 0) {
                                // 隐藏验证对话框
                                gt3GeetestUtils.gt3TestFinish();

                                // optString gives "" when data is missing, so a missing data field
                                // counts as an existing member.
                                presenter.isNewMember = "newMember".equals(newMember);
                                login.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessage(getString(R.string.check_message));
                                    }
                                }, 2000);
                                countDown();
                            } else {
                                gt3GeetestUtils.gt3TestClose();
                                showMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty or null result closes the dialog and shows the fixed failure
                        // text.
                        gt3GeetestUtils.gt3TestClose();
                        showMessage("获取验证码数据失败");
                    }
                }

                // 关闭
                @Override
                public void gt3DialogOnError(String error) {
                    gt3GeetestUtils.cancelAllTask();
                }

                @Override
                public void gt3DialogReady() {

                }

                @Override
                public void gt3CloseDialog(int num) {

                }

                @Override
                public void gt3GeetestStatisticsJson(JSONObject jsonObject) {

                }

                @Override
                public void gt3GetDialogResult(boolean status, String result) {
                }
            });
        }
    }

    /**
     * Checks only the length of the text, not which characters it holds. Index 0 needs 11
     * characters, and indexes 1 and 2 need 8; any other index accepts any non-empty text. For
     * example, a 10-character number with index 0 shows phone_error and returns false; every
     * failure shows one toast.
     */
    private boolean phoneIsValid() {
        boolean valid = false;
        String phone = edit_phone_number.getText().toString();
        if (phone.equals("")) {
            showMessage(getString(R.string.phone_empty));
        } else {
            switch (diQuIndex) {
                case 0://中国大陆获取验证码
                    if (phone.length() != 11) {
                        showMessage(getString(R.string.phone_error));
                    } else {
                        valid = true;
                    }
                    break;
                case 1://香港获取验证码
                    if (phone.length() != 8) {
                        showMessage(getString(R.string.phone_error));
                    } else {
                        valid = true;
                    }
                    break;
                case 2://澳门获取验证码
                    if (phone.length() != 8) {
                        showMessage(getString(R.string.phone_error));
                    } else {
                        valid = true;
                    }
                    break;
                default:
                    valid = true;
                    break;
            }
        }
        return valid;
    }

    /**
     * Each view is compared by identity in its own if; a click matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        //选择地区国际电话代码
        if (v == country_select) {
            // The dropdown stays visible until a region row or the cancel button hides it.
            show_select.setVisibility(View.VISIBLE);
        }

        if (v == get_code) {
            if (!phoneIsValid()) {
                return;
            }

            // Focus moves to the code field before the request is sent, on either path.
            edit_auth_code.requestFocus();
            // With the captcha enabled, the code request goes through the dialog, and countDown is
            // started from its success callback. Otherwise the presenter gets the typed phone and
            // the region index.
            if (isGeetest && gt3GeetestUtils != null) {
                gt3GeetestUtils.getGeetest(LoginActivity.this, captchaURL, validateURL, null);
                gt3GeetestUtils.setDialogTouch(true);
            } else {
                presenter.getCode(edit_phone_number.getText().toString(), diQuIndex);
            }
        }

        // The checks run in order: agreement, then a non-blank code, then the member type. An
        // existing member logs in with empty name, gender and introducer. A new member goes
        // through checkCode, which leads to codeSucceed and the fill-in screen.
        if (v == login) {
            if (!isAgreed) {
                showMessage(getResources().getString(R.string.agree));
            } else {
                if (StringUtils.isBlank(edit_auth_code.getText().toString())) {
                    showMessage(getResources().getString(R.string.input_code));
                } else {
                    if (!presenter.isNewMember) {
                        presenter.loginNow(edit_phone_number.getText().toString(), edit_auth_code.getText().toString(), "", "", "");
                    } else {
                        presenter.checkCode(edit_phone_number.getText().toString(), edit_auth_code.getText().toString());
                    }
                }
            }
        }

        //中国大陆
        if (v == china_select) {
            // Each region row sets the dial prefix, the flag image and diQuIndex, and closes the
            // dropdown.
            quhao.setText("+86");
            img_country_select.setBackgroundResource(R.mipmap.login_china_titny);
            show_select.setVisibility(View.GONE);
            diQuIndex = 0;
        }
        //香港
        if (v == hongkong_select) {
            quhao.setText("+852");
            img_country_select.setBackgroundResource(R.mipmap.login_hongkong);
            show_select.setVisibility(View.GONE);
            diQuIndex = 1;
        }
        //澳门
        if (v == macao_select) {
            quhao.setText("+853");
            img_country_select.setBackgroundResource(R.mipmap.login_macao);
            show_select.setVisibility(View.GONE);
            diQuIndex = 2;
        }
        //取消
        if (v == cancle_button) {
            show_select.setVisibility(View.GONE);
        }

        // 是否同意协议
        if (v == img_accept_agreement_container) {
            // Flips isAgreed, makes the login button's clickability follow it, and swaps the
            // checkbox image.
            if (!isAgreed) {
                LogUtil.e("datadata", "1" + isAgreed);
                login.setClickable(true);
                isAgreed = true;
                img_accept_agreement.setImageResource(R.mipmap.accept_agreement_onclick);
            } else {
                LogUtil.e("datadata", "2" + isAgreed);
                login.setClickable(false);
                isAgreed = false;
                img_accept_agreement.setImageResource(R.mipmap.accept_agreement_unclick);
            }
        }

        // 点击同意协议
        if (v == txt_accept_agreement) {
            // Only shows the agreement; opening it does not change isAgreed.
            Intent intent = new Intent(this, AgreementActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled fill-in screen, or any other request code, leaves the user on this screen
        // with nothing sent.
        if (resultCode == RESULT_OK && requestCode == FILL_NAME_CODE) {
            isFilled = true;
            name = data.getStringExtra("name");
            gender = data.getStringExtra("gender");
            introducer = data.getStringExtra("introducer");
            // Uses the phone and code still in the fields, together with the returned details.
            presenter.loginNow(edit_phone_number.getText().toString(), edit_auth_code.getText().toString(), name, gender, introducer);
        }
    }

    @Override
    public void showLoading() {
        // No HUD is shown once the activity is finishing. Each call creates a new HUD, and dialog
        // keeps only the latest one for hideLoading to dismiss.
        if (!isFinishing()) {
            dialog = ProgressHUD.show(this, getResources().getString(R.string.please_wait), false, false, null);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void navToHome(String phone) {
        // The intent is only handed back as result data carrying the phone; setResult itself
        // starts nothing.
        Intent resulrIntent = new Intent(this, MapActivity.class);
        resulrIntent.putExtra("phone", phone);
        setResult(RESULT_OK, resulrIntent);
        this.finish();
    }

    // 发送短信后倒计时
    @Override
    public void countDown() {
        // The first tick comes 1 s later and shows "119s". At the 120th tick current reaches 0,
        // the label is restored and the view is clickable again. One more tick then finds current
        // at 0 and posts nothing, which ends the loop.
        current = 120;
        final Handler delayedHandler = new Handler();
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current > 0) {
                    current--;
                    get_code.setText(current + "s");
                    get_code.setClickable(false);
                    if (current == 0) {
                        get_code.setText(getResources().getString(R.string.get_code));
                        get_code.setClickable(true);
                    }
                    delayedHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    public void getAppSetting(final String phone) {
        // Missing coordinates default to 0 here.
        final double lat = getMyPreferences().getFloat("lat", 0);
        final double lng = getMyPreferences().getFloat("lng", 0);
        showLoading();

        splashPresenter.getCompany(lat, lng, true, false, new SplashPresenter.Listener() {
            @Override
            public void onSuccess() {
                splashPresenter.getAppSetting(lat, lng, new SplashPresenter.Listener() {
                    @Override
                    public void onSuccess() {
                        // 如果有城市专线或者跑腿模块需要去拿数据.
                        if (getMyPreferences().getBoolean("freight", false) || getMyPreferences().getBoolean("paotui", false)) {
                            if (getMyPreferences().getBoolean("freight", false)) {
                                splashPresenter.findTruckType(lat, lng, new SplashPresenter.Listener() {
                                    @Override
                                    public void onSuccess() {
                                        isFreSucc = true;
                                        if (isPtSucc) {
                                            GoHome();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                isFreSucc = true;
                            }

                            if (getMyPreferences().getBoolean("paotui", false)) {
                                splashPresenter.getPaotuiType(new SplashPresenter.Listener() {
                                    @Override
                                    public void onSuccess() {
                                        isPtSucc = true;
                                        if (isFreSucc) {
                                            GoHome();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                isPtSucc = true;
                            }
                        } else {
                            GoHome();
                        }

                    }

                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onError() {
                // Failing to load company data does not block entry; it goes home anyway.
                GoHome();
            }
        });
    }

    /**
     * Message 0 shows conn_error. Returning false lets Handler.handleMessage run after this
     * callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(LoginActivity.this, getResources().getString(R.string.conn_error));
                    break;
            }
            return false;
        }
    });

    @Override
    public void codeSucceed() {
        // presenter.isNewMember is sent as isHaveIntroducer; the result returns to
        // onActivityResult under FILL_NAME_CODE.
        Intent intent = new Intent(this, FillMessageActivity.class);
        intent.putExtra("isHaveIntroducer", presenter.isNewMember);
        startActivityForResult(intent, FILL_NAME_CODE);
    }

    private void GoHome() {
        // Hides the loading HUD and calls AppManager's finishMap. It then starts a new MapActivity
        // flagged isNewRun and closes this screen.
        hideLoading(this);
        AppManager.getAppManager().finishMap();
        Intent resulrIntent = new Intent(this, MapActivity.class);
        resulrIntent.putExtra("isNewRun", true);
        startActivity(resulrIntent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Only present when the captcha was enabled in onCreate.
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.cancelUtils();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.changeDialogLayout(); // 对于要动态改变 验证按钮 的状态， 改变成相应的View
        }
    }
}
