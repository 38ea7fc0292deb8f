/*
 * Exercises the gas-station flow: the station list opened from the map's service tab, its
 * oil-number, brand and privilege filters, a station's detail with prices and a route line, its
 * reviews, an unknown station, and the navigation chooser with no map app installed. The helpers
 * work on the UI row by row. names collects station titles in display order, pick taps a drop-down
 * row by its label and fails when none matches, and pressBack sends a full back press. After the
 * first screen, each screen is reached through AppHost.follow from the screen that opened it.
 */
package com.taltanix.daijia.consumer.client29.gas;

import static com.taltanix.daijia.consumer.client29.gas.GasSteps.next;
import static com.taltanix.daijia.consumer.client29.gas.GasSteps.row;
import static com.taltanix.daijia.consumer.client29.gas.GasSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.activity.EvaluateActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.GasActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.GasDetailActivity;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing and filtering stations, a station with its route, navigation with no map app, a station's reviews. */
@RunWith(RobolectricTestRunner.class)
public class GasStationsTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private Activity openGasList() throws Exception {
        // Follows the launch to the map screen first. Then the tap on the tab labelled with the
        // gas service text leads to the list screen that is returned.
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        GasSteps.tapServiceTab(map, "加油");
        return AppHost.follow(map, 5000);
    }

    private static List<String> names(RecyclerView list) {
        // Walks the adapter's full item count and skips rows that have no station_name view, so
        // only station titles are collected. With three stations listed the result holds three
        // names, nearest first.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.station_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Picks the drop-down row with this text. */
    private static void pick(Activity gas, String label) {
        // Whichever filter opened it, the drop-down is the shared rv_filtrate list. The loop stops
        // at the first row whose tv_name text equals the label exactly, clicks it and runs a
        // second so the list can reload. If no row matches, it throws an AssertionError naming the
        // label.
        RecyclerView drop = gas.findViewById(R.id.rv_filtrate);
        for (int i = 0; i < drop.getAdapter().getItemCount(); i++) {
            View row = row(drop, i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(label)) {
                row.performClick();
                AppHost.run(1000);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static void pressBack(Activity screen) {
        // Both the press and the release are dispatched, because Activity's default back handling
        // acts on the release of a tracked back key.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void gasTabListsStationsNearestFirstAndFiltersByOilBrandAndPrivilege() throws Exception {
        Activity gas = openGasList();

        assertTrue(gas.getClass().getName(), gas instanceof GasActivity);
        RecyclerView list = gas.findViewById(R.id.more);
        // The list is ordered nearest first. The first row's distance text joins the distance and
        // the address with a comma, and its price shows a yen sign, a space and two decimals.
        assertEquals(Arrays.asList("壳牌东城站", "中石化福田站", "中石油南山站"), names(list));
        assertEquals("1.3km,东城区东长安街9号", ((TextView) row(list, 0).findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("¥ 7.40", ((TextView) row(list, 0).findViewById(R.id.gas_price)).getText().toString());

        // Opening a filter shows the filtrate panel. Picking a row hides it again and writes the
        // choice into that filter's label.
        gas.findViewById(R.id.oil_no).performClick();
        assertEquals(View.VISIBLE, gas.findViewById(R.id.filtrate).getVisibility());
        pick(gas, "天然气");
        assertEquals(View.GONE, gas.findViewById(R.id.filtrate).getVisibility());
        assertEquals("油号：天然气", text(gas, R.id.tv_no));
        assertEquals(Arrays.asList("壳牌东城站"), names(list));

        // The oil filter is set back to its all row before a brand is picked, so the brand result
        // is not also narrowed by oil number.
        gas.findViewById(R.id.oil_no).performClick();
        pick(gas, "全部");
        gas.findViewById(R.id.oil_brand).performClick();
        pick(gas, "中石油");
        assertEquals("中石油", text(gas, R.id.tv_brand));
        assertEquals(Arrays.asList("中石油南山站"), names(list));

        // The privilege toggle, added on top of the chosen brand, leaves no station, and the state
        // view switches to STATE_EMPTY.
        gas.findViewById(R.id.oil_only).performClick();
        AppHost.run(1000);
        assertEquals(MultiStateView.STATE_EMPTY, ((MultiStateView) gas.findViewById(R.id.stateView)).getStatus());

        // Resetting the brand with the toggle still on brings back content with two stations, so
        // the toggle alone leaves out the third.
        gas.findViewById(R.id.oil_brand).performClick();
        pick(gas, "全部品牌");
        assertEquals(MultiStateView.STATE_CONTENT, ((MultiStateView) gas.findViewById(R.id.stateView)).getStatus());
        assertEquals(Arrays.asList("壳牌东城站", "中石化福田站"), names(list));

        row(list, 1).performClick();
        Activity detail = AppHost.follow(gas, 3000);
        assertTrue(detail instanceof GasDetailActivity);
        assertEquals("中石化福田站", text(detail, R.id.station_name));
    }

    @Test
    public void backClosesAnOpenDropDownFirstAndRefreshingOfflineSaysSo() throws Exception {
        Activity gas = openGasList();

        // While a drop-down is open, the first back press only closes it and the screen stays. The
        // later back press, with nothing open, finishes the screen.
        gas.findViewById(R.id.oil_brand).performClick();
        AppHost.run(100);
        pressBack(gas);
        assertEquals(View.GONE, gas.findViewById(R.id.filtrate).getVisibility());
        assertFalse(gas.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) gas.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, onRefresh is called directly. It must toast net_error and
        // leave the swipe layout not refreshing.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((GasActivity) gas).onRefresh();
        assertEquals(gas.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) gas.findViewById(R.id.refresh)).isRefreshing());

        pressBack(gas);
        assertTrue(gas.isFinishing());
    }

    @Test
    public void aTapOnTheErrorOfAFailedBrandLookupRetriesItAndShowsTheStations() throws Exception {
        GasActivity gas = (GasActivity) openGasList();
        MultiStateView state = gas.findViewById(R.id.stateView);

        gas.queryBrandResult(null);  // what the presenter reports when the brand lookup fails
        assertEquals(MultiStateView.STATE_FAIL, state.getStatus());
        // The fail state shows a view with the widget_state_fail text. Tapping it retries the
        // lookup, and 1.5 seconds later the view is back in content state with all three stations.
        AppHost.viewWithText(state, gas.getString(R.string.widget_state_fail)).performClick();
        AppHost.run(1500);

        assertEquals(MultiStateView.STATE_CONTENT, state.getStatus());
        assertEquals(3, names((RecyclerView) gas.findViewById(R.id.more)).size());
    }

    @Test
    public void stationDetailShowsPricesAndTheDrivingRouteFromHere() throws Exception {
        Activity gas = openGasList();
        // The first row's detail shows oil 92 at the same price as the list. Exactly one polyline
        // on the station map is the driving route from the set position.
        row((RecyclerView) gas.findViewById(R.id.more), 0).performClick();
        Activity detail = AppHost.follow(gas, 3000);

        assertEquals("壳牌东城站", text(detail, R.id.station_name));
        assertEquals("1.3km,东城区东长安街9号", text(detail, R.id.tv_distance));
        assertEquals("92", text(detail, R.id.oil_no));
        assertEquals("7.40", text(detail, R.id.oil_price));
        assertEquals(1, ((MapView) detail.findViewById(R.id.station_map)).getMap().getPolylines().size());

        // oil_all opens a price list with two rows. Choosing the second row hides the list and
        // replaces the shown oil number and price.
        detail.findViewById(R.id.oil_all).performClick();
        RecyclerView prices = detail.findViewById(R.id.rv);
        assertEquals(View.VISIBLE, prices.getVisibility());
        assertEquals(2, prices.getAdapter().getItemCount());
        row(prices, 1).performClick();
        assertEquals(View.GONE, prices.getVisibility());
        assertEquals("天然气", text(detail, R.id.oil_no));
        assertEquals("4.20", text(detail, R.id.oil_price));
    }

    @Test
    public void stationWithoutReviewsHidesThemAndAnUnknownStationClosesWithTheServerMessage() throws Exception {
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        // This station has no reviews, so its review section rl2 is gone. The full review screen,
        // opened anyway, shows the empty state.
        Activity detail = GasSteps.openStation(map, 2);
        assertEquals("中石油南山站", text(detail, R.id.station_name));
        assertEquals(View.GONE, detail.findViewById(R.id.rl2).getVisibility());

        detail.findViewById(R.id.more_evaluate).performClick();
        Activity reviews = AppHost.follow(detail, 3000);
        assertTrue(reviews.getClass().getName(), reviews instanceof EvaluateActivity);
        assertEquals(MultiStateView.STATE_EMPTY, ((MultiStateView) reviews.findViewById(R.id.stateView)).getStatus());

        // For a station the backend does not know, the detail screen finishes and toasts the
        // message text the server sent.
        Activity unknown = GasSteps.openStation(map, 99);
        assertTrue(unknown.isFinishing());
        assertEquals("加油站不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationWithNoMapAppInstalledSaysSoAndCancels() throws Exception {
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        Activity detail = GasSteps.openStation(map, GasSteps.STATION);

        // With no navigation app installed, the chooser dialog found under the tag "app" hides
        // both map-app options and shows only the not-installed line.
        detail.findViewById(R.id.imv_navigator).performClick();
        AppHost.run(300);
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("app");
        View view = dialog.getView();
        assertEquals(View.GONE, view.findViewById(R.id.use_baidu_nav).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.use_gaode_nav).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_nav).getVisibility());
        assertEquals("未安装导航应用", ((TextView) view.findViewById(R.id.no_nav)).getText().toString());

        // Cancel removes the dialog from the fragment manager and starts no activity, so
        // next(detail) returns null.
        view.findViewById(R.id.cancel_nav).performClick();
        AppHost.run(300);
        assertNull(detail.getFragmentManager().findFragmentByTag("app"));
        assertNull(next(detail));
    }
}
