/*
 * In-memory Volley image cache keyed by request URL. It evicts the least recently used bitmaps
 * once their byte total passes the limit.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存, 最多占10M
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        int maxSize = 10 * 1024 * 1024;
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in bytes to match maxSize: a 1000x1000 ARGB_8888 bitmap counts 4000 x
                // 1000 = 4,000,000, so adding a third one evicts the least recently used.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
