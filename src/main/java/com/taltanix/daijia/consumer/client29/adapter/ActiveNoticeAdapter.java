/*
 * Feeds a ListView with notice rows, each showing an ActiveNoticeInfo's content and its creation
 * time. setList swaps in the caller's list and notifies the view. getCount, getItem and getView
 * then all read that same list. Each row is inflated once and reused through the ViewHolder kept
 * in its tag.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.ActiveNoticeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公告列表
 */
public class ActiveNoticeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty but may become null through setList; getCount then reports 0, so the ListView
     * asks for no rows.
     */
    private List<ActiveNoticeInfo> list;

    public ActiveNoticeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list, so later changes to it show after the next notify.
     */
    public void setList(List<ActiveNoticeInfo> list) {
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
            // Inflating with the parent and attachToRoot false applies the row's XML layout params
            // but leaves attaching the row to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.map_item_notice, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.map_notice_content);
            holder.time = (TextView) convertView.findViewById(R.id.map_notice_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no findViewById is needed on rebind.
            holder = (ViewHolder) convertView.getTag();
        }
        ActiveNoticeInfo info = list.get(position);
        holder.content.setText(info.content);
        // created is read as milliseconds since the epoch and shown to the minute, seconds
        // dropped; Locale.CHINA fixes the digits and separators whatever the device locale is.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(info.created)));
        return convertView;
    }

    /**
     * Caches the two TextViews found at inflation so that rebinding a recycled row skips the
     * lookups.
     */
    static class ViewHolder {
        TextView content;  //内容
        TextView time;  //时间
    }
}
