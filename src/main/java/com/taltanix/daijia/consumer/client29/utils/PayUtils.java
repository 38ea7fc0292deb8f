package com.taltanix.daijia.consumer.client29.utils;

import android.content.Context;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付; 结果由银联控件回到调用界面的onActivityResult, extra "pay_result" 为 success/fail/cancel
 */
public class PayUtils {

    /**
     * 银联环境: "00"正式, "01"测试
     */
    private static final String UNION_PAY_MODE = "00";

    /**
     * @param tn 服务端下单得到的交易流水号
     */
    public static void payUnionPay(Context context, String tn) {
        // The context should be an Activity, since the result comes back through its
        // onActivityResult.
        UPPayAssistEx.startPay(context, null, null, tn, UNION_PAY_MODE);
    }
}
