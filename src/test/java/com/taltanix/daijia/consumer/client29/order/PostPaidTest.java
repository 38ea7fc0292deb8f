/*
 * Tests the pay screen of a finished designated-driver ride. The balance pays when it covers the
 * fare, the signed bill pays once the member is allowed it, and the online channels here leave the
 * ride unpaid. finishedRide ends an order at 88 yuan through Backend, and payScreen opens that
 * order from the order list. pay picks a way, taps pay, confirms the dialog and lets the reply
 * run. Results come from toasts, the stubbed balance and the server's order.
 */
package com.taltanix.daijia.consumer.client29.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.OrderDetailReview;
import com.taltanix.daijia.consumer.client29.view.PostPaid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying after the ride: the balance (and a signed bill) is charged, the online channels stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PostPaidTest {

    /**
     * Resolves the expected toast strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /** A designated-driver ride of this member finished at 88 yuan; returns its id. */
    private static long finishedRide(Activity map) throws Exception {
        long id = OrderSteps.daijia(map, false);
        Backend.driverAccepts(id);
        Backend.driverArrives(id);
        Backend.driverStarts(id);
        // The order is left finished but unpaid, so its row in the list opens the pay screen.
        Backend.driverFinishes(id, 88);
        return id;
    }

    /** The pay screen of the newest designated-driver order, opened from the order list. */
    private static Activity payScreen(Activity map) throws Exception {
        Activity pay = AppHost.start(OrderSteps.tap(OrderSteps.myOrders(map, "代驾"), 0));
        AppHost.run(1500);
        assertTrue(pay instanceof PostPaid);
        return pay;
    }

    /** Picks a way to pay, taps "pay now" and confirms. */
    private static void pay(Activity pay, int way) {
        // A way has to be picked before pay now, or the screen only asks for one.
        pay.findViewById(way).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the payment request time to reply before the caller reads the results.
        AppHost.run(1500);
    }

    @Test
    public void theBalancePaysTheRideAndTheReviewOpens() throws Exception {
        String phone = "13900001031";
        Activity map = LoginSteps.logIn(phone);
        long id = finishedRide(map);
        Backend.creditBalance(phone, 100);
        Activity pay = payScreen(map);

        assertEquals("88元", OrderSteps.text(pay, R.id.all_cash));
        assertEquals("88.0", OrderSteps.text(pay, R.id.shuold_pay));
        // The signed bill stays hidden while the member has no allowance for it; the second test
        // shows it appearing after Backend.allowSign.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_type_sign).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_type_balance).getVisibility());
        // Paying with no way picked is refused with the pay_way toast.
        pay.findViewById(R.id.pay_now).performClick();
        assertEquals(app.getString(R.string.pay_way), ShadowToast.getTextOfLatestToast());

        pay(pay, R.id.pay_type_balance);
        // 100 credited minus the 88 fare leaves 12.
        assertEquals(12.0, Backend.balanceOf(phone), 1e-9);
        // On success the server order reaches status 3 with payType balance.
        assertEquals(3, OrderSteps.order(id).getInt("status"));
        assertEquals("balance", OrderSteps.order(id).getString("payType"));
        assertTrue(pay.isFinishing());
        // The closing pay screen passes the same order on to the review screen.
        Intent review = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailReview.class.getName(), review.getComponent().getClassName());
        assertEquals(id, ((ShenBuOrder) review.getParcelableExtra("order")).id);

        // a settlement screen opened by id (as the push opens it) for a settled ride goes on to the review
        Intent byId = new Intent(map, PostPaid.class).putExtra("orderId", id).putExtra("orderType", 0);
        // Opened by order id for a ride already paid, the screen shows settlement_complete and
        // goes on to the review.
        Activity settled = AppHost.start(byId);
        AppHost.run(1500);
        assertEquals(app.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(OrderDetailReview.class.getName(), shadowOf(settled).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortBalanceAndTheOnlineChannelsLeaveTheRideUnpaidASignedBillPaysIt() throws Exception {
        String phone = "13900001032";
        Activity map = LoginSteps.logIn(phone);
        long id = finishedRide(map);
        // 10 is short of the 88 fare, so the balance payment is refused and nothing is charged.
        Backend.creditBalance(phone, 10);
        Activity pay = payScreen(map);

        pay(pay, R.id.pay_type_balance);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(10.0, Backend.balanceOf(phone), 1e-9);

        pay(pay, R.id.pay_type_wechat);
        // The WeChat path stores the order's id under rePayOrderId, and the ride stays unpaid.
        assertEquals(id, OrderSteps.prefs(pay).getLong("rePayOrderId", 0));
        pay(pay, R.id.pay_type_alipay);
        assertEquals(app.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        pay(pay, R.id.pay_type_ypay);
        // UnionPay is started for a result. The plugin screen is started by hand, and its result
        // code and intent are fed back to the pay screen.
        ShadowActivity.IntentForResult unionPay = shadowOf(pay).getNextStartedActivityForResult();
        Activity plugin = AppHost.start(unionPay.intent);
        AppHost.run(500);
        shadowOf(pay).receiveResult(unionPay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("取消了支付", ShadowToast.getTextOfLatestToast());
        // After every channel the screen stays open, the order stays at status 2 and the balance
        // stays at 10.
        assertFalse(pay.isFinishing());
        assertEquals(2, OrderSteps.order(id).getInt("status"));
        assertEquals(10.0, Backend.balanceOf(phone), 1e-9);

        // An allowance of 500 makes the sign option show on a newly opened pay screen.
        Backend.allowSign(phone, 500);
        pay = payScreen(map);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_type_sign).getVisibility());
        pay(pay, R.id.pay_type_sign);
        assertEquals(app.getString(R.string.pay_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(3, OrderSteps.order(id).getInt("status"));
        assertEquals("sign", OrderSteps.order(id).getString("payType"));
        // The signed bill is charged to the balance, which goes negative here: 10 minus 88 gives
        // -78.
        assertEquals(-78.0, Backend.balanceOf(phone), 1e-9);
    }
}
