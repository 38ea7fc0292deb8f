/*
 * Shows account records in a ListView as rows with time, balance, signed amount and pay type, and
 * opens a detail screen for the tapped record. setList swaps in the caller's list and refreshes
 * the view. getView reuses row views through a ViewHolder stored as the view's tag, and formats
 * each record's numbers to two decimals followed by the localized currency suffix.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.AccountRecord;
import com.taltanix.daijia.consumer.client29.view.AccountDetailActivity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyAccountAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    private List<AccountRecord> accounts;
    /**
     * Static, so every instance shares the suffix loaded by the most recent constructor call.
     */
    private static String str_yuan;

    public MyAccountAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts empty so getCount returns 0 before setList is called.
        accounts = new ArrayList<>();
        str_yuan = context.getResources().getString(R.string.yuan);
    }

    public void setList(List<AccountRecord> accounts) {
        // Keeps a reference to the caller's list, so later changes to that list show after the
        // next refresh.
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not tied to records across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row builds a holder; recycled rows reuse the one in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_account, null);
            final ViewHolder holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.account_time);
            holder.balance = (TextView) convertView.findViewById(R.id.account_balance);
            holder.money = (TextView) convertView.findViewById(R.id.account_money);
            holder.payType = (TextView) convertView.findViewById(R.id.pay_type);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final AccountRecord account = accounts.get(position);
        DecimalFormat df = new DecimalFormat("0.00");
        holder.balance.setText(df.format(account.recordBalance) + str_yuan);
        // recordCreatedStr must hold epoch milliseconds as digits; any other text makes
        // Long.parseLong throw NumberFormatException.
        long time = Long.parseLong(account.recordCreatedStr);
        Date date = new Date(time);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        String date1 = dateFormat.format(date);
        holder.time.setText(date1);
        // Positive amounts show green with an explicit plus sign, so 12.5 becomes "+12.50" plus
        // the suffix. Zero and negative amounts show red, and a negative value already carries its
        // minus sign from the format.
        if (account.recordMoney > 0) {
            holder.money.setTextColor(parent.getResources().getColor(R.color.green));
            holder.money.setText("+" + df.format(account.recordMoney) + str_yuan);
        } else {
            holder.money.setTextColor(parent.getResources().getColor(R.color.red));
            holder.money.setText(df.format(account.recordMoney) + str_yuan);
        }
        if (!TextUtils.isEmpty(account.recordPayType)) {
            holder.payType.setText(account.recordPayType + "：");
        }
        // Each bind sets a new listener that captures this row's record, so a recycled view opens
        // the record it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountDetailActivity.class);
                // The record itself goes into the intent under the key "account".
                intent.putExtra("account", account);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    final class ViewHolder {
        public TextView time;
        public TextView money;
        public TextView balance;
        public TextView payType;
    }
}
