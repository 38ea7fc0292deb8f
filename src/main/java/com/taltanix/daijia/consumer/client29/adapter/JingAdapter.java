/*
 * Lists freight waypoints, each row showing the address and, when known, a contact line built from
 * the name and the phone. setList keeps the caller's list by reference and refreshes. getView
 * rebuilds the contact text on every bind and hides that line when it comes out empty.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 货运途经点: 地址, 联系人和电话
 */
public class JingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty; getCount calls size() on it directly, so setList has to be given a list.
     */
    private List<JingInfo> jingInfos = new ArrayList<JingInfo>();

    public JingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 保存调用者的列表(不复制)并刷新
     */
    public void setList(List<JingInfo> infos) {
        this.jingInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jingInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return jingInfos.get(position);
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
            view = inflater.inflate(R.layout.ord_item_jing, null);
            holder = new ViewHolder();
            holder.jingPlace = (TextView) view.findViewById(R.id.ord_jing_place);
            holder.jingContact = (TextView) view.findViewById(R.id.ord_jing_contact);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        JingInfo info = jingInfos.get(position);
        holder.jingPlace.setText(info.address);
        // 新加的途经点还没有联系人, 这一行就不显示
        String contact = (StringUtils.isNotBlank(info.contacts) ? info.contacts + "  " : "")
                + (StringUtils.isNotBlank(info.phone) ? info.phone : "");
        // e.g. name and phone give "name  phone" with two spaces; only a phone gives the phone;
        // only a name gives the name followed by two spaces; neither gives an empty string and the
        // line is hidden.
        holder.jingContact.setText(contact);
        // Visibility is set both ways on every bind, because a recycled row may have been hidden
        // for an earlier waypoint.
        holder.jingContact.setVisibility(contact.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        TextView jingPlace;   //途经地址
        TextView jingContact; //联系人 电话
    }
}
