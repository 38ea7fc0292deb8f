/*
 * Installs itself as the process-wide default uncaught-exception handler. It logs each crash with
 * its thread name, then passes the crash to the handler that was installed before.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.util.Log;

import com.taltanix.daijia.consumer.client29.app.Application;

/**
 * 全局异常捕获: 记录日志后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Application app) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 每个界面都会new一次, 已经装上时不再套一层
        if (!(mDefaultHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            // Passing the crash on keeps the previous handler's behavior, such as ending the
            // process; with no previous handler the crash is only logged.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
