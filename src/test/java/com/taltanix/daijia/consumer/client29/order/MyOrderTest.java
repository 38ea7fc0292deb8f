/*
 * Tests the order list screen. One test follows a single order from new through running, unpaid
 * and unreviewed to finished, checking the row's status text and the screen a tap starts at each
 * step. The other covers paging by ten, switching service tabs and a cancelled order. Each step
 * changes the order on the stubbed server, then reopens the list through OrderSteps.myOrders so it
 * reloads. Row n is read at adapter position header count plus n, and started screens are checked
 * by class name in the recorded intent.
 */
package com.taltanix.daijia.consumer.client29.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.OrderDetailOver;
import com.taltanix.daijia.consumer.client29.view.OrderDetailReview;
import com.taltanix.daijia.consumer.client29.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.client29.view.PostPaid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders: the list per service, its pages, and the screen a row opens for the order's status. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Resolves the list footer's hint string.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static ListView list(Activity orders) {
        return (ListView) orders.findViewById(R.id.current_order_list);
    }

    /**
     * Asks the order object for its status text, which is the text its row shows.
     */
    private static String status(Activity orders, int n) {
        ListView view = list(orders);
        return ((ShenBuOrder) view.getAdapter().getItem(view.getHeaderViewsCount() + n)).getStatus(orders);
    }

    /**
     * Gives the started screen's class name, or null when the tap starts nothing or the intent
     * names no component.
     */
    private static String opens(Activity orders, int n) {
        Intent next = OrderSteps.tap(orders, n);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void anOrderFromTheMainScreenIsListedAndEachStatusOpensItsScreen() throws Exception {
        String phone = "13900001001";
        Activity map = LoginSteps.logIn(phone);
        // Here the order comes from the main screen's own confirm button rather than OrderSteps.
        // The list is the screen that opens next, within 10000 ms.
        map.findViewById(R.id.ensure).performClick();
        Activity orders = AppHost.follow(map, 10000);

        assertTrue(orders.getClass().getName(), orders instanceof MyOrderActivity);
        // The dump lists views as "#id \"text\"", so one search checks the row's status and pickup
        // together.
        String texts = AppHost.dump(orders.getWindow().getDecorView());
        assertTrue(texts, texts.contains("#order_status \"新订单\"") && texts.contains("#out_set_place \"天安门\""));
        // Position 1 is the first row, after the list's header.
        long id = ((ShenBuOrder) list(orders).getAdapter().getItem(1)).id;
        Intent running = OrderSteps.tap(orders, 0);
        assertEquals(OrderDetailRunning.class.getName(), running.getComponent().getClassName());
        assertEquals(id, ((ShenBuOrder) running.getParcelableExtra("order")).id);
        assertEquals("新订单", running.getStringExtra("title"));

        // Each stage reopens the list so it loads the order's new status from the server.
        Backend.driverAccepts(id);
        Backend.driverArrives(id);
        Backend.driverStarts(id);
        orders = OrderSteps.myOrders(map, "代驾");
        assertEquals("服务中", status(orders, 0));
        assertEquals(OrderDetailRunning.class.getName(), opens(orders, 0));

        // Finishing at 88 with no payment leaves the order unpaid, so its row opens the pay
        // screen.
        Backend.driverFinishes(id, 88);
        orders = OrderSteps.myOrders(map, "代驾");
        assertEquals("未支付", status(orders, 0));
        assertEquals(PostPaid.class.getName(), opens(orders, 0));

        // Crediting 100 covers the 88 fare, so the balance payment goes through and the order
        // waits for its review.
        Backend.creditBalance(phone, 100);
        OrderSteps.payByBalance(map, "http://main.example/api/daijia", id);
        orders = OrderSteps.myOrders(map, "代驾");
        assertEquals("未评价", status(orders, 0));
        assertEquals(OrderDetailReview.class.getName(), opens(orders, 0));

        OrderSteps.Reply reviewed = new OrderSteps.Reply();
        Api.getInstance().reviewDaijia(OrderSteps.order(id).getLong("employId"), phone, id, 5, "", reviewed);
        reviewed.await();
        orders = OrderSteps.myOrders(map, "代驾");
        assertEquals("已完成", status(orders, 0));
        assertEquals(OrderDetailOver.class.getName(), opens(orders, 0));
    }

    /**
     * Counts order rows only: one header, ten rows and a footer make an adapter count of 12, which
     * gives 10.
     */
    private static int rows(Activity orders) {
        ListView view = list(orders);
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    @Test
    public void pagesOfTenTabsPerServiceAndACancelledOrderOpensNothing() throws Exception {
        Activity map = LoginSteps.logIn("13900001002");
        // Eleven orders in all, and the first is the oldest.
        long first = OrderSteps.daijia(map, false);
        for (int i = 0; i < 10; i++) {
            OrderSteps.daijia(map, false);
        }
        Activity orders = OrderSteps.myOrders(map, "代驾");
        assertEquals(10, rows(orders));
        // The footer sits right after the rows, at rows plus 1 (11 here), and is found by its hint
        // text.
        View more = AppHost.viewWithText(list(orders).getAdapter().getView(rows(orders) + 1, null, list(orders)),
                app.getString(R.string.widget_xlist_footer_hint_normal));
        more.performClick();
        AppHost.run(1500);
        assertEquals(11, rows(orders));
        // The list runs newest first, so the one row the second page adds is the first order, at
        // position 11.
        assertEquals(first, ((ShenBuOrder) list(orders).getAdapter().getItem(11)).id);
        assertEquals(View.GONE, more.getVisibility());

        // A tab is clicked through the parent of its label, and each click reloads that service's
        // list.
        View tabs = orders.findViewById(R.id.no_scroll_service_type);
        ((View) AppHost.viewWithText(tabs, "专车").getParent()).performClick();
        AppHost.run(1500);
        // An empty tab shows the no-order view instead of rows.
        assertEquals(0, rows(orders));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.no_order).getVisibility());
        long zhuanche = OrderSteps.zhuanche(map);
        ((View) AppHost.viewWithText(tabs, "专车").getParent()).performClick();
        AppHost.run(1500);
        assertEquals(1, rows(orders));
        assertEquals(zhuanche, ((ShenBuOrder) list(orders).getAdapter().getItem(1)).id);
        assertEquals(View.GONE, orders.findViewById(R.id.no_order).getVisibility());

        OrderSteps.Reply cancelled = new OrderSteps.Reply();
        // Cancels the private-car order directly through Api with a name and a reason, then clicks
        // the tab again to reload it.
        Api.getInstance().cancelZhuanche(zhuanche, "会员", "行程有变", cancelled);
        cancelled.await();
        ((View) AppHost.viewWithText(tabs, "专车").getParent()).performClick();
        AppHost.run(1500);
        assertEquals("已取消", status(orders, 0));
        // as on a device: an intent that names no screen finds none
        shadowOf(app).checkActivities(true);
        // The cancelled order's row starts no screen, so opens gives null.
        assertNull(opens(orders, 0));
    }
}
