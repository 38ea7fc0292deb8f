/*
 * Covers the settings screen: the hotline dial intent, each row's screen, feedback submission, the
 * update check, logout confirmation and the language switch. openSettings logs a phone in through
 * LoginSteps, then walks from the map to the personal centre to settings, so it relies on setUp
 * having run. The language test starts SetUpActivity directly instead. Screens opened in the row
 * loop are kept in a map, so the AboutUs web page and the feedback form can be checked after the
 * loop.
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
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.AboutUs;
import com.taltanix.daijia.consumer.client29.view.AgreementActivity;
import com.taltanix.daijia.consumer.client29.view.ChangeLanguageActivity;
import com.taltanix.daijia.consumer.client29.view.FeedBackActivity;
import com.taltanix.daijia.consumer.client29.view.MySpreadActivity;
import com.taltanix.daijia.consumer.client29.view.PersonalCenter;
import com.taltanix.daijia.consumer.client29.view.ServiceChargeActivity;
import com.taltanix.daijia.consumer.client29.view.SetUpActivity;
import com.taltanix.daijia.consumer.client29.view.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings centre. */
@RunWith(RobolectricTestRunner.class)
public class SetUpTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /**
     * Each hop starts the intent the previous screen produced. The wait on the centre comes before
     * the set_up click.
     */
    private Activity openSettings(String phone) throws Exception {
        Activity map = LoginSteps.logIn(phone);
        map.findViewById(R.id.personal_center).performClick();
        Activity centre = AppHost.start(shadowOf(map).getNextStartedActivity());
        AppHost.run(1000);
        centre.findViewById(R.id.set_up).performClick();
        Activity settings = AppHost.start(shadowOf(centre).getNextStartedActivity());
        assertTrue(settings instanceof SetUpActivity);
        return settings;
    }

    @Test
    public void hotlineRowsUpdateAndLogout() throws Exception {
        Activity settings = openSettings("13900000031");

        // The hotline click must give ACTION_DIAL with a tel: URI of the shown number. That intent
        // opens the dialer and does not place a call.
        assertEquals("010-10000000", ((TextView) settings.findViewById(R.id.service_phone)).getText().toString());
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tx_new_versions)).getText().toString());
        settings.findViewById(R.id.service_hotline).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-10000000", dial.getDataString());

        Object[][] rows = {
                {R.id.service_price, ServiceChargeActivity.class},
                {R.id.share_friends, MySpreadActivity.class},
                {R.id.feedback, FeedBackActivity.class},
                {R.id.driving_agreement, AgreementActivity.class},
                {R.id.about_us, AboutUs.class},
                {R.id.change_language, ChangeLanguageActivity.class},
        };
        // Keeps each opened screen by class, so AboutUs and FeedBackActivity can be looked up
        // after the loop.
        java.util.Map<Class<?>, Activity> opened = new java.util.HashMap<>();
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            Activity screen = AppHost.start(next);
            AppHost.run(1000);
            assertFalse(((Class<?>) row[1]).getSimpleName(), screen.isFinishing());
            opened.put((Class<?>) row[1], screen);
        }
        // The AboutUs WebView's last loaded URL is read through its Robolectric shadow.
        assertEquals("http://main.example/about",
                shadowOf((WebView) opened.get(AboutUs.class).findViewById(R.id.about_web)).getLastLoadedUrl());
        Activity feedback = opened.get(FeedBackActivity.class);
        // An empty submission gives acc_feedback_empty and stays open. Once text is typed, it
        // succeeds and the feedback screen finishes.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(app.getString(R.string.acc_feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("司机很准时");
        feedback.findViewById(R.id.feedback_submit).performClick();
        AppHost.run(1500);
        assertEquals(app.getString(R.string.acc_feedback_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        settings.findViewById(R.id.new_versions).performClick();
        // AppHost.allowPermissions runs between the new_versions click and the wait. The check
        // must then report newest_versions.
        AppHost.allowPermissions(settings);
        AppHost.run(1500);
        assertEquals(app.getString(R.string.newest_versions), ShadowToast.getTextOfLatestToast());

        // Logout asks for confirmation first. The positive button must clear login in "em" and
        // finish settings.
        settings.findViewById(R.id.exit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.are_you_exit),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
        // The default of true means this passes only if login was actually stored as false.
        assertFalse(app.getSharedPreferences("em", Context.MODE_PRIVATE).getBoolean("login", true));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void languageChoiceRestartsInTraditionalChinese() throws Exception {
        // Started directly, with no login, because changing the language needs no account.
        Activity settings = AppHost.start(new Intent(app, SetUpActivity.class));
        settings.findViewById(R.id.change_language).performClick();
        Activity language = AppHost.start(shadowOf(settings).getNextStartedActivity());
        // Picking zh_tw must start SplashActivity and finish settings. The splash then resolves
        // get_code to "獲取驗證碼".
        language.findViewById(R.id.zh_tw).performClick();

        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        Activity splash = AppHost.start(next);
        assertEquals("獲取驗證碼", splash.getString(R.string.get_code));
    }
}
