// Stand-in for the GeTui push SDK's com.igexin.sdk.GTIntentService (not served by any registry).
// The app's subclass is started by PushManager (the push server's side) with an Intent whose
// extras say what arrived: "action" 10001 with "payload" (byte[]) for a pass-through message, 10002 with "clientid" for the client id. Each start is turned into the
// matching callback, on the main thread, and the service then stops itself.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only two actions are handled. Unlike GeTui's own service, this stub never calls the
            // pid, online-state or command-result callbacks.
            switch (intent.getIntExtra(PushManager.EXTRA_ACTION, 0)) {
                case PushManager.ACTION_GET_MSG_DATA:
                    onReceiveMessageData(this, new GTTransmitMessage(
                            intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD)));
                    break;
                case PushManager.ACTION_GET_CLIENTID:
                    onReceiveClientId(this, intent.getStringExtra(PushManager.EXTRA_CLIENT_ID));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
