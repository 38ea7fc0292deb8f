/*
 * Tests the notices list and the events list against the stub backend, each after logging in from
 * the main map screen. Notices are opened through the personal centre. Opening them must clear the
 * "haveNewNotice" flag kept in the "em" shared preferences, and a refresh must replace the list
 * rather than add to it. Events are started directly, and their start text is compared with a
 * formatted timestamp. Tapping the first event must open the web browser screen with that event's
 * address and title.
 */
package com.taltanix.daijia.consumer.client29.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.EventActivity;
import com.taltanix.daijia.consumer.client29.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.client29.view.WebBrowserActivity;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages / notices list; the events list. */
@RunWith(RobolectricTestRunner.class)
public class NoticesAndEventsTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void noticesAreListedAndMarkedSeen() throws Exception {
        Activity map = LoginSteps.logIn("13800076001");
        // The flag is set to true first, so the test can see the notices screen turn it off.
        // commit() writes it before the screen opens.
        map.getSharedPreferences("em", Context.MODE_PRIVATE).edit().putBoolean("haveNewNotice", true).commit();
        Activity notices = Wallet.openFromPersonalCenter(map, R.id.message_notification);
        assertTrue(notices instanceof MessageNotifiActionActivity);
        // The default passed here is true, so this passes only if the screen stored false, not if
        // the key is merely missing.
        assertFalse(notices.getSharedPreferences("em", Context.MODE_PRIVATE).getBoolean("haveNewNotice", true));
        String texts = AppHost.dump(notices.getWindow().getDecorView());
        assertTrue(texts, texts.contains("新用户注册即送代驾优惠券"));
        assertTrue(texts, texts.contains("春节期间服务时间调整"));
        assertEquals(View.GONE, notices.findViewById(R.id.no_msg).getVisibility());

        // pulling the list down loads it afresh, without doubling it
        ((XListView.IXListViewListener) notices).onRefresh();
        AppHost.run(2500);
        ListView list = (ListView) notices.findViewById(R.id.message_xlist);
        // The adapter counts header and footer views, so they are subtracted. Two rows after the
        // refresh means the reload replaced the two notices rather than adding to them.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void eventsAreListedAndOneOpensItsPage() throws Exception {
        Activity map = LoginSteps.logIn("13800076002");
        Activity events = AppHost.start(new Intent(map, EventActivity.class));
        AppHost.run(2000);
        assertEquals(View.GONE, events.findViewById(R.id.no_active).getVisibility());
        ListView list = (ListView) events.findViewById(R.id.my_account_xlist);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        String texts = AppHost.dump(list);
        // both run from their start on, with no end
        String from = String.format(events.getString(R.string.acc_event_from),
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1700000000000L)));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches, even when the text ends with one. A count of two means both events
        // show this start.
        assertEquals(texts, 2, texts.split(from, -1).length - 1);

        int first = list.getHeaderViewsCount();
        // The first event row sits after the header views, so that child is clicked with the same
        // position.
        list.performItemClick(list.getChildAt(first), first, 0);
        Activity page = Wallet.next(events);
        assertTrue(page instanceof WebBrowserActivity);
        assertEquals("http://main.example/event/1", page.getIntent().getStringExtra("url"));
        assertEquals(events.getString(R.string.active), page.getIntent().getStringExtra("title"));
    }
}
