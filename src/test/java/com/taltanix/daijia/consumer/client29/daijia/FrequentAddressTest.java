/*
 * Tests frequent addresses from the main screen's collection entry. Each address is added on its
 * own screen by typing a keyword and taking the first suggestion. The address list is then brought
 * back to the front so it reloads. A removal is checked right away and again after a reload.
 * Picking the remaining address and handing the result back sets it as the main screen's
 * destination.
 */
package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.freight.FreightSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Frequent addresses saved, picked as a place on the main screen, removed. */
@RunWith(RobolectricTestRunner.class)
public class FrequentAddressTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /** The screen comes to the front again (onPause, onResume), as when the one above it closes. */
    private static void backTo(Activity screen) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        // The 1500 ms run gives the list reloaded on resume time to arrive.
        AppHost.run(1500);
    }

    /**
     * The suggestion list loads in the 1000 ms after typing. Its first row is picked with a null
     * view and saved, and the add screen must then close.
     */
    private static void add(Activity addresses, String keyword) throws Exception {
        Activity add = FreightSteps.tapOpen(addresses, R.id.add_new_des);
        ((EditText) add.findViewById(R.id.edit_address)).setText(keyword);
        AppHost.run(1000);
        ((ListView) add.findViewById(R.id.list_address)).performItemClick(null, 0, 0);
        AppHost.run(1500);
        assertEquals(add.getString(R.string.add_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        backTo(addresses);
    }

    @Test
    public void savedAddressesArePickedAsTheDestinationAndRemoved() throws Exception {
        Activity map = LoginSteps.logIn("13800000841");
        Activity addresses = FreightSteps.tapOpen(map, R.id.rl_collect_to_place);
        // Before anything is saved, the list screen shows its empty view.
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.no_address).getVisibility());

        add(addresses, "北京南站");
        add(addresses, "王府井");
        SwipeMenuListView list = (SwipeMenuListView) addresses.findViewById(R.id.list_destination);
        String texts = AppHost.dump(list);
        // The second keyword is saved under its suggestion's fuller name, so the suggestion is
        // stored and not the typed text.
        assertTrue(texts, texts.contains("北京南站") && texts.contains("王府井百货大楼"));

        // removed: gone from the list at once, and from the server (the list comes back without it)
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        PopupWindow menu = org.robolectric.Shadows.shadowOf(addresses.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        AppHost.run(1000);
        assertEquals(1, list.getAdapter().getCount());
        backTo(addresses);
        // A count of 1 after the reload shows the server no longer returns the removed address.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppHost.dump(list).contains("王府井百货大楼"));

        // Picks the only remaining row. Handing the result back sets the main screen's destination
        // text.
        list.performItemClick(null, 0, 0);
        FreightSteps.giveResult(map, addresses);
        assertEquals("王府井百货大楼", ((TextView) map.findViewById(R.id.tv_to_place)).getText().toString());
    }
}
