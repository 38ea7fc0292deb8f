// Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager (not served by any registry).
// initialize() records the app's push service and starts it, registerPushIntentService() records
// the app's GTIntentService; once both are known the client id is handed to that service (once
// per process). getClientid() gives an id made once for this install and kept in
// SharedPreferences. deliverPayload() plays the push server: it starts the registered
// GTIntentService with the payload, or, when none is registered, sends the old-style broadcast
// ACTION_PUSH (to this app only) with the same extras ("action", "payload", "clientid" ...).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    /** Extras of the Intents this stand-in sends, as the old SDK's broadcasts had them. */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_CLIENT_ID = "clientid";
    /** "action" value of a pass-through message */
    public static final int ACTION_GET_MSG_DATA = 10001;
    /** "action" value of the client id */
    public static final int ACTION_GET_CLIENTID = 10002;
    /** Broadcast action used when no GTIntentService is registered. */
    public static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";

    private static final String PREFS = "igexin_push";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    /** The application (the process) the state below belongs to. */
    private Context process;
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;
    private boolean clientIdDelivered;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        inProcessOf(context);
        pushService = userServiceClass;
        context.startService(new Intent(context, userServiceClass));
        deliverClientIdOnce(context);
    }

    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context,
                                                                                   Class<T> userIntentServiceClass) {
        inProcessOf(context);
        intentService = userIntentServiceClass;
        deliverClientIdOnce(context);
    }

    /** This install's client id once initialize() has run in this process; null before. */
    public synchronized String getClientid(Context context) {
        inProcessOf(context);
        if (pushService == null) {
            return null;
        }
        return clientId(context);
    }

    /**
     * Delivers a pass-through payload to this app as the push server would (see the head of this
     * file).
     */
    public static void deliverPayload(Context context, byte[] payload) {
        INSTANCE.deliver(context, payload);
    }

    private synchronized void deliver(Context context, byte[] payload) {
        inProcessOf(context);
        Intent intent = target(context);
        intent.putExtra(EXTRA_ACTION, ACTION_GET_MSG_DATA);
        intent.putExtra(EXTRA_PAYLOAD, payload);
        send(context, intent);
    }

    /** A new process (a new application) starts with nothing initialized or delivered. */
    private void inProcessOf(Context context) {
        Context app = context.getApplicationContext();
        if (app != process) {
            process = app;
            pushService = null;
            intentService = null;
            clientIdDelivered = false;
        }
    }

    private void deliverClientIdOnce(Context context) {
        if (clientIdDelivered || pushService == null || intentService == null) {
            return;
        }
        clientIdDelivered = true;
        Intent intent = target(context);
        intent.putExtra(EXTRA_ACTION, ACTION_GET_CLIENTID);
        intent.putExtra(EXTRA_CLIENT_ID, clientId(context));
        send(context, intent);
    }

    private Intent target(Context context) {
        if (intentService != null) {
            return new Intent(context, intentService);
        }
        Intent broadcast = new Intent(ACTION_PUSH);
        broadcast.setPackage(context.getPackageName());
        return broadcast;
    }

    private void send(Context context, Intent intent) {
        if (intent.getComponent() != null) {
            context.startService(intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    private static String clientId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }
}
