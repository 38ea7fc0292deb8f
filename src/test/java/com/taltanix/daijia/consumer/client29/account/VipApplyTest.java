/*
 * Walks a logged-in member from the personal centre into VIPAppalyActivity and checks the order of
 * its required fields before an enterprise application goes through. Each submit that lacks a
 * field raises the toast for the first missing one: name, then phone, then email. The form stays
 * open until those are filled and the company type is chosen. Then vip_apply_success is shown and
 * the form finishes.
 */
package com.taltanix.daijia.consumer.client29.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.VIPAppalyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Applying for VIP / enterprise membership from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class VipApplyTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void enterpriseApplicationIsSentAfterTheRequiredFields() throws Exception {
        Activity map = LoginSteps.logIn("13900000041");
        map.findViewById(R.id.personal_center).performClick();
        Activity centre = AppHost.start(shadowOf(map).getNextStartedActivity());
        AppHost.run(1000);
        centre.findViewById(R.id.vip_apply).performClick();
        Activity form = AppHost.start(shadowOf(centre).getNextStartedActivity());
        assertTrue(form instanceof VIPAppalyActivity);

        // Fields are checked in a fixed order, so filling them one at a time shows each message in
        // turn.
        form.findViewById(R.id.btn_tijiao).performClick();
        assertEquals(app.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_name, "王五");
        form.findViewById(R.id.btn_tijiao).performClick();
        assertEquals(app.getString(R.string.input_phone3), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_phone, "13900000049");  // a contact other than the member
        form.findViewById(R.id.btn_tijiao).performClick();
        assertEquals(app.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());
        // The wait confirms that nothing finishes the form while the email is still missing.
        AppHost.run(500);
        assertFalse(form.isFinishing());

        type(form, R.id.edit_email, "wangwu@example.com");
        // type_company selects the enterprise kind. edit_company_name and edit_vip_apply are
        // filled before the final submit.
        form.findViewById(R.id.type_company).performClick();
        type(form, R.id.edit_company_name, "北京某某公司");
        type(form, R.id.edit_vip_apply, "月结");
        form.findViewById(R.id.btn_tijiao).performClick();
        AppHost.run(1500);
        assertEquals(app.getString(R.string.vip_apply_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }
}
