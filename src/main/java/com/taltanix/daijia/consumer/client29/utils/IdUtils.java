/*
 * Checks ID-number format and, for 18-character numbers, the weighted check character.
 */
package com.taltanix.daijia.consumer.client29.utils;

/**
 * 身份证号校验
 */
public class IdUtils {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 15位(旧号, 全数字)或18位(前17位数字, 末位校验码0-9或X)的身份证号; 18位时核对校验码
     */
    public static boolean isIdNum(String idNum) {
        if (idNum == null) {
            return false;
        }
        String id = idNum.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHT[i];
        }
        // Example: seventeen 1s sum the weights to 100, and 100 % 11 = 1, so the last character
        // must be '0'; trimming and upper-casing first lets a lowercase x pass.
        return CHECK_CODE[sum % 11] == id.charAt(17);
    }
}
