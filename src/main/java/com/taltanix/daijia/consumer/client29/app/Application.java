/*
 * Keeps the Application object in a static so getContext can return it anywhere; it is null until
 * onCreate runs.
 */
package com.taltanix.daijia.consumer.client29.app;

import android.content.Context;

/**
 * 全局Application, 提供全局Context
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 全局Context (即Application本身)
     */
    public static Context getContext() {
        return instance;
    }
}
