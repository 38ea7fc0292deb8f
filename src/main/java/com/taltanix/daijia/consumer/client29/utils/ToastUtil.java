/*
 * Shows short toasts from either a text string or a string resource id.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具类
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        // With the int overload, Toast resolves the resource id itself.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
