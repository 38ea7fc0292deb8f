/*
 * Builds request-signing values: a millisecond timestamp, a SHA-1 token over sorted parameter
 * values plus a fixed secret, and a signature that SignHelper makes from a key-value map with a
 * fixed key.
 */
package com.taltanix.daijia.consumer.client29.utils;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 接口签名工具
 */
public class SecurityUtils {


    /**
     * The locale does not change getTimeInMillis, which is epoch milliseconds.
     */
    public static  String getTimestamp() {
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * Keys are ignored. The values and the secret are sorted together, and List.toString joins
     * them into bracketed text with ", " between items. The bytes of that text are hashed, so both
     * sides must build exactly the same string.
     */
    public static String getToken(Map<String, String> params) {
        List<String> array = new LinkedList<>();
        if (params != null && !params.isEmpty()) {
            for (String o : params.values()) {
                try {
                    array.add(o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        array.add("TOKEN_SECRET_PLACEHOLDER");
        Collections.sort(array);
        Sha1 sha1 = new Sha1();
        // getBytes uses the platform default charset, so non-ASCII values hash as that charset
        // encodes them.
        return sha1.getDigestOfString(array.toString().getBytes());
    }

    /**
     * SignHelper.buildSignMessage turns the map into a message, which SignHelper.sign then signs
     * with the fixed key.
     */
    public static String  getMapKV(Map<String,String> kv){
        String key = "SIGN_KEY_PLACEHOLDER";
        String  url=SignHelper.buildSignMessage(kv);
        String data=SignHelper.sign(url,key);
        return data;
    }
}
