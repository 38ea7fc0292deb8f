/*
 * Covers the fuel payment screen reached from a station's detail screen: the amount rules, the
 * discount and coupon arithmetic, paying by balance, the distance warning, and three outside
 * payment channels. Each test sets a position, logs in a member with a given balance through
 * GasSteps, opens station STATION and follows the pay_oil tap. Results are checked on screen, in
 * the latest toast and in the balance Backend holds. A charge that never reached the stub
 * therefore shows up as an unchanged balance.
 */
package com.taltanix.daijia.consumer.client29.gas;

import static com.taltanix.daijia.consumer.client29.gas.GasSteps.next;
import static com.taltanix.daijia.consumer.client29.gas.GasSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.gas.activity.GasPayWarnActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.OilEvaluateActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.PayOilActivity;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying for fuel at a station. */
@RunWith(RobolectricTestRunner.class)
public class GasPayTest {

    @Before
    public void setUp() {
        // No position is fixed here; each test sets its own, because the distance to the station
        // decides which screen pay_oil opens.
        AppHost.startBackends();
    }

    /**
     * Follows the pay_oil tap for up to 5000 ms and returns whichever screen opened.
     */
    private static Activity openPayPage(Activity map) throws Exception {
        Activity detail = GasSteps.openStation(map, GasSteps.STATION);
        detail.findViewById(R.id.pay_oil).performClick();
        return AppHost.follow(detail, 5000);
    }

    private static void type(Activity pay, String money) {
        ((EditText) pay.findViewById(R.id.et_money)).setText(money);
    }

    @Test
    public void payingByBalanceNextToTheStationChargesWhatTheScreenShowsAndOpensTheRating() throws Exception {
        Activity map = GasSteps.logInNearStation("13811110501", 500);
        Activity detail = GasSteps.openStation(map, GasSteps.STATION);
        detail.findViewById(R.id.pay_oil).performClick();
        Activity pay = AppHost.follow(detail, 5000);

        assertTrue(pay.getClass().getName(), pay instanceof PayOilActivity);
        assertEquals("壳牌东城站", text(pay, R.id.tv_station_name));
        // The member was credited 500, shown as available balance, and a 15 coupon is shown for
        // the order.
        assertEquals("余额支付(¥500可用)", text(pay, R.id.balance));
        assertEquals("15元优惠券", text(pay, R.id.tv_coupon));
        ((EditText) pay.findViewById(R.id.compressorGun)).setText("3");
        type(pay, "100");
        // Typing 100 applies the station's 9.8 card discount: 100 × 0.98 = 98, so -¥2. The 15
        // coupon then leaves 100 − 2 − 15 = 83.00 to pay.
        assertEquals("-¥2", text(pay, R.id.pay_discount));
        assertEquals("83.00", text(pay, R.id.tv_money));

        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(200);
        // Paying asks for confirmation in a dialog, and its positive button sends the payment.
        GasSteps.confirm();
        Activity rating = AppHost.follow(pay, 5000);

        // 500 − 83 leaves 417, so the stub charged exactly the amount the screen showed.
        assertEquals(417.0, Backend.balanceOf("13811110501"), 0.001);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.getClass().getName(), rating instanceof OilEvaluateActivity);
        assertEquals("83.00", text(rating, R.id.pay_money));
        // Both the pay page and the station detail close once the rating screen opens.
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void farFromTheStationWarnsFirstAndWithNoPositionAsksForIt() throws Exception {
        // This point is away from the station (NEAR_LAT/NEAR_LNG is the near one), so pay_oil
        // opens the warning first.
        AppHost.setPosition(39.9087, 116.3975);
        Activity map = LoginSteps.logIn("13811110502");
        Activity detail = GasSteps.openStation(map, GasSteps.STATION);

        detail.findViewById(R.id.pay_oil).performClick();
        Activity warn = AppHost.follow(detail, 3000);
        assertTrue(warn.getClass().getName(), warn instanceof GasPayWarnActivity);
        assertEquals("壳牌东城站", text(warn, R.id.tv_station_name));
        // re_pay backs out, finishing both the warning and the station detail.
        warn.findViewById(R.id.re_pay).performClick();
        AppHost.run(100);
        assertTrue(warn.isFinishing());
        assertTrue(detail.isFinishing());

        detail = GasSteps.openStation(map, GasSteps.STATION);
        detail.findViewById(R.id.pay_oil).performClick();
        warn = AppHost.follow(detail, 3000);
        // ensure_pay goes on to the pay page; the warning closes only after that page has loaded.
        warn.findViewById(R.id.ensure_pay).performClick();
        Activity pay = AppHost.follow(warn, 3000);
        assertTrue(pay.getClass().getName(), pay instanceof PayOilActivity);
        assertTrue("the warning closes once the pay page has loaded", warn.isFinishing());

        LocationManager lm = (LocationManager) detail.getSystemService(Context.LOCATION_SERVICE);
        // With no last known location from either provider, the tap gives the please_open_position
        // toast and starts no screen.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        detail = GasSteps.openStation(map, GasSteps.STATION);
        detail.findViewById(R.id.pay_oil).performClick();
        AppHost.run(500);
        assertEquals(detail.getString(R.string.please_open_position), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(detail));
    }

