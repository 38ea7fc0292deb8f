/*
 * Shows extra services as check boxes the user can toggle unless they are disabled. getServiceStr
 * reports the IDs of the checked services as one comma-separated string.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.PTType;

import java.util.ArrayList;
import java.util.List;

public class PTServiceAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, so each toggle writes isCheck straight onto the caller's
     * objects.
     */
    List<PTType.TypeService> mList = new ArrayList<>();
    private boolean canClick = true;

    public PTServiceAdapter(List<PTType.TypeService> list) {
        this.mList = list;
    }

    /**
     * Returns null when the list is null or empty, and an empty string when nothing is checked.
     * Otherwise it joins the checked IDs with commas: with IDs 3 and 7 checked the builder holds
     * "3,7,", and the last comma is removed to give "3,7".
     */
    public String getServiceStr() {
        String s = null;
        if (mList != null && !mList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (PTType.TypeService s1 : mList) {
                if (s1.isCheck) {
                    sb.append(s1.id).append(",");
                }
            }
            if (sb.length() >= 2) {
                sb.deleteCharAt(sb.length() - 1);
            }
            s = sb.toString();
        }
        return s;
    }

    /**
     * Takes effect only on the next bind. Boxes already on screen keep their old state until the
     * data set is refreshed.
     */
    public void setEnabled(boolean can) {
        this.canClick = can;
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pt_service, parent, false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceHolder viewHolder = (ServiceHolder) holder;
        final PTType.TypeService type = mList.get(position);

        viewHolder.checkBox.setText(type.otherServices);
        viewHolder.checkBox.setChecked(type.isCheck);
        viewHolder.checkBox.setEnabled(canClick);
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the model flag and then rebinds every row, so each box shows the
                // model state.
                type.isCheck = !type.isCheck;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class ServiceHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        public ServiceHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be a CheckBox, because the whole item view is
            // cast to one.
            checkBox = (CheckBox) itemView;
        }
    }
}
