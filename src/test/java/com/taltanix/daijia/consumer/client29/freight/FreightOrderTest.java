/*
 * Checks freight orders from the 货运 tab. ImproveOrder collects the stops, remark and extras,
 * FreightVerifyActivity shows the estimate and sends the order, and a dialog after sending leads
 * either to MyOrderActivity or to AddLineActivity. fillMoney and firstEditText answer the money
 * dialogs for return money and tip by typing into the first text field found and pressing the
 * ensure button. Each test then reads the stored order from Backend.ordersOf and checks the fields
 * that were sent.
 */
package com.taltanix.daijia.consumer.client29.freight;

import static com.taltanix.daijia.consumer.client29.freight.FreightSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.AddLineActivity;
import com.taltanix.daijia.consumer.client29.view.FreightVerifyActivity;
import com.taltanix.daijia.consumer.client29.view.ImproveOrder;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A freight order from the main screen's 货运 tab. */
@RunWith(RobolectricTestRunner.class)
public class FreightOrderTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void freightOrderFromTheMainScreenIsPricedAndStored() throws Exception {
        String phone = "13900009101";
        Activity map = tab(LoginSteps.logIn(phone), "货运");
        Activity improve = tapOpen(map, R.id.ensure);
        assertTrue(improve.getClass().getName(), improve instanceof ImproveOrder);
        // The start place is prefilled as 天安门.
        assertEquals("天安门", ((TextView) improve.findViewById(R.id.start_place)).getText().toString());

        fillStop(improve, tapOpen(improve, R.id.end_rel), "北京西站", "13900009102");
        String price = ((TextView) improve.findViewById(R.id.should_cash)).getText().toString();
        // The price must be non-empty before it is parsed, and must be positive once a stop is
        // set.
        assertTrue(texts(improve), price.length() > 0 && Double.parseDouble(price) > 0);
        Activity explain = tapOpen(improve, R.id.explain_should_cash);
        // The price-explanation screen opens from the estimate, and its text begins with 起步价.
        assertTrue(texts(explain), ((TextView) explain.findViewById(R.id.paotui_price_explain)).getText().toString().startsWith("起步价"));

        Activity remark = tapOpen(improve, R.id.to_remark_rel);
        ((EditText) remark.findViewById(R.id.ord_remark_edit)).setText("易碎品");
        remark.findViewById(R.id.ord_remark_ensure).performClick();
        giveResult(improve, remark);

        Activity verify = tapOpen(improve, R.id.next_step);
        assertTrue(verify.getClass().getName(), verify instanceof FreightVerifyActivity);
        // the new member's 20-yuan freight coupon is taken off the estimate
        assertEquals(price + "元(已减免20元)", ((TextView) verify.findViewById(R.id.yugu_money)).getText().toString());
        verify.findViewById(R.id.create_order_now).performClick();
        AppHost.run(2000);
        // The negative button of the dialog shown after ordering leads to the order list; the
        // second test presses the positive button and gets AddLineActivity instead.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(opened(verify) instanceof MyOrderActivity);

