/*
 * Converts between epoch milliseconds and strings with a caller's pattern in the default locale,
 * building a new SimpleDateFormat for each call.
 */
package com.taltanix.daijia.consumer.client29.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与字符串互转
 */
public class TimeUtil {

    /**
     * 毫秒时间按pattern转成字符串
     */
    public static String getTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按pattern解析字符串为毫秒时间, 解析失败返回0
     */
    public static long parseTime(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that does not match the pattern returns 0 instead of throwing.
            return 0;
        }
    }
}
