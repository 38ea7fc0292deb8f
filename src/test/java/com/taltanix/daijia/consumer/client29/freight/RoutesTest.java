/*
 * Exercises saved freight routes from the 货运 tab's route list. A route is added on
 * AddLineActivity, listed, ordered on ImproveOrder and then deleted through the list's swipe menu.
 * After each change, shadowOfResume resumes the list screen by hand and lets the host run so the
 * reloaded routes arrive from the stub.
 */
package com.taltanix.daijia.consumer.client29.freight;

import static com.taltanix.daijia.consumer.client29.freight.FreightSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.AddLineActivity;
import com.taltanix.daijia.consumer.client29.view.CommonLineActivity;
import com.taltanix.daijia.consumer.client29.view.ImproveOrder;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Saved freight routes, from the 货运 tab's 常用路线. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void aSavedRouteIsListedAndOrdersWithItsStops() throws Exception {
        Activity map = tab(LoginSteps.logIn("13900009201"), "货运");
        Activity lines = tapOpen(map, R.id.tv_normal_routes);
        assertTrue(lines.getClass().getName(), lines instanceof CommonLineActivity);
        // With no saved routes, the empty placeholder no_address is visible.
        assertEquals(View.VISIBLE, lines.findViewById(R.id.no_address).getVisibility());

        Activity add = tapOpen(lines, R.id.add_new_des);
        assertTrue(add.getClass().getName(), add instanceof AddLineActivity);
        // The start place is prefilled from the position fixed in setUp.
        assertEquals("天安门", ((TextView) add.findViewById(R.id.start_place)).getText().toString());
        fillStop(add, tapOpen(add, R.id.end_rel), "国贸商城", "13900009202");
        add.findViewById(R.id.save).performClick();
        AppHost.run(300);
        // Saving with no route name gives the line_empty toast and leaves the add screen open.
        assertEquals(add.getString(R.string.line_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.line_name)).setText("去国贸");
        add.findViewById(R.id.save).performClick();
        AppHost.run(2000);
        assertTrue(add.isFinishing());

        // After the add screen finishes, the list is resumed by hand so that it fetches the new
        // route.
        shadowOfResume(lines);
        ListView list = (ListView) lines.findViewById(R.id.list_destination);
        assertEquals(1, list.getAdapter().getCount());
        // Layout must run before child rows exist for texts and getChildAt.
        layout(lines.getWindow().getDecorView());
        assertTrue(texts(lines), texts(lines).contains("去国贸"));
        // Tapping the route opens ImproveOrder with the saved stops and a price already filled in.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.run(300);
        Activity improve = opened(lines);
        assertTrue(improve.getClass().getName(), improve instanceof ImproveOrder);
        assertEquals("天安门", ((TextView) improve.findViewById(R.id.start_place)).getText().toString());
        assertTrue(((TextView) improve.findViewById(R.id.end_place)).getText().toString().contains("国贸商城"));
        String price = ((TextView) improve.findViewById(R.id.should_cash)).getText().toString();
        assertTrue(texts(improve), price.length() > 0);

        // a long press on the route offers its delete button
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The delete button sits in the PopupWindow held in the private mMenuWindow field, read by
        // reflection; child 0 of the popup's content is that button.
        java.lang.reflect.Field menu = SwipeMenuListView.class.getDeclaredField("mMenuWindow");
        menu.setAccessible(true);
        ((ViewGroup) ((PopupWindow) menu.get(list)).getContentView()).getChildAt(0).performClick();
        AppHost.run(2000);
        // The adapter drops the route once the delete reply arrives; a further resume brings back
        // the empty placeholder.
        assertEquals(0, list.getAdapter().getCount());
        shadowOfResume(lines);
        assertEquals(View.VISIBLE, lines.findViewById(R.id.no_address).getVisibility());
    }

    /** The list screen comes back to the front: it reloads the routes. */
    private static void shadowOfResume(Activity screen) {
        // Instrumentation calls onResume directly, then the host runs 2000 ms so the reload's
        // reply is applied.
        new android.app.Instrumentation().callActivityOnResume(screen);
        AppHost.run(2000);
    }
}
