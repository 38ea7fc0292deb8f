/*
 * Tests a designated-driver order from the main screen with prepayment turned on. The static
 * helpers log in, pick a destination and read the estimate, find the pay dialog, pay with a chosen
 * method, and read the newest order from the backend. DriverChoiceTest and FavouriteDriverTest
 * reuse these helpers. Each test uses its own phone number, because the backend's accounts and
 * orders last across tests.
 */
package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.freight.FreightSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A designated-driver order from the main screen, prepaid. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaOrderTest {

    /**
     * With prepay on, pressing ensure opens the pay dialog instead of placing the order directly.
     */
    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
        Backend.setPrePay(true);
    }

    @After
    public void tearDown() {
        AppHost.run(300);  // lets ButterKnife's click debouncing enable clicks again
        // Turns prepay off again, because the backend is shared with the tests that run after this
        // one.
        Backend.setPrePay(false);
    }

    /** Logs in, picks the destination and orders; returns the main screen with the pay dialog open. */
    static Activity order(String phone, String destination) throws Exception {
        // Each step depends on the one before it: login, then destination, then ensure. The 2000
        // ms run gives the order request and the pay dialog time to appear.
        Activity map = LoginSteps.logIn(phone);
        destination(map, destination);
        map.findViewById(R.id.ensure).performClick();
        AppHost.run(2000);
        return map;
    }

    /** Picks the destination; gives the estimate then shown. */
    static double destination(Activity map, String destination) throws Exception {
        // Opens the place screen, picks the place there and hands the result back to the main
        // screen. The estimate text must parse as a plain double, such as "44.5".
        Activity locate = FreightSteps.tapOpen(map, R.id.rl_to_place);
        FreightSteps.pickPlace(locate, destination);
        FreightSteps.giveResult(map, locate);
        return Double.parseDouble(((TextView) map.findViewById(R.id.total_money)).getText().toString());
    }

    /**
     * Checks every dialog shown during the test and keeps the last one that is still showing and
     * has a pay_now button. It returns null when there is none, and tests use that to show the
     * dialog has closed.
     */
    static Dialog payDialog() {
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().findViewById(R.id.pay_now) != null) {
                shown = d;
            }
        }
        return shown;
    }

    /**
     * payType is the id of a payment option inside the dialog. The option is clicked first so that
     * pay_now submits it.
     */
    static void pay(Dialog dialog, int payType) {
        dialog.getWindow().findViewById(payType).performClick();
        dialog.getWindow().findViewById(R.id.pay_now).performClick();
        AppHost.run(2000);
    }

    /**
     * The order list comes back as a JSON array and its last element is taken as the newest order.
     * An empty array would throw here.
     */
    static JsonObject lastOrder(String phone) {
        JsonArray orders = JsonParser.parseString(Backend.ordersOf(phone)).getAsJsonArray();
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void prepaidByBalanceTheOrderShowsInMyOrders() throws Exception {
        String phone = "13800000801";
        // the estimate follows the driving route to the destination
        Activity map = LoginSteps.logIn(phone);
        double near = destination(map, "北京站");
        // The airport route is longer than the one to the nearer station, so its estimate must be
        // higher.
        assertTrue(destination(map, "首都机场") > near);
        Activity breakdown = FreightSteps.tapOpen(map, R.id.l_money);
        // The breakdown shows the distance of the last destination picked, which is the airport.
        assertEquals("(25.5公里)", ((TextView) breakdown.findViewById(R.id.distance)).getText().toString());

        destination(map, "北京西站");
        map.findViewById(R.id.ensure).performClick();
        AppHost.run(2000);
        // The money is credited after the order is placed and before the balance payment is tried.
        // Paying 44.5 from 100 leaves 55.5.
        Backend.creditBalance(phone, 100);

        Dialog dialog = payDialog();
        assertEquals("44.5", ((TextView) dialog.getWindow().findViewById(R.id.pay_money)).getText().toString());
        pay(dialog, R.id.pay_type_balance);

        JsonObject order = lastOrder(phone);
        assertEquals("北京西站", order.get("endAddress").getAsString());
        assertEquals(44.5, order.get("preyMoney").getAsDouble(), 0.001);
        assertEquals(55.5, Backend.balanceOf(phone), 0.001);
        Activity list = FreightSteps.opened(map);
        assertTrue(list instanceof MyOrderActivity);
        AppHost.run(2000);
        String texts = AppHost.dump(list.getWindow().getDecorView());
        assertTrue(texts, texts.contains("北京西站"));
    }

    @Test
    public void refusedBalanceOrSignAndAlipayLeaveTheOrderUnpaidUntilSigned() throws Exception {
        String phone = "13800000802";
        order(phone, "北京站");
        Dialog dialog = payDialog();

        pay(dialog, R.id.pay_type_balance);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        pay(dialog, R.id.pay_type_sign);
        assertEquals("您不是签单用户", ShadowToast.getTextOfLatestToast());
        pay(dialog, R.id.pay_type_alipay);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // After three refused attempts the order is still unpaid, with preyMoney 0, and the dialog
        // stays open for another try.
        assertEquals(0.0, lastOrder(phone).get("preyMoney").getAsDouble(), 0.001);

        // Once signing is allowed up to 100, the same 42 goes through as a signed payment. The
        // balance drops from 0 to -42.
        Backend.allowSign(phone, 100);
        pay(dialog, R.id.pay_type_sign);
        assertEquals(42.0, lastOrder(phone).get("preyMoney").getAsDouble(), 0.001);
        assertEquals(-42.0, Backend.balanceOf(phone), 0.001);
    }

    @Test
    public void weChatAndUnionPayHandThePaymentOffUnpaid() throws Exception {
        String phone = "13800000803";
        Activity map = order(phone, "北京站");
        pay(payDialog(), R.id.pay_type_wechat);
        // After this choice the dialog is closed and the order stays unpaid. The only trace is the
        // origin screen's name, written to the "em" preferences.
        assertNull(payDialog());
        assertEquals("MapActivity", map.getSharedPreferences("em", 0).getString("wxPayFrom", ""));
        assertEquals(0.0, lastOrder(phone).get("preyMoney").getAsDouble(), 0.001);

        // A second order is placed from the same screen, which is why two orders are counted at
        // the end.
        map.findViewById(R.id.ensure).performClick();
        AppHost.run(2000);
        pay(payDialog(), R.id.pay_type_y_pay);
        Activity unionPay = FreightSteps.opened(map);
        // The pay screen's result is handed back and the app reports it as cancelled, so the
        // second order also stays unpaid.
        FreightSteps.giveResult(map, unionPay);
        assertEquals("取消了支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, lastOrder(phone).get("preyMoney").getAsDouble(), 0.001);
        assertEquals(2, JsonParser.parseString(Backend.ordersOf(phone)).getAsJsonArray().size());
    }

    @Test
    public void orderingBeforeLoggingInOpensTheLoginAndNoOrderIsMade() throws Exception {
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        // A user who is not logged in gets the login screen in place of an order, and no pay
        // dialog appears.
        assertTrue(FreightSteps.tapOpen(map, R.id.ensure) instanceof LoginActivity);
        assertNull(payDialog());
    }
}
