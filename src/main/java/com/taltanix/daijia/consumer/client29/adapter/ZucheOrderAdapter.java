/*
 * Shows car rental orders in a ListView. add appends batches of orders and clear empties the list,
 * and each call refreshes the view. getView recycles rows through a tagged ViewHolder and formats
 * each order's times, unit price, seat count and status code into text.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.ZuCheOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ZucheOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ZuCheOrder> list;

    public ZucheOrderAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }


    /**
     * A null or empty batch is ignored and no refresh happens.
     */
    public void add(List<ZuCheOrder> list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // The list is created in the constructor and never replaced, so this check always passes.
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created and tagged only for newly inflated rows; recycled rows reuse the tag
        // they already carry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zuche_car_order, parent, false);
            ViewHolder holder1 = new ViewHolder(convertView);
            convertView.setTag(holder1);
        }
        ZuCheOrder order = list.get(position);
        // For a null order the row is returned unchanged and keeps whatever it showed before.
        if (order != null) {
            holder = (ViewHolder) convertView.getTag();
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // The times are epoch milliseconds and are formatted in the device's default time
            // zone.
            Date date = new Date(order.startTime);
            // The price is shown with a yuan sign, e.g. a unitPrice of 200 shows as "¥200".
            holder.price.setText("¥" + order.unitPrice);
            holder.qu_time.setText(mFormat.format(date));
            // The same Date object is reused by setTime for the return time and the creation time.
            date.setTime(order.endTime);
            holder.huan_time.setText(mFormat.format(date));
            holder.zuche_car.setText(order.brandType);
            // The creation time is shown as month, day and time, without a year.
            SimpleDateFormat mFormat2 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            date.setTime(order.created);
            holder.car_time.setText(mFormat2.format(date));
            holder.zuche_site.setText(order.seating + context.getString(R.string.zuo));
            String state;
            // Status codes 0 to 5 each map to a string; any other value shows the unknown label.
            switch (order.status) {
                case 0:
                    state = context.getString(R.string.new_order);
                    break;
                case 1:
                    state = context.getString(R.string.ensure2);
                    break;
                case 2:
                    state = context.getString(R.string.yi_quche);
                    break;
                case 3:
                    state = context.getString(R.string.yi_huanche);
                    break;
                case 4:
                    state = context.getString(R.string.finish);
                    break;
                case 5:
                    state = context.getString(R.string.delete_order);
                    break;
                default:
                    state = context.getString(R.string.unknow);
            }
            holder.zuche_state.setText(state);
        }
        return convertView;
    }

    /**
     * Holds the row's text views, looked up once when the row is inflated.
     */
    private class ViewHolder {
        public TextView qu_time;
        public TextView huan_time;
        public TextView zuche_car;
        public TextView zuche_site;
        public TextView car_time;
        public TextView price;
        public TextView zuche_state;


        public ViewHolder(View itemView) {
            this.qu_time = (TextView) itemView.findViewById(R.id.qu_time);
            this.huan_time = (TextView) itemView.findViewById(R.id.huan_time);
            this.zuche_car = (TextView) itemView.findViewById(R.id.zuche_car);
            this.zuche_site = (TextView) itemView.findViewById(R.id.zuche_site);
            this.car_time = (TextView) itemView.findViewById(R.id.car_time);
            this.price = (TextView) itemView.findViewById(R.id.price);
            this.zuche_state = (TextView) itemView.findViewById(R.id.zuche_state);
        }
    }
}
