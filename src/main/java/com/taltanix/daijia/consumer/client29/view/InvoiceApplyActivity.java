/*
 * Invoice application screen backed by InvoiceApplyPresenter. onCreate reads the stored "phone"
 * and asks the presenter for the amount that can still be invoiced, which arrives through
 * showMaxApplyMoney. Submit checks the amount locally before calling createReceipt with the phone,
 * the amount text and the remark. intentToRecordHistory belongs to the view interface and is also
 * used by the history link to open HistoryRecordActivity.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.InvoiceApplyPresenter;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.viewInterface.InvoicApplyViewInterface;

/**
 * 发票申请: 显示可开票金额, 填金额和备注提交; 成功后进入申请记录
 */
public class InvoiceApplyActivity extends BaseActivity implements InvoicApplyViewInterface, View.OnClickListener {

    private TextView title;
    private TextView maxMoney;
    private EditText invoiceMoney;
    private EditText invoiceRemark;
    private Button invoiceSubmit;
    private TextView invoiceHistory;

    /**
     * Given this activity for both constructor arguments; its results come back through the
     * interface methods below.
     */
    InvoiceApplyPresenter presenter;
    /**
     * Stored phone, empty when none; sent with both the amount query and the receipt request.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_apply);
        title = (TextView) findViewById(R.id.title);
        maxMoney = (TextView) findViewById(R.id.invoice_max_money);
        invoiceMoney = (EditText) findViewById(R.id.invoice_money);
        invoiceRemark = (EditText) findViewById(R.id.invoice_remark);
        invoiceSubmit = (Button) findViewById(R.id.invoice_submit);
        invoiceHistory = (TextView) findViewById(R.id.invoice_history);
        title.setText(getResources().getString(R.string.acc_invoice_title));

        invoiceSubmit.setOnClickListener(this);
        invoiceHistory.setOnClickListener(this);

        phone = getMyPreferences().getString("phone", "");
        presenter = new InvoiceApplyPresenter(this, this);
        presenter.queryMemberAlreadyMoney(phone);
    }

    @Override
    public void onClick(View v) {
        if (v == invoiceSubmit) {
            String money = invoiceMoney.getText().toString().trim();
            //金额必填, 且为大于0的数字
            if (StringUtils.isBlank(money)) {
                ToastUtil.showMessage(this, getString(R.string.acc_invoice_input_money));
                return;
            }
            double value;
            // "abc" fails parsing and "0" or "-5" fails the positive check, each with the same
            // error toast; "12.5" passes.
            try {
                value = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                ToastUtil.showMessage(this, getString(R.string.acc_invoice_money_error));
                return;
            }
            if (value <= 0) {
                ToastUtil.showMessage(this, getString(R.string.acc_invoice_money_error));
                return;
            }
            // The amount text, not the parsed value, is sent, so "12.50" reaches the presenter
            // unchanged.
            presenter.createReceipt(phone, money, invoiceRemark.getText().toString().trim());
        }
        // A separate if rather than else; a click matches at most one of the two views.
        if (v == invoiceHistory) {
            intentToRecordHistory();
        }
    }

    @Override
    public void showMaxApplyMoney(String money) {
        // Appends the currency unit resource to whatever text the presenter supplies.
        maxMoney.setText(money + getString(R.string.yuan));
    }

    @Override
    public void intentToRecordHistory() {
        Intent intent = new Intent();
        intent.setClass(this, HistoryRecordActivity.class);
        startActivity(intent);
        // Slides in from the right, the reverse of the back animation.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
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
        return false;
    }
}
