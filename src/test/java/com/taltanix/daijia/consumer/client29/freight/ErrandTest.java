/*
 * Checks errand orders from the 跑腿 tab: a delivery with its required fields, photo and tip, and a
 * prepaid purchase that is either paid from the balance or left unpaid. errandType finds an errand
 * type by its label in the tab's grid and returns the PaotuiVerifyActivity form it opens.
 * prepaidPurchase builds on errandType to fill a purchase up to its pay dialog. Results are read
 * from the form's views, toasts, the latest dialog and the orders Backend stores for the phone.
 */
package com.taltanix.daijia.consumer.client29.freight;

import static com.taltanix.daijia.consumer.client29.freight.FreightSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.PaotuiVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Errand orders from the main screen's 跑腿 tab. */
@RunWith(RobolectricTestRunner.class)
public class ErrandTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    /** Taps the errand type with this name in the 跑腿 tab's grid; returns the order screen. */
    private static Activity errandType(Activity map, String name) throws Exception {
        tab(map, "跑腿");
        // The grid's rows exist only after a layout pass, so the decor view is laid out before its
        // children are read.
        layout(map.getWindow().getDecorView());
        RecyclerView grid = (RecyclerView) map.findViewById(R.id.pt_type_recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A row matches when viewWithText finds the name inside it; the tap then goes to the
            // row's root view rather than to the row itself.
            if (AppHost.viewWithText(grid.getChildAt(i), name) != null) {
                grid.getChildAt(i).findViewById(R.id.root).performClick();
                AppHost.run(300);
                Activity verify = opened(map);
                assertTrue(verify.getClass().getName(), verify instanceof PaotuiVerifyActivity);
                return verify;
            }
        }
        // Reached only when no row held the name; the failure message carries every text on the
        // main screen, showing what the grid offered.
        throw new AssertionError("no errand type " + name + "\n" + texts(map));
    }

    private static JsonArray orders(String phone) {
        return JsonParser.parseString(Backend.ordersOf(phone)).getAsJsonArray();
    }

    @Test
    public void aDeliveryIsOrderedWithItsFormPhotoAndFare() throws Exception {
        String phone = "13900009301";
        Activity verify = errandType(LoginSteps.logIn(phone), "帮我送");
        // The form starts with 天安门 as the start place and the logged-in phone as the sender's
        // phone.
        assertEquals("天安门", ((TextView) verify.findViewById(R.id.pt_start_place)).getText().toString());
        assertEquals(phone, ((TextView) verify.findViewById(R.id.start_contract_phone)).getText().toString());

        Activity locate = tapOpen(verify, R.id.pt_end_place);
        pickPlace(locate, "王府井");
        giveResult(verify, locate);
        String fare = ((TextView) verify.findViewById(R.id.should_cash)).getText().toString();
        assertTrue(texts(verify), Double.parseDouble(fare) > 0);
        ((EditText) verify.findViewById(R.id.edit_reward)).setText("5");
        // The tip is added to the fare at once; a fare of, say, 12.0 with a reward of 5 shows
        // 17.0.
        assertEquals(Double.parseDouble(fare) + 5, Double.parseDouble(((TextView) verify.findViewById(R.id.should_cash)).getText().toString()), 0.001);

        // required fields: the receiver's phone, then the things sent
        verify.findViewById(R.id.call_confirm).performClick();
        AppHost.run(300);
        // Without the receiver's phone, the form refuses first with this toast.
        assertEquals("请输入收货人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.end_contract_phone)).setText("13900009302");
        verify.findViewById(R.id.call_confirm).performClick();
        AppHost.run(300);
        assertEquals("请输入物品内容", ShadowToast.getTextOfLatestToast());
        // Neither refused confirm stored an order.
        assertEquals(0, orders(phone).size());

        ((EditText) verify.findViewById(R.id.et_things)).setText("合同文件");
        photo(verify, R.id.take_photo);
        // The delete button for the first photo appears, which shows the chosen picture was taken
        // in.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.delet_1).getVisibility());
        verify.findViewById(R.id.call_confirm).performClick();
        AppHost.run(3000);
        assertTrue(opened(verify) instanceof MyOrderActivity);

        JsonObject order = orders(phone).get(0).getAsJsonObject();
        assertEquals("帮我送", order.get("orderType").getAsString());
        assertEquals("王府井百货大楼", order.get("endAddress").getAsString());
        assertEquals("13900009302", order.get("endPhone").getAsString());
        assertEquals("合同文件", order.get("content").getAsString());
        // The reward typed earlier is sent as thanksCash.
        assertEquals(5, order.get("thanksCash").getAsDouble(), 0.001);
        assertFalse("the photo is uploaded", order.get("imgs").getAsString().isEmpty());
    }

    /** A new member with this balance and a prepaid 帮我买 errand filled in up to its pay dialog; returns the form. */
    private static Activity prepaidPurchase(String phone, double balance) throws Exception {
        Activity map = LoginSteps.logIn(phone);
        // the company's setting "errands are paid in advance", as the start screen stores it
        map.getSharedPreferences("em", Context.MODE_PRIVATE).edit().putBoolean("errandPrePay", true).apply();
        // The balance is credited before the form is opened, so the prepaid tests start with
        // exactly this amount.
        Backend.creditBalance(phone, balance);
        Activity verify = errandType(map, "帮我买");
        // In prepay mode the confirm button reads 去支付, which shows the setting written above took
        // effect.
        assertEquals("去支付", ((TextView) verify.findViewById(R.id.call_confirm)).getText().toString());
        ((EditText) verify.findViewById(R.id.buy_edit)).setText("感冒药两盒");
        // the tip 买药 opens the pharmacies near by: the one picked is where the errand starts
        RecyclerView tips = (RecyclerView) verify.findViewById(R.id.pt_rv);
        // Lays out the form so that the tip rows exist before the first one is tapped.
        layout(verify.getWindow().getDecorView());
        tips.getChildAt(0).performClick();
        AppHost.run(1500);
        // Tapping the tip opens the filtrate panel with its shop list, and the test expects
        // exactly one shop in it.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.filtrate).getVisibility());
        RecyclerView shops = (RecyclerView) verify.findViewById(R.id.rv_filtrate);
        layout(verify.getWindow().getDecorView());
        assertEquals(texts(verify), 1, shops.getChildCount());
        shops.getChildAt(0).performClick();
        AppHost.run(300);
        // Picking the shop closes the panel and makes that shop the start place.
        assertEquals(View.GONE, verify.findViewById(R.id.filtrate).getVisibility());
        assertEquals("同仁堂王府井药店", ((TextView) verify.findViewById(R.id.pt_start_place)).getText().toString());
        Activity locate = tapOpen(verify, R.id.pt_end_place);
        pickPlace(locate, "西单");
        giveResult(verify, locate);
        ((EditText) verify.findViewById(R.id.edit_price)).setText("30");
        // With prepay on, confirm shows the pay dialog, which the tests then fetch with
        // ShadowDialog.getLatestDialog.
        verify.findViewById(R.id.call_confirm).performClick();
        AppHost.run(500);
        return verify;
    }

    /**
     * Reads the form's should_cash total as a double, for comparing with the pay dialog, the
     * balance and the stored order.
     */
    private static double total(Activity verify) {
        return Double.parseDouble(((TextView) verify.findViewById(R.id.should_cash)).getText().toString());
    }

    @Test
    public void aPrepaidPurchaseIsPaidFromTheBalance() throws Exception {
        String phone = "13900009311";
        Activity verify = prepaidPurchase(phone, 100);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog must show the total as String.valueOf writes it, for example 35.0 as "35.0".
        assertEquals(String.valueOf(total(verify)), ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("signing is for members allowed to", View.GONE, pay.findViewById(R.id.pay_type_sign).getVisibility());
        pay.findViewById(R.id.pay_now).performClick();
        // Pressing pay before choosing a payment way is refused with the pay_way toast.
        assertEquals(verify.getString(R.string.pay_way), ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.pay_type_balance).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        AppHost.run(3000);
        assertTrue(opened(verify) instanceof MyOrderActivity);
        // What is left is the 100 credited minus the total paid.
        assertEquals(100 - total(verify), Backend.balanceOf(phone), 0.001);
        JsonObject order = orders(phone).get(0).getAsJsonObject();
        assertEquals("感冒药两盒", order.get("buyNeeds").getAsString());
        assertEquals("balance", order.get("payType").getAsString());
        assertEquals("同仁堂王府井药店", order.get("startAddress").getAsString());
        // The first tip tapped in prepaidPurchase is sent as the tip value "1".
        assertEquals("1", order.get("tips").getAsString());
        // The whole total is recorded as prepaid.
        assertEquals(total(verify), order.get("preyMoney").getAsDouble(), 0.001);
    }

    @Test
    public void alipayLeavesThePrepaidPurchaseUnpaid() throws Exception {
        String phone = "13900009312";
        Activity verify = prepaidPurchase(phone, 100);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_type_alipay).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        AppHost.run(3000);
        assertEquals(verify.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        assertTrue(pay.isShowing());
        // The cancelled payment took nothing from the balance, yet an order was already stored for
        // it.
        assertEquals(100, Backend.balanceOf(phone), 0.001);
        JsonObject order = orders(phone).get(0).getAsJsonObject();
        assertEquals("alipay", order.get("payType").getAsString());
        assertEquals("not prepaid", 0, order.get("preyMoney").getAsDouble(), 0.001);

        // paid again from the balance, with the same coupon
        pay.findViewById(R.id.pay_type_balance).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        AppHost.run(3000);
        assertTrue(opened(verify) instanceof MyOrderActivity);
        assertEquals(100 - total(verify), Backend.balanceOf(phone), 0.001);
        // Paying again stores a second order at index 1, and that order still carries 5 as
        // couponMoney.
        assertEquals(5, orders(phone).get(1).getAsJsonObject().get("couponMoney").getAsDouble(), 0.001);
    }
}
