/*
 * Base for Volley image listeners that carries the target ImageView, so anonymous subclasses in
 * the adapters can set the loaded bitmap or a fallback image on that view.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley加载图片的回调, 带着要显示图片的ImageView; onResponse/onErrorResponse由使用处实现
 */
public abstract class ImageLoadListener implements ImageLoader.ImageListener {

    protected ImageView imageView;

    public ImageLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }
}
