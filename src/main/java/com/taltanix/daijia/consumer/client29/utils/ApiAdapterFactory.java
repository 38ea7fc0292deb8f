/*
 * Lazily creates one shared ApiAdapter that matches the running SDK level.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.os.Build;

public class ApiAdapterFactory {
    private static ApiAdapter apiAdapter = null;

    public static ApiAdapter getApiAdapter(){
        // Only the first call creates the adapter; later calls return the same instance.
        if (apiAdapter == null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                apiAdapter = new Api9Adapter();
            }else {
                apiAdapter = new Api7Adapter();
            }
        }
        return apiAdapter;
    }
}
