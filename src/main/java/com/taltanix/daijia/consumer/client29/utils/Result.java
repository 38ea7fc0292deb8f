/*
 * Parses a raw payment result string and keeps only its resultStatus value.
 */
package com.taltanix.daijia.consumer.client29.utils;

/**
 * 支付宝支付结果: 解析 resultStatus={..};memo={..};result={..}
 * resultStatus: 9000成功, 8000处理中, 4000失败, 6001用户取消, 6002网络错误等
 */
public class Result {

    public String resultStatus;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
    }

    /**
     * 取 key={value} 中的value, 没有该项时为null
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            // Example: for "resultStatus={9000};memo={}" the value starts at index 14 and ends at
            // the first "};", giving "9000"; a last field with no "};" ends at the final "}".
            end = raw.lastIndexOf("}");
        }
        if (end < start) {
            return null;
        }
        return raw.substring(start, end);
    }
}
