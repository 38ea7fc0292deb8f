/*
 * Supplies a ViewPager with one full-size ImageView per image URL, loaded through Glide when its
 * page is created. Each page view is returned as its own key object. For that reason
 * isViewFromObject compares identity, and destroyItem removes that same view from the container.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片轮播（活动图片、订单大图），每页一张网络图片
 */
public class AdvAdapter extends PagerAdapter {
    private Context context;
    /**
     * Held by reference; getCount treats null as zero pages.
     */
    private List<String> urls;  //图片完整地址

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
        // A fresh ImageView per page, never reused; Glide fills it asynchronously and FIT_CENTER
        // scales the picture to fit without cropping.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(urls.get(position)).dontAnimate().into(imageView);
        // The view must be added to the container before it is returned, or the pager would have a
        // key with nothing shown.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
