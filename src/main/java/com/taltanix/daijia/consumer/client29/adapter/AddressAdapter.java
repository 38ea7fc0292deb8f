/*
 * Lists saved addresses, each row showing an AddressInfo's place name and its detail line.
 * setAddressInfos replaces the backing list by reference and refreshes. Every other method indexes
 * into that list, so it must stay non-null.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址
 */
public class AddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The initial empty list lets the adapter be attached to a list before any data arrives.
     */
    private List<AddressInfo> addressInfos = new ArrayList<AddressInfo>();

    public AddressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 保存调用者的列表(不复制), 之后对它的删除在 notifyDataSetChanged 后显示
     */
    public void setAddressInfos(List<AddressInfo> infos) {
        this.addressInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list set through setAddressInfos has to be a real
        // list, empty when there is nothing to show.
        return addressInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return addressInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the root's layout_ attributes in the XML are not
            // applied and the list supplies default params.
            view = inflater.inflate(R.layout.ord_item_address, null);
            holder = new ViewHolder();
            holder.address = (TextView) view.findViewById(R.id.ord_address);
            holder.addressDetail = (TextView) view.findViewById(R.id.ord_address_detail);
            // Storing the holder in the tag lets the else-branch recover it when the ListView
            // hands this view back for another position.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AddressInfo info = addressInfos.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous address.
        holder.address.setText(info.address);
        holder.addressDetail.setText(info.addressDetail);
        return view;
    }

    class ViewHolder {
        TextView address;       //地点
        TextView addressDetail; //详细地址
    }
}
