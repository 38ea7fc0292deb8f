/*
 * Tests of the member's coupons. They cover the list opened from the personal center and binding a
 * card by number and password in AddCouponActivity. They also cover CouponSelectActivity returning
 * the chosen coupon to the screen that started it. The bind helper fills both fields, clicks
 * binding and waits 1500 ms, so the toast read right after it belongs to that click. rows counts
 * the list's data rows without its header and footer views.
 */
package com.taltanix.daijia.consumer.client29.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.AddCouponActivity;
import com.taltanix.daijia.consumer.client29.view.CouponSelectActivity;
import com.taltanix.daijia.consumer.client29.view.MyCouponsActivity;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My coupons and binding one by its number; picking a coupon for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static int rows(Activity screen, int list) {
        ListView view = (ListView) screen.findViewById(list);
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    private static void bind(Activity add, String number, String password) {
        ((EditText) add.findViewById(R.id.coupon_number)).setText(number);
        ((EditText) add.findViewById(R.id.coupon_password)).setText(password);
        add.findViewById(R.id.binding).performClick();
        AppHost.run(1500);
    }

    @Test
    public void bindingACouponCardAddsItToMyCoupons() throws Exception {
        Activity coupons = Wallet.openFromPersonalCenter(LoginSteps.logIn("13800073001"), R.id.my_coupons);
        assertTrue(coupons instanceof MyCouponsActivity);
        // A freshly logged-in member is expected to start with five coupons, so the empty view is
        // hidden.
        assertEquals(5, rows(coupons, R.id.my_coupon_xlist));
        assertEquals(View.GONE, coupons.findViewById(R.id.no_coupon).getVisibility());

        coupons.findViewById(R.id.add_coupon).performClick();
        Activity add = Wallet.next(coupons);
        assertTrue(add instanceof AddCouponActivity);
        bind(add, "CP2026001", "861253");
        // A correct number and password bring the success toast and close the bind screen.
        assertEquals(add.getString(R.string.acc_coupon_bind_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        ((XListView.IXListViewListener) coupons).onRefresh();
        AppHost.run(3000);
        assertEquals(6, rows(coupons, R.id.my_coupon_xlist));
    }

    @Test
    public void bindingNeedsNumberAndRightPasswordOfAnUnboundCard() throws Exception {
        Activity coupons = Wallet.openFromPersonalCenter(LoginSteps.logIn("13800073002"), R.id.my_coupons);
        coupons.findViewById(R.id.add_coupon).performClick();
        Activity add = Wallet.next(coupons);

        // A number made only of a space is refused like a missing one, and the number prompt
        // appears.
        bind(add, " ", "430871");
        assertEquals(add.getString(R.string.please_edit_coupon_number), ShadowToast.getTextOfLatestToast());
        bind(add, "CP2026002", "");
        assertEquals(add.getString(R.string.please_edit_coupon_password), ShadowToast.getTextOfLatestToast());
        // A wrong password shows the backend's message, and the screen stays open for another try.
        bind(add, "CP2026002", "000000");
        assertEquals("券号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        bind(add, "CP2026002", "430871");
        assertTrue(add.isFinishing());
        // the same card bound again (by anyone) is refused
        Activity again = AppHost.start(new Intent(add, AddCouponActivity.class));
        bind(again, "CP2026002", "430871");
        assertEquals("该优惠券已被绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aCouponPickedForADesignatedDriverOrderShowsOnTheMainScreen() throws Exception {
        Activity map = LoginSteps.logIn("13800073003");
        map.findViewById(R.id.tv_coupon).performClick();
        // The request intent is kept so the result can later be delivered back to the map screen
        // for the same request.
        Intent request = shadowOf(map).getNextStartedActivity();
        Activity pick = AppHost.start(request);
        AppHost.run(2000);
        assertTrue(pick instanceof CouponSelectActivity);
        // only the member's designated-driver coupon (10 yuan off) is offered
        ListView list = (ListView) pick.findViewById(R.id.coupon_xlist);
        assertEquals(1, rows(pick, R.id.coupon_xlist));
        View row = list.getChildAt(list.getHeaderViewsCount());
        // The coupon amount text only has to contain "10.0"; any surrounding text is allowed.
        assertTrue(((TextView) row.findViewById(R.id.coupon_money)).getText().toString().contains("10.0"));

        // The first data row sits at the position equal to the header count, and the id passed is
        // 0.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        assertTrue(pick.isFinishing());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result carries couponType 1, couponMoney 10.0 and the picked position 0.
        assertEquals(1, picked.getIntExtra("couponType", -1));
        assertEquals(10.0, picked.getDoubleExtra("couponMoney", 0), 0.001);
        assertEquals(0, picked.getIntExtra("clickPosition", -1));

        // Delivering the result to the map screen should relabel the coupon view with the
        // use_coupon text.
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, picked);
        AppHost.run(500);
        assertTrue(Wallet.text(map, R.id.tv_coupon), Wallet.text(map, R.id.tv_coupon).startsWith(map.getString(R.string.use_coupon)));
    }

    @Test
    public void eachOrderScreenIsOfferedItsServicesCoupons() throws Exception {
        Activity map = LoginSteps.logIn("13800073004");
        // the extras the freight order screen (ImproveOrder) sends
        Intent request = new Intent(map, CouponSelectActivity.class);
        // With a url extra naming freight, only the freight coupon is offered. Its amount is 20.0.
        request.putExtra("url", "http://service.example:/api/freight");
        request.putExtra("clickPosition", 0);
        request.putExtra("usedCouponId", -1L);
        Activity pick = AppHost.start(request);
        AppHost.run(2000);
        ListView list = (ListView) pick.findViewById(R.id.coupon_xlist);
        assertEquals(1, rows(pick, R.id.coupon_xlist));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(20.0, shadowOf(pick).getResultIntent().getDoubleExtra("couponMoney", 0), 0.001);

        // the designated-driver screens (DriverDetailActivity, OneKeyOrderActivity) send no url
        request = new Intent(map, CouponSelectActivity.class);
        // With only requestCode 22 and no url, the designated-driver coupon worth 10.0 is offered.
        request.putExtra("requestCode", 22);
        pick = AppHost.start(request);
        AppHost.run(2000);
        list = (ListView) pick.findViewById(R.id.coupon_xlist);
        assertEquals(1, rows(pick, R.id.coupon_xlist));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(10.0, shadowOf(pick).getResultIntent().getDoubleExtra("couponMoney", 0), 0.001);
    }
}
