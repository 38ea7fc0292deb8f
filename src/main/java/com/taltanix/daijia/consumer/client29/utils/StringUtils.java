/*
 * Null-tolerant blank checks and trimming for strings.
 */
package com.taltanix.daijia.consumer.client29.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null、""或全为空白字符时为true
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace counts characters such as U+3000 that trim does not remove,
            // while the no-break space U+00A0 is not whitespace here.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 去掉首尾空白, null返回""
     */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }
}
