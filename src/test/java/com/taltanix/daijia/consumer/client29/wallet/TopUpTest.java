/*
 * Tests the wallet top-up screen for each payment channel and for its input checks, against stub
 * backends that never complete a payment. openTopUp logs in, opens the screen from the personal
 * centre and checks that it shows the account's phone. payAndConfirm taps pay, accepts the
 * confirmation dialog and waits for answers. The channel tests then check the resulting toast or
 * started screen, and that Backend.balanceOf still reads 0. The WeChat test also feeds the pay
 * entry screen made-up SDK answers built by weChatAnswer.
 */
package com.taltanix.daijia.consumer.client29.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.MyAccount;
import com.taltanix.daijia.consumer.client29.view.RechargeActivity;
import com.taltanix.daijia.consumer.client29.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Topping up the wallet; every billing host leaves the top-up unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static Activity openTopUp(String phone) throws Exception {
        Activity screen = Wallet.openFromPersonalCenter(LoginSteps.logIn(phone), R.id.recharge);
        assertTrue(screen instanceof RechargeActivity);
        // The account field must show the phone used to log in, which ties the screen to that
        // user.
        assertEquals(phone, Wallet.text(screen, R.id.recharge_account));
        return screen;
    }

    /** Taps "top up now" and confirms the dialog it asks. */
    private static void payAndConfirm(Activity screen) {
        screen.findViewById(R.id.recharge_btn).performClick();
        // The confirmation is taken as the latest alert shown, so this must run right after the
        // pay tap. If no dialog appeared, getLatestAlertDialog returns null and the button lookup
        // fails.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(2000);
    }

    @Test
    public void alipayTopUpStaysUnpaid() throws Exception {
        String phone = "13800072001";
        Activity screen = openTopUp(phone);
        // A preset amount is chosen first, then the channel, and the pay tap comes only after
        // both.
        screen.findViewById(R.id.recharge_btn2).performClick();
        screen.findViewById(R.id.recharge_choose_btn1).performClick();
        payAndConfirm(screen);

        // The channel reports a cancelled payment, so no result screen opens and the balance stays
        // at zero.
        assertEquals(screen.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0.0, Backend.balanceOf(phone), 0.001);
    }

    @Test
    public void unionPayTopUpComesBackCancelled() throws Exception {
        String phone = "13800072002";
        Activity screen = openTopUp(phone);
        ((EditText) screen.findViewById(R.id.recharge_money)).setText("150");
        screen.findViewById(R.id.recharge_choose_btn3).performClick();
        payAndConfirm(screen);

        // This channel hands off to a payment plugin screen, whose intent carries the mode "00".
        Intent plugin = shadowOf(screen).getNextStartedActivity();
        assertEquals("00", plugin.getStringExtra("mode"));
        Activity pay = AppHost.start(plugin);
        // Robolectric does not pass results between activities on its own. The plugin's result
        // code and intent are therefore handed back to the top-up screen by hand.
        shadowOf(screen).receiveResult(plugin, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppHost.run(500);

        // The cancelled plugin result shows up as this toast, and no further screen opens.
        assertEquals("取消了支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0.0, Backend.balanceOf(phone), 0.001);
    }

    @Test
    public void weChatTopUpIsHandedToWeChatAndItsAnswerRouted() throws Exception {
        String phone = "13800072003";
        Activity screen = openTopUp(phone);
        screen.findViewById(R.id.recharge_btn4).performClick();
        screen.findViewById(R.id.recharge_choose_btn2).performClick();
        payAndConfirm(screen);
        // no WeChat app on the device: nothing is paid, the screen notes where the payment began
        assertEquals("RechargeActivity", screen.getSharedPreferences("em", Context.MODE_PRIVATE).getString("wxPayFrom", ""));
        assertEquals(0.0, Backend.balanceOf(phone), 0.001);

        // WeChat's answer "cancelled": the result screen shows the failure, with no re-pay
        Activity result = AppHost.start(weChatAnswer(PayResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(result instanceof WXPayEntryActivity);
        assertEquals(result.getString(R.string.pay_fail), Wallet.text(result, R.id.pay_result));
        // After a failure, the result button stays hidden, and even after the wait no screen
        // follows.
        assertEquals(View.GONE, result.findViewById(R.id.btn_result).getVisibility());
        AppHost.run(1500);
        assertNull(shadowOf(result).getNextStartedActivity());

        // an answer "paid" is routed back to the account
        result = AppHost.start(weChatAnswer(PayResp.ErrCode.ERR_OK));
        assertEquals(result.getString(R.string.pay_succeed), Wallet.text(result, R.id.pay_result));
        AppHost.run(1500);
        // A success answer leads, once the wait is over, to the account screen.
        assertTrue(Wallet.next(result) instanceof MyAccount);
    }

    /** The intent WeChat sends the app's pay entry screen with a payment's answer. */
    private static Intent weChatAnswer(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        // The error code is written into the bundle together with the rest of the response's
        // fields.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target is the app's own pay entry screen in its wxapi package, the one the test
        // expects to receive the answer.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // MMessageActV2.send starts that screen. Robolectric records the start on the application
        // instead of launching it, so the intent is read back from there.
        MMessageActV2.send(app, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void amountAndMethodAreChecked() throws Exception {
        Activity screen = openTopUp("13800072004");
        // the first preset (100) is the amount until another is chosen; no method chosen yet
        screen.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());

        EditText amount = (EditText) screen.findViewById(R.id.recharge_money);
        screen.findViewById(R.id.recharge_choose_btn1).performClick();
        // Once the field has focus, the test expects its empty text to be the amount checked,
        // which brings up the prompt to enter an amount.
        assertTrue(amount.requestFocus());
        screen.findViewById(R.id.recharge_btn).performClick();
        assertEquals(screen.getString(R.string.input_money), ShadowToast.getTextOfLatestToast());

        amount.setText("99");
        screen.findViewById(R.id.recharge_btn).performClick();
        // An amount of 99 is refused with the minimum-amount message.
        assertEquals(screen.getString(R.string.input_money_min), ShadowToast.getTextOfLatestToast());
        // a lone decimal point is no amount yet
        amount.setText(".");
        screen.findViewById(R.id.recharge_btn).performClick();
        assertEquals(screen.getString(R.string.input_money), ShadowToast.getTextOfLatestToast());
        // None of the invalid attempts got as far as the confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
