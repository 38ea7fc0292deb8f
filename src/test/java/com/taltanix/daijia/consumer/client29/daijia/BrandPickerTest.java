/*
 * Opens the main screen and starts the brand picker from it. It waits until the brand list has
 * rows, then checks that each letter heading comes before its brands. A click on a brand row
 * finishes the picker and returns the brand's name and id in the result intent, while a click on a
 * heading does nothing. The "all" control returns the id -1.
 */
package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.SelectCarSeableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brand picker lists the company's rental brands by letter and hands one back. */
@RunWith(RobolectricTestRunner.class)
public class BrandPickerTest {

    /**
     * Starts the backends and fixes the device position before each test, so the main screen opens
     * at the same place every time.
     */
    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void aBrandOrAllIsHandedBack() throws Exception {
        // follow waits up to 30000 ms for the launched app to reach the main screen, which then
        // serves as the context for the picker's intent.
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        Intent intent = new Intent(map, SelectCarSeableActivity.class);
        Activity picker = AppHost.start(intent);
        ListView list = (ListView) picker.findViewById(R.id.phone_listview);
        // Four rows means two headings and two brands, laid out as D, a brand, F, a brand. The
        // loop waits for them, up to 100 runs of 100 ms.
        for (int i = 0; i < 100 && list.getChildCount() < 4; i++) {  // the brands are sorted on a thread of its own
            AppHost.run(100);
        }
        String texts = AppHost.dump(list);
        // dump wraps each text in quotes, so "\"D\"" matches only a heading row and never a letter
        // inside a brand name.
        assertTrue(texts, texts.indexOf("\"D\"") < texts.indexOf("大众") && texts.indexOf("大众") < texts.indexOf("\"F\"")
                && texts.indexOf("\"F\"") < texts.indexOf("丰田"));

        list.performItemClick(list.getChildAt(2), 2, 0);  // a letter title: nothing chosen
        assertFalse(picker.isFinishing());
        // Row 3 is the brand under the F heading. It is expected back with brand id 2.
        list.performItemClick(list.getChildAt(3), 3, 0);
        assertTrue(picker.isFinishing());
        assertEquals("丰田", shadowOf(picker).getResultIntent().getStringExtra("brandName"));
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("brandId", 0));

        // The first picker is already finishing, so a new one is started from the same intent.
        picker = AppHost.start(intent);
        picker.findViewById(R.id.tv_all).performClick();
        assertEquals("全部", shadowOf(picker).getResultIntent().getStringExtra("brandName"));
        // -1 is checked against a default of 0, so an extra that is missing would fail the test.
        assertEquals(-1, shadowOf(picker).getResultIntent().getIntExtra("brandId", 0));
    }
}
