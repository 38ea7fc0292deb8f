// Stand-in for the Geetest captcha SDK's com.geetest.gt3unbindsdk.Bind.GT3GeetestUtilsBind (not
// served by any registry). Geetest is a sign-in check that nothing here can reach: every
// verification started with getGeetest reports that it did not pass (GT3Listener.gt3DialogOnError,
// on the main thread), never success.
package com.geetest.gt3unbindsdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

public class GT3GeetestUtilsBind {
    /** The error reported for every verification. */
    static final String NOT_PASSED = "验证未通过";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GT3Listener listener;
    private boolean cancelled;

    public GT3GeetestUtilsBind(Context context) {
    }

    /** 验证的回调 */
    public abstract static class GT3Listener {
        /** 自定义 api1 的参数 */
        public Map<String, String> captchaApi1() {
            return null;
        }

        /** api1 的结果 */
        public void gt3FirstResult(JSONObject jsonObject) {
        }

        /** 自定义 api2 的参数 */
        public Map<String, String> gt3SecondResult() {
            return null;
        }

        /** 验证结果 */
        public void gt3GetDialogResult(String result) {
        }

        public void gt3GetDialogResult(boolean status, String result) {
        }

        /** 是否自定义 api2 */
        public boolean gtSetIsCustom() {
            return false;
        }

        /** api2 的结果, 验证通过 */
        public void gt3DialogSuccessResult(String result) {
        }

        /** 验证出错, 未通过 */
        public void gt3DialogOnError(String error) {
        }

        public void gt3DialogReady() {
        }

        public void gt3CloseDialog(int num) {
        }

        public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
        }
    }

    public void setGtListener(GT3Listener listener) {
        this.listener = listener;
    }

    /** Starts a verification against captchaURL / validateURL: it does not pass. */
    public void getGeetest(Context context, String captchaURL, String validateURL, String lang) {
        cancelled = false;
        final GT3Listener target = listener;
        if (target == null) {
            return;
        }
        // No dialog is ever shown here, so gt3DialogReady and gt3CloseDialog are never called.
        // Geetest's SDK calls them as its dialog opens and closes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    target.gt3DialogOnError(NOT_PASSED);
                }
            }
        });
    }

    /** 点击验证框外是否关闭 */
    public void setDialogTouch(boolean touch) {
    }

    /** 验证成功后关闭验证框 */
    public void gt3TestFinish() {
    }

    /** 验证失败后关闭验证框 */
    public void gt3TestClose() {
    }

    /** 取消进行中的请求 */
    public void cancelAllTask() {
        cancelled = true;
    }

    /** 释放 */
    public void cancelUtils() {
        cancelled = true;
        listener = null;
    }

    /** 屏幕方向变了, 重排验证框 */
    public void changeDialogLayout() {
    }
}