        String orders = Backend.ordersOf(phone);
        JsonObject order = JsonParser.parseString(orders).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("freight", order.get("orderType").getAsString());
        assertTrue(orders, order.get("endAddress").getAsString().contains("北京西站"));
        assertEquals("易碎品", order.get("memo").getAsString());
        // The 20 taken off the estimate is stored as couponMoney.
        assertEquals(20, order.get("couponMoney").getAsDouble(), 0.001);
        assertTrue("the estimate's driving time is sent", order.get("runTime").getAsInt() > 0);
    }

    /** Types an amount into the money dialog shown last and confirms it. */
    private static void fillMoney(Activity screen, String amount) {
        // Works on whichever dialog was shown last, so it must be called right after the money
        // dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) firstEditText(root)).setText(amount);
        // The ensure button is found by its text rather than by an id.
        AppHost.viewWithText(root, screen.getString(R.string.ensure)).performClick();
        AppHost.run(300);
    }

    /**
     * Depth-first search that returns the view itself if it is an EditText, else the first
     * EditText met in child order, or null when the tree holds none.
     */
    private static View firstEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void stopsNeedAPhoneUnchosenWaypointsAreDroppedAndExtrasAreSent() throws Exception {
        String phone = "13900009111";
        Activity improve = tapOpen(tab(LoginSteps.logIn(phone), "货运"), R.id.ensure);
        improve.findViewById(R.id.next_step).performClick();
        AppHost.run(300);
        // Moving on with no end stop is refused with the choice_end toast.
        assertEquals(improve.getString(R.string.choice_end), ShadowToast.getTextOfLatestToast());

        Activity end = tapOpen(improve, R.id.end_rel);
        Activity locate = tapOpen(end, R.id.fre_place_con);
        pickPlace(locate, "北京站");
        giveResult(end, locate);
        end.findViewById(R.id.fre_msg_confirm).performClick();
        AppHost.run(300);
        // Confirming a stop without a phone keeps the stop screen open and shows the
        // no_phone_number dialog.
        assertFalse(end.isFinishing());
        assertEquals(end.getString(R.string.no_phone_number),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        ((EditText) end.findViewById(R.id.edit_fre_phone)).setText("13900009112");
        end.findViewById(R.id.fre_msg_confirm).performClick();
        AppHost.run(300);
        giveResult(improve, end);

        // Adds a waypoint row that is never filled in; the verify screen below lists only the
        // start and the end.
        improve.findViewById(R.id.add_jing_txt).performClick();
        improve.findViewById(R.id.need_return_money).performClick();
        AppHost.run(300);
        // need_return_money opens a money dialog; the 200 typed here is shown later as （200.0元）
        // and sent as needReturnMoney.
        fillMoney(improve, "200");
        Activity verify = tapOpen(improve, R.id.next_step);
        assertEquals("start and end only", 2, ((ListView) verify.findViewById(R.id.jing_list)).getAdapter().getCount());
        assertEquals("（200.0元）", ((TextView) verify.findViewById(R.id.return_money)).getText().toString());
        // a tip confirmed with the field left empty is no tip
        verify.findViewById(R.id.add_xiao_fee).performClick();
        AppHost.run(300);
        fillMoney(verify, "");
        // An empty tip leaves the tip label hidden.
        assertEquals(View.GONE, verify.findViewById(R.id.xiao_fee).getVisibility());
        verify.findViewById(R.id.add_xiao_fee).performClick();
        AppHost.run(300);
        fillMoney(verify, "10");
        assertEquals("（+10.0元小费）", ((TextView) verify.findViewById(R.id.xiao_fee)).getText().toString());

        // the order is sent, and its stops are offered as a saved route
        verify.findViewById(R.id.create_order_now).performClick();
        AppHost.run(2000);
        // This time the positive button is pressed, which opens AddLineActivity prefilled with the
        // order's start and end.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        Activity add = opened(verify);
        assertTrue(add.getClass().getName(), add instanceof AddLineActivity);
        assertEquals("天安门", ((TextView) add.findViewById(R.id.start_place)).getText().toString());
        assertTrue(((TextView) add.findViewById(R.id.end_place)).getText().toString().contains("北京站"));

        JsonObject order = JsonParser.parseString(Backend.ordersOf(phone)).getAsJsonArray().get(0).getAsJsonObject();
        // The 10 tip arrives as thanksCash, and the return-money choice arrives as needReturnMoney
        // true.
        assertEquals(10, order.get("thanksCash").getAsDouble(), 0.001);
        assertTrue(order.get("needReturnMoney").getAsBoolean());
        // Two waypoints are stored, the start and the end, with the blank waypoint dropped.
        assertEquals(2, order.getAsJsonArray("wayPoints").size());
    }
}
