// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry). It is a
// billing host: here nothing is ever paid. pay() always answers that the user cancelled
// (resultStatus 6001), in the result string format the app parses.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** 用户中途取消 */
    static final String USER_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Pays the order described by orderInfo; here, never: the answer is "user cancelled". */
    public String pay(String orderInfo) {
        return USER_CANCELLED;
    }
}
