/*
 * Tests of the main map screen, each launched and followed to MapActivity. They check the located
 * address, the nearby-driver count and the single driver marker per service tab. They also check
 * which tabs exist for the services Backend switches on, plus adverts, the notice, moving the map
 * and relocating. tearDown turns every switched service back on and clears the custom service
 * after each test, so later tests see the default set. The tab helper clicks a tab by its label
 * and waits, and assertAt requires exactly one marker at a position.
 */
package com.taltanix.daijia.consumer.client29.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.activity.GasActivity;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: located, nearby drivers per service, tabs from the settings, adverts, notices, moving the map. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @After
    public void tearDown() {
        // The list covers each service that any test here switches off, plus daijia.
        for (String service : new String[]{"daijia", "zhuanche", "freight", "paotui", "zhuanxian", "zuche", "gasstation"}) {
            Backend.switchService(service, true);
        }
        // An empty name and empty content mean no custom tab, as in the reset inside the settings
        // test.
        Backend.setCustomService("", "");
    }

    @Test
    public void locatedWithNearbyDriversAdvertAndNotice() throws Exception {
        MapActivity map = (MapActivity) AppHost.follow(AppHost.launch(), 30000);
        BaiduMap baidu = map.driver_map_view.getMap();

        // The located position matches the coordinate set in setUp, within 1e-6 degrees.
        assertEquals(39.9087, baidu.getLocationData().latitude, 1e-6);
        assertEquals(116.3975, baidu.getLocationData().longitude, 1e-6);
        assertEquals("天安门", text(map, R.id.tv_out_set_place));
        assertEquals("附近有1位司机可接驾", text(map, R.id.map_driver_number));
        // The one nearby driver is at 39.91,116.401, not at the device position.
        assertAt(baidu, 39.91, 116.401);
        assertEquals(View.VISIBLE, map.advert_layout.getVisibility());
        assertEquals(1, map.advertVp.getAdapter().getCount());
        assertEquals(View.VISIBLE, map.messageCon.getVisibility());
        assertEquals("新用户注册即送代驾优惠券", text(map, R.id.tv_msg));
    }

    @Test
    public void eachServiceTabShowsItsOwnDrivers() throws Exception {
        MapActivity map = (MapActivity) AppHost.follow(AppHost.launch(), 30000);
        BaiduMap baidu = map.driver_map_view.getMap();

        tab(map, "专车");
        assertEquals("附近有1辆车可接驾", text(map, R.id.map_driver_number));
        assertAt(baidu, 39.907, 116.395);

        tab(map, "跑腿");
        assertEquals("附近有1位跑腿员", text(map, R.id.map_pt_number));
        assertAt(baidu, 39.909, 116.399);

        // the freight drivers are those of the chosen truck type
        tab(map, "货运");
        assertEquals("小面包车", text(map, R.id.map_freight_name));
        assertEquals("附近暂无司机", text(map, R.id.map_driver_number));
        // The default truck type has no drivers nearby, so no markers are drawn.
        assertEquals(0, baidu.getMarkers().size());
        map.rl_freight.performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the truck-type dialog, then waits 2000 ms for the drivers of
        // that type to load.
        types.getListView().performItemClick(types.getListView().getChildAt(1), 1, 1);
        AppHost.run(2000);
        assertEquals("中型货车", text(map, R.id.map_freight_name));
        assertEquals("附近有1辆车可取货", text(map, R.id.map_driver_number));
        assertAt(baidu, 39.912, 116.404);

        tab(map, "专线");
        assertNotNull(AppHost.viewWithText(map.zxView, "深圳北站"));

        tab(map, "加油");
        // The gas tab starts GasActivity instead of showing drivers on the map.
        assertEquals(GasActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsFollowTheServicesTheSettingsSwitchOn() throws Exception {
        Backend.switchService("zhuanche", false);
        Backend.switchService("freight", false);
        Backend.switchService("zuche", false);
        // The custom service brings its own tab with HTML content. Selecting it shows the web view
        // and hides the other frame.
        Backend.setCustomService("洗车", "<p>洗车服务</p>");
        MapActivity map = (MapActivity) AppHost.follow(AppHost.launch(), 30000);

        View tabs = map.findViewById(R.id.no_scroll_service_type);
        for (String on : new String[]{"代驾", "跑腿", "专线", "加油", "洗车"}) {
            assertNotNull(on, AppHost.viewWithText(tabs, on));
        }
        for (String off : new String[]{"专车", "货运", "租车"}) {
            assertNull(off, AppHost.viewWithText(tabs, off));
        }
        tab(map, "洗车");
        assertEquals(View.VISIBLE, map.map_webView.getVisibility());
        assertEquals(View.GONE, map.otherFrame.getVisibility());

        // a single service needs no tab bar
        for (String service : new String[]{"paotui", "zhuanxian", "gasstation"}) {
            // Together with the earlier switches, this leaves daijia as the only service and no
            // custom tab. The main screen is then launched again.
            Backend.switchService(service, false);
        }
        Backend.setCustomService("", "");
        map = (MapActivity) AppHost.follow(AppHost.launch(), 30000);
        // With one service left, the tab bar container is gone, and the daijia driver count is
        // still shown.
        assertEquals(View.GONE, map.llOne.getVisibility());
        assertEquals("附近有1位司机可接驾", text(map, R.id.map_driver_number));
    }

    @Test
    public void movingTheMapLooksUpThePlaceAndItsDriversAgain() throws Exception {
        MapActivity map = (MapActivity) AppHost.follow(AppHost.launch(), 30000);
        BaiduMap baidu = map.driver_map_view.getMap();

        // Moving the map centre makes the screen look up the address and drivers again. A 2000 ms
        // run lets both answers arrive.
        baidu.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.95, 116.35)));
        AppHost.run(2000);
        assertEquals("中关村大厦", text(map, R.id.tv_out_set_place));
        assertEquals("附近有1位司机可接驾", text(map, R.id.map_driver_number));

        baidu.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2304, 121.4737)));
        AppHost.run(2000);
        // At the second point the address only has to differ from the first. No drivers or markers
        // are expected there.
        assertTrue(text(map, R.id.tv_out_set_place), !"中关村大厦".equals(text(map, R.id.tv_out_set_place)));
        assertEquals("附近暂无司机", text(map, R.id.map_driver_number));
        assertEquals(0, baidu.getMarkers().size());

        // locate me: back to where the device is
        map.findViewById(R.id.bottom_refresh).performClick();
        AppHost.run(2000);
        assertEquals("天安门", text(map, R.id.tv_out_set_place));
        assertAt(baidu, 39.91, 116.401);
    }

    @Test
    public void locatingWithNoPositionSaysSoAndKeepsThePlace() throws Exception {
        MapActivity map = (MapActivity) AppHost.follow(AppHost.launch(), 30000);
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        // Clearing the last known location of every provider leaves relocation with no position to
        // use.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }

        map.findViewById(R.id.bottom_refresh).performClick();
        AppHost.run(1000);

        // The failure toast appears, and the address found at launch stays.
        assertEquals(map.getString(R.string.load_position_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("天安门", text(map, R.id.tv_out_set_place));
    }

    private static void tab(Activity map, String label) {
        // The label is looked up inside the tab bar. The click goes to the label's parent, which
        // is the view that reacts to it.
        View tab = AppHost.viewWithText(map.findViewById(R.id.no_scroll_service_type), label);
        ((View) tab.getParent()).performClick();
        // Waits 2000 ms so the tab's driver lookup and markers have settled before the caller
        // asserts.
        AppHost.run(2000);
    }

    private static String text(Activity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /** The map shows one driver, at this position. */
    private static void assertAt(BaiduMap baidu, double lat, double lng) {
        // Exactly one marker is required; a second driver or a leftover marker fails this check.
        // Each coordinate must match within 1e-6 degrees.
        assertEquals(1, baidu.getMarkers().size());
        Marker marker = baidu.getMarkers().get(0);
        assertEquals(lat, marker.getPosition().latitude, 1e-6);
        assertEquals(lng, marker.getPosition().longitude, 1e-6);
    }
}
