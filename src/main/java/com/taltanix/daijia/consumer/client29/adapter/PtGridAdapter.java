/*
 * Fills one page of the errand tip grid, where each cell shows a TypeTip's name and icon. setList
 * swaps the backing list and refreshes. getView colours the name by the tip's isCheck flag and
 * loads the icon with Glide. Selection lives in the TypeTip objects, so code that flips isCheck
 * must call setList or notifyDataSetChanged before the grid redraws.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.PTType;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑腿小费格子（一页）
 */
public class PtGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * May become null through setList; getCount then reports 0.
     */
    private List<PTType.TypeTip> list;

    public PtGridAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<PTType.TypeTip> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the grid with attachToRoot false, so the cell's XML layout params
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.map_item_pt_grid, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.map_pt_grid_img);
            holder.name = (TextView) convertView.findViewById(R.id.map_pt_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PTType.TypeTip tip = list.get(position);
        holder.name.setText(tip.tipName);
        // 选中的小费文字变色
        holder.name.setTextColor(tip.isCheck ? 0xFFFB8C00 : 0xFF212121);
        Glide.with(context).load("http://" + tip.tipspicture).placeholder(R.mipmap.pt_default_ic).dontAnimate().into(holder.img);
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
    }
}
