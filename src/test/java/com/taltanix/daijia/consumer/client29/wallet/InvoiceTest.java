/*
 * Tests invoice applications end to end. A logged-in user opens the application screen from the
 * personal centre and submits an amount and a remark, and the history screen then lists the
 * application. The amount still open for invoicing follows the stub backend's credited balance,
 * less whatever has already been applied for. apply() fills both fields, taps submit and waits, so
 * callers can read the latest toast straight after it.
 */
package com.taltanix.daijia.consumer.client29.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.HistoryRecordActivity;
import com.taltanix.daijia.consumer.client29.view.InvoiceApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Applying for an invoice, the amount still to invoice, and the application history. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static void apply(Activity screen, String money, String remark) {
        ((EditText) screen.findViewById(R.id.invoice_money)).setText(money);
        ((EditText) screen.findViewById(R.id.invoice_remark)).setText(remark);
        screen.findViewById(R.id.invoice_submit).performClick();
        // The 1500 ms wait on AppHost lets the submit request's answer reach the screen, and the
        // tests read the toast only after it.
        AppHost.run(1500);
    }

    @Test
    public void anAppliedInvoiceShowsInTheHistoryAndLowersTheAmountLeft() throws Exception {
        String phone = "13800075001";
        Activity map = LoginSteps.logIn(phone);
        // Crediting 300 makes the amount left to invoice start at 300.0元.
        Backend.creditBalance(phone, 300);
        Activity screen = Wallet.openFromPersonalCenter(map, R.id.invoice_apply);
        assertTrue(screen instanceof InvoiceApplyActivity);
        assertEquals("300.0元", Wallet.text(screen, R.id.invoice_max_money));

        // Applying for 120 of the 300 succeeds, and the success opens the history screen.
        apply(screen, "120", "北京出行公司 个人");
        assertEquals(screen.getString(R.string.apply_succeed), ShadowToast.getTextOfLatestToast());
        Activity history = Wallet.next(screen);
        assertTrue(history instanceof HistoryRecordActivity);
        ListView list = (ListView) history.findViewById(R.id.apply_record_xlist);
        // The row index skips the list's header views, so this row is the first application, the
        // one just made.
        View row = list.getChildAt(list.getHeaderViewsCount());
        String texts = AppHost.dump(row);
        // The dump wraps each text in quotes, so this matches the amount text exactly. The amount
        // has two decimals here, while the amount-left field shows one.
        assertTrue(texts, texts.contains("\"120.00元\""));
        assertTrue(texts, texts.contains(screen.getString(R.string.acc_invoice_pending)));
        assertTrue(texts, texts.contains("北京出行公司 个人"));

        // A freshly started screen loads the amount left again: 300 − 120 = 180.0.
        Activity again = AppHost.start(new Intent(map, InvoiceApplyActivity.class));
        AppHost.run(1500);
        assertEquals("180.0元", Wallet.text(again, R.id.invoice_max_money));
    }

    @Test
    public void amountIsCheckedAndNoMoreThanPaidInCanBeInvoiced() throws Exception {
        String phone = "13800075002";
        Activity map = LoginSteps.logIn(phone);
        Activity screen = Wallet.openFromPersonalCenter(map, R.id.invoice_apply);
        // With nothing credited, the amount left is shown as "0元", with no decimal.
        assertEquals("0元", Wallet.text(screen, R.id.invoice_max_money));

        // The checks run in order. An empty amount asks for input, and zero is rejected as a wrong
        // amount. An amount of 50 passes both checks but exceeds the 0 available, so it ends in
        // apply_fail.
        apply(screen, "", "");
        assertEquals(screen.getString(R.string.acc_invoice_input_money), ShadowToast.getTextOfLatestToast());
        apply(screen, "0", "");
        assertEquals(screen.getString(R.string.acc_invoice_money_error), ShadowToast.getTextOfLatestToast());
        apply(screen, "50", "");
        assertEquals(screen.getString(R.string.apply_fail), ShadowToast.getTextOfLatestToast());
        // A failed application opens no history screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The history button opens the list on its own. With no applications, the empty-state view
        // is shown.
        screen.findViewById(R.id.invoice_history).performClick();
        Activity history = Wallet.next(screen);
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_record_history).getVisibility());
    }
}
