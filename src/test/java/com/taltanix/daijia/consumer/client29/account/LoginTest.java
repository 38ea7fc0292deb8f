/*
 * Exercises phone-and-SMS-code sign-in on LoginActivity. It covers a first login that registers
 * through LoginSteps, a repeat login for a known member, input checks, the region switch, the
 * agreement toggle, a wrong code and a captcha-gated code request. Each test starts the backends
 * and sets a position first. Codes are read back with Backend.smsCode, which the tests treat as
 * null when no code was sent to that phone. Outcomes are judged by toasts, the next started
 * activity and the "em" preferences.
 */
package com.taltanix.daijia.consumer.client29.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.AgreementActivity;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in / register with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Each check reads this right after its click, so the assertion sees the toast that click
     * raised.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newMemberRegistersThenLogsInAgainAndReturnsToTheMap() throws Exception {
        // LoginSteps fills the profile form with "会员" plus the phone's last four digits, so
        // 13900000001 gives the "会员0001" checked below.
        Activity screen = LoginSteps.logIn("13900000001");

        assertTrue(screen.getClass().getName(), screen instanceof MapActivity);
        SharedPreferences em = screen.getSharedPreferences("em", Context.MODE_PRIVATE);
        assertTrue(em.getBoolean("login", false));
        assertEquals("13900000001", em.getString("phone", ""));
        Member member = Member.findOne(em.getLong("memberID", 0));
        assertEquals("会员0001", member.memberName);
        // The two keys use different defaults (-1 and -2), so the equality fails if either one was
        // never stored.
        assertEquals(em.getLong("companyID", -1), em.getLong("memberCompanyId", -2));
        assertEquals("北京出行公司", em.getString("companyName", ""));

        // Known member: the code logs in at once, without the profile form.
        Activity login = AppHost.start(new Intent(app, LoginActivity.class));
        type(login, R.id.edit_phone_number, "13900000001");
        login.findViewById(R.id.get_code).performClick();
        AppHost.run(1500);
        // Once a code is sent, the button shows a countdown ending in "s" instead of the get_code
        // label.
        assertTrue(((TextView) login.findViewById(R.id.get_code)).getText().toString().endsWith("s"));
        type(login, R.id.edit_auth_code, Backend.smsCode("13900000001"));
        login.findViewById(R.id.login_button).performClick();
        AppHost.run(3000);
        // A known member goes straight to the map with isNewRun set, and the login screen finishes
        // without opening FillMessageActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNewRun", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void inputChecksRegionsAgreementAndWrongCode() throws Exception {
        Activity login = AppHost.start(new Intent(app, LoginActivity.class));

        // An empty phone is rejected first with phone_empty. Ten digits then give phone_error, and
        // no code is stored for that number.
        login.findViewById(R.id.get_code).performClick();
        assertEquals(app.getString(R.string.phone_empty), toast());
        type(login, R.id.edit_phone_number, "1390000000");
        login.findViewById(R.id.get_code).performClick();
        assertEquals(app.getString(R.string.phone_error), toast());
        AppHost.run(500);
        assertNull(Backend.smsCode("1390000000"));

        // Hong Kong: +852, eight digits.
        login.findViewById(R.id.country_select).performClick();
        // With Hong Kong chosen the prefix reads +852, and an eight-digit number is accepted where
        // ten digits failed before, so a code is sent.
        login.findViewById(R.id.hongkong_select).performClick();
        assertEquals("+852", ((TextView) login.findViewById(R.id.quhao)).getText().toString());
        type(login, R.id.edit_phone_number, "13900000");
        login.findViewById(R.id.get_code).performClick();
        AppHost.run(1500);
        assertTrue(Backend.smsCode("13900000") != null);

        // With no code typed, the button asks for input_code. A wrong code comes back as the
        // message "验证码错误" and leaves the screen open.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(app.getString(R.string.input_code), toast());
        type(login, R.id.edit_auth_code, "wrong");
        login.findViewById(R.id.login_button).performClick();
        AppHost.run(1500);
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());

        // Toggling the agreement makes the login button non-clickable. performClick still runs the
        // listener, which answers with the agree toast.
        login.findViewById(R.id.img_accept_agreement_container).performClick();
        assertFalse(login.findViewById(R.id.login_button).isClickable());
        login.findViewById(R.id.login_button).performClick();
        assertEquals(app.getString(R.string.agree), toast());

        // Tapping the agreement text opens AgreementActivity with the acc_agreement_title title.
        login.findViewById(R.id.txt_accept_agreement).performClick();
        Activity agreement = AppHost.start(shadowOf(login).getNextStartedActivity());
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals(app.getString(R.string.acc_agreement_title),
                ((TextView) agreement.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withGeetestOnAFailedCaptchaSendsNoCode() throws Exception {
        // The app settings' geetest_loginsms, as the start stores it.
        app.getSharedPreferences("em", Context.MODE_PRIVATE).edit().putBoolean("isGeetest", true).commit();
        Activity login = AppHost.start(new Intent(app, LoginActivity.class));
        type(login, R.id.edit_phone_number, "13900000572");
        login.findViewById(R.id.get_code).performClick();
        AppHost.run(2000);

        // No code exists for this phone, and the button still shows get_code, so no countdown
        // began.
        assertNull(Backend.smsCode("13900000572"));
        assertEquals(app.getString(R.string.get_code), ((TextView) login.findViewById(R.id.get_code)).getText().toString());
        assertFalse(login.isFinishing());
    }
}
