/*
 * Shows the same calendar grid with the same five-way colouring by rental window, but fills the
 * price label from the RentData singleton instead of the car's rent. A day that holds both ends of
 * the window shows getOneFee for that day's start in seconds. Start, end and in-between days all
 * show getMoney. Days outside the window show "0".
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.zuche.entry.Day;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayDetailsAdapter extends RecyclerView.Adapter {

    private List<Day> mDays = new ArrayList<>();
    /**
     * 普通的一天的多钱
     */
    private double commonMoney = 0;
    private long startTime;
    private long endTime;
    private RentCar mRentCar;

    public DayDetailsAdapter(Calendar mCalendar, int days, long startTime, long endTime, RentCar rentCar) {
        mDays.addAll(CalendarUtils.getDaysOfMonth(mCalendar, days));
        this.startTime = startTime;
        this.endTime = endTime;
        if (rentCar != null) {
            commonMoney = rentCar.rent;
        }
        mRentCar = rentCar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        Day d = mDays.get(position);

        //把空的隐藏
        if (TextUtils.isEmpty(d.getName())) {
            viewHolder.tips.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tips.setVisibility(View.VISIBLE);
        }

        viewHolder.day.setText(d.getName());  //设置日期
        // Reset on every bind because only the four in-window branches overwrite it; without this,
        // a recycled holder would keep the previous cell's amount.
        viewHolder.tips.setText("0");
        //当前条目的开始时间
        long currItemTime = d.getTime();  //这个时间和传过来的时间都是毫秒，所以不处理
       // Tested first because a single day holding the whole window also matches the start test.
       // For example, a day at 0 with start 36,000,000 and end 72,000,000 lands here and shows
       // getOneFee, not getMoney.
       if (currItemTime <= startTime && currItemTime + 24 * 3600 * 1000 >= endTime) {
            //开始和结束
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            // getOneFee is passed the day's start in seconds, hence the division by 1000.
            double oneFee = RentData.getInstance().getOneFee(currItemTime / 1000);
            viewHolder.tips.setText(String.valueOf(oneFee));
        } else if (startTime >= currItemTime && startTime < currItemTime + 24 * 3600 * 1000) {
            //开始
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            // Start, end and in-between days all show this same getMoney value.
            viewHolder.tips.setText(String.valueOf(RentData.getInstance().getMoney()));
        } else if (endTime > currItemTime && endTime <= currItemTime + 24 * 3600 * 1000) {
            //结束
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg3);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setText(String.valueOf(RentData.getInstance().getMoney()));
        } else if (currItemTime > startTime && currItemTime < endTime) {
            //在开始和结束之间
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setText(String.valueOf(RentData.getInstance().getMoney()));

        } else {
            // Outside the window, the price keeps the "0" set above.
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(255, 0, 0, 0));
            viewHolder.tips.setTextColor(Color.argb(255, 180, 180, 180));
        }
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView day;
        TextView tips;
        View view;

        public Holder(View itemView) {
            super(itemView);
            day = ((TextView) itemView.findViewById(R.id.day));
            tips = ((TextView) itemView.findViewById(R.id.tips));
            view = itemView;
        }
    }
}
