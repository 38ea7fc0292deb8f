package com.taltanix.daijia.consumer.client29.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.rental.RentalBackend;
import com.taltanix.daijia.consumer.client29.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.RealNameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

/** Steps the rental tests share: the rental panel of the main screen, screens opened for a result, rows, an order. */
public final class ZucheSteps {

    private ZucheSteps() {
    }

    /** From the launcher to the main screen, with the 租车 tab chosen. */
    public static Activity rentalPanel() throws Exception {
        return rentalPanel(AppHost.follow(AppHost.launch(), 30000));
    }

    /** The 租车 tab chosen on the main screen. */
    public static Activity rentalPanel(Activity map) throws Exception {
        View tab = viewWithText(map.getWindow().getDecorView(), "租车");
        // On failure the message holds the screen's texts, showing what was there instead.
        assertNotNull(texts(map), tab);
        ((View) tab.getParent()).performClick();
        AppHost.run(500);
        // Only the panel turning visible proves the tab switched.
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_zuche).getVisibility());
        return map;
    }

    /**
     * Runs the main looper for about the given time while network answers arrive: with more real time per
     * looper step than AppHost.run, since the stand-ins answer in real time, whatever the machine's load.
     */
    public static void settle(long millis) {
        // Each step moves the looper 50 ms and sleeps 15 ms of real time: settle(2000) takes 40
        // steps and at least 600 ms of real time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // Restores the flag so callers can see the interrupt; the loop still runs to the
                // end.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Taps a view (ButterKnife takes the next tap only after the main looper ran). */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // performClick would run even on a hidden view, so a hidden target fails here with its
        // resource name.
        assertTrue(view.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        view.performClick();
        AppHost.run(300);
    }

    /** Taps a view and opens the screen it starts. */
    public static Activity tapOpen(Activity screen, int id) throws Exception {
        tap(screen, id);
        return opened(screen);
    }

    /** The screen the given one started last (its intent is kept for handing a result back). */
    public static Activity opened(Activity from) throws Exception {
        // Takes the intent off the queue, so a second call gets the next started screen or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
        Activity screen = AppHost.start(next);
        // The intent is kept because receiveResult matches the result to its request through it.
        started.put(screen, next);
        settle(1500);
        return screen;
    }

    /**
     * Keyed by the screen opened() returned; a screen started any other way has no entry here.
     */
    private static final Map<Activity, Intent> started = new HashMap<>();

    /** Hands the finished screen's result to the screen that opened it, as Android does. */
    public static void giveResult(Activity parent, Activity child) {
        // The child must have called finish(); otherwise there is no result to hand back.
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(started.get(child), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        settle(1500);
    }

    /** Pick-up and return stores chosen on the panel (rows of the store list), then 去选车: the car list. */
    public static Activity carList(Activity map, int bookRow, int backRow) throws Exception {
        Activity store = tapOpen(map, R.id.zu_start_city);
        tapRow(store, R.id.rv_store, bookRow);
        giveResult(map, store);
        store = tapOpen(map, R.id.zu_end_city);
        tapRow(store, R.id.rv_store, backRow);
        giveResult(map, store);
        Activity cars = tapOpen(map, R.id.zu_ensure);
        // Together with opened()'s own wait, this gives the car list 2500 ms to load.
        settle(1000);
        return cars;
    }

    /**
     * Moves the pick-up some years on with the time picker's year wheel (the rental keeps its length):
     * orders of different tests then do not book the same car for the same days.
     */
    public static void pickUpYearsLater(Activity map, int years) {
        tap(map, R.id.zu_start_ll);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((com.taltanix.daijia.consumer.client29.widget.LoopView) picker.findViewById(R.id.loop_year)).setCurrentItem(years);
        long before = com.taltanix.daijia.consumer.client29.zuche.entry.RentData.getInstance().bookTime;
        picker.findViewById(R.id.btn_confirm).performClick();
        AppHost.run(300);
        long after = com.taltanix.daijia.consumer.client29.zuche.entry.RentData.getInstance().bookTime;
        // 365L keeps the product in long: as an int, even one year (31,536,000,000 ms) overflows.
        // Two years must move bookTime at least 63,072,000,000 ms.
        assertTrue(after - before >= years * 365L * 24 * 3600 * 1000);
        assertEquals("2天", text(map, R.id.tv_pass));
    }

    /** The list's rows, laid out. */
    public static RecyclerView rows(Activity screen, int listId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        // A RecyclerView binds no rows until it is laid out.
        layout(list);
        return list;
    }

    /** Row i (adapter position) of the list. */
    public static View row(Activity screen, int listId, int i) {
        RecyclerView list = rows(screen, listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        // Null for a row that is not bound; the message gives how many rows were.
        assertNotNull("row " + i + " of " + list.getChildCount(), holder);
        return holder.itemView;
    }

    /** Taps row i of the list. */
    public static void tapRow(Activity screen, int listId, int i) {
        row(screen, listId, i).performClick();
        AppHost.run(500);
    }

    /** Lays a view out so that the rows of its lists exist. */
    public static void layout(View view) {
        // 1080 × 5000 px, exact: rows lying beyond 5000 px are not bound, and row() fails for
        // them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /** Taps a car of the list: the real-name check runs, then the rent dialog or the real-name form opens. */
    public static void tapCar(Activity cars, int i) {
        // The tap goes to the row's rl1 view, not to the row itself.
        row(cars, R.id.more, i).findViewById(R.id.rl1).performClick();
        settle(1500);
    }

    /** Fills the real-name form with three photos and submits it. */
    public static void submitRealName(Activity realName, String name, String idNumber, String licence) throws Exception {
        ((EditText) realName.findViewById(R.id.et_name)).setText(name);
        ((EditText) realName.findViewById(R.id.et_id)).setText(idNumber);
        ((EditText) realName.findViewById(R.id.et_driver)).setText(licence);
        photo(realName, R.id.imv_front);
        photo(realName, R.id.imv_reverse);
        photo(realName, R.id.imv_car);
        realName.findViewById(R.id.tv_commit).performClick();
        settle(3000);
    }

    /** Taps a photo button and answers the picker's request for a picture with one the user chose. */
    public static void photo(Activity realName, int id) throws Exception {
        Activity picker = tapOpen(realName, id);
        // The picker screen answers its own tap by asking Android for content; that request is
        // answered here.
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Named by the button id, so the three photos do not overwrite one another.
        File file = new File(picker.getCacheDir(), "chosen" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the chosen file to the picker first; the picker then finishes, and its result goes
        // to the form.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHost.run(300);
        giveResult(realName, picker);
    }

    /**
     * A new member logs in, picks up at the nearest store and returns at the next one, taps the first car,
     * passes the real-name check (form, staff approval), chooses online (or store) pay, confirms with no
     * extras and places the order (picked up some years later): returns the order list reached.
     */
    public static Activity placeOrder(String phone, boolean online, int yearsLater) throws Exception {
        Activity map = rentalPanel(LoginSteps.logIn(phone));
        if (yearsLater > 0) {
            pickUpYearsLater(map, yearsLater);
        }
        Activity cars = carList(map, 0, 1);
        tapCar(cars, 0);
        // Peeks without taking the intent, so opened(cars) below can still start it.
        Intent next = shadowOf(cars).peekNextStartedActivity();
        // Only a member not yet checked gets the form; once approved, the car is tapped again to
        // reach the rent dialog.
        if (next != null && next.getComponent().getClassName().equals(RealNameActivity.class.getName())) {
            submitRealName(opened(cars), "李四", "11010519491231002X", "110105194912310021");
            assertTrue(RentalBackend.approveRealName(phone));
            tapCar(cars, 0);
        }
        // The latest dialog is the rent dialog opened by the car tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(online ? R.id.ll_online : R.id.ll_mendian).performClick();
        dialog.findViewById(R.id.ensure).performClick();
        AppHost.run(300);
        Activity confirm = opened(cars);
        Activity fee = tapOpen(confirm, R.id.ensure);
        fee.findViewById(R.id.zu_ensure).performClick();
        settle(3000);
        Activity list = opened(fee);
        assertTrue(list.getClass().getName(), list instanceof OrderManageActivity);
        settle(1000);
        return list;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void pressDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The two AlertDialog classes each need their own cast; any other dialog type throws
        // ClassCastException.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        settle(2000);
    }

    public static String texts(Activity screen) {
        return AppHost.dump(screen.getWindow().getDecorView());
    }

    public static String text(Activity screen, int id) {
        // Throws if the id is missing on the screen or names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static View viewWithText(View root, String text) {
        // Searches depth-first, and the first visible match wins. Only the view's own visibility
        // is checked, so a match inside a hidden parent still counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
