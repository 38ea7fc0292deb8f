/*
 * Shows filter options as a single-choice list, drawing a selected or unselected icon from each
 * RentScreen's isChecked flag. lastPosition holds the index of the checked option. setData seeds
 * it from the given selection; a tap moves it, clears the old flag, sets the new one, reports the
 * choice and redraws every row.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆条件选择（筛选）下拉列表
 */
public class SelectAdapter extends RecyclerView.Adapter {
    private List<RentScreen> mList = new ArrayList<>();
    private int lastPosition = -1;
    private OnScreenClickListener listener;

    public void setData(List<RentScreen> list, RentScreen selectScreen) {
        // Null or empty input leaves the current options in place.
        if (list != null && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            if (selectScreen == null) {
                lastPosition = -1;
            }else {
                // indexOf compares with equals; a selection that is not in the list gives -1, so
                // nothing is marked checked.
                lastPosition = mList.indexOf(selectScreen);
            }
            if (lastPosition >= 0 && lastPosition < mList.size())
                mList.get(lastPosition).isChecked = true;

            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false);
        return new SelectHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SelectHolder viewHolder = (SelectHolder) holder;
        final RentScreen data = mList.get(position);
        viewHolder.selectName.setText(data.contentName);
        if (data.isChecked) {
            viewHolder.selectGou.setImageResource(R.mipmap.zu_selected);
        } else {
            viewHolder.selectGou.setImageResource(R.mipmap.zu_select);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already checked does nothing and does not call the
                // listener.
                if (!data.isChecked) {
                    if (lastPosition >= 0) {
                        mList.get(lastPosition).isChecked = false;
                    }
                    // The index is taken from the holder at tap time; it becomes the option to
                    // uncheck on the next tap.
                    lastPosition = viewHolder.getAdapterPosition();
                    data.isChecked = true;
                    if (listener != null) {
                        listener.onScreenClick(data);
                    }
                    // The whole list is redrawn because both the old row and the new row change
                    // their icon.
                    notifyDataSetChanged();
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SelectHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.select_name)
        TextView selectName;
        @Bind(R.id.select_gou)
        ImageView selectGou;
        private View itemView;

        public SelectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }


    public void setOnScreenClickListener(OnScreenClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the option that has just become checked.
     */
    public interface OnScreenClickListener {
        void onScreenClick(RentScreen data);
    }
}
