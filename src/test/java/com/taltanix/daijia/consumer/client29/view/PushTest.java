/*
 * Covers the push client id and the handling of push messages. The id's binding to a member is
 * shown by the "bindDevice" flag in the "em" preferences and by Backend.deviceOf. It is bound at
 * login or on a later launch, and the binding is retried while the backend is unreachable. push
 * builds a JSON payload, hands it to PushManager.deliverPayload and runs every queued
 * EIntentService start, so the message is processed before the assertions run. In the foreground a
 * message becomes an alert dialog whose button opens a screen chosen by message type. In the
 * background it becomes a notification, and after logout neither appears.
 */
package com.taltanix.daijia.consumer.client29.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.push.EIntentService;
import com.taltanix.daijia.consumer.client29.stub.Backend;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The push client id bound to the member; pushes turned into dialogs on the open screen, or notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void clientIdIsBoundToTheMemberWhoLogsIn() throws Exception {
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        runPushServices();  // the client id arrives before anyone logged in: the server knows no such member
        AppHost.run(1000);
        // Nothing is marked bound at this point, so the later login has to do the binding itself.
        assertFalse(prefs().getBoolean("bindDevice", false));

        map.findViewById(R.id.personal_center).performClick();
        // The login runs on the login screen opened from the personal centre. Right after it the
        // flag is set and the backend holds the current client id for this phone.
        LoginSteps.logIn(AppHost.start(shadowOf(map).getNextStartedActivity()), "13900000571");

        assertTrue(prefs().getBoolean("bindDevice", false));
        assertEquals(PushManager.getInstance().getClientid(app), Backend.deviceOf("13900000571"));
    }

    @Test
    public void beforeThePushServiceStartsPushesReachTheReceiverAndTheIdComesBoundBySignedRequest() throws Exception {
        // logged in from the login screen a notification opened: the push service has not started in this process
        Activity screen = LoginSteps.logIn(AppHost.start(new Intent(app, LoginActivity.class)), "13900000052");
        // The backend holds no device for this member yet, because no push service has run since
        // the login.
        assertNull(Backend.deviceOf("13900000052"));

        // the push SDK hands the message to the receiver the manifest names
        foreground(true);
        // The data argument "null" becomes a JSON null, since push inserts data unquoted.
        push("NEW_NOTICE", "新公告", "春节期间服务时间调整", "null");
        assertEquals(MessageNotifiActionActivity.class.getName(),
                confirm(screen, "新公告", "春节期间服务时间调整").getComponent().getClassName());

        // A later launch queues the push service starts. Running them binds the id now that a
        // member is logged in.
        AppHost.follow(AppHost.launch(), 30000);
        runPushServices();
        AppHost.run(1000);

        assertTrue(prefs().getBoolean("bindDevice", false));
        assertEquals(PushManager.getInstance().getClientid(app), Backend.deviceOf("13900000052"));
    }

    @Test
    public void whileTheServerIsOutOfReachTheBindingIsRetriedWithoutHoldingTheScreen() throws Exception {
        LoginSteps.logIn(AppHost.start(new Intent(app, LoginActivity.class)), "13900000055");
        // The backend stays unreachable for the whole binding attempt. The finally block makes it
        // reachable again whether or not the timing check passes.
        Backend.setAvailable(false);
        try {
            AppHost.launch();
            runPushServices();  // the client id arrives: its binding fails
            // This is wall-clock time, not simulated time. Running the host for three seconds has
            // to end within ten real seconds, which only holds if the failed binding does not
            // block the main thread.
            long start = System.currentTimeMillis();
            AppHost.run(3000);
            assertTrue("the main thread was held", System.currentTimeMillis() - start < 10000);
        } finally {
            Backend.setAvailable(true);
        }
        // Once the backend is back, two more seconds let the retried binding succeed.
        AppHost.run(2000);

        assertTrue(prefs().getBoolean("bindDevice", false));
        assertEquals(PushManager.getInstance().getClientid(app), Backend.deviceOf("13900000055"));
    }

    @Test
    public void orderPushesShowTheirDialogOnTheOpenScreenAndOpenTheirScreen() throws Exception {
        MapActivity map = (MapActivity) LoginSteps.logIn("13900000053");
        foreground(true);
        // ensure places an order. Its id is then read from the map presenter, and the driver
        // accepts it on the backend before the acceptance push arrives, so the running-order
        // screen has a driver to show.
        map.findViewById(R.id.ensure).performClick();
        AppHost.run(2000);
        long orderId = map.presenter.orderId;
        Backend.driverAccepts(orderId);

        push("ORDER_ACCEPT", "司机已接单", "王师傅已接单", String.valueOf(orderId));
        Intent running = confirm(map, "司机已接单", "王师傅已接单");
        assertEquals(OrderDetailRunning.class.getName(), running.getComponent().getClassName());
        assertEquals(orderId, running.getLongExtra("orderId", 0));
        // An order placed from the map carries orderType 0. The background ORDER_CONFIRM_ZHUAN
        // push below expects 1.
        assertEquals(0, running.getIntExtra("orderType", -1));
        Activity detail = AppHost.start(running);
        AppHost.run(2000);
        assertTrue(AppHost.dump(detail.getWindow().getDecorView()).contains("王师傅"));

        Backend.driverArrives(orderId);
        push("ARRIVE_PLACE", "司机已到达", "司机已到达出发地", String.valueOf(orderId));
        // The arrival dialog is checked on the detail screen, the screen open at that time, and it
        // opens the running-order screen again.
        assertEquals(OrderDetailRunning.class.getName(), confirm(detail, "司机已到达", "司机已到达出发地").getComponent().getClassName());

        push("ORDER_CONFIRM", "订单已结束", "请支付", String.valueOf(orderId));
        Intent postPaid = confirm(map, "订单已结束", "请支付");
        assertEquals(PostPaid.class.getName(), postPaid.getComponent().getClassName());
        assertEquals(orderId, postPaid.getLongExtra("orderId", 0));

        // Here data is a JSON string made of "daijia_" and the id, not a bare number. The review
        // intent still carries the numeric order id.
        push("ORDER_FINISHED", "订单已完成", "请评价", "\"daijia_" + orderId + "\"");
        Intent review = confirm(map, "订单已完成", "请评价");
        assertEquals(OrderDetailReview.class.getName(), review.getComponent().getClassName());
        assertEquals(orderId, review.getLongExtra("orderId", 0));

        push("CANCEL_ORDER_ZHUANCHE", "订单已取消", "专车订单已取消", String.valueOf(orderId));
        Intent orders = confirm(map, "订单已取消", "专车订单已取消");
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("专车", orders.getStringExtra("serviceType"));

        push("NEW_NOTICE", "新公告", "春节期间服务时间调整", "null");
        assertEquals(MessageNotifiActionActivity.class.getName(), confirm(map, "新公告", "春节期间服务时间调整").getComponent().getClassName());
        // A notice also sets haveNewNotice and stores its message text in the "em" preferences.
        assertTrue(prefs().getBoolean("haveNewNotice", false));
        assertEquals("春节期间服务时间调整", prefs().getString("notiMessage", ""));

        push("NEW_ACTIVITY", "新活动", "注册送券", "null");
        assertEquals(MessageNotifiActionActivity.class.getName(), confirm(map, "新活动", "注册送券").getComponent().getClassName());
    }

    @Test
    public void pushInTheBackgroundNotifiesAndNothingReachesALoggedOutUser() throws Exception {
        Activity map = LoginSteps.logIn("13900000054");
        foreground(false);
        // The latest dialog is kept and compared by identity after the push, to prove that no new
        // dialog was shown.
        Dialog before = ShadowDialog.getLatestDialog();

        push("ORDER_CONFIRM_ZHUAN", "订单已结束", "请支付", "77");
        assertTrue(before == ShadowDialog.getLatestDialog());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The background push posts notification id 1 with the go_pay text. Its content intent
        // opens PostPaid for order 77 with orderType 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(app.getString(R.string.go_pay), shadowOf(n).getContentText().toString());
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PostPaid.class.getName(), target.getComponent().getClassName());
        assertEquals(77, target.getLongExtra("orderId", 0));
        assertEquals(1, target.getIntExtra("orderType", -1));

        // the member leaves (settings → exit): order news no longer reaches the device
        nm.cancelAll();
        // The settings screen is started directly. Its exit button asks for confirmation, and the
        // positive button logs the member out.
        Activity setUp = AppHost.start(new Intent(map, SetUpActivity.class));
        setUp.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
        before = ShadowDialog.getLatestDialog();
        push("ORDER_ACCEPT", "司机已接单", "王师傅已接单", "77");
        assertTrue(before == ShadowDialog.getLatestDialog());
        // After logout, neither a dialog nor a notification appears.
        assertEquals(0, shadowOf(nm).size());
    }

    private SharedPreferences prefs() {
        // The "em" preferences file holds the binding and notice flags that these tests read.
        return app.getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /** The app's process as Android ranks it: in front (a screen shown) or in the background. */
    private void foreground(boolean front) {
        // Replaces the shadowed process list with a single entry for this package. Any code that
        // ranks the process through ActivityManager sees foreground, or IMPORTANCE_CACHED for
        // background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** The push server sends this payload to the device. */
    private void push(String type, String title, String description, String data) {
        // data is spliced in unquoted, and the other fields are not escaped. So data must already
        // be valid JSON (null, a number or a quoted string), and the texts must contain no double
        // quotes.
        String json = "{\"title\":\"" + title + "\",\"description\":\"" + description + "\",\"type\":\"" + type
                + "\",\"data\":" + data + "}";
        PushManager.deliverPayload(app, json.getBytes(StandardCharsets.UTF_8));
        runPushServices();
        AppHost.run(500);
    }

    /** The push dialog shows this title and message; its button is tapped; returns the screen it opens from the given screen. */
    private static Intent confirm(Activity screen, String title, String message) {
        // The latest dialog must be an AlertDialog that is showing. Its title is read from the
        // alertTitle view and its message from the platform message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
        // Fails through assertNotNull if the positive button recorded no activity start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Android runs the push intent service for each start the push SDK asked for. */
    private void runPushServices() {
        // Drains the started-service queue. Starts for any other service are dropped, and each
        // EIntentService start is built, created and run with start id 1.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (EIntentService.class.getName().equals(s.getComponent().getClassName())) {
                Robolectric.buildService(EIntentService.class, s).create().startCommand(0, 1);
            }
        }
    }
}
