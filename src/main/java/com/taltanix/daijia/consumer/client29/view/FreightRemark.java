/*
 * Edits a freight remark, prefilled from the "remark" extra with the cursor at the end. A
 * TextWatcher strips emoji as they are typed and keeps a counter label as "length/100". The ensure
 * button returns the trimmed text.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.Utils;

/**
 * 货运备注: 带入 "remark", 确定后以 RESULT_OK 返回 "remark"
 */
public class FreightRemark extends BaseActivity {

    /**
     * Used here only as the counter label's denominator.
     */
    private static final int charMaxNum = 100;

    private EditText editRemark;
    private TextView tvNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ord_activity_freight_remark);
        editRemark = (EditText) findViewById(R.id.ord_remark_edit);
        tvNumber = (TextView) findViewById(R.id.ord_remark_number);

        String remark = getIntent().getStringExtra("remark");
        if (!TextUtils.isEmpty(remark)) {
            editRemark.setText(remark);
            editRemark.setSelection(remark.length());
        }
        // Set once up front, because the watcher is added after the prefill and so did not see it.
        tvNumber.setText(editRemark.length() + "/" + charMaxNum);

        //备注不能输入emoji
        editRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When isEmoji reports true, everything from the edit's start on is dropped:
                // typing an emoji after "ab" (start 2) leaves "ab" with the cursor at 2. The
                // setText call fires this watcher again with the shortened text.
                if (Utils.isEmoji(s.toString())) {
                    editRemark.setText(s.toString().substring(0, start));
                    editRemark.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts chars of the current text, including any leading or trailing spaces that
                // ensure later trims.
                tvNumber.setText(s.length() + "/" + charMaxNum);
            }
        });

        findViewById(R.id.ord_remark_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty or all-space remark is returned as "".
                intent.putExtra("remark", editRemark.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
