/*
 * Shows one account record passed in the Intent extra "account": order number, payment type,
 * amount, balance, memo and creation time. onCreate sets the layout, reads the record, binds the
 * views and fills them in initView. A missing record shows an error toast and closes the screen.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.AccountRecord;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountDetailActivity extends BaseActivity {
    private AccountRecord account;
    @Bind(R.id.account_id)
    TextView id;
    @Bind(R.id.account_pay_type)
    TextView payType;
    @Bind(R.id.account_money_1)
    TextView money;
    @Bind(R.id.account_balance_1)
    TextView balance;
    @Bind(R.id.account_remark)
    TextView remark;
    @Bind(R.id.account_time_1)
    TextView timeTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detaill);
        // Read before initView, which depends on it.
        account = getIntent().getParcelableExtra("account");
        // Must follow setContentView, since the views are looked up in that layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (account == null) {
            Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A null order number shows a single space instead of the text "null".
        if (account.recirdOrderNo == null) {
            id.setText(" ");
        } else {
            id.setText(String.valueOf(account.recirdOrderNo));
        }
        // Two decimal places, for example 12.5 shows as "12.50" followed by the yuan string.
        DecimalFormat df = new DecimalFormat("0.00");
        payType.setText(account.recordPayType);
        money.setText(df.format(account.recordMoney) + getResources().getString(R.string.yuan));
        balance.setText(df.format(account.recordBalance) + getResources().getString(R.string.yuan));
        remark.setText(account.recordMemo);
        // recordCreatedStr holds epoch milliseconds as text; parseLong throws
        // NumberFormatException if it is null or not numeric.
        long time = Long.parseLong(account.recordCreatedStr);
        Date date = new Date(time);
        // Minute precision, shown in the device's default time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        String last = format.format(date);
        timeTxt.setText(last);
    }
}
