/*
 * Drives the one-key designated-driver form through Robolectric against the stub backend, and
 * checks both the screen and the orders the backend stores. Each test reaches the form by tapping
 * rl_person_number on the main screen and fills it with the shared FreightSteps helpers. Results
 * are read back as toasts or as the JSON array Backend.ordersOf returns for a phone. The tests
 * cover the form's fields, ordering before login, and one order per driver with the coupon
 * attached only once.
 */
package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.freight.FreightSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.OneKeyOrderActivity;
import com.taltanix.daijia.consumer.client29.widget.TimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The one-key designated-driver form, opened from the main screen's driver row. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyOrderTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins with the stub backends started and the same
        // device position.
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /**
     * Casts to TextView, which also covers the EditText fields read here, and returns the current
     * text as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormTakesDriversPhoneAndDestination() throws Exception {
        Activity map = LoginSteps.logIn("13800000821");
        Activity oneKey = FreightSteps.tapOpen(map, R.id.rl_person_number);
        assertTrue(oneKey instanceof OneKeyOrderActivity);
        // The phone field starts out holding the logged-in member's number.
        assertEquals("13800000821", text(oneKey, R.id.edit_order_phone));

        for (int i = 0; i < 5; i++) {
            oneKey.findViewById(R.id.add).performClick();
        }
        assertEquals("5", text(oneKey, R.id.number));
        // Five subtractions from 5 would reach 0, yet the field shows 1, so the count does not go
        // below 1.
        for (int i = 0; i < 5; i++) {
            oneKey.findViewById(R.id.subtract).performClick();
        }
        assertEquals("1", text(oneKey, R.id.number));

        Activity call = FreightSteps.tapOpen(oneKey, R.id.rel_order_phone);
        ((EditText) call.findViewById(R.id.ord_call_phone)).setText("");
        // An empty phone is refused: the call screen shows the ord_input_phone toast and stays
        // open.
        call.findViewById(R.id.ord_call_ensure).performClick();
        assertEquals(call.getString(R.string.ord_input_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(call.isFinishing());
        ((EditText) call.findViewById(R.id.ord_call_phone)).setText("13900000000");
        call.findViewById(R.id.ord_call_ensure).performClick();
        // giveResult asserts that the call screen is finishing, so this second confirm with a
        // valid number must close it.
        FreightSteps.giveResult(oneKey, call);
        assertEquals("13900000000", text(oneKey, R.id.edit_order_phone));

        Activity locate = FreightSteps.tapOpen(oneKey, R.id.edit_destination);
        FreightSteps.pickPlace(locate, "北京南站");
        FreightSteps.giveResult(oneKey, locate);
        assertEquals("北京南站", text(oneKey, R.id.destination_detail));
    }

    @Test
    public void orderingBeforeLoggingInOpensTheLoginAndOnReturnTheOrderGoes() throws Exception {
        // Reaches the main screen from a fresh launch with no login step, so tapping onekey_order
        // opens LoginActivity instead of ordering.
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        Activity oneKey = FreightSteps.tapOpen(map, R.id.rl_person_number);
        Activity login = FreightSteps.tapOpen(oneKey, R.id.onekey_order);
        assertTrue(login instanceof LoginActivity);

        LoginSteps.logIn(login, "13800000823");
        // Resumes the form by hand after the login, as coming back to it would on a device; the
        // order tap comes only after that resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(oneKey);
        oneKey.findViewById(R.id.onekey_order).performClick();
        AppHost.run(3000);
        assertEquals(oneKey.getString(R.string.ordered_successed), ShadowToast.getTextOfLatestToast());
        // Exactly one order is stored for the phone that logged in along the way.
        assertEquals(1, JsonParser.parseString(Backend.ordersOf("13800000823")).getAsJsonArray().size());
    }

    @Test
    public void oneKeyOrderMakesAnOrderForEachDriverAndTheCouponGoesOnce() throws Exception {
        Activity map = LoginSteps.logIn("13800000822");
        Activity oneKey = FreightSteps.tapOpen(map, R.id.rl_person_number);
        // One tap of add raises the driver count to 2, which is why two orders are expected below.
        oneKey.findViewById(R.id.add).performClick();
        Activity locate = FreightSteps.tapOpen(oneKey, R.id.edit_destination);
        FreightSteps.pickPlace(locate, "北京南站");
        FreightSteps.giveResult(oneKey, locate);
        oneKey.findViewById(R.id.edit_appoint_time).performClick();
        // Confirms the appointment-time dialog; every stored order's serverTime is later compared
        // with TimePicker.pickedTime.
        FreightSteps.pressDialog(DialogInterface.BUTTON_POSITIVE);
        ((EditText) oneKey.findViewById(R.id.edit_order_phone)).setText("13900000822");
        Activity pick = FreightSteps.tapOpen(oneKey, R.id.select_coupons);
        ListView list = (ListView) pick.findViewById(R.id.coupon_xlist);
        // Picks the coupon in the list's second row, position 1.
        list.performItemClick(list.getChildAt(1), 1, 0);
        FreightSteps.giveResult(oneKey, pick);

        oneKey.findViewById(R.id.onekey_order).performClick();
        AppHost.run(3000);
        assertEquals(oneKey.getString(R.string.ordered_successed), ShadowToast.getTextOfLatestToast());
        JsonArray orders = JsonParser.parseString(Backend.ordersOf("13800000822")).getAsJsonArray();
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            JsonObject order = orders.get(i).getAsJsonObject();
            assertEquals("北京南站", order.get("startAddress").getAsString());
            // With a 0.001 tolerance this tells the picked place's latitude apart from the 39.9087
            // device position set in setUp.
            assertEquals(39.8715, order.get("startLat").getAsDouble(), 0.001);
            assertEquals(TimePicker.pickedTime, order.get("serverTime").getAsLong());
            assertEquals("13900000822", order.get("customerMobile").getAsString());
            // Only the first of the two orders carries couponId, so one coupon covers one driver.
            assertEquals(i == 0, order.has("couponId"));
        }

        // the form still holds the coupon, which is used now
        oneKey.findViewById(R.id.onekey_order).performClick();
        AppHost.run(3000);
        // The second order attempt is refused with this toast and adds no order, so the count
        // stays at 2.
        assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(2, JsonParser.parseString(Backend.ordersOf("13800000822")).getAsJsonArray().size());
    }
}
