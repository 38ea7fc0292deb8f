/*
 * Stand-in for the UnionPay plug-in's payment screen: it takes no payment and returns at once with
 * "pay_result" as UPPayAssistEx decides (unpaid: "cancel").
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.takeResult());
        setResult(RESULT_OK, data);
        finish();
    }
}
