package com.taltanix.daijia.consumer.client29.utils;

import android.util.Log;

/**
 * Description ：日志管理类，可统一开关
 */

public class LogUtil {

    /**
     * Public and mutable: setting it false silences both e and d for every caller at once.
     */
    public static boolean logAble = true;

    /**
     * 错误日志的 可根据logAble统一开关
     *
     * @param Tag 日志TAG
     * @param msg 日志信息
     */
    public static void e(String Tag, String msg) {
        if (logAble) {
            Log.e(Tag, msg);
        }
    }

    /**
     * DEBUG信息 的 可根据logAble统一开关
     *
     * @param Tag 日志TAG
     * @param msg 日志信息
     */
    public static void d(String Tag, String msg) {
        if (logAble) {
            Log.d(Tag, msg);
        }
    }
}
