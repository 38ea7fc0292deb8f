/*
 * Checks the cold start from the launcher to the map screen: the place shown for the position,
 * every service tab and the nearby driver count. It also checks the company data stored in the
 * "em" preferences and the freight types. A second launch from another position picks the other
 * company. Two more cases cover a refused location permission, which keeps the splash with its
 * notice, and a schema upgrade from version 10 to 18, which builds every current table.
 */
package com.taltanix.daijia.consumer.client29.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.FreightType;
import com.taltanix.daijia.consumer.client29.db.SqliteHelper;
import com.taltanix.daijia.consumer.client29.host.AppHost;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The cold start from the launcher, and its refused-permission path. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void coldStartOpensTheMainScreenWithThePlaceAndServices() throws Exception {
        // This overload follows the launch until a MapActivity is reached.
        Activity screen = AppHost.follow(AppHost.launch(), MapActivity.class, 30000);

        assertTrue(screen.getClass().getName(), screen instanceof MapActivity);
        assertEquals("天安门", ((TextView) screen.findViewById(R.id.tv_out_set_place)).getText().toString());
        // Each service name is searched with double quotes around it, so a name matches only as a
        // whole text, not inside a longer one. The driver count is searched without quotes.
        String texts = AppHost.dump(screen.getWindow().getDecorView());
        for (String service : new String[]{"代驾", "专车", "跑腿", "货运", "专线", "租车", "加油"}) {
            assertTrue(service, texts.contains("\"" + service + "\""));
        }
        assertTrue(texts, texts.contains("附近有1位司机"));

        SharedPreferences em = screen.getSharedPreferences("em", Context.MODE_PRIVATE);
        assertEquals("北京出行公司", em.getString("companyName", ""));
        assertTrue(em.getBoolean("daijia", false));
        // The start stores two freight types in the local table.
        assertEquals(2, FreightType.findAll().size());

        // a start in Shenzhen, where the other company is
        AppHost.setPosition(22.5431, 114.0579);
        // The same em instance is read again after the second launch, and it shows the company
        // chosen for the new position.
        screen = AppHost.follow(AppHost.launch(), MapActivity.class, 30000);
        assertEquals("深圳市民中心", ((TextView) screen.findViewById(R.id.tv_out_set_place)).getText().toString());
        assertEquals("深圳出行公司", em.getString("companyName", ""));
    }

    @Test
    public void refusedLocationPermissionStaysOnTheSplashWithItsNotice() throws Exception {
        Activity splash = AppHost.launch();
        AppHost.run(500);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A result array the length of the request, filled with PERMISSION_DENIED, is passed back
        // under the request's own code.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppHost.run(1000);

        // Drains every recorded start. Any intent found must have no component, so none names a
        // screen of this app.
        for (android.content.Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull("no screen of the app opens", started.getComponent());
        }
        String texts = AppHost.dump(splash.getWindow().getDecorView());
        assertTrue(texts, texts.contains(splash.getString(R.string.permission_refuse)));
    }

    @Test
    public void anUpdateFromSchemaVersionTenBuildsEveryTableOfToday() {
        // the database an older build left: version 10, with its member table
        SQLiteDatabase old = SQLiteDatabase.create(null);
        // create(null) gives an in-memory database that holds only the member table from the old
        // schema.
        old.execSQL("CREATE TABLE t_memberinfo (memberID INTEGER PRIMARY KEY)");
        // onUpgrade is called directly on the helper singleton with the old database, going from
        // version 10 to 18.
        SqliteHelper.getInstance().onUpgrade(old, 10, 18);

        Set<String> tables = new HashSet<>();
        // Table names are read from sqlite_master. containsAll allows tables beyond the listed
        // ones.
        try (Cursor c = old.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("t_memberinfo", "t_cartypeinfo", "t_apptelsinfo",
                "t_freighttable", "t_paotuitable", "t_sitetable", "t_contacts")));
    }
}
