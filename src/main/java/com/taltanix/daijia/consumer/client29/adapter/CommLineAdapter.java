/*
 * Shows saved routes in a list: the caller hands a list of ItemLine to setList, and getView fills
 * each row with the route's addressName and, when the route has waypoints, the first waypoint's
 * address placed into the line_start_place format string. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.ItemLine;

import java.util.LinkedList;
import java.util.List;

/**
 * 常用线路 适配器
 */
public class CommLineAdapter extends BaseAdapter {

    private Context context;
    private List<ItemLine> lines;
    private LayoutInflater inflater;

    /**
     * Static, so every instance shares it and each new adapter overwrites it with the string from
     * its own context's resources.
     */
    private static String strStartPlace;

    public CommLineAdapter(Context context) {
        this.context = context;
        lines = new LinkedList<>();
        inflater = LayoutInflater.from(context);
        strStartPlace = context.getResources().getString(R.string.line_start_place);
    }

    public void setList(List<ItemLine> lines) {
        // The caller's list is kept by reference, not copied; later changes to it show only after
        // another notifyDataSetChanged.
        this.lines = lines;
        notifyDataSetChanged(); //数据发生改变，通知界面更新
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            //加载列表项目界面
            convertView = inflater.inflate(R.layout.item_search, null);
            ViewHolder holder = new ViewHolder();
            holder.lineName = (TextView) convertView.findViewById(R.id.tv_name);  //常用线路名
            holder.lineStartPlace = (TextView) convertView.findViewById(R.id.tv_add); //常用线路 起步地
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        ItemLine line = lines.get(position);
        holder.lineName.setText(line.addressName); //设置常用线路名
        // Only the first waypoint counts as the start place; for a route with waypoints [A, B, C]
        // the row shows A's address in the start-place format.
        if (line.waypoints != null && line.waypoints.size() != 0) {
            holder.lineStartPlace.setText(String.format(strStartPlace, line.waypoints.get(0).address));  //设置常用线路的起始地
        }
        return convertView;
    }

    class ViewHolder {
        TextView lineName;
        TextView lineStartPlace;
    }
}
