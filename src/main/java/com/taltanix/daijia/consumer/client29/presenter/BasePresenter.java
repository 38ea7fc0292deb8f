/*
 * Parent of these presenters, giving them the private preference file "em" that they read saved
 * values from.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * presenter包里各个presenter的基类
 */
public class BasePresenter {

    /**
     * 与BaseActivity.getMyPreferences()同一个配置文件"em"
     */
    public SharedPreferences getMyPreferences(Context context) {
        return context.getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
