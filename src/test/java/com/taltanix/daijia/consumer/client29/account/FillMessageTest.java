/*
 * Drives a brand-new member from LoginActivity into FillMessageActivity and checks the form's
 * checks before it hands its result back. The test first logs in a referrer through LoginSteps so
 * that phone exists. It then registers a second phone, trips the empty-name check and an unknown
 * referrer, and finally submits a known referrer. The result intent is fed back to the login
 * screen by hand, and the stored Member is read back through the memberID saved in the "em"
 * preferences.
 */
package com.taltanix.daijia.consumer.client29.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.FillMessageActivity;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The new member's profile form (name, gender, referrer) on the way to login. */
@RunWith(RobolectricTestRunner.class)
public class FillMessageTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /**
     * Returns the most recent dialog Robolectric recorded, cast to the support AlertDialog the
     * form shows.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * AlertDialog puts its body text in the framework view android.R.id.message, so the text is
     * read from there.
     */
    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void nameGenderAndCheckedReferrerGoToLogin() throws Exception {
        // The referrer must already be a member for the last referrer check to pass, so this phone
        // is registered first.
        LoginSteps.logIn("13900000011"); // the referrer, a member already

        Activity login = AppHost.start(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_phone_number)).setText("13900000012");
        login.findViewById(R.id.get_code).performClick();
        AppHost.run(1500);
        ((EditText) login.findViewById(R.id.edit_auth_code)).setText(Backend.smsCode("13900000012"));
        login.findViewById(R.id.login_button).performClick();
        AppHost.run(1500);
        // An unknown phone leads to the profile form instead of the map. The intent is kept
        // because receiveResult needs the same one later.
        Intent form = shadowOf(login).getNextStartedActivity();
        Activity fill = AppHost.start(form);
        assertTrue(fill instanceof FillMessageActivity);

        // Submitting with every field empty must stop at the name check.
        fill.findViewById(R.id.fill_queding).performClick();
        assertEquals(app.getString(R.string.please_write_name), message(latestDialog()));
        latestDialog().dismiss();

        ((EditText) fill.findViewById(R.id.fill_name)).setText("李华");
        // Choosing girl_container is what later yields gender extra "1" and stored gender "女".
        fill.findViewById(R.id.girl_container).performClick();
        ((EditText) fill.findViewById(R.id.tuijianma)).setText("13800009999");
        // 13800009999 was never registered, so the no_referrer dialog appears. Its negative button
        // leaves the form open.
        fill.findViewById(R.id.fill_queding).performClick();
        AppHost.run(1500);
        assertEquals(app.getString(R.string.no_referrer), message(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.run(200);
        assertFalse(fill.isFinishing());

        ((EditText) fill.findViewById(R.id.tuijianma)).setText("13900000011");
        fill.findViewById(R.id.fill_queding).performClick();
        AppHost.run(1500);
        assertTrue(fill.isFinishing());
        Intent result = shadowOf(fill).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
        assertEquals("1", result.getStringExtra("gender"));

        // The result is handed back to the login screen explicitly; login is then expected to
        // finish sign-in and follow on to the map.
        shadowOf(login).receiveResult(form, Activity.RESULT_OK, result);
        Activity screen = AppHost.follow(login, 20000);
        assertTrue(screen.getClass().getName(), screen instanceof MapActivity);
        SharedPreferences em = app.getSharedPreferences("em", Context.MODE_PRIVATE);
        Member member = Member.findOne(em.getLong("memberID", 0));
        assertEquals("李华", member.memberName);
        assertEquals("女", member.memberGender);
    }
}
