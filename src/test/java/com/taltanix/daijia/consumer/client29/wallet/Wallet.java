package com.taltanix.daijia.consumer.client29.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;

/** Steps the wallet tests share: going from one screen to the one it opened. */
final class Wallet {

    private Wallet() {
    }

    /** Opens the screen the given one started last, and lets its first network answers arrive. */
    static Activity next(Activity from) throws Exception {
        // Taking the intent consumes it, so a second call without a new start finds nothing and
        // fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        Activity screen = AppHost.start(next);
        // 2000 ms lets the new screen's first requests answer before it is inspected.
        AppHost.run(2000);
        return screen;
    }

    /** From the main screen: the personal centre, then the row with this id. */
    static Activity openFromPersonalCenter(Activity map, int row) throws Exception {
        // Two hops, each through next(), so both screens get their network wait.
        map.findViewById(R.id.personal_center).performClick();
        Activity center = next(map);
        center.findViewById(row).performClick();
        return next(center);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
