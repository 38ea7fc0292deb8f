package com.taltanix.daijia.consumer.client29.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the order tests share: orders made through app.Api as the order screens make them, the order
 * list and a tap on one of its rows, the running screen and its menu.
 */
final class OrderSteps {

    private OrderSteps() {
    }

    /**
     * The "em" file holds memberID, phone, companyID and companyName. Missing values fall back to
     * 0 or "".
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /**
     * A designated-driver order from Tiananmen, as MapActivity sends it; to Beijing West station, or with no
     * destination (as when none is picked: a ride settled without one leaves its driver where the seed puts
     * him, which later tests count on). Returns its id.
     */
    static long daijia(Context context, boolean toWestStation) throws Exception {
        SharedPreferences sp = prefs(context);
        Reply reply = new Reply();
        // With no destination, the name is "" and the coordinates are 0,0.
        Api.getInstance().createDaijia(sp.getLong("memberID", 0), "会员", sp.getString("phone", ""), sp.getLong("companyID", 0),
                "APP预约", "天安门", 39.9087, 116.3975, toWestStation ? "北京西站" : "", toWestStation ? 39.8946 : 0,
                toWestStation ? 116.3220 : 0, System.currentTimeMillis(), 39, 0, "东长安街", "", sp.getString("phone", ""), reply);
        // await throws if an error came back instead of data.
        return new JSONObject(reply.await()).getLong("orderId");
    }

    /** A private-car order of one car (any type) from Tiananmen with no destination, as ZhuanCheActivity sends it. */
    static long zhuanche(Context context) throws Exception {
        SharedPreferences sp = prefs(context);
        Reply reply = new Reply();
        // The cars are sent as JSON: one car of carTypeId 0 with a budget of 50.
        Api.getInstance().zcCreate(sp.getLong("memberID", 0), sp.getString("phone", ""), "会员", sp.getString("phone", ""),
                sp.getLong("companyID", 0), sp.getString("companyName", ""), "APP预约", System.currentTimeMillis(),
                "天安门", 39.9087, 116.3975, "", 0, 0, 20, 8.5, false, "", "", "", "1",
                "[{\"carTypeId\":0,\"number\":1,\"budgetPay\":50}]", "http://service.example", 0, reply);
        return new JSONObject(reply.await()).getLong("orderId");
    }

    /** Pays what is left of a settled order from the balance, as PostPaid does. */
    static void payByBalance(Context context, String base, long orderId) throws Exception {
        Reply reply = new Reply();
        // base selects the service whose order is paid, for example ".../api/daijia".
        Api.getInstance().finishTask(context, base, orderId, "balance", reply);
        reply.await();
    }

    /** A ride of this member driven to its end at 60 yuan and paid from the balance; returns its id. */
    static long paidRide(Context context, String phone, boolean privateCar) throws Exception {
        // The driver steps are sent in the order the server moves a ride through them.
        long id = privateCar ? zhuanche(context) : daijia(context, false);
        Backend.driverAccepts(id);
        Backend.driverArrives(id);
        Backend.driverStarts(id);
        finishAndPay(context, phone, id, privateCar);
        return id;
    }

    /** Ends a ride under way at 60 yuan and pays it from the balance, which frees its driver. */
    static void finishAndPay(Context context, String phone, long id, boolean privateCar) throws Exception {
        // Exactly 60 is credited, so the balance covers the 60 fare.
        Backend.driverFinishes(id, 60);
        Backend.creditBalance(phone, 60);
        payByBalance(context, "http://main.example/api/" + (privateCar ? "zhuanche" : "daijia"), id);
    }

    /** The server's copy of an order. */
    static JSONObject order(long id) throws Exception {
        return new JSONObject(Backend.orderOf(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The markers on a map as "zIndex@lat,lng " each. */
    static String markers(BaiduMap map) {
        StringBuilder where = new StringBuilder();
        for (Marker m : map.getMarkers()) {
            where.append(m.getZIndex()).append('@').append(m.getPosition().latitude).append(',').append(m.getPosition().longitude).append(' ');
        }
        return where.toString();
    }

    /** Opens the order list on this service's tab and waits for its first page. */
    static Activity myOrders(Context context, String serviceType) throws Exception {
        Intent intent = new Intent(context, MyOrderActivity.class);
        // serviceType is the tab label, such as "代驾" or "专车". The 1.5 s run waits for the first
        // page.
        intent.putExtra("serviceType", serviceType);
        Activity list = AppHost.start(intent);
        AppHost.run(1500);
        return list;
    }

    /** Taps the row of the n-th order (0 = newest) of the list on show; returns what it starts (null: nothing). */
    static Intent tap(Activity list, int n) {
        ListView view = (ListView) list.findViewById(R.id.current_order_list);
        // The row is built fresh by the adapter rather than taken from the screen, so it needs no
        // layout or scroll.
        View row = view.getAdapter().getView(view.getHeaderViewsCount() + n, null, view);
        row.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** The running-order screen of the newest order of this service, opened from the order list. */
    static Activity running(Activity map, String service) throws Exception {
        Activity running = AppHost.start(tap(myOrders(map, service), 0));
        AppHost.run(2000);
        return running;
    }

    /** Opens the screen's menu; returns its content. */
    static View menu(Activity running) {
        running.findViewById(R.id.begin_menu).performClick();
        // The menu must be the last popup window the app showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Cancels a designated-driver order as the cancel screen does, which frees its driver for the next test. */
    static void cancel(long orderId) throws Exception {
        Reply reply = new Reply();
        Api.getInstance().cancelDaijia(orderId, "测试结束", reply);
        reply.await();
    }

    /** A reply of app.Api, awaited while the main looper runs. */
    static class Reply implements Api.ApiCallbackJSON2, Api.ApiCallbackJson1 {
        private String data;
        private String error;

        @Override
        public void doSuccess(String data) {
            this.data = data;
        }

        @Override
        public void doSuccess(JsonElement data) {
            this.data = data.toString();
        }

        @Override
        public void doError(String message) {
            error = message;
        }

        @Override
        public void connErr() {
            error = "connErr";
        }

        String await() {
            // Waits at most 200 × 50 ms, which is 10 s of looper time, and stops at the first data
            // or error.
            for (int i = 0; i < 200 && data == null && error == null; i++) {
                AppHost.run(50);
            }
            // An error, or no reply at all (error null), fails with an AssertionError.
            if (data == null) {
                throw new AssertionError("no reply: " + error);
            }
            return data;
        }
    }
}
