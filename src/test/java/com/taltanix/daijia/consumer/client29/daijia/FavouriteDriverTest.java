/*
 * Tests a driver kept as a favourite. A prepaid order from the screen that FavouriteDriverTest
 * gets from ZhuancheOrderTest.open is paid from the balance. The backend then moves that order
 * through its driver steps, and the driver is collected from the order review screen. The
 * favourites list shows him as free, then as busy once a second order is accepted. Removing him
 * through the long-press popup leaves the list empty. Driver 203 is freed before and after the
 * test, so his state is the same for other tests.
 */
package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.freight.FreightSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.OrderDetailReview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The driver of a finished private-car ride kept as a favourite, listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteDriverTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
        Backend.setPrePay(true);
        Backend.driverFree(203);  // the private-car driver near the start
    }

    @After
    public void tearDown() {
        AppHost.run(300);
        Backend.setPrePay(false);
        Backend.driverFree(203);
    }

    @Test
    public void theDriverOfAFinishedRideIsKeptListedAndRemoved() throws Exception {
        String phone = "13800000851";
        Activity map = LoginSteps.logIn(phone);
        Activity zc = ZhuancheOrderTest.open(map, phone);
        zc.findViewById(R.id.create_car).performClick();
        AppHost.run(3000);
        // The credit comes after the order is created and before it is paid. The second order,
        // later on, is paid from what is left of this same credit.
        Backend.creditBalance(phone, 100);
        DaijiaOrderTest.pay(DaijiaOrderTest.payDialog(), R.id.pay_type_balance);
        long id = DaijiaOrderTest.lastOrder(phone).get("orderId").getAsLong();
        // Each step calls the backend with the same order id, and they run in the order of a ride:
        // accept, arrive, start, finish.
        Backend.driverAccepts(id);
        Backend.driverArrives(id);
        Backend.driverStarts(id);
        Backend.driverFinishes(id, 20);

        Activity orders = FreightSteps.opened(zc);
        ((ListView) orders.findViewById(R.id.current_order_list)).getChildAt(1).performClick();
        AppHost.run(500);
        Activity review = FreightSteps.opened(orders);
        assertTrue(review instanceof OrderDetailReview);
        review.findViewById(R.id.collect_the_driver).performClick();
        AppHost.run(1500);
        assertEquals(review.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        // A second collect of the same driver is refused with a toast, so the favourites list
        // still holds him once.
        review.findViewById(R.id.collect_the_driver).performClick();
        AppHost.run(1500);
        assertEquals("已经收藏过该司机", ShadowToast.getTextOfLatestToast());

        Activity center = FreightSteps.tapOpen(map, R.id.personal_center);
        Activity favourites = FreightSteps.tapOpen(center, R.id.my_driver);
        ListView list = (ListView) favourites.findViewById(R.id.list_driver);
        String texts = AppHost.dump(list);
        assertTrue(texts, texts.contains("孙师傅") && texts.contains("空闲"));

        // a new ride: the driver is busy, so he is no longer among the free ones
        zc = ZhuancheOrderTest.open(map, phone);
        zc.findViewById(R.id.create_car).performClick();
        AppHost.run(3000);
        DaijiaOrderTest.pay(DaijiaOrderTest.payDialog(), R.id.pay_type_balance);
        Backend.driverAccepts(DaijiaOrderTest.lastOrder(phone).get("orderId").getAsLong());
        // The only favourite is now busy, so the free-only filter shows the empty view.
        menu(favourites, R.id.query_free);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_collect_driver).getVisibility());
        menu(favourites, R.id.query_all);
        texts = AppHost.dump(list);
        assertTrue(texts, texts.contains("孙师傅") && texts.contains("忙碌"));

        // The long press opens a popup, and its first child is the remove action.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        PopupWindow swipe = shadowOf(favourites.getApplication()).getLatestPopupWindow();
        ((ViewGroup) swipe.getContentView()).getChildAt(0).performClick();
        AppHost.run(1500);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_collect_driver).getVisibility());
        // Header and footer rows are subtracted so that only driver rows are counted.
        assertEquals(0, list.getAdapter().getCount() - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount());
    }

    /**
     * Opens the favourites menu popup, clicks the given item, and waits 1500 ms for the list to
     * reload.
     */
    private static void menu(Activity favourites, int item) {
        favourites.findViewById(R.id.begin_menu).performClick();
        PopupWindow menu = shadowOf(favourites.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        AppHost.run(1500);
    }
}
