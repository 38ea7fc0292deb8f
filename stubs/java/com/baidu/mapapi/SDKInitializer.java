// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served by any registry).
// The real one loads the native map engine and checks the API key; this one only keeps the
// application context, which BitmapDescriptorFactory.fromResource reads its pictures through.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
