/*
 * Lists rentable cars as rows with name, specs, daily price, insurance and deposits beside a
 * photo, and lets each row expand a rental calendar. The adapter keeps the booking start and end
 * times it was built with and passes them, with the row's car, to a RentAdapter set on the row's
 * ViewPager whenever the calendar is shown. Open or closed state lives on each RentCar's isOpen
 * flag, while lastPosition and lastView track the one open row so that opening another row closes
 * it. Tapping the row body forwards the car to an OnRentCarListener.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.widget.more.BaseMoreAdapter;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.util.Utils;

/**
 * 租车预定 ---> 车辆
 */
public class RentCarAdapter extends BaseMoreAdapter {

    private static final String TAG = "RentCarAdapter";
    /**
     * Position of the row whose calendar is open, or -1 when none is; lastView is that row's
     * calendar view.
     */
    private int lastPosition = -1;
    private View lastView;
    private long startTime;
    private long endTime;
    private Context context;
    private OnRentCarListener listener;
    private double basicPremium;


    public RentCarAdapter(Context context, long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.context = context;
        // basicPremium is read once, here, from the shared config; if config is null it keeps
        // Java's default of 0.0 and every row shows a zero basic premium.
        if (RentData.getInstance().config != null){
            basicPremium = RentData.getInstance().config.basicPremium;
        }else {
            LogUtil.e(TAG, "config is null");
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type, parent, false);
        return new RentCarHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final RentCarHolder viewHolder = (RentCarHolder) holder;
        // bind runs first so that mPosition and the calendar visibility match this position before
        // the text is filled.
        viewHolder.bind(position);
        RentCar rentCar = (RentCar) mList.get(position);
        viewHolder.tvCarName.setText(rentCar.brandName + rentCar.name);
        // Joins transmission, displacement and seat count with '|' and appends the seat character,
        // so values A, B and 5 give "A|B|5座".
        viewHolder.tvType.setText(rentCar.transmission + "|" + rentCar.displacement + "|" + rentCar.seat + "座");
        viewHolder.tvPrice.setText("¥ " + SysUtil.d2s(rentCar.rent, "0.00"));
        // The premium and the breach deposit go through SysUtil.d2s with the pattern "0.00"; the
        // pre-authorization amount uses the overload without a pattern.
        viewHolder.tvInsurance.setText("基本保险费:" + SysUtil.d2s(basicPremium,"0.00") + "/天 预授权¥" + SysUtil.d2s(rentCar.pregrant) + " 违约押金¥" + SysUtil.d2s(rentCar.illegalDeposit, "0.00"));
        // Glide shows the nocar image until the photo picked by Utils.getRentFirstPhoto loads;
        // dontAnimate turns off the load animation.
        Glide.with(context)
                .load(Utils.getRentFirstPhoto(rentCar.photos))
                .placeholder(R.mipmap.nocar)
                .dontAnimate()
                .into(viewHolder.imvCar);

    }

    class RentCarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.imv_car)
        ImageView imvCar;
        @Bind(R.id.car_name)
        TextView tvCarName;
        @Bind(R.id.car_type)
        TextView tvType;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_insurance)
        TextView tvInsurance;
        @Bind(R.id.show_rent_money)
        View showRent;
        @Bind(R.id.rent_calendar)
        View rentCalendar;
        @Bind(R.id.rent_vp)
        ViewPager rentVp;
        @Bind(R.id.rl1)
        View rlView;
        /**
         * Position last passed to bind; onClick uses it to find the car behind the tapped row.
         */
        private int mPosition;

        public RentCarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            showRent.setOnClickListener(this);
            rlView.setOnClickListener(this);
        }

        public void bind(int position) {
            mPosition = position;

            RentAdapter adapter;
            RentCar zuCar = (RentCar) mList.get(mPosition);
            // Holders are recycled, so visibility is set on both branches; without the GONE branch
            // a reused holder could keep showing another row's open calendar.
            if (zuCar.isOpen) {
                rentCalendar.setVisibility(View.VISIBLE);
                lastPosition = mPosition;
                lastView = rentCalendar;
                // A fresh RentAdapter is built each time an open row is bound, given 3600, the
                // booking times and this car.
                adapter = new RentAdapter(
                        3600,
                        startTime,
                        endTime,
                        zuCar);
                rentVp.setAdapter(adapter);
            } else {
                rentCalendar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            RentCar zuCar = (RentCar) mList.get(mPosition);
            RentAdapter adapter;
            switch (v.getId()) {
                case R.id.show_rent_money:
                    if (zuCar.isOpen) {
                        // Closing hides the calendar and resets the tracking; the flag itself
                        // flips after the if/else.
                        rentCalendar.setVisibility(View.GONE);
                        lastPosition = -1;
                        lastView = null;
                    } else {
                        // Only one calendar may be open: the old row's view is hidden and its flag
                        // cleared. lastView is refreshed whenever the open row is bound, so it is
                        // the calendar of the holder that last showed that row.
                        if (lastPosition != -1 && lastView != null) {
                            lastView.setVisibility(View.GONE);
                            ((RentCar) mList.get(lastPosition)).isOpen = false;
                        }
                        rentCalendar.setVisibility(View.VISIBLE);

                        adapter = new RentAdapter(
                                3600,
                                startTime,
                                endTime,
                                zuCar);
                        rentVp.setAdapter(adapter);

                        lastPosition = mPosition;
                        lastView = rentCalendar;
                    }
                    // Flipped after both branches, so isOpen ends false when the row was closed
                    // here and true when it was opened.
                    zuCar.isOpen = !zuCar.isOpen;
                    break;
                case R.id.rl1:
                    // A tap on the row body with no listener set does nothing.
                    if (listener != null) {
                        listener.onRentCar(mPosition, zuCar);
                    }
                    break;
            }

        }
    }

    public void setOnRentCarListener(OnRentCarListener listener) {
        this.listener = listener;
    }

    public interface OnRentCarListener {
        void onRentCar(int position, RentCar zuCar);
    }
}
