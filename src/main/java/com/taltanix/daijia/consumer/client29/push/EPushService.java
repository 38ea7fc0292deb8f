package com.taltanix.daijia.consumer.client29.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务: 交给推送SDK (PushManager.initialize) 运行推送连接的服务.
 * It holds nothing of its own; messages reach the app through EIntentService.
 */
public class EPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept running so the push connection stays up.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service runs only in started mode.
        return null;
    }
}
