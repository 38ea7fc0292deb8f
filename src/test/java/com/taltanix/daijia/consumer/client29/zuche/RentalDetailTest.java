/*
 * Tests what a rental order's detail screen offers in each status, along with paying, rating and
 * the traffic-violation records. placeOrder creates an order through the rental flow. The tests
 * then move it through statuses with RentalBackend.setOrderStatus and reopen the order list, so
 * the detail shows the new state. detail taps the newest order, reopen starts a fresh list so its
 * rows are fetched again, and orderId reads the order's id from the JSON sent with the detail
 * screen.
 */
package com.taltanix.daijia.consumer.client29.zuche;

import static com.taltanix.daijia.consumer.client29.zuche.ZucheSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.stub.rental.RentalBackend;
import com.taltanix.daijia.consumer.client29.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.PayRentActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.RegulationsRecordsActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.ZuOrderDetailsActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.ZuOrderEstimateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Z10 the order detail and its actions, Z11 paying, Z12 rating, Z13 the traffic-violation records. */
@RunWith(RobolectricTestRunner.class)
public class RentalDetailTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /** Taps the newest order of the list: its detail. */
    private static Activity detail(Activity list) throws Exception {
        settle(1000);
        tapRow(list, R.id.more, 0);
        Activity detail = opened(list);
        assertTrue(detail instanceof ZuOrderDetailsActivity);
        return detail;
    }

    /** The order list opened again, as from the orders entry of the personal centre. */
    private static Activity reopen(Activity list) throws Exception {
        // A fresh list is started after each status change in the backend, and its rows are then
        // loaded while settling.
        Activity again = AppHost.start(new Intent(list, OrderManageActivity.class));
        settle(1500);
        return again;
    }

    private static long orderId(Activity detail) {
        // The "rent_order" extra holds the order as JSON, and its numeric id is what the
        // RentalBackend helpers take.
        return JsonParser.parseString(detail.getIntent().getStringExtra("rent_order")).getAsJsonObject()
                .get("id").getAsLong();
    }

    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        Activity list = placeOrder("13912340101", true, 1);
        Activity detail = detail(list);
        assertEquals("订单状态:待付款", text(detail, R.id.tv_status));
        // The pay bar is shown while the order awaits payment.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_pay).getVisibility());

        tap(detail, R.id.tv_pay_cancel);
        // Cancelling asks for confirmation first. After it, the detail closes, and once laid out
        // again the list row shows the cancelled status.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        layout(list.findViewById(R.id.more));
        assertTrue(texts(list), texts(list).contains("已取消"));
    }

    @Test
    public void confirmedOrderNavigatesToTheStoreAndInUseCallsIt() throws Exception {
        Activity list = placeOrder("13912340102", true, 2);
        long id = orderId(detail(list));
        // The helper's boolean result is asserted, so an unknown order id fails here. With status
        // 10 set, the reopened detail shows the awaiting-pick-up status.
        assertTrue(RentalBackend.setOrderStatus(id, 10));
        Activity detail = detail(reopen(list));
        assertEquals("订单状态:待取车", text(detail, R.id.tv_status));
        tap(detail, R.id.tv_navigation);
        // The navigation choices come up in a dialog fragment tagged "app". With no map app on the
        // test device, its no-navigation view is shown.
        DialogFragment navigation = (DialogFragment) detail.getFragmentManager().findFragmentByTag("app");
        assertEquals("no map app on this device", View.VISIBLE,
                navigation.getDialog().findViewById(R.id.no_nav).getVisibility());
        navigation.dismiss();
        AppHost.run(300);

        assertTrue(RentalBackend.setOrderStatus(id, 20));
        detail = detail(reopen(list));
        assertEquals("订单状态:使用中", text(detail, R.id.tv_status));
        // With status 20 set, the order is in use. The return button asks for confirmation and
        // then starts a dial intent for the store's number.
        tap(detail, R.id.tv_back);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65432101", dial.getDataString());
    }

    @Test
    public void balancePaysTheStoreShareWhileOtherChannelsLeaveItUnpaid() throws Exception {
        String phone = "13912340111";
        Activity list = placeOrder(phone, false, 3);
        Activity detail = detail(list);
        Activity pay = tapOpen(detail, R.id.tv_pay);
        assertTrue(pay instanceof PayRentActivity);
        // store pay: 30% of the total (rent 2 x 178, insurance 100, counter 30, other store 7.92)
        assertEquals("¥ 493.92", text(pay, R.id.tv_total));
        assertEquals("¥ 148.18", text(pay, R.id.tv_pre));

        // WeChat pay hands off to the SDK and records the pay screen in wxPayFrom, leaving the pay
        // screen open so another channel can be tried.
        tap(pay, R.id.wx);
        tap(pay, R.id.zu_ensure);
        settle(2000);
        assertEquals("WeChat is asked to pay", "PayRentActivity",
                pay.getSharedPreferences("em", android.content.Context.MODE_PRIVATE).getString("wxPayFrom", ""));
        assertFalse(pay.isFinishing());
        tap(pay, R.id.alipay);
        tap(pay, R.id.zu_ensure);
        settle(2000);
        // The Alipay stub reports a cancelled payment.
        assertEquals(pay.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        tap(pay, R.id.balance);
        tap(pay, R.id.zu_ensure);
        settle(2000);
        // The new account holds nothing, so the balance channel refuses the 148.18 share.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // With 200 credited and the balance channel still selected, confirming again pays the
        // share, leaving 200 − 148.18 = 51.82.
        Backend.creditBalance(phone, 200);
        tap(pay, R.id.zu_ensure);
        settle(2000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A successful payment closes both the pay screen and the detail beneath it.
        assertTrue(pay.isFinishing() && detail.isFinishing());
        assertEquals(51.82, Backend.balanceOf(phone), 0.001);
        settle(1000);
        layout(list.findViewById(R.id.more));
        // Once the store share is paid, the list shows the order as awaiting confirmation.
        assertTrue(texts(list), texts(list).contains("待确定"));
    }

    @Test
    public void finishedOrderIsRatedAndItsViolationsAreListed() throws Exception {
        String phone = "13912340121";
        Activity list = placeOrder(phone, true, 4);
        long id = orderId(detail(list));
        // With status 45 set, the detail offers rating. The violation added next is tied to this
        // order id, with 3 points and a 200 fine.
        assertTrue(RentalBackend.setOrderStatus(id, 45));
        RentalBackend.addPeccancy(id, "违反禁止标线指示", "北京市东城区东长安街", 3, 200);
        list = reopen(list);
        Activity detail = detail(list);
        assertEquals("订单状态:待评价", text(detail, R.id.tv_status));

        Activity rate = tapOpen(detail, R.id.tv_to_rate);
        assertTrue(rate instanceof ZuOrderEstimateActivity);
        ((EditText) rate.findViewById(R.id.et_content)).setText("车况很好");
        tap(rate, R.id.ensure);
        settle(2000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A successful rating closes both the rating and detail screens, and the list then shows
        // the order as finished.
        assertTrue(rate.isFinishing() && detail.isFinishing());
        settle(1000);
        layout(list.findViewById(R.id.more));
        assertTrue(texts(list), texts(list).contains("已完成"));

        Activity records = AppHost.start(new Intent(list, RegulationsRecordsActivity.class));
        settle(2000);
        layout(records.findViewById(R.id.rv_records));
        String shown = texts(records);
        // The records screen shows the points, the fine with one decimal, and the order number of
        // the violation added above.
        assertTrue(shown, shown.contains("扣分:3分") && shown.contains("罚款:200.0元") && shown.contains("订单号:" + id));
    }
}
