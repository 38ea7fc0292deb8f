/*
 * Sets up the app-wide Application subclass. On create it records itself in a static, initializes
 * the SQLite helper and the map SDK, and afterwards serves the shared preferences file and one
 * Volley queue.
 */
package com.taltanix.daijia.consumer.client29.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.taltanix.daijia.consumer.client29.db.SqliteHelper;

/**
 * 清单中声明的Application, 与Application.getContext()是同一个对象
 */
public class App extends Application {

    private static App me;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        // super.onCreate stores this object for Application.getContext, so that is set before the
        // database and map SDK start.
        super.onCreate();
        me = this;
        // 数据库须在任何getInstance之前初始化
        SqliteHelper.init(this);
        // 地图SDK初始化
        SDKInitializer.initialize(this);
    }

    public static App me() {
        return me;
    }

    /**
     * 与BaseActivity.getMyPreferences()同一个配置文件"em"
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /**
     * 全应用共用一个Volley请求队列, 各界面和适配器不再各开一组分发线程
     */
    public RequestQueue getRequestQueue() {
        // The queue is built on first call, and every later call returns that same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
