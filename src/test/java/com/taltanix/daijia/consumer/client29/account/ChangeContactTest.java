/*
 * Drives ChangeContactActivity under Robolectric, with a fake address book registered in setUp
 * under the contacts authority. The first test walks through the form: an empty submit, a contact
 * pick through ACTION_PICK, a blank phone, and a valid submit that returns the name and phone as
 * the result. The second test puts a row into t_contacts, opens a fresh screen and picks that
 * saved contact from the list. It then refuses the contacts permission and checks for the refusal
 * message.
 */
package com.taltanix.daijia.consumer.client29.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.db.SqliteHelper;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.ChangeContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking a contact (name + phone) for the screen that asks for one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeContactTest {

    /**
     * Robolectric's application context, used to build intents and to read the expected strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The device's address book: one contact, "张三", with two numbers. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Phone queries are recognised by URI prefix and return rows only for contact id "7"
         * passed as the first selection argument; any other URI is read as a contact URI ending in
         * its id.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Two numbers in this order, so the test can tell which one the screen keeps; it
                // expects the second.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"010-12345678"});
                    phones.addRow(new Object[]{"13800000007"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            if (ContentUris.parseId(uri) == 7) {
                contact.addRow(new Object[]{"7", "张三"});
            }
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppHost.startBackends();
        // Registered before each test so that the screen's ContactsContract queries reach
        // AddressBook.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checksFieldsAndTakesTheLastNumberOfThePickedContact() throws Exception {
        Activity screen = AppHost.start(new Intent(app, ChangeContactActivity.class));
        // The no_contact view is visible here, and gone in the second test once a saved row
        // exists.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_contact).getVisibility());

        screen.findViewById(R.id.ensure).performClick();
        // With both fields empty, the name is checked first.
        assertEquals(app.getString(R.string.please_name), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.contacts).performClick();
        // Permissions are granted after the click, and the screen then starts a pick intent whose
        // result points at contact 7.
        AppHost.allowPermissions(screen);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        assertEquals("张三", text(screen, R.id.edit_name));
        // The screen shows the second number of contact 7, not the first.
        assertEquals("13800000007", text(screen, R.id.edit_phone));

        ((EditText) screen.findViewById(R.id.edit_phone)).setText(" ");
        screen.findViewById(R.id.ensure).performClick();
        assertEquals(app.getString(R.string.please_edit_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.edit_phone)).setText("13800000007");
        screen.findViewById(R.id.ensure).performClick();
        // A valid pair finishes the screen with RESULT_OK and the extras "name" and "phone".
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("张三", shadowOf(screen).getResultIntent().getStringExtra("name"));
        assertEquals("13800000007", shadowOf(screen).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void savedContactFillsTheFieldsAndARefusedPermissionIsExplained() throws Exception {
        Activity first = AppHost.start(new Intent(app, ChangeContactActivity.class));
        // The row is inserted while the first screen is open, and it is checked only on the second
        // screen, started after finish.
        SqliteHelper.getInstance().openSqliteDatabase().execSQL(
                "insert into t_contacts(name, phone) values (?, ?)", new Object[]{"李四", "13800000008"});
        first.finish();
        Activity screen = AppHost.start(new Intent(app, ChangeContactActivity.class));
        assertEquals(View.GONE, screen.findViewById(R.id.no_contact).getVisibility());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.contact_recyclerView);
        // Measuring and laying out the list makes it create its row views, so getChildAt(0) is the
        // first saved contact.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.contact_up).performClick();
        // Deleting the row before the checks shows that the fields keep the values the click put
        // there.
        SqliteHelper.getInstance().openSqliteDatabase().execSQL(
                "delete from t_contacts where phone = ?", new Object[]{"13800000008"});
        assertEquals("李四", text(screen, R.id.edit_name));
        assertEquals("13800000008", text(screen, R.id.edit_phone));

        screen.findViewById(R.id.contacts).performClick();
        // The permission result is delivered directly as a denial, without a system dialog.
        screen.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.run(500);
        // The refusal text must appear somewhere in the window's view tree.
        assertTrue(AppHost.dump(screen.getWindow().getDecorView()).contains(app.getString(R.string.permission_contact_refuse)));
        // Every queued started activity is drained and none may be a pick, so a denial never opens
        // the contact picker.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_PICK.equals(started.getAction()));
        }
    }
}
