/*
 * Static agreement screen. onCreate binds the title and body views and then calls showAgreement,
 * which fills both from string resources, so the views must be bound before that call. Back, by
 * button or hardware key, finishes with a slide-out animation.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.viewInterface.AgreementViewInterface;

/**
 * 用户协议(服务协议)
 */
public class AgreementActivity extends BaseActivity implements AgreementViewInterface {

    private TextView title;
    private TextView agreementContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        title = (TextView) findViewById(R.id.title);
        agreementContent = (TextView) findViewById(R.id.agreement_content);
        showAgreement();
    }

    /**
     * 显示协议的标题和正文(应用自带的协议文本)
     */
    @Override
    public void showAgreement() {
        title.setText(getResources().getString(R.string.acc_agreement_title));
        agreementContent.setText(getResources().getString(R.string.acc_agreement_content));
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        // Returning false after finish leaves the back key event unconsumed.
        return false;
    }
}
