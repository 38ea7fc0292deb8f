/*
 * Stand-in for the UnionPay payment plug-in (a billing service that can't be had here). It starts the
 * plug-in's screen, which hands the calling screen's onActivityResult the extra "pay_result": "cancel",
 * as a user who leaves the payment unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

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
}
