/*
 * Builds request signatures. Parameters are sorted by name and joined into a query-style string,
 * then MD5 is taken over it with a key appended, and the digest is hex-encoded in uppercase.
 */
package com.taltanix.daijia.consumer.client29.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 接口参数签名
 */
public class SignHelper {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 按参数名排序拼成"k1=v1&k2=v2", 跳过空值
     */
    public static String buildSignMessage(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the string independent of map order; keys sort by String.compareTo, so
        // uppercase names come before lowercase ones.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // Example: {b=2, a=1, c=""} gives "a=1&b=2", since empty and null values are dropped
            // together with their keys.
            if (value == null || value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * MD5(message + "&key=" + key), 十六进制大写
     */
    public static String sign(String message, String key) {
        try {
            // Fixing UTF-8 makes the digest the same on every device, whatever its default
            // charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest((message + "&key=" + key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
