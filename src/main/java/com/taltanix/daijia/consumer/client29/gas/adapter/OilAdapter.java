/*
 * Shows a station's fuel grades and prices as a single-choice RecyclerView list of item_oil_price
 * rows. Each OilData row shows its grade, its price formatted with the 0.00 pattern and an
 * optional straightDown discount label, with a check icon on the selected item. A tap moves the
 * selection to the tapped row and redraws the list. Only then does it report the OilData to
 * OnPriceClickListener.
 */
package com.taltanix.daijia.consumer.client29.gas.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.data.OilData;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;

import java.util.List;

public class OilAdapter extends RecyclerView.Adapter{

    private List<OilData> listData;
    private OnPriceClickListener listener;

    /**
     * Null keeps the old list; the list is shared with the caller, not copied.
     */
    public void setListData(List<OilData> listData){
        if(listData!=null){
            this.listData = listData;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_price, parent, false);
        return new FiltrateHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(listData==null || listData.isEmpty()){
            return;
        }
        final OilData data = listData.get(position);
        FiltrateHolder viewHolder = (FiltrateHolder) holder;
        if(data.selected){
            viewHolder.imvSelect.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imvSelect.setVisibility(View.GONE);
        }
        viewHolder.oilNo.setText(data.gasNum);
        viewHolder.oilPrice.setText(SysUtil.d2s(data.price,"0.00"));
        // An empty discount uses INVISIBLE rather than GONE, so the label still takes its space in
        // the row.
        if(TextUtils.isEmpty(data.straightDown)){
            viewHolder.gasDiscount.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.gasDiscount.setVisibility(View.VISIBLE);
            viewHolder.gasDiscount.setText(data.straightDown);
        }

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the tap when the row has no current position (-1) or the list has shrunk
                // below it.
                if(holder.getAdapterPosition()<0 || listData==null || holder.getAdapterPosition()>=listData.size()){
                    return;
                }

                selected(holder.getAdapterPosition());
                // Here the redraw comes before the callback, so the check mark has already moved
                // when the listener runs. The listener gets the item captured at bind time.
                notifyDataSetChanged();

                if(listener!=null){
                    listener.onPriceClick(data);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listData==null?0:listData.size();
    }

    /**
     * Single selection over the whole list: for four grades and position 0, the flags end as true,
     * false, false, false.
     */
    private void selected(int position){
        if(listData!=null){
            for(OilData tmp : listData){
                tmp.selected = false;
            }
            listData.get(position).selected = true;
        }
    }

    public void setListener(OnPriceClickListener listener){
        this.listener = listener;
    }

    private class FiltrateHolder extends RecyclerView.ViewHolder{

        ImageView imvSelect;
        View view;
        TextView oilNo, oilPrice, gasDiscount;

        public FiltrateHolder(View itemView) {
            super(itemView);
            imvSelect = (ImageView)itemView.findViewById(R.id.imv_select);
            view = itemView;
            oilNo = (TextView)itemView.findViewById(R.id.oil_no);
            oilPrice = (TextView)itemView.findViewById(R.id.oil_price);
            gasDiscount = (TextView)itemView.findViewById(R.id.gas_discount);
        }
    }

    public interface OnPriceClickListener{
        void onPriceClick(OilData oil);
    }
}
