/*
 * Checks private-car ordering on the 专车 tab against the stub backend, with prepay switched on in
 * setUp and off again in tearDown. The open helper logs in, or takes a main screen the caller
 * already holds, picks 北京西站 as the destination and returns the ZhuanCheActivity it opens. Tests
 * then read prices, change the start, car count, remark and phone, and create the order. Payment
 * goes through the pay-dialog helpers of DaijiaOrderTest, and the stored order and balance are
 * read back from Backend.
 */
package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.freight.FreightSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.google.gson.JsonObject;
import android.widget.EditText;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.ZhuanCheActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A private-car order from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ZhuancheOrderTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
        // Prepay is on for the whole class, which is why creating an order leads to a pay dialog
        // in each test that gets that far.
        Backend.setPrePay(true);
    }

    @After
    public void tearDown() {
        AppHost.run(300);  // lets ButterKnife's click debouncing enable clicks again
        // Turns prepay off again so the setting does not stay on for tests that run afterwards.
        Backend.setPrePay(false);
    }

    /**
     * Copies an intent by writing it to a Parcel and reading it back, so the receiving screen gets
     * new objects as it would across processes.
     */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; it must be rewound to 0, or the read would start
        // past the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy is already built at this point, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in, picks the private-car tab and a destination, and opens the private-car screen. */
    private static Activity open(String phone) throws Exception {
        return open(LoginSteps.logIn(phone), phone);
    }

    /**
     * Package-visible so that other tests here can open the private-car screen from a main screen
     * they already hold.
     */
    static Activity open(Activity map, String phone) throws Exception {
        FreightSteps.tab(map, "专车");
        Activity locate = FreightSteps.tapOpen(map, R.id.rl_to_place);
        FreightSteps.pickPlace(locate, "北京西站");
        FreightSteps.giveResult(map, locate);
        Activity zc = FreightSteps.tapOpen(map, R.id.ensure);
        // Runs the app for 3000 ms before returning, so the prices the tests read straight away
        // have been shown.
        AppHost.run(3000);
        return zc;
    }

    @Test
    public void twoCarsWithARemarkArePricedOrderedAndPrepaidByBalance() throws Exception {
        String phone = "13800000831";
        Activity zc = open(phone);
        assertTrue(zc instanceof ZhuanCheActivity);
        assertEquals("北京西站", text(zc, R.id.end_place));
        // The 25.0 estimate minus the 5.0 coupon gives the 20.0 total.
        assertEquals("约25.0元", text(zc, R.id.ord_car_money));
        assertEquals("20.0", text(zc, R.id.total_money));
        assertEquals("5.0", text(zc, R.id.coupon_money));
        // from 王府井 the 20% off is 6.3: the app takes off whole yuan
        Activity locate = FreightSteps.tapOpen(zc, R.id.start_place);
        FreightSteps.pickPlace(locate, "王府井");
        FreightSteps.giveResult(zc, locate);
        assertEquals("6.0", text(zc, R.id.coupon_money));

        // The car list goes there and back in parcels, as on a device (Robolectric would hand over the same list)
        zc.findViewById(R.id.choose_car).performClick();
        Intent toChoose = parcelled(shadowOf(zc).getNextStartedActivity());
        Activity choose = AppHost.start(toChoose);
        choose.findViewById(R.id.ord_car_add).performClick();
        assertEquals("已选2辆车", text(choose, R.id.ord_choose_car_number));
        choose.findViewById(R.id.ord_choose_car_ensure).performClick();
        // Both the request and the result go through parcelled, so the car list arrives as a copy
        // in each direction.
        shadowOf(zc).receiveResult(toChoose, shadowOf(choose).getResultCode(), parcelled(shadowOf(choose).getResultIntent()));
        AppHost.run(1000);
        assertEquals("2台车", text(zc, R.id.total_car_number));
        // Two cars at the 31.5 estimate from 王府井 come to 63.0; the 6.0 coupon is taken off once,
        // giving 57.0.
        assertEquals("57.0", text(zc, R.id.total_money));

        Activity remark = FreightSteps.tapOpen(zc, R.id.to_remark);
        assertEquals("", text(remark, R.id.et));
        ((EditText) remark.findViewById(R.id.et)).setText("带儿童座椅");
        remark.findViewById(R.id.bt_ensure).performClick();
        FreightSteps.giveResult(zc, remark);
        assertEquals("带儿童座椅", text(zc, R.id.remark_tv));

        zc.findViewById(R.id.create_car).performClick();
        AppHost.run(3000);
        // The balance is credited only after the order is created and before paying.
        Backend.creditBalance(phone, 100);
        Dialog pay = DaijiaOrderTest.payDialog();
        assertEquals("57.0", ((TextView) pay.getWindow().findViewById(R.id.pay_money)).getText().toString());
        DaijiaOrderTest.pay(pay, R.id.pay_type_balance);
        JsonObject order = DaijiaOrderTest.lastOrder(phone);
        assertEquals("带儿童座椅", order.get("memo").getAsString());
        // The 100 credited minus the 57.0 paid leaves 43.0.
        assertEquals(43.0, Backend.balanceOf(phone), 0.001);
        assertTrue(FreightSteps.opened(zc) instanceof MyOrderActivity);
    }

    @Test
    public void aNewStartIsPricedAgainAndNoPhoneOrNoCarIsRefused() throws Exception {
        Activity zc = open("13800000832");
        Activity locate = FreightSteps.tapOpen(zc, R.id.start_place);
        FreightSteps.pickPlace(locate, "王府井");
        FreightSteps.giveResult(zc, locate);
        assertEquals("王府井百货大楼", text(zc, R.id.start_place));
        // From 王府井 the estimate is 31.5 and the total 25.5, which is 31.5 minus the whole-yuan 6.0
        // coupon.
        assertEquals("约31.5元", text(zc, R.id.ord_car_money));
        assertEquals("25.5", text(zc, R.id.total_money));

        ((EditText) zc.findViewById(R.id.user_phone)).setText("");
        zc.findViewById(R.id.create_car).performClick();
        assertEquals(zc.getString(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) zc.findViewById(R.id.user_phone)).setText("13800000832");
        // Subtracting the one car leaves none chosen, so the next create is refused with
        // please_choose_car.
        zc.findViewById(R.id.ord_car_subtract).performClick();
        AppHost.run(500);
        zc.findViewById(R.id.create_car).performClick();
        assertEquals(zc.getString(R.string.please_choose_car), ShadowToast.getTextOfLatestToast());
        // Neither refusal stored an order, so the backend list is still empty.
        assertEquals("[]", Backend.ordersOf("13800000832"));
    }


    @Test
    public void alipayAndUnionPayLeaveTheRideUnpaid() throws Exception {
        String phone = "13800000833";
        Activity zc = open(phone);
        zc.findViewById(R.id.create_car).performClick();
        AppHost.run(3000);
        Dialog pay = DaijiaOrderTest.payDialog();
        DaijiaOrderTest.pay(pay, R.id.pay_type_alipay);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // After the cancelled payment the pay dialog stays shown, so another payment way can be
        // tried on it.
        assertTrue(pay.isShowing());
        DaijiaOrderTest.pay(pay, R.id.pay_type_y_pay);
        Activity unionPay = FreightSteps.opened(zc);
        // The payment screen opened by pay_type_y_pay must already be finishing here, as
        // giveResult asserts.
        FreightSteps.giveResult(zc, unionPay);
        assertEquals("取消了支付", ShadowToast.getTextOfLatestToast());
        // Neither cancelled payment counts as prepaid, so preyMoney stays 0.
        assertEquals(0.0, DaijiaOrderTest.lastOrder(phone).get("preyMoney").getAsDouble(), 0.001);
    }
}
