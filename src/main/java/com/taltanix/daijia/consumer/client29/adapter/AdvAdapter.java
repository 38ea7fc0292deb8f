package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;

import java.util.List;

/**
 * 大图翻页: 每页一张网络图片
 */
public class AdvAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;

    public AdvAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.ord_item_adv, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.ord_adv_img);
        Glide.with(context).load(urls.get(position)).placeholder(R.mipmap.no_img).dontAnimate().into(img);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
