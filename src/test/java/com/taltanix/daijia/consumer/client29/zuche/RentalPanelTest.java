/*
 * Robolectric tests that drive the rental panel of the main screen through the ZucheSteps helpers.
 * Each test taps a view, opens the screen that tap started, picks a row, and hands the finished
 * screen's result back to the screen that opened it with giveResult. It then checks the panel's
 * labels and the RentData singleton. Because that singleton is shared across tests, setUp resets
 * both booking sites before every test.
 */
package com.taltanix.daijia.consumer.client29.zuche;

import static com.taltanix.daijia.consumer.client29.zuche.ZucheSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.zuche.activity.AddressActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.CarActivity;
import com.taltanix.daijia.consumer.client29.zuche.entry.PinnedCityBean;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Z0 the rental panel of the main screen, Z1 picking an address, Z2 picking a store. */
@RunWith(RobolectricTestRunner.class)
public class RentalPanelTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        // The first test expects this position to put 北京市 on the city label and to list 王府井店 ahead
        // of 北京西站店.
        AppHost.setPosition(39.9087, 116.3975);
        // A new process starts with no place chosen; the booking singleton outlives a test here.
        RentData.getInstance().setBookSite(null);
        // Both sites are cleared so that the toasts checked after tapping zu_ensure do not depend
        // on which test ran before.
        RentData.getInstance().setBackSite(null);
    }

    @Test
    public void panelWithTwoStoresOpensTheirCarsForTheChosenTimes() throws Exception {
        Activity map = rentalPanel();
        assertEquals("北京市", text(map, R.id.zu_start_city));
        assertEquals("2天", text(map, R.id.tv_pass));

        tap(map, R.id.zu_ensure);
        assertEquals("请选择取车地点", ShadowToast.getTextOfLatestToast());
        // A refused tap only shows the toast and starts no screen.
        assertNull(shadowOf(map).getNextStartedActivity());

        Activity store = tapOpen(map, R.id.zu_start_city);
        String stores = texts(store);
        assertTrue(stores, stores.indexOf("王府井店") < stores.indexOf("北京西站店"));
        assertFalse(stores, stores.contains("福田"));
        tapRow(store, R.id.rv_store, 0);
        giveResult(map, store);
        // The checks run in order: once a pick-up store is set, the same tap now asks for the
        // return place.
        tap(map, R.id.zu_ensure);
        assertEquals("请选择还车地点", ShadowToast.getTextOfLatestToast());

        store = tapOpen(map, R.id.zu_end_city);
        tapRow(store, R.id.rv_store, 1);
        giveResult(map, store);
        assertEquals("王府井店", text(map, R.id.zu_start_address));
        assertEquals("北京西站店", text(map, R.id.zu_end_address));
        // Choosing stores for both ends gives takeCarWay 0, while a delivered address gives 1 (see
        // the second test).
        assertEquals(0, RentData.getInstance().takeCarWay);

        Activity cars = tapOpen(map, R.id.zu_ensure);
        assertTrue(cars instanceof CarActivity);
        assertEquals(RentData.getInstance().backTime - RentData.getInstance().bookTime, 2 * 24 * 3600 * 1000L);
        assertEquals("王府井店", text(cars, R.id.tv_qu_address));
        assertEquals("北京西站店", text(cars, R.id.tv_huan_address));
        String list = texts(cars);
        assertTrue(list, list.contains("卡罗拉") && list.contains("途观L") && !list.contains("GL8"));
    }

    @Test
    public void addressInServiceRangeIsDeliveredAndOneOutsideIsRefused() throws Exception {
        Activity map = rentalPanel();
        Activity address = tapOpen(map, R.id.zu_start_address);
        ((EditText) address.findViewById(R.id.et_address)).setText("王府井");
        settle(2000);
        assertTrue(texts(address), texts(address).contains("王府井百货大楼"));
        tapRow(address, R.id.rv_address, 0);
        giveResult(map, address);
        assertEquals("王府井百货大楼", text(map, R.id.zu_start_address));
        assertTrue(((CompoundButton) map.findViewById(R.id.switch_qu)).isChecked());
        assertEquals(1, RentData.getInstance().takeCarWay);
        assertEquals("王府井百货大楼", RentData.getInstance().getBookSite().name);

        address = tapOpen(map, R.id.zu_end_address);
        ((EditText) address.findViewById(R.id.et_address)).setText("机场");
        settle(2000);
        tapRow(address, R.id.rv_address, 0);
        giveResult(map, address);
        // The 机场 result lies outside the service range, so the return site stays unset and the
        // next zu_ensure tap asks for it again.
        assertEquals("附近没有门店，请重新选择", ShadowToast.getTextOfLatestToast());
        tap(map, R.id.zu_ensure);
        assertEquals("请选择还车地点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeListOfAnotherCityChosenFromItsCityLabel() throws Exception {
        Activity map = rentalPanel();
        Activity store = tapOpen(map, R.id.zu_start_city);
        Activity cities = tapOpen(store, R.id.city);
        assertTrue(cities instanceof AddressActivity);
        ListView list = (ListView) cities.findViewById(R.id.city_listview);
        // This polls for up to 100 × 100 ms, stopping as soon as the adapter is set.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            AppHost.run(100); // the cities are sorted by their pinyin before the list shows
        }
        ((EditText) cities.findViewById(R.id.et_city)).setText("深圳");
        AppHost.run(300);
        int row = -1;
        // The test finds the row by name rather than by index, because filtering decides the row
        // order; if several rows match, the last one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("深圳市".equals(((PinnedCityBean) list.getAdapter().getItem(i)).getName())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        list.performItemClick(null, row, row);
        AppHost.run(300);
        giveResult(store, cities);
        assertEquals("深圳市", text(store, R.id.city));
        String stores = texts(store);
        assertTrue(stores, stores.contains("福田会展中心店") && !stores.contains("王府井店"));
        // The name is read from the row because this test does not fix the order of the other
        // city's stores.
        String first = ((android.widget.TextView) row(store, R.id.rv_store, 0)
                .findViewById(R.id.store_name)).getText().toString();
        tapRow(store, R.id.rv_store, 0);
        giveResult(map, store);
        assertEquals(first, text(map, R.id.zu_start_address));
        assertEquals(first, RentData.getInstance().getBookStore().shopName);
        assertEquals("深圳市", RentData.getInstance().getBookStore().city);
        // Choosing a store in another city also moves the panel's start city label to that city.
        assertEquals("深圳市", text(map, R.id.zu_start_city));
    }
}