    @Test
    public void withNoMemberLoggedInThePayPageClosesAgain() throws Exception {
        AppHost.setPosition(GasSteps.NEAR_LAT, GasSteps.NEAR_LNG);
        // Launched without logging in, the pay page opens and finishes itself.
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        Activity pay = openPayPage(map);

        assertTrue(pay.getClass().getName(), pay instanceof PayOilActivity);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void amountIsCheckedAndBalanceMustCoverIt() throws Exception {
        Activity map = GasSteps.logInNearStation("13811110503", 0);
        Activity pay = openPayPage(map);
        EditText money = pay.findViewById(R.id.et_money);

        // An empty amount is refused with a toast.
        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(100);
        assertEquals("请输入加油金额", ShadowToast.getTextOfLatestToast());

        // The field filters input as it is typed: 0.5 is cleared, 12.345 is cut to 12.34, and 1000
        // is capped at 999.99.
        type(pay, "0.5");
        assertEquals("", money.getText().toString());
        type(pay, "12.345");
        assertEquals("12.34", money.getText().toString());
        type(pay, "1000");
        assertEquals("999.99", money.getText().toString());

        // 19.99 passes the field but fails the 20 minimum on confirm.
        type(pay, "19.99");
        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(100);
        assertEquals("加油金额不能少于20元", ShadowToast.getTextOfLatestToast());

        // With a balance of 0, 100 is refused before any confirmation dialog, and the stub balance
        // stays 0.
        type(pay, "100");
        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(100);
        assertEquals("余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse("no confirmation", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0.0, Backend.balanceOf("13811110503"), 0.001);
    }

    @Test
    public void weixinAlipayAndUnionPayLeaveTheFuelUnpaid() throws Exception {
        Activity map = GasSteps.logInNearStation("13811110504", 500);
        Activity pay = openPayPage(map);
        type(pay, "100");

        // Each channel is tried in turn on the same page; the alipay flow ends in a cancel toast.
        pay.findViewById(R.id.alipay).performClick();
        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(200);
        GasSteps.confirm();
        AppHost.run(1500);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.unionpay).performClick();
        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(200);
        GasSteps.confirm();
        AppHost.run(1500);
        // UnionPay starts a plugin activity; that activity's result is fed back to the pay page by
        // hand and is read as a cancel.
        Intent plugin = next(pay);
        Activity union = AppHost.start(plugin);
        shadowOf(pay).receiveResult(plugin, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
        AppHost.run(100);
        assertEquals("取消了支付", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.wx).performClick();
        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(200);
        GasSteps.confirm();
        AppHost.run(1500);
        // WeChat Pay records in the em preferences that the payment started from the gas screen.
        assertEquals("GAS_ACTIVITY", pay.getSharedPreferences("em", Context.MODE_PRIVATE).getString("wxPayFrom", ""));

        assertFalse(pay.isFinishing());
        // next takes from the queue of started activities, and the UnionPay intent was already
        // taken, so null means the later taps opened no screen; the balance stays at 500.
        assertEquals(null, next(pay));
        assertEquals(500.0, Backend.balanceOf("13811110504"), 0.001);
    }
}
