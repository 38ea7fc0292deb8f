/*
 * Lists filter options as a single-choice RecyclerView list on the item_gas_filtrate row, the
 * layout GasCouponAdapter also uses. Each FiltrateData row shows its name, and its selected flag
 * decides the check icon and text colour. A tap moves the only true selected flag to the tapped
 * item and reports that item to OnFiltrateClickListener. It then redraws the whole list so the
 * views follow the flags.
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
import com.taltanix.daijia.consumer.client29.gas.data.FiltrateData;

import java.util.List;

public class GasFiltrateAdapter extends RecyclerView.Adapter{

    private List<FiltrateData> listData;
    private OnFiltrateClickListener listener;
    private int selectColor;
    private int normalColor;


    /**
     * Colours are read once here; without a context both stay 0.
     */
    public GasFiltrateAdapter(Context context){
        if(context!=null){
            selectColor = context.getResources().getColor(R.color.gas2);
            normalColor = context.getResources().getColor(R.color.gas);
        }
    }

    /**
     * Null is ignored. The list is not copied, so selection changes are written into the caller's
     * FiltrateData objects.
     */
    public void setListData(List<FiltrateData> listData){
        if(listData!=null){
            this.listData = listData;
            notifyDataSetChanged();
        }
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
        final FiltrateData data = listData.get(position);
        FiltrateHolder viewHolder = (FiltrateHolder) holder;
        viewHolder.tvName.setText(data.name);
        // Both branches set visibility and colour, because a recycled holder may still show the
        // previous item's selection.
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
                // Checked against the current adapter position, since the holder may have been
                // rebound or removed; NO_POSITION is -1.
                if(holder.getAdapterPosition()<0 || listData==null || holder.getAdapterPosition()>=listData.size()){
                    return;
                }

                selected(holder.getAdapterPosition());

                if(listener!=null){
                    listener.onFiltrateClick(data);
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
     * Clears every flag, then sets one. For example, with flags true, false and position 1, the
     * result is false, true.
     */
    private void selected(int position){
        if(listData!=null){
            for(FiltrateData tmp : listData){
                tmp.selected = false;
            }
            listData.get(position).selected = true;
        }
    }

    public void setListener(OnFiltrateClickListener listener){
        this.listener = listener;
    }

    private class FiltrateHolder extends RecyclerView.ViewHolder{

        TextView tvName;
        ImageView imvSelect;
        View view;

        public FiltrateHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            imvSelect = (ImageView)itemView.findViewById(R.id.imv_select);
            view = itemView;
        }
    }

    public interface OnFiltrateClickListener{
        void onFiltrateClick(FiltrateData filtrate);
    }
}
