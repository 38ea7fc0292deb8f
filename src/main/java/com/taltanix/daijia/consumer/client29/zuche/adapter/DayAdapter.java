/*
 * Builds one grid cell per entry from CalendarUtils.getDaysOfMonth and paints each cell by where
 * it falls against a rental window given in milliseconds. A cell's background and text colours
 * depend on whether its day holds both ends of the window, only the start, only the end, lies
 * between them, or lies outside. The price label shows the car's daily rent. If the day's start,
 * in seconds, falls inside one of the car's holiday ranges, the first matching holiday's money is
 * shown instead. All inputs are fixed at construction, and no method here changes them afterwards.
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
import com.taltanix.daijia.consumer.client29.zuche.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter {

    private List<Day> mDays = new ArrayList<>();
    /**
     * 普通的一天的多钱
     */
    private double commonMoney = 0;
    /**
     * Same millisecond scale as Day.getTime(), so the range tests below compare them directly
     * without conversion.
     */
    private long startTime;
    private long endTime;
    private RentCar mRentCar;

    public DayAdapter(Calendar mCalendar, int days, long startTime, long endTime, RentCar rentCar) {
        mDays.addAll(CalendarUtils.getDaysOfMonth(mCalendar,days));
        this.startTime = startTime;
        this.endTime = endTime;
        if (rentCar != null) {
            // Stays 0 when rentCar is null, so every visible price label then reads "0.0".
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
       // Order of tests matters because a day holding the whole window also passes the start test.
       // For example, a day at 0 with start 36,000,000 and end 72,000,000 matches here first. 24 *
       // 3600 * 1000 is 86,400,000, which fits in int.
       if (d.getTime() <= startTime && d.getTime() + 24 * 3600 * 1000 >= endTime) {
            //开始和结束
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (startTime >= d.getTime() && startTime < d.getTime() + 24 * 3600 * 1000) {
            //开始
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (endTime > d.getTime() && endTime <= d.getTime() + 24 * 3600 * 1000) {
            //结束
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg3);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (d.getTime() > startTime && d.getTime() < endTime) {
            //在开始和结束之间
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(255, 255, 255, 255));
            viewHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));

        } else {
            // Outside the window: default background, black day text, grey price.
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(255, 0, 0, 0));
            viewHolder.tips.setTextColor(Color.argb(255, 180, 180, 180));
        }

        // The default price is set on every bind, so a recycled holder never keeps an old holiday
        // price. The loop below may overwrite it.
        viewHolder.tips.setText(String.valueOf(this.commonMoney));
        //判断当前时间是否是节假日
        if (mRentCar != null && mRentCar.holiday != null && !mRentCar.holiday.isEmpty()) {
            for (RentCar.Holiday h :
                    mRentCar.holiday) {  //判断这一天是什么天。
                // Holiday bounds are compared in seconds and are inclusive at both ends. The break
                // makes the first matching holiday in list order win.
                long s = d.getTime() / 1000;
                if (s >= h.beginTime && s <= h.endTime) {
                    //节假日
                    viewHolder.tips.setText(String.valueOf(h.money));
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    /**
     * Caches the two labels plus the root view, whose background changes with the cell's place in
     * the window.
     */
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
