/*
 * Tests renting a car from the list. A member without a verified real name is sent to the
 * real-name form, while a verified member picks a pay mode and extras and places the order. The
 * real-name test walks through the form's checks in order and submits through submitRealName.
 * RentalBackend then approves the stored submission, after which the car can be chosen. The order
 * test follows the total through online pay, an extra and store pay, then places the order and
 * lands on the order list.
 */
package com.taltanix.daijia.consumer.client29.zuche;

import static com.taltanix.daijia.consumer.client29.zuche.ZucheSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.rental.RentalBackend;
import com.taltanix.daijia.consumer.client29.zuche.activity.ConfirmZuOrderActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.FeeDetailsActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.RealNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Z5 the real-name check, Z6 car, pay mode and extras, Z7 the fees and placing the order, Z9 my rental orders. */
@RunWith(RobolectricTestRunner.class)
public class RentalOrderTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void newMemberSubmitsRealNameWithThreePhotosAfterItsChecks() throws Exception {
        String phone = "13912340051";
        Activity cars = carList(rentalPanel(LoginSteps.logIn(phone)), 0, 0);
        // Without a verified real name, choosing a car opens the real-name form rather than the
        // car dialog.
        tapCar(cars, 0);
        Activity realName = opened(cars);
        assertTrue(realName instanceof RealNameActivity);

        tap(realName, R.id.tv_commit);
        // Each commit stops at the first failing check. The checks run in this order: name, ID
        // number format, driving licence number, then the photos.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) realName.findViewById(R.id.et_name)).setText("王五");
        ((EditText) realName.findViewById(R.id.et_id)).setText("110105194912310021");
        // An 18-character ID ending in 1 is refused, and the same digits ending in X are accepted,
        // so the last character is checked, not only the length.
        tap(realName, R.id.tv_commit);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) realName.findViewById(R.id.et_id)).setText("11010519491231002X");
        tap(realName, R.id.tv_commit);
        assertEquals("请输入驾驶证号", ShadowToast.getTextOfLatestToast());
        ((EditText) realName.findViewById(R.id.et_driver)).setText("110105194912310021");
        // Only the front photo is added, so the commit stops at the missing back photo and the
        // form stays open.
        photo(realName, R.id.imv_front);
        tap(realName, R.id.tv_commit);
        assertEquals("未上传身份证反面照", ShadowToast.getTextOfLatestToast());
        assertFalse(realName.isFinishing());

        submitRealName(realName, "王五", "11010519491231002X", "110105194912310021");
        assertEquals("资料上传成功,正在等待审核...", ShadowToast.getTextOfLatestToast());
        assertTrue(realName.isFinishing());
        assertTrue("the submission is stored for review", RentalBackend.approveRealName(phone));

        // After approval, the same car tap opens the car dialog instead of the form.
        tapCar(cars, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("丰田卡罗拉", ((android.widget.TextView) dialog.findViewById(R.id.car_name)).getText().toString());
    }

    @Test
    public void verifiedMemberChoosesPayModeAndExtrasAndPlacesTheOrder() throws Exception {
        Activity cars = carList(rentalPanel(LoginSteps.logIn("13800138000")), 0, 1);
        tapCar(cars, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String prices = AppHost.dump(dialog.getWindow().getDecorView());
        // The dialog shows the online day price, 178 × 90% = 160.20, beside the full 178.00.
        assertTrue(prices, prices.contains("¥ 160.20") && prices.contains("¥ 178.00"));
        dialog.findViewById(R.id.ll_online).performClick();
        dialog.findViewById(R.id.ensure).performClick();
        AppHost.run(300);
        Activity confirm = opened(cars);
        assertTrue(confirm instanceof ConfirmZuOrderActivity);
        assertEquals("在线支付", text(confirm, R.id.tv_pay_type));
        // rent 2 x 178 x 90%, insurance 2 x 50, counter 30, other store 7.92 km x 1
        assertEquals("¥458.32", text(confirm, R.id.tv_total_money));

        ((CompoundButton) row(confirm, R.id.rv_switch, 0).findViewById(R.id.fee_switch)).setChecked(true);
        AppHost.run(300);
        // Switching on the first extra adds 40.00: 458.32 + 40 = 498.32.
        assertEquals("¥498.32", text(confirm, R.id.tv_total_money));
        tap(confirm, R.id.ll_type);
        Dialog payMode = ShadowDialog.getLatestDialog();
        payMode.findViewById(R.id.tv_store_pay).performClick();
        AppHost.run(300);
        assertEquals("门店支付", text(confirm, R.id.tv_pay_type));
        // Store pay drops the 90% rate, so rent goes back to 356: 356 + 100 + 30 + 7.92 + 40 =
        // 533.92.
        assertEquals("¥533.92", text(confirm, R.id.tv_total_money));

        Activity fee = tapOpen(confirm, R.id.ensure);
        assertTrue(fee instanceof FeeDetailsActivity);
        assertEquals("¥533.92", text(fee, R.id.tv_total));
        // The amount paid up front is 30% of 533.92, which is 160.176, rounded to 160.18.
        assertEquals("¥160.18", text(fee, R.id.pre_money));
        tap(fee, R.id.zu_ensure);
        settle(3000);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Activity list = opened(fee);
        assertTrue(list instanceof OrderManageActivity);
        // Placing the order opens the order list and closes the confirm and car list screens
        // behind it.
        assertTrue(confirm.isFinishing() && cars.isFinishing());
        settle(1000);
        layout(list.findViewById(R.id.more));
        String orders = texts(list);
        // The new unpaid order must come before any order awaiting rating, and it shows the car's
        // name and the pay button.
        assertTrue(orders, orders.indexOf("未支付") < orders.indexOf("待评价"));
        assertTrue(orders, orders.contains("丰田卡罗拉") && orders.contains("去支付"));
    }
}
