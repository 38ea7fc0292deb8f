/*
 * Lets the user set the phone number used for the order. The field starts with the number stored
 * under "phone", and can be typed in or filled from a contact picked through PhoneHelper. The
 * contact pick is started with request code CONTACT, and its result comes back in
 * onActivityResult.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.PhoneHelper;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

/**
 * 下单电话: 默认为登录的手机号, 可输入或从通讯录选; 确定后以 RESULT_OK 返回 "phone"
 */
public class CallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that matches the contact picker's result in onActivityResult to the call made
     * in onClick.
     */
    private static final int CONTACT = 1;

    private EditText editPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ord_activity_call);
        editPhone = (EditText) findViewById(R.id.ord_call_phone);
        editPhone.setText(getMyPreferences().getString("phone", ""));
        findViewById(R.id.ord_call_contacts).setOnClickListener(this);
        findViewById(R.id.ord_call_ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ord_call_contacts://通讯录
                PhoneHelper.getContacts(this, CONTACT);
                break;
            case R.id.ord_call_ensure:
                String phone = editPhone.getText().toString().trim();
                // Blank or whitespace-only input keeps the screen open with a toast and sets no
                // result.
                if (StringUtils.isBlank(phone)) {
                    ToastUtil.showMessage(this, getString(R.string.ord_input_phone));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACT) {
            // When handleResult returns null the field is left unchanged; otherwise, for example,
            // "138-0000 1111" becomes "13800001111".
            PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(this, resultCode, data);
            if (userPhone != null) {
                // 去掉号码中的空格和横线
                editPhone.setText(userPhone.phoneNo.replace(" ", "").replace("-", ""));
            }
        }
    }
}
