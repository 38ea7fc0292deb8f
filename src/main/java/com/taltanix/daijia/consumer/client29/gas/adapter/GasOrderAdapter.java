/*
 * Feeds the user's gas orders to a ListView through BaseAdapter, one item_gas_order row per
 * GasOrder. Pages are appended with add and dropped with clear, each followed by
 * notifyDataSetChanged. getView reuses convertView with a ViewHolder stored in its tag, and fills
 * in the time, station name, paid amount and review state. A row tap passes that row's order to
 * OnGasOrderClickListener.
 */
package com.taltanix.daijia.consumer.client29.gas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.data.GasOrder;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class GasOrderAdapter extends BaseAdapter{

    private List<GasOrder> list = new ArrayList<>();
    private OnGasOrderClickListener onGasOrderClickListener;

    /**
     * Appends rather than replaces, so loading a new page keeps earlier rows. Null or empty input
     * changes nothing and triggers no redraw.
     */
    public void add(List<GasOrder> list){
        if(list!=null && !list.isEmpty()){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if(list!=null){
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with an order across clear and add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only for a freshly inflated row; a recycled convertView already
        // carries its ViewHolder in the tag read below.
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_order, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final GasOrder order = list.get(position);
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // In this pattern the date and the time are separated by two spaces.
        holder.time.setText(SysUtil.dateFormat(order.created,"yyyy/MM/dd  HH:mm"));
        holder.stationName.setText(order.gsName);
        holder.oilFee.setText("¥"+SysUtil.d2s(order.realMoney,"0.00"));
        // A true review flag shows the yi_pinjia string, and false shows the no_rate string.
        if(order.review){
            holder.tvReview.setText(parent.getResources().getString(R.string.yi_pinjia));
        }else {
            holder.tvReview.setText(parent.getResources().getString(R.string.no_rate));
        }
        // The listener is set anew on each call, so a recycled row reports the order it now shows,
        // not the one it was first built for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onGasOrderClickListener!=null){
                    onGasOrderClickListener.onGasOrderClick(order);
                }
            }
        });
        return convertView;
    }

    public void setOnGasOrderClickListener(OnGasOrderClickListener onGasOrderClickListener) {
        this.onGasOrderClickListener = onGasOrderClickListener;
    }

    private class ViewHolder{
        public View itemView;
        public TextView time;  //time
        public TextView tvReview;  //评论
        public TextView stationName; //加油站名
        public TextView oilFee;  //加油金额

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.time = (TextView)itemView.findViewById(R.id.time);
            this.tvReview = (TextView)itemView.findViewById(R.id.tv_review);
            this.stationName = (TextView)itemView.findViewById(R.id.station_name);
            this.oilFee = (TextView)itemView.findViewById(R.id.oil_fee);
        }
    }

    public interface OnGasOrderClickListener{
        void onGasOrderClick(GasOrder order);
    }
}
