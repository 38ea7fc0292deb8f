/*
 * Checks what rating a fuel order does after a balance payment. The stars and text must reach the
 * station's detail and its full review list. In my fuel orders, a row opens the rating screen
 * while it is unrated and shows the given review once rated. Each test pays through
 * GasSteps.payByBalance, which lands on the rating screen, and rates with GasSteps.rate, which
 * taps the star bar and sends. One test pins the default time zone and tearDown restores it.
 */
package com.taltanix.daijia.consumer.client29.gas;

import static com.taltanix.daijia.consumer.client29.gas.GasSteps.next;
import static com.taltanix.daijia.consumer.client29.gas.GasSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.activity.EvaluateActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.GasReviewActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.OilEvaluateActivity;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Rating a fuel order, the station's reviews, my fuel orders and a given review. */
@RunWith(RobolectricTestRunner.class)
public class GasRateTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
    }

    @Test
    public void ratingAFuelOrderSendsTheStarsAndTextAndShowsOnTheStation() throws Exception {
        Activity map = GasSteps.logInNearStation("13811110601", 300);
        // Paying 50 by balance ends on the rating screen for that order.
        Activity rating = GasSteps.payByBalance(map, "50");
        assertTrue(rating.getClass().getName(), rating instanceof OilEvaluateActivity);
        assertEquals("壳牌东城站", text(rating, R.id.tv_station_name));

        GasSteps.rate(rating, 3, "油品不错");

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Sending the rating shows a success toast and closes the rating screen.
        assertTrue(rating.isFinishing());
        Activity detail = GasSteps.openStation(map, GasSteps.STATION);
        // The station detail shows the newest review; the expected name ends with the phone's last
        // four digits.
        assertEquals("油品不错", text(detail, R.id.lv_evaluation));
        assertEquals("会员0601", text(detail, R.id.name));
        assertEquals(3f, ((StarBar) detail.findViewById(R.id.evaluation2)).getStarMark(), 0.001);
    }

    @Test
    public void allReviewsOfAStationListTheNewestFirst() throws Exception {
        Activity map = GasSteps.logInNearStation("13811110602", 300);
        // Two orders are rated 4 and then 2, so the list must put the later review, with 2 stars,
        // at row 0.
        GasSteps.rate(GasSteps.payByBalance(map, "40"), 4, "第一条");
        GasSteps.rate(GasSteps.payByBalance(map, "40"), 2, "第二条");

        Activity detail = GasSteps.openStation(map, GasSteps.STATION);
        detail.findViewById(R.id.more_evaluate).performClick();
        Activity reviews = AppHost.follow(detail, 3000);

        assertTrue(reviews.getClass().getName(), reviews instanceof EvaluateActivity);
        RecyclerView list = reviews.findViewById(R.id.more);
        assertEquals("第二条", ((TextView) GasSteps.row(list, 0).findViewById(R.id.evaluate)).getText().toString());
        assertEquals(2f, ((StarBar) GasSteps.row(list, 0).findViewById(R.id.evaluation2)).getStarMark(), 0.001);
        assertEquals("第一条", ((TextView) GasSteps.row(list, 1).findViewById(R.id.evaluate)).getText().toString());
        assertEquals("会员0602", ((TextView) GasSteps.row(list, 1).findViewById(R.id.name)).getText().toString());
        // The review date must be today in yyyy-MM-dd, formatted in the current default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) GasSteps.row(list, 1).findViewById(R.id.time)).getText().toString());
    }

    @After
    public void tearDown() {
        // Restores the zone read when this test instance was built, since one test changes the
        // JVM-wide default.
        TimeZone.setDefault(zone);
    }

    /**
     * JUnit builds a new instance for each test, so this holds the default zone as it was before
     * that test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Test
    public void myFuelOrdersRateTheUnratedOneAndShowTheGivenReview() throws Exception {
        // The expected time below is formatted in this default zone, so the row must show the
        // payment time in Asia/Shanghai.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Activity map = GasSteps.logInNearStation("13811110603", 300);
        // Paying 60 by balance gives 60 × 0.98 = 58.80, less the 15 coupon = 43.80, the fee
        // asserted below.
        Activity rating = GasSteps.payByBalance(map, "60");
        // The moment right after paying stands in for the order time that the row shows to the
        // minute.
        long paid = System.currentTimeMillis();
        // A back press leaves the rating screen without rating, so the order stays unrated.
        rating.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rating.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        map.findViewById(R.id.personal_center).performClick();
        Activity center = AppHost.follow(map, 3000);
        center.findViewById(R.id.to_order_list).performClick();
        Activity orders = AppHost.follow(center, 3000);
        // The 加油 tab loads the fuel orders, and 1500 ms lets the stub reply fill the list.
        GasSteps.tapServiceTab(orders, "加油");
        AppHost.run(1500);
        ListView list = orders.findViewById(R.id.gas_order_list);
        // row 0 is the list's pull-to-refresh header
        assertEquals("壳牌东城站", ((TextView) list.getChildAt(1).findViewById(R.id.station_name)).getText().toString());
        assertEquals("¥43.80", ((TextView) list.getChildAt(1).findViewById(R.id.oil_fee)).getText().toString());
        assertEquals("未评价", ((TextView) list.getChildAt(1).findViewById(R.id.tv_review)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(new Date(paid)),
                ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());

        // An unrated row starts OilEvaluateActivity; the intent is taken from the queue and
        // started by hand.
        list.getChildAt(1).performClick();
        Intent rate = next(orders);
        assertEquals(OilEvaluateActivity.class.getName(), rate.getComponent().getClassName());
        rating = AppHost.start(rate);
        assertEquals("43.80", text(rating, R.id.pay_money));
        GasSteps.rate(rating, 5, "服务好");
        // Tapping the tab again reloads the list so the new review state shows.
        GasSteps.tapServiceTab(orders, "加油");
        AppHost.run(1500);
        list = orders.findViewById(R.id.gas_order_list);
        assertEquals("已评价", ((TextView) list.getChildAt(1).findViewById(R.id.tv_review)).getText().toString());

        // A rated row opens GasReviewActivity with the given stars and text instead of the rating
        // screen.
        list.getChildAt(1).performClick();
        Activity review = AppHost.follow(orders, 2000);
        assertTrue(review.getClass().getName(), review instanceof GasReviewActivity);
        assertEquals("壳牌东城站", text(review, R.id.tv_station_name));
        assertEquals("43.80", text(review, R.id.pay_money));
        assertEquals("服务好", text(review, R.id.tv_remark));
        assertEquals(5f, ((StarBar) review.findViewById(R.id.star)).getStarMark(), 0.001);
    }
}
