/*
 * Checks the screen of a finished, reviewed ride. The private-car test compares its driver, fare,
 * pickup and star count with the server's copy of the order, then adds the driver to the
 * favourites twice. The designated-driver test only checks that the favourite button is hidden.
 * The finished helper builds each ride through OrderSteps and a direct review call, then opens it
 * from the order list.
 */
package com.taltanix.daijia.consumer.client29.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.OrderDetailOver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A finished ride's details, and its driver added to the favourites. */
@RunWith(RobolectricTestRunner.class)
public class FinishedOrderTest {

    @Before
    public void setUp() {
        // Each test starts the backends and places the device at the pickup point that OrderSteps
        // uses.
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /** A paid ride of this member, reviewed with 4 stars, opened from the order list. */
    private static Activity finished(Activity map, String phone, boolean privateCar) throws Exception {
        long id = OrderSteps.paidRide(map, phone, privateCar);
        OrderSteps.Reply reviewed = new OrderSteps.Reply();
        if (privateCar) {
            Api.getInstance().reviewZhuanche(id, 4, "", reviewed);
        } else {
            // A designated-driver review needs the driver's id and the member's phone; the id is
            // read from the server's order after payment.
            Api.getInstance().reviewDaijia(OrderSteps.order(id).getLong("employId"), phone, id, 4, "", reviewed);
        }
        reviewed.await();
        // Row 0 is the newest order on the matching tab, which is the ride just made, and the
        // tap's intent is started by hand.
        Activity over = AppHost.start(OrderSteps.tap(OrderSteps.myOrders(map, privateCar ? "专车" : "代驾"), 0));
        AppHost.run(500);
        assertTrue(over instanceof OrderDetailOver);
        return over;
    }

    /**
     * Counts the star views whose drawable was created from the bright star resource, and a view
     * with no drawable counts as dim: after a 4-star review, the five ids give 4.
     */
    private static int brightStars(Activity a, int... ids) {
        int n = 0;
        for (int id : ids) {
            ImageView star = (ImageView) a.findViewById(id);
            if (star.getDrawable() != null && shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.map_info_bright_star) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aFinishedPrivateCarRideShowsItsDetailsAndAddsItsDriverToTheFavouritesOnce() throws Exception {
        String phone = "13900001051";
        Activity map = LoginSteps.logIn(phone);
        Activity over = finished(map, phone, true);
        JSONObject order = OrderSteps.order(((ShenBuOrder) over.getIntent().getParcelableExtra("order")).id);

        assertEquals(order.getString("employName"), OrderSteps.text(over, R.id.driver_name));
        assertEquals(order.getString("employPhone"), OrderSteps.text(over, R.id.driver_phone));
        // 60 is the fare at which finishAndPay settles the ride.
        assertEquals("60.0", OrderSteps.text(over, R.id.all_pay));
        assertEquals("天安门", OrderSteps.text(over, R.id.out_set_place));
        assertEquals(4, brightStars(over, R.id.review_star_1, R.id.review_star_2, R.id.review_star_3, R.id.review_star_4, R.id.review_star_5));

        over.findViewById(R.id.collect_the_driver).performClick();
        AppHost.run(1500);
        assertEquals(over.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        SharedPreferences sp = OrderSteps.prefs(map);
        OrderSteps.Reply favourites = new OrderSteps.Reply();
        // Queries the favourites of the logged-in member at the same position, and the reply body
        // doubles as the failure message.
        Api.getInstance().queryMyEmploys(sp.getLong("memberID", 0), "zhuanche", 1, 39.9087, 116.3975, favourites);
        // The trailing comma stops a driver id from matching as the prefix of a longer id.
        assertTrue(favourites.await(), favourites.await().contains("\"driverId\":" + order.getLong("employId") + ","));

        // A second tap on the same driver gives the already-collected toast instead of adding a
        // new favourite.
        over.findViewById(R.id.collect_the_driver).performClick();
        AppHost.run(1500);
        assertEquals("已经收藏过该司机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedDesignatedDriverRideOffersNoFavourite() throws Exception {
        String phone = "13900001052";
        Activity over = finished(LoginSteps.logIn(phone), phone, false);
        // For a designated-driver ride the favourite button is hidden outright, not just disabled.
        assertEquals(View.GONE, over.findViewById(R.id.collect_the_driver).getVisibility());
    }
}
