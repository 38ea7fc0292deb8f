/*
 * Binds gas stations from BaseMoreAdapter's list into item_gas_station rows. Each row shows the
 * name, plus a privilege label and a vip label toggled by the station's flags. It also shows the
 * first entry of priceList as price and discount, and a line joining distance, county and address.
 * Taps pass the station captured at bind time to OnStationClickListener.
 */
package com.taltanix.daijia.consumer.client29.gas.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.data.GasStation;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.widget.more.BaseMoreAdapter;

import java.util.List;

public class StationAdapter extends BaseMoreAdapter{

    private OnStationClickListener listener;

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_station, parent, false);
        return new StationHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        StationHolder viewHolder = (StationHolder)holder;
        // The cast assumes every item in mList is a GasStation.
        final GasStation gasStation = (GasStation) mList.get(position);
        viewHolder.stationName.setText(gasStation.name);
        // Each flag sets both visibility states, because holders are recycled between stations.
        if(gasStation.privilege){
            viewHolder.tvPrivilege.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvPrivilege.setVisibility(View.GONE);
        }
        List<GasStation.Price> priceList = gasStation.priceList;
        // Only the first price entry is shown. With a null or empty priceList, the price reads ¥ 0
        // and the discount is hidden.
        if(priceList!=null && !priceList.isEmpty()){
            GasStation.Price price = priceList.get(0);
            viewHolder.gasPrice.setText("¥ " + SysUtil.d2s(price.price, "0.00"));
            if(!TextUtils.isEmpty(price.straightDown)){
                viewHolder.gasDiscount.setVisibility(View.VISIBLE);
                viewHolder.gasDiscount.setText(price.straightDown);
            }else{
                // GONE here, unlike OilAdapter's INVISIBLE, so the row closes the gap when there
                // is no discount.
                viewHolder.gasDiscount.setVisibility(View.GONE);
            }
        }else{
            viewHolder.gasPrice.setText("¥ 0");
            viewHolder.gasDiscount.setVisibility(View.GONE);
        }
        if(gasStation.vip){
            viewHolder.tvTubang.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvTubang.setVisibility(View.GONE);
        }
        // distanceStr and the location are joined by a comma, while county and address get no
        // separator. For example, distanceStr 1.2km, county A and address B give 1.2km,AB.
        viewHolder.tvDistance.setText(gasStation.distanceStr+","+gasStation.county+gasStation.address);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station is the one captured for this bind; a rebind replaces the click
                // listener with one holding the new station.
                if(listener!=null){
                    listener.onStationClick(gasStation);
                }
            }
        });
    }

    private class StationHolder extends RecyclerView.ViewHolder{

        private TextView stationName, tvPrivilege, gasPrice, gasDiscount, tvTubang, tvDistance;
        private View view;

        public StationHolder(View itemView) {
            super(itemView);
            view = itemView;
            stationName = (TextView)itemView.findViewById(R.id.station_name);
            tvPrivilege = (TextView)itemView.findViewById(R.id.tv_privilege);
            gasPrice = (TextView)itemView.findViewById(R.id.gas_price);
            gasDiscount = (TextView)itemView.findViewById(R.id.gas_discount);
            tvTubang = (TextView)itemView.findViewById(R.id.tv_tubang);
            tvDistance = (TextView)itemView.findViewById(R.id.tv_distance);
        }
    }

    public void setOnStationClickListener(OnStationClickListener listener){
        this.listener = listener;
    }

    public interface OnStationClickListener{
        void onStationClick(GasStation gasStation);
    }
}
