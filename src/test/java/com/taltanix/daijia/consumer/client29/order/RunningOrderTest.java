/*
 * Robolectric tests that take one order of each kind into its running state and check the running
 * screen. Each test logs in with its own phone number and creates an order through OrderSteps or
 * Api. Backend then moves the order along (accept, arrive, start), and OrderSteps.running opens
 * the screen for the given service label. The tests read its texts and map layers and click its
 * buttons and menu items. Every test ends by cancelling or paying for its order, and setUp fixes
 * the device position before each one.
 */
package com.taltanix.daijia.consumer.client29.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The running order: driver on the map, calls, hurry-up, share. */
@RunWith(RobolectricTestRunner.class)
public class RunningOrderTest {

    /**
     * Used only to resolve the string resources that the hurry-up test compares against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The backends start before the position is set, and this runs before every test. The map
        // assertions below compare against the coordinate 39.9087,116.3975.
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /**
     * Consumes the next intent the activity started, so each call must follow exactly one click
     * that dials. It asserts a dial action and returns the scheme-specific part, which is the
     * number without its scheme.
     */
    private static String dialled(Activity a) {
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    @Test
    public void anAcceptedOrderShowsItsDriverAndCallsHimTheServiceAndTheEmergencyLine() throws Exception {
        Activity map = LoginSteps.logIn("13900001011");
        long id = OrderSteps.daijia(map, true);
        // Acceptance happens before the running screen opens, so the screen loads with a driver
        // and shows the dispatched title and driver name.
        Backend.driverAccepts(id);
        Activity running = OrderSteps.running(map, "代驾");

        assertEquals("已派单", OrderSteps.text(running, R.id.title));
        JSONObject order = OrderSteps.order(id);
        // The driver label joins name and number with parentheses and no space. For example, name
        // A and number 7 give "A(7)".
        assertEquals(order.getString("employName") + "(" + order.getString("employNo") + ")", OrderSteps.text(running, R.id.accept_driver_name));
        assertEquals("天安门", OrderSteps.text(running, R.id.out_set_place));
        assertEquals("北京西站", OrderSteps.text(running, R.id.to_place));
        BaiduMap baiduMap = ((MapView) running.findViewById(R.id.map_view)).getMap();
        // the device's own position, drawn with the accuracy its fix reports (AppHost: 10 m)
        assertEquals(39.9087, baiduMap.getLocationData().latitude, 1e-9);
        assertEquals(10, baiduMap.getLocationData().accuracy, 0);
        // The markers text lists entries as "index@lat,lng " followed by a space. Each check
        // includes that space, so a coordinate such as 116.3975 cannot match a longer one like
        // 116.39751.
        String where = OrderSteps.markers(baiduMap);
        assertTrue(where, where.contains("1@39.9087,116.3975 "));
        assertTrue(where, where.contains("2@39.8946,116.322 "));
        // The driver coordinates are not fixed here. They are fetched through the same Api call,
        // and Reply.await blocks for its answer, so marker 3 can be checked against whatever the
        // backend reports.
        OrderSteps.Reply place = new OrderSteps.Reply();
        Api.getInstance().getDriverPlace(order.getLong("employId"), place);
        JSONObject driver = new JSONObject(place.await());
        assertTrue(where, where.contains("3@" + driver.getDouble("lat") + "," + driver.getDouble("lng") + " "));

        running.findViewById(R.id.call_driver).performClick();
        assertEquals(order.getString("employPhone"), dialled(running));
        View menu = OrderSteps.menu(running);
        // Once a driver holds the order, the hurry-up item is hidden from the menu.
        assertEquals(View.GONE, menu.findViewById(R.id.p_chui_chui).getVisibility());
        menu.findViewById(R.id.p_call_service).performClick();
        assertEquals("010-10000000", dialled(running));
        OrderSteps.menu(running).findViewById(R.id.call_emergencyPhone).performClick();
        assertEquals("010-10000110", dialled(running));
        // The accepted order is cancelled so this member has no open order when the test ends.
        OrderSteps.cancel(id);
    }

    @Test
    public void hurryUpWhileNoDriverHasTheOrderAndNotOnceOneHas() throws Exception {
        Activity map = LoginSteps.logIn("13900001012");
        // No Backend.driverAccepts call is made here, so the title is the assign string instead of
        // the dispatched text.
        long id = OrderSteps.daijia(map, false);
        Activity running = OrderSteps.running(map, "代驾");
        assertEquals(app.getString(R.string.assign), OrderSteps.text(running, R.id.title));

        OrderSteps.menu(running).findViewById(R.id.p_chui_chui).performClick();
        // Waits 1500 ms so the hurry request can answer and its toast can appear before the toast
        // is read.
        AppHost.run(1500);
        assertEquals(app.getString(R.string.ord_hurry_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, OrderSteps.order(id).getInt("hurry"));

        // After acceptance the same menu item is clicked again. The toast says the driver has
        // taken the order, and the hurry count stays at 1.
        Backend.driverAccepts(id);
        OrderSteps.menu(running).findViewById(R.id.p_chui_chui).performClick();
        AppHost.run(1500);
        assertEquals("司机已接单", ShadowToast.getTextOfLatestToast());
        assertEquals(1, OrderSteps.order(id).getInt("hurry"));
        OrderSteps.cancel(id);
    }

    @Test
    public void aPrivateCarTripUnderWayIsSharedByTextMessage() throws Exception {
        Activity map = LoginSteps.logIn("13900001013");
        long id = OrderSteps.zhuanche(map);
        Backend.driverAccepts(id);
        Activity accepted = OrderSteps.running(map, "专车");
        // While the trip is only accepted, the share item is hidden.
        assertEquals(View.GONE, OrderSteps.menu(accepted).findViewById(R.id.p_share).getVisibility());

        // The order is moved to arrived and then started, and the running screen is opened again.
        // Sharing is expected to be visible only in this state.
        Backend.driverArrives(id);
        Backend.driverStarts(id);
        Activity running = OrderSteps.running(map, "专车");
        View menu = OrderSteps.menu(running);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.p_share).getVisibility());
        menu.findViewById(R.id.p_share).performClick();
        AppHost.run(500);
        // The share click opens a dialog, and its line_sms row chooses the text-message channel.
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.line_sms);
        sheet.performClick();
        Intent sms = shadowOf(running).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The message body ends with a share link that contains the order id.
        assertTrue(body, body.endsWith("http://files.service-three.example/share/line/" + id + ".html"));
        // A started trip is finished and paid for through OrderSteps.finishAndPay instead of being
        // cancelled.
        OrderSteps.finishAndPay(map, "13900001013", id, true);
    }

    @Test
    public void aFreightOrderShowsItsRouteThroughItsStop() throws Exception {
        Activity map = LoginSteps.logIn("13900001014");
        SharedPreferences sp = OrderSteps.prefs(map);
        OrderSteps.Reply created = new OrderSteps.Reply();
        // The waypoints go in as a JSON array in order: start, one stop, destination. The stop and
        // destination coordinates are what the map checks below expect.
        Api.getInstance().createFreightOrder("会员1014", "13900001014", 0, "小面包车",
                "[{\"address\":\"天安门\",\"lat\":39.9087,\"lng\":116.3975},"
                        + "{\"address\":\"西单\",\"lat\":39.9075,\"lng\":116.3742},"
                        + "{\"address\":\"北京西站\",\"lat\":39.8946,\"lng\":116.322}]",
                System.currentTimeMillis(), 30, 8.5, 20, 0, 50, sp.getLong("memberID", 0), sp.getLong("companyID", 0),
                sp.getString("companyName", ""), "", false, false, false, 50, 2, 0, 0, "", 0, created);
        long id = new JSONObject(created.await()).getLong("orderId");
        Backend.driverAccepts(id);
        Activity running = OrderSteps.running(map, "货运");

        BaiduMap baiduMap = ((MapView) running.findViewById(R.id.map_view)).getMap();
        // At least one polyline is drawn. Its last point must be the destination latitude 39.8946,
        // within 1e-6.
        assertFalse(baiduMap.getPolylines().isEmpty());
        List<LatLng> route = baiduMap.getPolylines().get(0).getPoints();
        assertEquals(39.8946, route.get(route.size() - 1).latitude, 1e-6);
        String where = OrderSteps.markers(baiduMap);
        // Markers 1 and 2 here sit at the stop and the destination.
        assertTrue(where, where.contains("1@39.9075,116.3742 "));
        assertTrue(where, where.contains("2@39.8946,116.322 "));
        // The stop list holds one row, matching the single waypoint between start and destination.
        assertEquals(1, ((ListView) running.findViewById(R.id.jing_list_view)).getAdapter().getCount());

        OrderSteps.Reply cancelled = new OrderSteps.Reply();
        // Freight orders are cancelled through their own Api call, and await waits for it to
        // finish.
        Api.getInstance().cancelFreight(id, "测试结束", cancelled);
        cancelled.await();
    }

    @Test
    public void anErrandUnderWayShowsWhatToBuyItsPricesAndItsRunner() throws Exception {
        Activity map = LoginSteps.logIn("13900001015");
        SharedPreferences sp = OrderSteps.prefs(map);
        OrderSteps.Reply created = new OrderSteps.Reply();
        // The errand carries the item text "两杯咖啡" with the strings "30" and "5". An empty file
        // list is passed as well.
        Api.getInstance().createPtOrder(sp.getLong("memberID", 0), "会员1015", "13900001015", sp.getLong("companyID", 0),
                sp.getString("companyName", ""), "APP预约", "天安门", 39.9087, 116.3975, "西单", 39.9075, 116.3742,
                System.currentTimeMillis(), 10, 2, 0, 2.1, 10, 15, 0, new ArrayList<File>(), 1, "", "", "13900001015",
                "", "两杯咖啡", "30", "5", "1", "", "东长安街", "西单北大街", false, "balance", created);
        long id = new JSONObject(created.await()).getLong("orderId");
        Backend.driverAccepts(id);
        Activity running = OrderSteps.running(map, "跑腿");

        JSONObject order = OrderSteps.order(id);
        assertEquals("接单服务人员:" + order.getString("employName") + "(" + order.getString("employNo") + ")",
                OrderSteps.text(running, R.id.pt_txt_driver));
        assertEquals("帮我买", OrderSteps.text(running, R.id.pt_type));
        assertEquals("两杯咖啡", OrderSteps.text(running, R.id.tv_need));
        // The amounts given as strings come back formatted with one decimal, as 30.0 and 5.0.
        assertEquals("商品价格30.0元", OrderSteps.text(running, R.id.pt_money_1));
        assertEquals("额外打赏 5.0元", OrderSteps.text(running, R.id.pt_money_4));
        assertEquals(View.VISIBLE, running.findViewById(R.id.service_view).getVisibility());
        // The picture row is expected to be hidden for this order.
        assertEquals(View.GONE, running.findViewById(R.id.rl_pic).getVisibility());

        OrderSteps.Reply cancelled = new OrderSteps.Reply();
        // Errands are cancelled by setting their status to "cancel" through updatePaotuiStatus.
        Api.getInstance().updatePaotuiStatus(id, "cancel", "会员1015", "测试结束", cancelled);
        cancelled.await();
    }
}
