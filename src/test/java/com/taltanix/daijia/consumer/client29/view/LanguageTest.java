/*
 * Switches the app language twice through settings and checks that the restart happens in the
 * chosen script. The choose helper starts the settings screen on top of the given activity and
 * opens the language screen from the intent settings fired. It then clicks a language row, asserts
 * that all three screens are finishing, and follows the restart until a new activity settles. The
 * test checks the stored choice and the texts on the relaunched main screen and settings, then
 * switches back to simplified.
 */
package com.taltanix.daijia.consumer.client29.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings → language → every screen closes and the app restarts in the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void chosenLanguageRestartsTheAppInIt() throws Exception {
        // Follows the launch chain for up to 30000 ms until it settles, and expects the main map
        // screen.
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        assertTrue(map.getClass().getName(), map instanceof MapActivity);

        Activity traditional = choose(map, R.id.zh_tw);
        // The choice is stored in the "em" preferences under user_choice_language. The traditional
        // row stores 3.
        assertEquals(3, map.getSharedPreferences("em", Context.MODE_PRIVATE).getInt("user_choice_language", 0));
        assertTrue(traditional.getClass().getName(), traditional instanceof MapActivity);
        // The texts are searched in the quoted form so that whole tab labels are matched rather
        // than parts of longer texts.
        String texts = AppHost.dump(traditional.getWindow().getDecorView());
        assertTrue(texts, texts.contains("\"代駕\"") && texts.contains("\"專車\"") && texts.contains("附近有1位司機可接駕"));

        Activity settings = AppHost.start(new Intent(traditional, SetUpActivity.class));
        texts = AppHost.dump(settings.getWindow().getDecorView());
        assertTrue(texts, texts.contains("\"切換語言\"") && texts.contains("\"退出登入\""));

        Activity simplified = choose(traditional, R.id.zh);
        texts = AppHost.dump(simplified.getWindow().getDecorView());
        assertTrue(texts, texts.contains("\"代驾\"") && texts.contains("\"专车\"") && texts.contains("附近有1位司机可接驾"));
    }

    /** From the main screen: settings → language → the row; every open screen closes, the restart settles. */
    private static Activity choose(Activity map, int row) throws Exception {
        Activity setUp = AppHost.start(new Intent(map, SetUpActivity.class));
        setUp.findViewById(R.id.change_language).performClick();
        // The language screen is started from the intent that settings fired, so the click on
        // change_language is part of what is checked.
        Activity language = AppHost.start(shadowOf(setUp).getNextStartedActivity());
        language.findViewById(row).performClick();
        // All three screens must already be finishing right after the row click, before the
        // restart is followed.
        assertTrue(map.isFinishing() && setUp.isFinishing() && language.isFinishing());
        return AppHost.follow(language, 30000);
    }
}
