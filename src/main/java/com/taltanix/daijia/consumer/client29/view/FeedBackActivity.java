/*
 * Sends user feedback. On submit, blank text is refused with a toast; otherwise the trimmed text
 * and the stored "phone" go to Api.feedback while a loading indicator shows. Every callback hides
 * the indicator first. Success shows a toast and closes the screen. A server error shows its own
 * message, and a connection error shows a generic one; in both cases the screen stays open so the
 * user can retry.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private EditText feedbackContent;
    private Button feedbackSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        title = (TextView) findViewById(R.id.title);
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        feedbackSubmit = (Button) findViewById(R.id.feedback_submit);
        title.setText(getResources().getString(R.string.acc_feedback_title));
        feedbackSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == feedbackSubmit) {
            String content = feedbackContent.getText().toString();
            // The blank check uses the raw text; trimming happens only when the text is sent.
            if (StringUtils.isBlank(content)) {
                ToastUtil.showMessage(this, getString(R.string.acc_feedback_empty));
                return;
            }
            // An empty string when no phone was stored; the request is still made.
            String phone = getMyPreferences().getString("phone", "");
            showLoading(this);
            Api.getInstance().feedback(phone, content.trim(), new Api.ApiCallbackJSON2() {
                @Override
                public void doSuccess(String data) {
                    hideLoading(FeedBackActivity.this);
                    ToastUtil.showMessage(FeedBackActivity.this, getString(R.string.acc_feedback_succeed));
                    finish();
                }

                @Override
                public void doError(String message) {
                    hideLoading(FeedBackActivity.this);
                    ToastUtil.showMessage(FeedBackActivity.this, message);
                }

                @Override
                public void connErr() {
                    hideLoading(FeedBackActivity.this);
                    ToastUtil.showMessage(FeedBackActivity.this, getString(R.string.conn_error));
                }
            });
        }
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
