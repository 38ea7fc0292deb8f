/*
 * Prepares bitmaps for sharing: shrinks one so its longer side is at most THUMB_SIZE, and encodes
 * one as PNG bytes.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具: 分享用的缩略图
 */
public class BmpUtils {

    /**
     * 缩略图最长边, 像素 (微信缩略图不能超过32K)
     */
    private static final int THUMB_SIZE = 100;

    /**
     * 按比例缩小到最长边THUMB_SIZE, 原图更小时不放大
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        if (max <= THUMB_SIZE) {
            // The input object itself is returned, so a caller that recycles the result also
            // recycles the input.
            return bitmap;
        }
        float scale = (float) THUMB_SIZE / max;
        // Example: 400x200 gives scale 0.25 and 100x50; the floor of 1 keeps a very thin image
        // from reaching zero width or height.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * 转成PNG字节
     *
     * @param needRecycle 转换后是否回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress has written every pixel to the stream, so the
            // returned bytes are unaffected.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
