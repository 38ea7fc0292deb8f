/*
 * Shows map search results, one row per Baidu PoiInfo with its name and address. The list is
 * handed in once through the constructor and never replaced. The caller changes that same list and
 * then calls notifyDataSetChanged. A null list shows as empty.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.consumer.client29.R;

import java.util.List;

/**
 * 地点搜索结果: 名称和地址
 */
public class SeachAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, never copied or replaced inside the adapter.
     */
    private List<PoiInfo> poiInfos;

    /**
     * 直接使用调用者的列表, 列表变化后调 notifyDataSetChanged 刷新
     */
    public SeachAdpter(Context context, List<PoiInfo> poiInfos) {
        this.inflater = LayoutInflater.from(context);
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos == null ? 0 : poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the row's root XML layout attributes are not applied.
            view = inflater.inflate(R.layout.ord_item_search, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.ord_poi_name);
            holder.address = (TextView) view.findViewById(R.id.ord_poi_address);
            view.setTag(holder);
        } else {
            // A recycled row reuses the holder saved in its tag.
            holder = (ViewHolder) view.getTag();
        }
        PoiInfo poi = poiInfos.get(position);
        holder.name.setText(poi.name);
        // Both texts are set on every bind, so a recycled row never keeps an old result.
        holder.address.setText(poi.address);
        return view;
    }

    class ViewHolder {
        TextView name;    //名称
        TextView address; //地址
    }
}
