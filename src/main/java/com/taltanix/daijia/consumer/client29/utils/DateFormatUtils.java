/*
 * Formats epoch milliseconds with a pattern in the default locale and time zone; a new
 * SimpleDateFormat per call avoids sharing an instance that is not thread-safe.
 */
package com.taltanix.daijia.consumer.client29.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtils {

    /**
     * 毫秒时间按pattern格式化, 如"yyyy-MM-dd HH:mm"
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
