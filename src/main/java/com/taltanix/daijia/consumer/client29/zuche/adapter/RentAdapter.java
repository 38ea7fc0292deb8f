/*
 * Pages through months for picking rental days. Each page is a seven-column grid backed by a
 * DayAdapter for one month, counted from the current month, and the page count follows how many
 * months the span of daysOfSelect days reaches. Pages the pager removes are kept in cacheView and
 * reused by instantiateItem before a new one is inflated.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RentAdapter extends PagerAdapter {
    private int daysOfSelect;
    private long startTime, endTime;
    private List<View> cacheView = new ArrayList<>();
    private RentCar mRentCar;

    public RentAdapter(int daysOfSelect, long startTime, long endTime, RentCar rentCar) {
        this.daysOfSelect = daysOfSelect;
        this.startTime = startTime;
        this.endTime = endTime;
        mRentCar = rentCar;
    }

    @Override
    public int getCount() {
        //所选天数包括月份数 (+1)
        return CalendarUtils.throughMonth(Calendar.getInstance(), daysOfSelect) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView rv = null;
        // A cached page is reused first; a new one is inflated only when the cache is empty.
        if (cacheView.isEmpty()) {
            rv = (RecyclerView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_rent_month, container, false);
        } else {
            rv = (RecyclerView) cacheView.remove(0);
        }
        Calendar calendar = Calendar.getInstance();
        // Each page's month is the current month moved forward by its position, so position 2
        // shows the month after next.
        calendar.add(Calendar.MONTH, position);
        DayAdapter dAdapter = null;
        // The first page gets the full daysOfSelect; later pages get it minus the days left in
        // this month and minus getFlowMonthDays for the months before this page.
        if (position == 0) {
            dAdapter = new DayAdapter(calendar, daysOfSelect, startTime, endTime, mRentCar);
        } else {
            dAdapter = new DayAdapter(calendar, daysOfSelect - CalendarUtils.currentMonthRemainDays()
                    - CalendarUtils.getFlowMonthDays(position - 1), startTime, endTime, mRentCar);
        }
        // Seven columns give one column per weekday.
        rv.setLayoutManager(new GridLayoutManager(container.getContext(), 7));
        rv.setAdapter(dAdapter);
        container.addView(rv);
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The removed page goes to cacheView for the next instantiateItem.
        if (object != null)
            cacheView.add((View) object);
    }

}
