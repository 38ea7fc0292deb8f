/*
 * Tests choosing a nearby designated driver by tapping his marker on the main screen. Before
 * login, tapping the driver card opens the login screen. After login, the card pager shows the
 * driver and "order now" returns to the normal ordering layout, while tapping the card opens a
 * detail screen. That screen takes a coupon and places an order tied to driver 103. Both setUp and
 * tearDown free driver 103, so his state from other tests does not leak in or out.
 */
package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.freight.FreightSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MapActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A nearby driver chosen on the map, his details, ordered from there; favourite drivers. */
@RunWith(RobolectricTestRunner.class)
public class DriverChoiceTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
        Backend.driverFree(103);  // the designated driver near the start, whatever earlier tests left him doing
    }

    @After
    public void tearDown() {
        AppHost.run(300);
        Backend.driverFree(103);  // back on duty for the tests that follow
    }

    /** Taps the first driver marker on the main screen; returns the driver pager it opens. */
    static ViewPager tapDriver(Activity map) {
        BaiduMap baidu = ((MapView) map.findViewById(R.id.driver_map_view)).getMap();
        Marker marker = baidu.getMarkers().get(0);
        assertTrue(baidu.getOnMarkerClickListener().onMarkerClick(marker));
        AppHost.run(500);
        ViewPager pager = (ViewPager) map.findViewById(R.id.driver_select_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        return pager;
    }

    @Test
    public void aTappedDriverIsShownInDetailAndOrderedThere() throws Exception {
        String phone = "13800000811";
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        tapDriver(map).getChildAt(0).performClick();
        Activity login = FreightSteps.opened(map);
        assertTrue(login instanceof LoginActivity);
        // Continues from the login screen that is already open and returns the screen it lands on.
        map = LoginSteps.logIn(login, phone);
        assertTrue(map instanceof MapActivity);

        ViewPager pager = tapDriver(map);
        String texts = AppHost.dump(pager);
        // The ride count is matched by pattern because it depends on orders made earlier. (?s)
        // lets ".*" run across the line breaks in the dump.
        assertTrue(texts, texts.contains("\"王师傅\"") && texts.contains("距离0.3公里") && texts.matches("(?s).*代驾\\d+次.*"));
        assertEquals(View.GONE, map.findViewById(R.id.bottom_layout).getVisibility());
        // "Order now" only closes the pager and brings back the ensure button. No order exists yet
        // at this point.
        pager.getChildAt(0).findViewById(R.id.driver_select_order_now).performClick();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.ensure).getVisibility());

        // A tap on the card itself, not on its button, opens the driver's detail screen.
        tapDriver(map).getChildAt(0).performClick();
        Activity detail = FreightSteps.opened(map);
        texts = AppHost.dump(detail.getWindow().getDecorView());
        assertTrue(texts, texts.contains("\"王师傅\"") && texts.matches("(?s).*\"\\d+次\".*") && texts.contains("驾龄10年"));
        Activity coupons = FreightSteps.tapOpen(detail, R.id.coupons_select);
        AppHost.run(1000);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_xlist);
        list.performItemClick(list.getChildAt(1), 1, 0);  // the first coupon, under the list's header
        FreightSteps.giveResult(detail, coupons);
        // The chosen coupon's amount, 10.0, is shown on the detail screen before the order is
        // placed.
        assertEquals("代驾立减券10.0¥", ((TextView) detail.findViewById(R.id.driver_detail_coupon_money)).getText().toString());
        detail.findViewById(R.id.driver_detail_ordered_now).performClick();
        AppHost.run(2000);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FreightSteps.opened(detail) instanceof MyOrderActivity);
        JsonObject order = DaijiaOrderTest.lastOrder(phone);
        // The order must carry the chosen driver's id, status 1, and the id of the coupon that was
        // applied.
        assertEquals(103, order.get("employId").getAsLong());
        assertEquals(1, order.get("status").getAsInt());
        assertTrue(order.has("couponId") && order.get("couponId").getAsLong() > 0);
    }
}
