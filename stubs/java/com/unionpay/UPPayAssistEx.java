/*
 * Stand-in for the UnionPay payment plug-in (a billing service that can't be had here). It starts the
 * plug-in's screen, which hands the calling screen's onActivityResult the extra "pay_result": "cancel",
 * as a user who leaves the payment unpaid. Only a test's own call to setNextResultForTest changes that.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    static String nextResult;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return 0;
    }

    /** For tests only: the result the next payment hands back ("success", "fail" or "cancel"). */
    public static void setNextResultForTest(String result) {
        nextResult = result;
    }

    /** The answer of this payment: unpaid, unless a test set another one. */
    public static String takeResult() {
        String result = nextResult == null ? "cancel" : nextResult;
        nextResult = null;
        return result;
    }
}
