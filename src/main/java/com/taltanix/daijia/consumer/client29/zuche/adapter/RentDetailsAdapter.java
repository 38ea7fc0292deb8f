/*
 * Pages a rental calendar by month. Page 0 is the current month and page n is n months later, each
 * page a seven-column grid of days filled by a DayDetailsAdapter. The booking start and end times
 * and the car are read once from RentData when the adapter is built, so later changes there are
 * not seen. Page views removed by destroyItem are kept and reused by instantiateItem before any
 * new one is inflated.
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
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 按月分页显示的租车日历
 */
public class RentDetailsAdapter extends PagerAdapter {

    private long startTime;
    private long endTime;
    private int daysOfSelect;
    private RentCar mRentCar;
    private List<View> cacheView = new ArrayList<>();

    public RentDetailsAdapter(int daysOfSelect) {
        this.daysOfSelect = daysOfSelect;
        startTime = RentData.getInstance().bookTime;
        endTime = RentData.getInstance().backTime;
        mRentCar = RentData.getInstance().car;
    }


    @Override
    public int getCount() {
        // One page for the current month plus the count CalendarUtils.throughMonth returns for
        // today and daysOfSelect; the date is taken fresh at each call.
        return CalendarUtils.throughMonth(Calendar.getInstance(),daysOfSelect) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RecyclerView rv;
        if (cacheView.isEmpty()){
            rv = (RecyclerView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_rent_month,container,false);
        }else {
            rv = (RecyclerView) cacheView.remove(0);
        }
        Calendar c;
        c = Calendar.getInstance();
        c.add(Calendar.MONTH,position);
        DayDetailsAdapter cAdapter;
        if(position == 0){
            cAdapter = new DayDetailsAdapter(c, daysOfSelect,startTime,endTime,mRentCar);
        }else {
            // Later pages get the days left after the current month's remainder and the following
            // months, e.g. with daysOfSelect 60, a remainder of 10 and 31 from getFlowMonthDays,
            // this page's adapter is given 19.
            int d = daysOfSelect - CalendarUtils.currentMonthRemainDays() - CalendarUtils.getFlowMonthDays(position - 1);
            cAdapter = new DayDetailsAdapter(c, d,startTime,endTime,mRentCar);
        }
        rv.setLayoutManager(new GridLayoutManager(container.getContext(),7));
        rv.setAdapter(cAdapter);
        container.addView(rv);
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (object!=null){
            cacheView.add((View) object);
        }
    }

}
