/*
 * Builds one row view per type string when the adapter is created and hands those same views back
 * from getView, so every row keeps its own view and highlight state for the adapter's life.
 * singleChoice restyles all of the stored views, marks one as selected and then asks the list to
 * redraw.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeAdapter extends BaseAdapter {
    Context context;
    String[] types;

    List<View> views;

    public ServiceTypeAdapter(Context context, String[] types){
        this.context = context;
        this.types = types;
        // One stored view per string, in the same order, so a position indexes both the types
        // array and this list.
        views = new ArrayList<>();
        for(int i = 0;i < types.length;i++){
            View v = LayoutInflater.from(context).inflate(R.layout.item_service_type,null);
            TextView type = (TextView) v.findViewById(R.id.service_type);
            type.setText(types[i]);
            views.add(v);
        }
    }


    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored row view, not the type string.
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored on purpose: handing back the stored view keeps the styling
        // singleChoice applied to it.
        return views.get(position);
    }


    /**
     * 将指定的item 设置为选中状态
     * @param position 所选中的item的位置
     */
    public void singleChoice(int position){
        // Every row is first reset to the plain white background and gray text, so only the chosen
        // row stays highlighted afterwards.
        for (int i = 0;i<views.size();i++){
            views.get(i).findViewById(R.id.service_type)
                    .setBackgroundResource(R.drawable.corners_white);
            ((TextView)views.get(i).findViewById(R.id.service_type))
                    .setTextColor(context.getResources().getColor(R.color.gray));
        }
        // The position must lie between 0 and types.length - 1, or the list lookup throws
        // IndexOutOfBoundsException.
        views.get(position).findViewById(R.id.service_type)
                .setBackgroundResource(R.drawable.corners_stoke_orange);
        ((TextView)views.get(position).findViewById(R.id.service_type))
                .setTextColor(context.getResources().getColor(R.color.orange));
        notifyDataSetChanged();
    }
}
