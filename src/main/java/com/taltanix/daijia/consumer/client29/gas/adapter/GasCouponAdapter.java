/*
 * Shows the user's coupons as a single-choice RecyclerView list, using the same row layout as
 * GasFiltrateAdapter. setListData hands in the list, and onBindViewHolder builds each row's label
 * from the coupon type and marks the chosen row with an icon and colour. A row tap clears every
 * selected flag, sets the tapped one, tells the OnGasCouponClickListener and redraws all rows. The
 * selected flags live on the MyCoupon objects themselves, so the selection is shared with whoever
 * owns the list.
 */
package com.taltanix.daijia.consumer.client29.gas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;

import java.util.List;

public class GasCouponAdapter extends RecyclerView.Adapter{

    private List<MyCoupon> listData;
    private OnGasCouponClickListener listener;
    private int selectColor;
    private int normalColor;
    private String zhe;
    private String xianJing;


    /**
     * With a null context the colours stay 0 and both label suffixes stay null.
     */
    public GasCouponAdapter(Context context){
        if(context!=null){
            selectColor = context.getResources().getColor(R.color.gas2);
            normalColor = context.getResources().getColor(R.color.gas);
            zhe = context.getString(R.string.price);
            xianJing = context.getString(R.string.price2);
        }
    }

    /**
     * A null argument is ignored and the previous list stays. The list is kept by reference, and
     * its items' selected flags are changed in place.
     */
    public void setListData(List<MyCoupon> listData){
        if(listData!=null){
            this.listData = listData;
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty(){
        return listData==null || listData.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_filtrate, parent, false);
        return new FiltrateHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(listData==null || listData.isEmpty()){
            return;
        }
        final MyCoupon data = listData.get(position);
        final FiltrateHolder viewHolder = (FiltrateHolder) holder;
        // Type 0 shows the discount through SysUtil.d2s plus the price suffix, and type 1 shows
        // the cash amount plus the price2 suffix. Any other type returns here, so no label, colour
        // or click handler is set in this call.
        if(data.couponType == 0){ //折扣券
            viewHolder.tvName.setText(SysUtil.d2s(data.couponDiscount) + zhe);
        }else if(data.couponType == 1){ //现金券
            // The cast drops the fraction: a couponMoney of 20.5 is shown as 20.
            viewHolder.tvName.setText((int)data.couponMoney + xianJing);
        }else {
            return;
        }
        if(data.selected){
            viewHolder.imvSelect.setVisibility(View.VISIBLE);
            viewHolder.tvName.setTextColor(selectColor);
        }else {
            viewHolder.imvSelect.setVisibility(View.GONE);
            viewHolder.tvName.setTextColor(normalColor);
        }

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, because rows may have
                // moved since binding. A position of -1 (no position) or an index past the end
                // ends the tap without change.
                if(holder.getAdapterPosition()<0 || listData==null || holder.getAdapterPosition()>=listData.size()){
                    return;
                }

                selected(holder.getAdapterPosition());

                if(listener!=null){
                    // The listener receives the coupon captured at bind time. The redraw of every
                    // row that follows is what removes the check mark from the previous choice.
                    listener.onGasCouponClick(data);
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return listData==null?0:listData.size();
    }

    /**
     * Keeps at most one selected flag: for three coupons and position 2, the flags become false,
     * false, true. Callers check the range first.
     */
    private void selected(int position){
        if(listData!=null){
            for(MyCoupon tmp : listData){
                tmp.selected = false;
            }
            listData.get(position).selected = true;
        }
    }

    public void setListener(OnGasCouponClickListener listener){
        this.listener = listener;
    }

    private class FiltrateHolder extends RecyclerView.ViewHolder{

        TextView tvName;  //加油券名称
        ImageView imvSelect; //是否选中
        View view;

        public FiltrateHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            imvSelect = (ImageView)itemView.findViewById(R.id.imv_select);
            view = itemView;
        }
    }

    public interface OnGasCouponClickListener{
        void onGasCouponClick(MyCoupon coupon);
    }
}
