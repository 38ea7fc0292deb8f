/*
 * Lists invoice requests, each row showing the amount in yuan, the request time, a processed or
 * pending status and a memo. setList keeps the caller's list and refreshes. getView reads the
 * Invoice at the given position, formats its fields and colours the status. Rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Invoice;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发票申请记录 adapter
 */
public class ApplyRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * getCount calls size() on this directly, so it has to hold a list, empty when there is
     * nothing to show.
     */
    private List<Invoice> invoices;

    public ApplyRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        invoices = new ArrayList<>();
    }

    /**
     * 设置list
     */
    public void setList(List<Invoice> invoices) {
        this.invoices = invoices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout attributes from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_apply_record, null);
            ViewHolder holder = new ViewHolder();
            holder.money = (TextView) convertView.findViewById(R.id.apply_record_money);
            holder.status = (TextView) convertView.findViewById(R.id.apply_record_status);
            holder.time = (TextView) convertView.findViewById(R.id.apply_record_time);
            holder.memo = (TextView) convertView.findViewById(R.id.apply_record_memo);
            convertView.setTag(holder);
        }
        // Read back from the tag in both cases, so a freshly inflated row and a recycled one take
        // the same path from here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Invoice invoice = invoices.get(position);

        // The pattern 0.00 always shows two decimals: 12.5 becomes "12.50" and 3 becomes "3.00",
        // and the yuan string is appended after it.
        DecimalFormat df = new DecimalFormat("0.00");
        holder.money.setText(df.format(invoice.money) + context.getString(R.string.yuan));
        // Shown to the minute; seconds are dropped.
        holder.time.setText(DateFormatUtils.format(invoice.created, "yyyy-MM-dd HH:mm"));
        //状态（0为未处理，1为已处理）
        if (invoice.status != null && invoice.status == 1) {
            // Reached only when status is non-null and equals 1; null, 0 or any other value takes
            // the pending branch below.
            holder.status.setText(context.getString(R.string.acc_invoice_done));
            // Colour is set in both branches, so a recycled row never keeps the colour of the
            // previous invoice.
            holder.status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.status.setText(context.getString(R.string.acc_invoice_pending));
            holder.status.setTextColor(context.getResources().getColor(R.color.orange));
        }
        // A null memo becomes an empty string, so a recycled row never shows the previous
        // invoice's memo.
        holder.memo.setText(invoice.memo == null ? "" : invoice.memo);
        return convertView;
    }

    final class ViewHolder {
        public TextView money;
        public TextView status;
        public TextView time;
        public TextView memo;
    }
}
