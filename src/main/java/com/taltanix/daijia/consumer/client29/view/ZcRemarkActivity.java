/*
 * Lets the user type a remark and returns it to the calling screen. onCreate fills the screen with
 * text passed in as text_content and keeps an n/40 counter current. It also cuts text that
 * Utils.isEmoji flags. The ensure button sends the text back as remarkStr with RESULT_OK and
 * closes the screen.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.Utils;

public class ZcRemarkActivity extends BaseActivity {
    private static final int charMaxNum = 40;

    @Bind(R.id.et) EditText et;
    @Bind(R.id.tv_number) TextView tv_number;

    @OnClick(R.id.bt_ensure) void ensure() {
        Intent intent = new Intent();
        intent.putExtra("remarkStr", et.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zc_remark);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        String txt = getIntent().getStringExtra("text_content");
        if (!TextUtils.isEmpty(txt)) {
            et.setText(txt);
            tv_number.setText(String.valueOf(txt.length()) + "/" + charMaxNum);
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_number.setText(String.valueOf(s.length()) + "/" + charMaxNum);
                if (Utils.isEmoji(s.toString())) {
                    // Keeps only the characters before the edit start, so the inserted text and
                    // anything after it are dropped; setText fires this watcher again, which
                    // refreshes the counter.
                    et.setText(s.toString().substring(0, start));
                    et.setSelection(start);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }
}
