/*
 * Overrides two Api7Adapter operations with calls available from API 9.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * Gingerbread (API 9) 及以上: 配置异步写入, 数组用Arrays.copyOfRange复制; 其余同Api7Adapter
 */
public class Api9Adapter extends Api7Adapter {

    @Override
    public void applyPreferenceChanges(SharedPreferences.Editor editor) {
        // apply()在后台写入, 不等待结果
        editor.apply();
    }

    @Override
    public byte[] copyByteArray(byte[] source, int from, int to) {
        // Throws if from exceeds to; a to beyond the source length pads the copy with zeros.
        return Arrays.copyOfRange(source, from, to);
    }
}
