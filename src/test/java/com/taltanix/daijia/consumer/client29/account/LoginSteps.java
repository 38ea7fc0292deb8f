package com.taltanix.daijia.consumer.client29.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.FillMessageActivity;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MapActivity;

/**
 * Logs a member in as a user would: from the launcher to the map, the personal-centre button opens
 * LoginActivity, phone + SMS code (from the backend stand-in), a new member fills in FillMessageActivity;
 * returns the screen reached (MapActivity when all went well). Call after AppHost.startBackends() and
 * AppHost.setPosition(..).
 */
public final class LoginSteps {

    /**
     * Static helpers only.
     */
    private LoginSteps() {
    }

    /** Launches the app and logs in with this phone (11 digits); returns the screen reached. */
    public static Activity logIn(String phone) throws Exception {
        // Allows up to 30000 ms for the launch screens to reach the map.
        Activity map = AppHost.follow(AppHost.launch(), MapActivity.class, 30000);
        map.findViewById(R.id.personal_center).performClick();
        Activity login = AppHost.start(shadowOf(map).getNextStartedActivity());
        return logIn(login, phone);
    }

    /** Logs in on an open LoginActivity; returns the screen reached. */
    public static Activity logIn(Activity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.edit_phone_number)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        // Polls up to 100 × 100 ms = 10 s and stops as soon as the backend holds a code; if none
        // ever arrives, null is typed.
        for (int i = 0; i < 100 && Backend.smsCode(phone) == null; i++) {
            AppHost.run(100);
        }
        AppHost.run(300);
        ((EditText) login.findViewById(R.id.edit_auth_code)).setText(Backend.smsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        // New members get the name "会员" plus the last four digits (13900000001 gives 会员0001) and
        // no introducer.
        return AppHost.follow(follow(login, "会员" + phone.substring(phone.length() - 4), ""), MapActivity.class, 20000);
    }

    /**
     * Runs the login screen on after the login button: fills the new-member form (name, introducer) if it
     * opens, and follows to the screen reached.
     */
    public static Activity follow(Activity login, String name, String introducer) throws Exception {
        // Up to 100 rounds of 100 ms; an empty queue keeps waiting, and after the form is handled
        // the loop goes on looking for the next screen.
        for (int i = 0; i < 100; i++) {
            AppHost.run(100);
            // Peek, not get, so any other screen stays queued for AppHost.follow below.
            Intent next = shadowOf(login).peekNextStartedActivity();
            if (next == null) {
                continue;
            }
            if (next.getComponent().getClassName().equals(FillMessageActivity.class.getName())) {
                // Takes the form intent off the queue; otherwise the next peek would see it again.
                shadowOf(login).getNextStartedActivity();
                Activity fill = AppHost.start(next);
                ((EditText) fill.findViewById(R.id.fill_name)).setText(name);
                ((EditText) fill.findViewById(R.id.tuijianma)).setText(introducer);
                fill.findViewById(R.id.fill_queding).performClick();
                AppHost.run(2000);
                // The form's result is handed back by hand, as Robolectric does not deliver it.
                shadowOf(login).receiveResult(next, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
                continue;
            }
            break;
        }
        // Reached also when no screen started within the 100 rounds.
        return AppHost.follow(login, 20000);
    }
}
