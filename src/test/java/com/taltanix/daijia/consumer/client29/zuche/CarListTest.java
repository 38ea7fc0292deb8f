/*
 * Tests the rental car list reached through the ZucheSteps helpers. It covers the default price
 * order and its reversal, a car's expandable day-price calendar, the brand filter, and the rules
 * pages. carList and rentalPanel set up the list, and texts, tap, tapOpen, settle and layout drive
 * and read it. The filter's choice is handed back to the car list with giveResult before the list
 * is read again.
 */
package com.taltanix.daijia.consumer.client29.zuche;

import static com.taltanix.daijia.consumer.client29.zuche.ZucheSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.zuche.activity.Rule2Activity;
import com.taltanix.daijia.consumer.client29.zuche.activity.RuleActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.ScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Z3 the cars with their day prices, Z4 filtering them, Z8 the rental rules. */
@RunWith(RobolectricTestRunner.class)
public class CarListTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void carsOfThePickUpStoreByPriceWithTheirDayPrices() throws Exception {
        Activity cars = carList(rentalPanel(), 0, 0);
        String list = texts(cars);
        // The default order is ascending by price, so the cheaper car, at 178.00 a day, comes
        // first.
        assertTrue(list, list.indexOf("丰田卡罗拉") < list.indexOf("大众途观L"));
        assertTrue(list, list.contains("¥ 178.00") && list.contains("自动挡|1.5L|5座"));

        tap(cars, R.id.view_price);
        ((RadioGroup) cars.findViewById(R.id.rg_price)).check(R.id.desc);
        settle(2000);
        list = texts(cars);
        assertTrue(list, list.indexOf("大众途观L") < list.indexOf("丰田卡罗拉"));

        // This is the second row after the re-sort. Its calendar stays hidden until its price
        // button is tapped.
        View row = row(cars, R.id.more, 1);
        assertEquals(View.GONE, row.findViewById(R.id.rent_calendar).getVisibility());
        row.findViewById(R.id.show_rent_money).performClick();
        AppHost.run(500);
        // The list is laid out again after the tap, and only then are the row's visibility and
        // calendar read.
        layout(cars.findViewById(R.id.more));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rent_calendar).getVisibility());
        String calendar = AppHost.dump(row.findViewById(R.id.rent_calendar));
        // The calendar lists the car's day price, shown with one decimal.
        assertTrue(calendar, calendar.contains("178.0"));
    }

    @Test
    public void filterByBrandLeavesOnlyItsCars() throws Exception {
        Activity cars = carList(rentalPanel(), 0, 0);
        Activity screen = tapOpen(cars, R.id.screen);
        assertTrue(screen instanceof ScreenActivity);
        String groups = texts(screen);
        // The dump quotes each text, so each group must appear as exactly its display label, and
        // the raw key "pinpai" must not show on screen.
        assertTrue(groups, groups.contains("\"车型\"") && groups.contains("\"品牌\"") && !groups.contains("pinpai"));

        viewWithText(screen.getWindow().getDecorView(), "品牌").performClick();
        settle(1500);
        String options = texts(screen);
        // Once the brand group is chosen, only brand options are listed, so a body-type option
        // must be absent.
        assertTrue(options, options.contains("大众") && !options.contains("SUV"));
        tapRow(screen, R.id.rv_select, 0);
        tap(screen, R.id.tv_ensure);
        // The filter screen's result is passed to the car list by hand, and the list then reloads
        // with only that brand.
        giveResult(cars, screen);
        settle(1000);
        String list = texts(cars);
        assertTrue(list, list.contains("大众途观L") && !list.contains("丰田卡罗拉"));
    }

    @Test
    public void rulesFromTheCarListOpenOneNoticeWhole() throws Exception {
        Activity cars = carList(rentalPanel(), 0, 0);
        Activity rules = tapOpen(cars, R.id.tv_rule);
        assertTrue(rules instanceof RuleActivity);
        String list = texts(rules);
        assertTrue(list, list.contains("取车须知") && list.contains("超时计费"));
        android.support.v7.widget.RecyclerView rows = rows(rules, R.id.rv_rule);
        // Each row is dumped, and the one holding the overtime-billing rule is tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.dump(rows.getChildAt(i)).contains("超时计费")) {
                rows.getChildAt(i).performClick();
            }
        }
        AppHost.run(300);
        Activity notice = opened(rules);
        assertTrue(notice instanceof Rule2Activity);
        String text = ((TextView) notice.findViewById(R.id.ord_rule_text)).getText().toString();
        // The full notice opens with the day-count rule as its first line.
        assertTrue(text, text.startsWith("租期按24小时计一天"));
    }
}
