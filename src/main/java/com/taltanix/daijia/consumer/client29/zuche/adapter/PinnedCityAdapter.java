/*
 * Shows a flat list of PinnedCityBean items in a ListView, drawing type-1 items as section titles
 * with their group letter and all others as city names. Recycled rows are reused per view type, so
 * title rows and city rows never swap views.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.widget.PhoneAdapter;
import com.taltanix.daijia.consumer.client29.zuche.entry.PinnedCityBean;

import java.util.ArrayList;

/**
 * 城市分组列表的适配器：类型1（分组标题）显示分组字母，类型0显示城市名。
 */
public class PinnedCityAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;

    /**
     * The list is kept as given, not copied, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<PinnedCityBean> list;

    public PinnedCityAdapter(ArrayList<PinnedCityBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PinnedCityBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 is treated as a city row.
        return list.get(position).getType() == TYPE_TITLE ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PinnedCityBean bean = list.get(position);
        boolean title = getItemViewType(position) == TYPE_TITLE;
        // ListView hands back a recycled view of the same view type, so it is already the right
        // kind of row; a new one is made only when none is available.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = PhoneAdapter.newRow(parent.getContext(), title);
        }
        // Titles show getHeadChar, which falls back to "#" when no letter can be derived.
        textView.setText(title ? bean.getHeadChar() : bean.getName());
        return textView;
    }
}
