/*
 * Opens the personal centre for a freshly registered member. It checks the profile labels, the
 * target screen of each menu row, and two cases that force a logout. The logout test edits the
 * "em" preferences directly between starts of PersonalCenter: first a memberCompanyId that no
 * longer matches, then an unknown phone with login set back to true. Each case expects a toast,
 * login cleared and LoginActivity started next.
 */
package com.taltanix.daijia.consumer.client29.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.CollectDriverActivity;
import com.taltanix.daijia.consumer.client29.view.InvoiceApplyActivity;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.client29.view.MyAccount;
import com.taltanix.daijia.consumer.client29.view.MyCouponsActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.PersonalCenter;
import com.taltanix.daijia.consumer.client29.view.QrCodeActivity;
import com.taltanix.daijia.consumer.client29.view.RechargeActivity;
import com.taltanix.daijia.consumer.client29.view.SetUpActivity;
import com.taltanix.daijia.consumer.client29.view.ThePersonalDataActivity;
import com.taltanix.daijia.consumer.client29.view.VIPAppalyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre: profile from the server, forced logouts, menu rows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndOpensEachRowsScreen() throws Exception {
        Activity map = LoginSteps.logIn("13900000021");
        map.findViewById(R.id.personal_center).performClick();
        Activity centre = AppHost.start(shadowOf(map).getNextStartedActivity());
        assertTrue(centre instanceof PersonalCenter);
        // The labels are read only after this wait, since the profile comes from the server.
        AppHost.run(1500);

        // The name is "会员" plus the last four digits, then two spaces and the gender. A fresh
        // member shows a balance of 0.0 and mileage 0.
        assertEquals("会员0021  男", text(centre, R.id.p_center_name));
        assertEquals("13900000021", text(centre, R.id.current_phone));
        assertEquals(app.getString(R.string.balance) + "0.0元", text(centre, R.id.p_center_balance));
        assertEquals("0" + app.getString(R.string.mileage), text(centre, R.id.accumulative_km));
        // The new member's vouchers: 10 + 20 + 5 + 15 元 (the discount coupon counts no money).
        assertEquals(app.getString(R.string.coupon) + "50.0元", text(centre, R.id.p_center_coupon));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.my_driver).getVisibility()); // 专车 is on

        // Each pair is a row id and the activity class its click must start. The loop starts each
        // screen, waits, and checks that it did not finish at once.
        Object[][] rows = {
                {R.id.p_center_head, ThePersonalDataActivity.class},
                {R.id.my_tuiguang, QrCodeActivity.class},
                {R.id.my_account, MyAccount.class},
                {R.id.my_coupons, MyCouponsActivity.class},
                {R.id.recharge, RechargeActivity.class},
                {R.id.invoice_apply, InvoiceApplyActivity.class},
                {R.id.vip_apply, VIPAppalyActivity.class},
                {R.id.to_order_list, MyOrderActivity.class},
                {R.id.message_notification, MessageNotifiActionActivity.class},
                {R.id.set_up, SetUpActivity.class},
                {R.id.my_driver, CollectDriverActivity.class},
        };
        for (Object[] row : rows) {
            centre.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity consumes the intent, so each row is matched only against the
            // activity its own click started.
            Intent next = shadowOf(centre).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            Activity screen = AppHost.start(next);
            AppHost.run(1000);
            assertFalse(((Class<?>) row[1]).getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void companyMismatchOrUnknownMemberLogsOut() throws Exception {
        Activity map = LoginSteps.logIn("13900000022");
        SharedPreferences em = app.getSharedPreferences("em", Context.MODE_PRIVATE);
        // Adding one makes memberCompanyId differ from companyID whatever its stored value was; 0
        // is used only if the key is missing.
        em.edit().putLong("memberCompanyId", em.getLong("memberCompanyId", 0) + 1).commit();
        // Started by intent, without the map button, so the profile load alone has to trigger
        // re_login and the logout.
        Activity centre = AppHost.start(new Intent(map, PersonalCenter.class));
        AppHost.run(1500);
        assertEquals(app.getString(R.string.re_login), ShadowToast.getTextOfLatestToast());
        assertFalse(em.getBoolean("login", true));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // A phone the server does not know (no_vip).
        em.edit().putBoolean("login", true).putString("phone", "13900000099").commit();
        // The previous line restored login and set a phone the server does not know, so this start
        // should end in no_user and another logout.
        centre = AppHost.start(new Intent(map, PersonalCenter.class));
        AppHost.run(1500);
        assertEquals(app.getString(R.string.no_user), ShadowToast.getTextOfLatestToast());
        assertFalse(em.getBoolean("login", true));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
