package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * 跑腿小费表格的一页: 图标和名称, 点击选中或取消
 */
public class PtGridAdapter extends BaseAdapter {

    private Context context;
    private List<PTType.TypeTip> tips = new ArrayList<>();

    public PtGridAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PTType.TypeTip> tips) {
        this.tips = tips;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ord_item_pt_grid, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.ord_tip_img);
            holder.name = (TextView) view.findViewById(R.id.ord_tip_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final PTType.TypeTip tip = tips.get(position);
        holder.name.setText(tip.tipName);
        // 选中的为橙色, 未选中的为灰色
        if (tip.isCheck) {
            holder.name.setTextColor(Color.argb(255, 249, 89, 33));
        } else {
            holder.name.setTextColor(Color.GRAY);
        }
        Glide.with(context).load("http://" + tip.tipspicture).placeholder(R.mipmap.pt_default_ic).dontAnimate().into(holder.img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.isCheck = !tip.isCheck;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView img;  //小费图标
        TextView name;  //小费名称
    }
}
