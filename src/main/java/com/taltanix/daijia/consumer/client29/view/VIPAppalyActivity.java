/*
 * Collects a membership application. The form checks that name, phone and email are not empty,
 * maps the personal/company radio choice to a type code, and sends all fields through
 * VipApplyPresenter. Back, either the on-screen button or the hardware key, closes the screen with
 * a slide animation.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.VipApplyPresenter;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

public class VIPAppalyActivity extends BaseActivity {

    @Bind(R.id.edit_name)
    EditText edit_name;
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_email)
    EditText edit_email;
    @Bind(R.id.edit_vip_apply)
    EditText edit_vip_apply;
    @Bind(R.id.btn_tijiao)
    Button btn_tijiao;
    VipApplyPresenter presenter;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.type_company)
    RadioButton type_company;
    @Bind(R.id.type_personal)
    RadioButton type_personal;
    @Bind(R.id.edit_company_name)
    EditText edit_company_name;
    /**
     * Filled from the form only when a submission passes the checks, then passed to the presenter.
     */
    String memo ;
    String type;
    String agencyName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_apply);
        // Views must be bound before the presenter is created and the radio buttons and click
        // listener are used below.
        ButterKnife.bind(this);
        presenter = new VipApplyPresenter(this,this,this);
        // Personal is the default choice when the form opens.
        type_personal.setChecked(true);
        type_company.setChecked(false);
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, phone, email, and only the first empty one
                // gets a toast. A value of spaces only is not empty and passes.
                if (edit_name.getText().toString().equals("")){
                    ToastUtil.showMessage(VIPAppalyActivity.this,getResources().getString(R.string.input_name));
                }else if (edit_phone.getText().toString().equals("")) {
                    ToastUtil.showMessage(VIPAppalyActivity.this,getResources().getString(R.string.input_phone3));
                }else if (edit_email.getText().toString().equals("")) {
                    ToastUtil.showMessage(VIPAppalyActivity.this,getResources().getString(R.string.input_email));
                }
                else {
                    // Personal maps to "2" and company to "1". If neither is checked, type keeps
                    // its previous value, which starts as null.
                    if (type_personal.isChecked()){
                        type = "2";
                    }else if (type_company.isChecked()){
                        type = "1";
                    }
                    memo = edit_vip_apply.getText().toString();
                    // The company name is read and sent whatever type is selected, so it may be
                    // empty.
                    agencyName = edit_company_name.getText().toString();
                    presenter.memberApplyByApp(edit_phone.getText().toString(),edit_name.getText().toString(),memo,type,agencyName,edit_email.getText().toString());
                }
            }
        });
    }

    @Override
    public void backAction(View v) {
        // finish() comes before the transition call, so the slide animation applies to this exit.
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide animation as backAction. Every key returns
        // false without calling super.
        if(keyCode ==KeyEvent.KEYCODE_BACK ) {
            finish();
            overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
        }
        return false;
    }
}
