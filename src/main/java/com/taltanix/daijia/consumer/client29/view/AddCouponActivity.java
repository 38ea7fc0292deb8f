/*
 * Coupon-adding screen that collects a coupon number and password, checks that both are filled in,
 * and hands them to AddCouponPresenter. The presenter is constructed with this activity as its
 * view interface, and activityFinish is the hook through that interface that closes the screen.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.AddCouponPresenter;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.viewInterface.AddCouponViewInterface;

public class AddCouponActivity extends BaseActivity implements AddCouponViewInterface{
    @Bind(R.id.coupon_number)
    EditText coupon_number;
    @Bind(R.id.coupon_password)
    EditText coupon_password;
    @Bind(R.id.binding)
    Button binding;

    AddCouponPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        // Must follow setContentView, because the bound views are looked up in the inflated layout
        // and the click listener below reads them.
        ButterKnife.bind(this);
        // Created before the listener is attached, so a click always finds a presenter.
        presenter = new AddCouponPresenter(this,this);

        binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked first, so with both fields blank only the number prompt
                // shows. Nothing is sent until both fields are non-blank.
                if (StringUtils.isBlank(coupon_number.getText().toString())) {
                    ToastUtil.showMessage(AddCouponActivity.this, getString(R.string.please_edit_coupon_number));
                    return;
                }
                if (StringUtils.isBlank(coupon_password.getText().toString())) {
                    ToastUtil.showMessage(AddCouponActivity.this, getString(R.string.please_edit_coupon_password));
                    return;
                }
                // The text is read again here instead of reusing the checked values, and both
                // strings are passed as typed, without trimming.
                presenter.binding(coupon_number.getText().toString(), coupon_password.getText().toString());
            }
        });

    }

    @Override
    public void activityFinish() {
        finish();
    }
}
