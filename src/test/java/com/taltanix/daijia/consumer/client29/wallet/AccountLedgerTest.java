/*
 * Tests of the account ledger and one record's detail. Each test logs in a fresh member, may
 * credit the balance through Backend, and opens MyAccount from the personal center via Wallet. The
 * tests then check the rows, the empty state, the detail screen and paging. Paging is driven by
 * calling the activity's load-more and refresh callbacks directly and waiting 3000 ms for each
 * load.
 */
package com.taltanix.daijia.consumer.client29.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.AccountDetailActivity;
import com.taltanix.daijia.consumer.client29.view.MyAccount;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account ledger (MyAccount) and one record's detail. */
@RunWith(RobolectricTestRunner.class)
public class AccountLedgerTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void ledgerListsTheTopUpAndItsDetailOpens() throws Exception {
        String phone = "13800071001";
        Activity map = LoginSteps.logIn(phone);
        // The credit is made before the ledger opens, so the first load already contains it.
        Backend.creditBalance(phone, 250);

        Activity ledger = Wallet.openFromPersonalCenter(map, R.id.my_account);
        assertTrue(ledger instanceof MyAccount);
        ListView list = (ListView) ledger.findViewById(R.id.my_account_xlist);
        assertEquals(View.GONE, ledger.findViewById(R.id.no_record).getVisibility());
        // The first data row comes after any header views of the list.
        View row = list.getChildAt(list.getHeaderViewsCount());
        // A single 250 credit to a new member shows as "+250.00" with a balance of 250.00, using
        // two decimals.
        assertEquals("+250.00元", ((TextView) row.findViewById(R.id.account_money)).getText().toString());
        assertEquals("250.00元", ((TextView) row.findViewById(R.id.account_balance)).getText().toString());
        assertEquals("充值：", ((TextView) row.findViewById(R.id.pay_type)).getText().toString());

        row.performClick();
        Activity detail = Wallet.next(ledger);
        assertTrue(detail instanceof AccountDetailActivity);
        assertEquals("250.00元", Wallet.text(detail, R.id.account_money_1));
        assertEquals("250.00元", Wallet.text(detail, R.id.account_balance_1));
        assertEquals("充值", Wallet.text(detail, R.id.account_pay_type));
        assertEquals("柜台充值", Wallet.text(detail, R.id.account_remark));
        // The time is expected as year-month-day hour:minute, for example 2020-01-02 03:04.
        assertTrue(Wallet.text(detail, R.id.account_time_1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void aNewMemberHasNoRecords() throws Exception {
        Activity map = LoginSteps.logIn("13800071002");
        Activity ledger = Wallet.openFromPersonalCenter(map, R.id.my_account);
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.no_record).getVisibility());
    }

    @Test
    public void ledgerLoadsTenRecordsAPageAndRefreshStartsOver() throws Exception {
        String phone = "13800071003";
        Activity map = LoginSteps.logIn(phone);
        // Twelve separate credits of 1 to 12 yuan make twelve records. The last one, 12, is the
        // newest.
        for (int i = 1; i <= 12; i++) {
            Backend.creditBalance(phone, i);
        }
        Activity ledger = Wallet.openFromPersonalCenter(map, R.id.my_account);
        ListView list = (ListView) ledger.findViewById(R.id.my_account_xlist);
        // The first load shows one page of 10 rows.
        assertEquals(10, rows(list));
        // the newest record first
        assertEquals("+12.00元", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.account_money)).getText().toString());

        ((XListView.IXListViewListener) ledger).onLoadMore();
        AppHost.run(3000);
        assertEquals(12, rows(list));

        ((XListView.IXListViewListener) ledger).onRefresh();
        AppHost.run(3000);
        assertEquals(10, rows(list));
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, so both are subtracted. For example,
        // 10 records, 1 header and 1 footer give 12 - 1 - 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
