/*
 * Runs the phone sign-in flow: requesting a verification code, checking it, logging in,
 * registering the push client id and reading the app's version name. Api callbacks never touch the
 * view directly. They post Messages to the Handler built in the constructor, which on the creating
 * thread shows loading (4) or reports code sent (0), code accepted (6), login done (2) or an error
 * text (5). The constructor also reads the stored location once and keeps one SharedPreferences
 * editor that cases 2 and 5 apply. A successful login writes member data to preferences and local
 * storage before it posts case 2.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.viewInterface.LoginViewInterface;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册页面Presenter
 */
public class LoginPresenter extends BasePresenter {

    LoginViewInterface loginViewInterface;
    Context context;

    Handler handler;

    private SharedPreferences preferences;

    /**
     * Read once in the constructor as floats widened to double, or -1 when none is stored. Later
     * changes to the stored location are not seen by this instance.
     */
    private double lat;
    private double lng;

    /**
     * Set by getCode: true only when the code request answered exactly "newMember", false for any
     * other body.
     */
    public boolean isNewMember;

    public LoginPresenter(LoginViewInterface loginViewInterface, final Context mContext) {
        this.loginViewInterface = loginViewInterface;
        this.context = mContext;

        preferences = getMyPreferences(mContext);
        lat = preferences.getFloat("lat", -1);
        lng = preferences.getFloat("lng", -1);
        // One editor is created here and captured by the handler. The puts in case 2 and the apply
        // in case 5 therefore go through the same instance.
        final SharedPreferences.Editor editor = preferences.edit();

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // 发送信息
                        loginViewInterface.hideLoading(mContext);
                        loginViewInterface.showMessage(mContext.getResources().getString(R.string.check_message));
                        loginViewInterface.countDown();
                        break;
                    case 1: // 发送失败
                        loginViewInterface.hideLoading(mContext);
                        loginViewInterface.showMessage(mContext.getResources().getString(R.string.message_fail));
                        break;
                    case 2: //登录成功
                        // Marks the user as logged in and stores the phone carried in msg.obj
                        // before the view asks for app settings with that same phone.
                        editor.putBoolean("login",true);
                        editor.putString("phone",(String) msg.obj);
                        editor.putBoolean("isAgreed", true);
                        editor.apply();

                        loginViewInterface.hideLoading(mContext);
                        loginViewInterface.getAppSetting((String) msg.obj);
                        break;
                    case 4:
                        loginViewInterface.showLoading(mContext);
                        break;
                    case 5:
                        // Applies anything still pending on the shared editor before the error
                        // text is shown.
                        editor.apply();
                        loginViewInterface.hideLoading(mContext);
                        loginViewInterface.showMessage((String) msg.obj);
                        break;
                    case 6: //验证码验证成功
                        loginViewInterface.hideLoading(mContext);
                        loginViewInterface.codeSucceed();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param diQuIndex
     */
    public void getCode(String phone, int diQuIndex) {
        // Loading is shown through the Handler rather than directly, so it is queued on the
        // creating thread ahead of the later hide.
        handler.sendEmptyMessage(4);
        LogUtil.e("datadata","lat----->" + lat + "   lng---->"+ lng);
        // The stored lat and lng go with the request, each -1 when no location was saved.
        Api.getInstance().sendVerifyCode(phone, lat, lng, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata", data);
                if (data.equals("newMember")) {
                    isNewMember = true;
                } else {
                    isNewMember = false;
                }
                handler.sendEmptyMessage(0);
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
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    public void checkCode(String phone, String verCode) {
        handler.sendEmptyMessage(4);
        Api.getInstance().checkCode(phone, verCode, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                // Any success body means the code was accepted, and case 6 hands control back to
                // the view through codeSucceed.
                handler.sendEmptyMessage(6);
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
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    public void loginNow(final String phone, String verCode, String name, String gender, String introducer) {
        // An empty phone or code stops here with a message and no request. No loading was shown
        // yet, so nothing needs hiding.
        if (phone.equals("")) {
            loginViewInterface.showMessage(context.getResources().getString(R.string.phone_empty));
            return;
        }
        if (verCode.equals("")) {
            loginViewInterface.showMessage(context.getResources().getString(R.string.verification_empty));
            return;
        }
        handler.sendEmptyMessage(4);
        String appversion = getVersionName();
        Api.getInstance().loginNow(phone, verCode, appversion, name, gender, introducer, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jb = new JSONObject(data);
                    Gson gson = new Gson();
                    // optInt and optBoolean give 0 and false when the keys are absent, so a reply
                    // without them still stores values.
                    int limitAmounts = jb.optInt("limitAmounts");
                    boolean memberInBlackList = jb.optBoolean("memberInBlackList");
                    // Gson maps the same JSON onto Member, which supplies the ids stored below and
                    // the record saved locally.
                    Member member = gson.fromJson(jb.toString(), Member.class);
                    String phoneNumber = phone;
                    // The result of StringUtils.trimToEmpty is what the phone keys store here.
                    // bindDevice and the case 2 message still receive phone exactly as passed in.
                    phoneNumber = StringUtils.trimToEmpty(phoneNumber);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("memberInBlackList", memberInBlackList);
                    editor.putInt("limitAmounts", limitAmounts);
                    editor.putString("phone", phoneNumber);
                    editor.putString("orderPhone", phoneNumber);
                    editor.putLong("memberID", member.memberId);//memberId
                    editor.putLong("memberCompanyId", member.memberCompanyId);
                    editor.putBoolean("isAgreed", true);
                    editor.putInt("version", Utils.getAppVersionCode(context));
                    editor.apply();

                    Member dbM = Member.findOne(member.memberId);
                    if (dbM == null) {
                        member.save();
                    } else {
                        Member.deleteByID(member.memberId);
                        member.save();
                    }
                    String clientId = PushManager.getInstance().getClientid(context);
                    // Device binding is skipped when the push SDK returns no client id, and login
                    // still goes on to post case 2.
                    if (clientId != null) {
                        bindDevice(phone, clientId); //绑定应用
                    }

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = phone;
                    handler.sendMessage(msg);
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
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 推送计算那边绑定
     *
     * @param phone
     * @param cilentId
     */
    public void bindDevice(final String phone, final String cilentId) {
        // Api takes the client id first and then the phone, the reverse of this method's parameter
        // order.
        Api.getInstance().bindDevice(cilentId, phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("bindDevice", true);
                // The bindDevice flag is stored through the adapter from ApiAdapterFactory rather
                // than by calling apply on the editor here.
                ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
            }

            // Errors retry one second later with no limit, so a persistent failure keeps
            // retrying; the wait does not hold the thread that delivers the callback.
            @Override
            public void doError(String message) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindDevice(phone, cilentId);
                    }
                }, 1000);
            }

            @Override
            public void connErr() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindDevice(phone, cilentId);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public String getVersionName() {
        // Flags 0 asks only for the basic package info, which includes versionName for this app's
        // own package.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String version = packInfo.versionName;
        return version;
    }

}
