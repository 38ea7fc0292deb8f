// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry). It is a
// billing host: here nothing is ever paid. pay() always answers that the user cancelled
// (resultStatus 6001), in the result string format the app parses; only a test's own call to
// setNextResultForTest may set the answer of the next pay() call.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** 用户中途取消 */
    static final String USER_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String nextResultForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order described by orderInfo; here, never: the answer is "user cancelled". */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            if (nextResultForTest != null) {
                String result = nextResultForTest;
                nextResultForTest = null;
                return result;
            }
        }
        return USER_CANCELLED;
    }

    /** For tests only: the answer of the next pay() call (once). */
    public static synchronized void setNextResultForTest(String result) {
        nextResultForTest = result;
    }
}
