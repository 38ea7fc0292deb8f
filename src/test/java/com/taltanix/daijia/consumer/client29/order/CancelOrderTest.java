/*
 * Runs the cancel flow of a designated-driver order under Robolectric. Each test logs in its own
 * member, places an order through OrderSteps and moves it along with Backend calls. It then
 * reaches the cancel screen through the running screen's menu. Results are read from the latest
 * toast, from whether the screen finishes, and from the server's copy of the order. Each test ends
 * by cancelling or settling its order, which leaves the driver free for later tests.
 */
package com.taltanix.daijia.consumer.client29.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.CancelReasonActivity;
import com.taltanix.daijia.consumer.client29.view.OrderDetailRunning;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cancelling an order from its running screen. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {

    /**
     * Used only to resolve string resources, so the toast checks compare against the app's own
     * texts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The fixed position equals the pickup point that OrderSteps sends, so the device and
        // every order sit at the same spot.
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /** The cancel screen, opened from the menu of the order's running screen (which closes). */
    private static Activity cancelScreen(Activity map) throws Exception {
        Activity running = OrderSteps.running(map, "代驾");
        OrderSteps.menu(running).findViewById(R.id.p_cancel).performClick();
        assertTrue(running.isFinishing());
        // Robolectric records the intent instead of launching it, so the next screen has to be
        // started by hand.
        Intent next = shadowOf(running).getNextStartedActivity();
        assertEquals(CancelReasonActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.start(next);
    }

    @Test
    public void aPickedReasonCancelsTheOrderAndFreesItsDriver() throws Exception {
        Activity map = LoginSteps.logIn("13900001021");
        long id = OrderSteps.daijia(map, false);
        // Acceptance gives the order an employId, which the end of this test compares with the
        // next order's driver.
        Backend.driverAccepts(id);
        Activity cancel = cancelScreen(map);
        assertEquals("会员1021", cancel.getIntent().getStringExtra("passengerName"));

        TextView reason = (TextView) cancel.findViewById(R.id.txt_cancel_2);
        reason.performClick();
        cancel.findViewById(R.id.ensure_cancel).performClick();
        // Lets the cancel request and its reply run on the main looper before the results are
        // read.
        AppHost.run(1500);

        assertEquals(app.getString(R.string.ord_cancel_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(cancel.isFinishing());
        assertEquals(5, OrderSteps.order(id).getInt("status"));
        // The stored cause is the text of the tapped reason row.
        assertEquals(reason.getText().toString(), OrderSteps.order(id).getString("cancelCause"));
        // the driver is free again: the next order gets him
        long next = OrderSteps.daijia(map, false);
        Backend.driverAccepts(next);
        // Equal driver ids show that the cancel released the driver, and the cancel that follows
        // releases him again.
        assertEquals(OrderSteps.order(id).getLong("employId"), OrderSteps.order(next).getLong("employId"));
        OrderSteps.cancel(next);
    }

    @Test
    public void aBlankOwnReasonIsAskedForBackingOutReturnsAndAStartedTripStays() throws Exception {
        Activity map = LoginSteps.logIn("13900001022");
        long id = OrderSteps.daijia(map, false);
        Activity cancel = cancelScreen(map);

        EditText own = (EditText) cancel.findViewById(R.id.edit_cancel);
        // The own-reason field gets focus with nothing typed, which makes the blank own reason
        // under test.
        own.requestFocus();
        cancel.findViewById(R.id.ensure_cancel).performClick();
        AppHost.run(1000);
        assertEquals(app.getString(R.string.cancel_reason), ShadowToast.getTextOfLatestToast());
        // The refused blank reason leaves the server status at 0.
        assertEquals(0, OrderSteps.order(id).getInt("status"));

        // Backing out closes the cancel screen and reopens the running screen for the same order,
        // checked by the parcelled order's id.
        cancel.findViewById(R.id.cancel_cancel).performClick();
        assertTrue(cancel.isFinishing());
        Intent back = shadowOf(cancel).getNextStartedActivity();
        assertEquals(OrderDetailRunning.class.getName(), back.getComponent().getClassName());
        assertEquals(id, ((ShenBuOrder) back.getParcelableExtra("order")).id);

        // Moves the order to a started trip, then tries to cancel again with a reason typed.
        Backend.driverAccepts(id);
        Backend.driverArrives(id);
        Backend.driverStarts(id);
        cancel = cancelScreen(map);
        ((EditText) cancel.findViewById(R.id.edit_cancel)).requestFocus();
        ((EditText) cancel.findViewById(R.id.edit_cancel)).setText("不想去了");
        cancel.findViewById(R.id.ensure_cancel).performClick();
        AppHost.run(1500);
        assertEquals("订单已开始服务,不能取消", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open and the status at 2, where the driver left it.
        assertFalse(cancel.isFinishing());
        assertEquals(2, OrderSteps.order(id).getInt("status"));
        // Settling and paying the started ride frees the driver.
        OrderSteps.finishAndPay(map, "13900001022", id, false);
    }
}
