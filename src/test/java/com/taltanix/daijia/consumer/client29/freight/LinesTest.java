/*
 * Drives the main screen's 专线 tab under Robolectric against stub backends. Each test either logs
 * in or launches anonymously, finds a line's row with lineRow, taps its charter or carpool button
 * and checks the order screen that opens. The tab, place-picking and screen-following helpers come
 * from FreightSteps. The booking test ends by reading the stored order back from Backend, so the
 * price the screen showed is compared with what was actually sent.
 */
package com.taltanix.daijia.consumer.client29.freight;

import static com.taltanix.daijia.consumer.client29.freight.FreightSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ZhuanxianAdapter;
import com.taltanix.daijia.consumer.client29.data.CityLine;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.ZhuanxianVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The intercity lines of the main screen's 专线 tab, and booking one. */
@RunWith(RobolectricTestRunner.class)
public class LinesTest {

    @Before
    public void setUp() {
        // Stub backends start and the device position is fixed before each test, so the line list
        // and prices load from the stub.
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /** The row of the line list that shows this start city, laid out. */
    private static View lineRow(Activity map, String startCity) {
        RecyclerView list = (RecyclerView) map.findViewById(R.id.more);
        // Only rows currently attached as children are searched, so a line scrolled out of view is
        // not found; laying out the decor view first gives the RecyclerView its child rows.
        layout(map.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView city = (TextView) row.findViewById(R.id.start_city);
            if (city != null && startCity.equals(city.getText().toString())) {
                return row;
            }
        }
        // On a miss, the error lists every text on the screen, which shows what the list did load.
        throw new AssertionError("no line from " + startCity + "\n" + texts(map));
    }

    @Test
    public void charteringALineBooksItAtTheLinePriceTimesTheCars() throws Exception {
        String phone = "13900009401";
        Activity map = tab(LoginSteps.logIn(phone), "专线");
        // ll_baoche is the row's charter button, opening the line order screen for this line.
        lineRow(map, "北京市").findViewById(R.id.ll_baoche).performClick();
        AppHost.run(300);
        Activity verify = opened(map);
        assertTrue(verify.getClass().getName(), verify instanceof ZhuanxianVerifyActivity);
        assertEquals("北京市 → 天津市", ((TextView) verify.findViewById(R.id.ord_zx_line)).getText().toString());

        verify.findViewById(R.id.ord_zx_ensure).performClick();
        AppHost.run(300);
        // Confirming before a start place is chosen gives the start-place hint toast.
        assertEquals(verify.getString(R.string.ord_zx_start_hint), ShadowToast.getTextOfLatestToast());

        Activity locate = tapOpen(verify, R.id.ord_zx_start);
        pickPlace(locate, "北京南站");
        // giveResult hands the place picked on the locate screen back to the order screen, first
        // for the start and then for the end.
        giveResult(verify, locate);
        locate = tapOpen(verify, R.id.ord_zx_end);
        pickPlace(locate, "天津站");
        giveResult(verify, locate);
        verify.findViewById(R.id.ord_zx_add).performClick();
        // One tap on add takes the car count from 1 to 2, so 760.0 is 2 × 380 per car.
        assertEquals("费用760.0元", ((TextView) verify.findViewById(R.id.ord_zx_money)).getText().toString());
        Activity explain = tapOpen(verify, R.id.ord_zx_explain);
        assertEquals("760.0", ((TextView) explain.findViewById(R.id.total)).getText().toString());
        // The price explanation must agree with the order screen: a total of 760.0 for 2 cars.
        assertEquals("2" + explain.getString(R.string.liang), ((TextView) explain.findViewById(R.id.num)).getText().toString());
        verify.findViewById(R.id.ord_zx_ensure).performClick();
        // Sending the order waits 2000 ms for the stub reply before MyOrderActivity is expected.
        AppHost.run(2000);
        assertTrue(opened(verify) instanceof MyOrderActivity);

        // The phone's first listed order is read from the stub's JSON; its type and its 760 budget
        // must match what the screen showed.
        JsonObject order = JsonParser.parseString(Backend.ordersOf(phone)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("zhuanxian", order.get("orderType").getAsString());
        assertEquals(760, order.get("budgetPay").getAsDouble(), 0.001);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void theLineOrderOpensWhereTheDecimalSeparatorIsAComma() throws Exception {
        Activity map = tab(LoginSteps.logIn("13900009403"), "专线");
        lineRow(map, "北京市").findViewById(R.id.ll_baoche).performClick();
        AppHost.run(300);
        Activity verify = opened(map);
        assertEquals("北京市 → 天津市", ((TextView) verify.findViewById(R.id.ord_zx_line)).getText().toString());
    }

    @Test
    public void linesAreSearchedAndABookingIsCappedAndNeedsALogin() throws Exception {
        // There is no login here: the app is launched and followed for up to 30000 ms to the main
        // screen.
        Activity map = tab(AppHost.follow(AppHost.launch(), 30000), "专线");
        ((EditText) map.findViewById(R.id.zx_edit)).setText("深圳");
        ZhuanxianAdapter lines = (ZhuanxianAdapter) ((RecyclerView) map.findViewById(R.id.more)).getAdapter();
        // The search result arrives asynchronously, so this polls up to 50 × 200 ms (10 s) for
        // exactly the two 深圳 lines.
        for (int i = 0; i < 50 && lines.getList().size() != 2; i++) {
            AppHost.run(200);
        }
        assertEquals(2, lines.getList().size());
        for (CityLine line : lines.getList()) {
            assertEquals("深圳市", line.startCity);
        }
        View row = lineRow(map, "深圳市");
        assertEquals("广州市", ((TextView) row.findViewById(R.id.end_city)).getText().toString());

        // ll_pinche opens the same order screen in carpool mode, which ord_zx_type shows.
        row.findViewById(R.id.ll_pinche).performClick();
        AppHost.run(300);
        Activity verify = opened(map);
        assertEquals(verify.getString(R.string.ord_zx_pinche), ((TextView) verify.findViewById(R.id.ord_zx_type)).getText().toString());
        // Starting from 1, five adds would reach 6, but the count stops at 5 and the last tap
        // gives the maximum toast; 400.0 for 5 means 80 per seat.
        for (int i = 0; i < 5; i++) {
            verify.findViewById(R.id.ord_zx_add).performClick();
        }
        assertEquals(verify.getString(R.string.ord_zx_max_number), ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) verify.findViewById(R.id.ord_zx_number)).getText().toString());
        assertEquals("费用400.0元", ((TextView) verify.findViewById(R.id.ord_zx_money)).getText().toString());
        // Five subtracts from 5 bottom out at 1, not 0.
        for (int i = 0; i < 5; i++) {
            verify.findViewById(R.id.ord_zx_subtract).performClick();
        }
        assertEquals("1", ((TextView) verify.findViewById(R.id.ord_zx_number)).getText().toString());

        verify.findViewById(R.id.ord_zx_ensure).performClick();
        AppHost.run(300);
        // Confirming with no member logged in opens LoginActivity instead of placing the order.
        assertTrue(opened(verify) instanceof LoginActivity);
    }
}
