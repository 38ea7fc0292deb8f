package com.taltanix.daijia.consumer.client29.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Steps the freight, errand and line tests share: tabs of the main screen, screens opened for a result, places. */
public final class FreightSteps {

    private FreightSteps() {
    }

    /** The service tab with this name chosen on the main screen. */
    public static Activity tab(Activity map, String name) {
        View tab = AppHost.viewWithText(map.getWindow().getDecorView(), name);
        assertNotNull(texts(map), tab);
        ((View) tab.getParent()).performClick();
        AppHost.run(1000);
        return map;
    }

    /** Taps a view and opens the screen it starts. */
    public static Activity tapOpen(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        AppHost.run(300);
        return opened(screen);
    }

    /** The screen the given one started last (its intent is kept for handing a result back). */
    public static Activity opened(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName() + "\n" + texts(from), next);
        Activity screen = AppHost.start(next);
        started.put(screen, next);
        AppHost.run(1500);
        return screen;
    }

    private static final Map<Activity, Intent> started = new HashMap<>();

    /** Hands the finished screen's result to the screen that opened it, as Android does. */
    public static void giveResult(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(started.get(child), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        AppHost.run(2000);
    }

    /** On an open ManuallyLocateActivity: searches the keyword and taps the first place found. */
    public static void pickPlace(Activity locate, String keyword) {
        ((EditText) locate.findViewById(R.id.ord_locate_edit)).setText(keyword);
        AppHost.run(1500);
        ListView list = (ListView) locate.findViewById(R.id.ord_locate_list);
        assertTrue("no place for " + keyword, list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        AppHost.run(300);
    }

    /** On a stop screen (FreightFillMsg) opened from parent: a place found by keyword, a phone, confirmed. */
    public static void fillStop(Activity parent, Activity stop, String keyword, String phone) throws Exception {
        Activity locate = tapOpen(stop, R.id.fre_place_con);
        pickPlace(locate, keyword);
        giveResult(stop, locate);
        ((EditText) stop.findViewById(R.id.edit_fre_phone)).setText(phone);
        stop.findViewById(R.id.fre_msg_confirm).performClick();
        AppHost.run(300);
        giveResult(parent, stop);
    }

    /** Taps a photo button and answers the picker's request for a picture with one the user chose. */
    public static void photo(Activity screen, int id) throws Exception {
        Activity picker = tapOpen(screen, id);
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(picker.getCacheDir(), "chosen" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHost.run(300);
        giveResult(screen, picker);
    }

    /** Lays a view out so that the rows of its lists exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void pressDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        AppHost.run(1000);
    }

    public static String texts(Activity screen) {
        return AppHost.dump(screen.getWindow().getDecorView());
    }
}
