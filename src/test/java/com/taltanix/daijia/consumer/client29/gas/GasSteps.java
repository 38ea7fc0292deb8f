package com.taltanix.daijia.consumer.client29.gas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.gas.activity.GasDetailActivity;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

import org.robolectric.shadows.ShadowDialog;

/** Steps the gas tests share: the 加油 tab, list rows, and a balance payment at a station. */
final class GasSteps {

    /** 壳牌东城站 in the seed (Beijing; 9.8 card discount; 92 and 天然气). */
    static final long STATION = 3;
    /** A point about 100 m from that station. */
    static final double NEAR_LAT = 39.9155, NEAR_LNG = 116.4095;

    private GasSteps() {
    }

    /** Taps the service tab with this label on a screen that lists them in no_scroll_service_type. */
    static void tapServiceTab(Activity screen, String label) {
        // Every child must hold a service_type TextView. Throws if no tab has this label.
        ViewGroup tabs = screen.findViewById(R.id.no_scroll_service_type);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.service_type);
            if (text.getText().toString().equals(label)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** The row view at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // The 100 ms run lets the scroll lay the row out. Without it the holder is null and this
        // throws a NullPointerException.
        list.scrollToPosition(position);
        AppHost.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the positive button of the dialog shown last. */
    static void confirm() {
        // The latest dialog must be a support AlertDialog, or the cast fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The station screen as the list opens it for the station. */
    static Activity openStation(Activity from, long gasStationId) throws Exception {
        // The extras are fixed whatever the station: distance "0.1km" and oil "92". The 1 s run
        // lets the station load.
        Activity detail = AppHost.start(new Intent(from, GasDetailActivity.class)
                .putExtra("gasStationId", gasStationId).putExtra("distanceStr", "0.1km").putExtra("gasNumber", "92"));
        AppHost.run(1000);
        return detail;
    }

    /** Logs a new member in next to the station and gives the member this much balance; returns the main screen. */
    static Activity logInNearStation(String phone, double credit) throws Exception {
        // The position is set before the login, so the member starts about 100 m from STATION.
        AppHost.setPosition(NEAR_LAT, NEAR_LNG);
        Activity map = LoginSteps.logIn(phone);
        Backend.creditBalance(phone, credit);
        return map;
    }

    /** Pays this amount by balance at the station, from its screen; returns the screen reached. */
    static Activity payByBalance(Activity map, String money) throws Exception {
        Activity detail = openStation(map, STATION);
        detail.findViewById(R.id.pay_oil).performClick();
        Activity pay = AppHost.follow(detail, 5000);
        ((EditText) pay.findViewById(R.id.compressorGun)).setText("3");
        ((EditText) pay.findViewById(R.id.et_money)).setText(money);
        // The 200 ms run lets the confirm dialog show before its positive button is pressed.
        pay.findViewById(R.id.ensure_pay).performClick();
        AppHost.run(200);
        confirm();
        return AppHost.follow(pay, 5000);
    }

    /** Gives the stars (touching the bar over that star) and the text on the rating screen, and sends it. */
    static void rate(Activity rating, int stars, String content) {
        StarBar bar = rating.findViewById(R.id.evaluation);
        // the bar draws 20dp stars 4dp apart from its left padding: touch the middle of that star
        float dp = bar.getResources().getDisplayMetrics().density;
        // With 3 stars at density 2 and 8 px of padding, x = 8 + 2·24·2 + 10·2 = 124.
        float x = bar.getPaddingLeft() + (stars - 1) * 24 * dp + 10 * dp;
        long t = SystemClock.uptimeMillis();
        // Down and up land at the same x, 5 px into the bar, 50 ms apart, so the bar reads a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        ((EditText) rating.findViewById(R.id.et_content)).setText(content);
        rating.findViewById(R.id.ensure).performClick();
        AppHost.run(1500);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Null when nothing was started. Each call takes the intent off the queue, so a second call
     * will not return it again.
     */
    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }
}
