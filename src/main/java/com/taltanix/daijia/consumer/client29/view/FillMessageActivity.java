/*
 * Collects a name, a gender code and an optional referral code, then hands them back to the caller
 * as an activity result. onCreate binds the views, defaults the gender to the first option,
 * creates the presenter and wires the click listeners. The presenter gets this activity as its
 * view, and the methods below are its callbacks for dialogs, messages, loading and returning the
 * result. The fields name, gender and introducer are shared between the confirm listener and
 * intentToLogin, which sends whatever they hold when it runs.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.FillMessagePresenter;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.viewInterface.FillMessageViewInterface;
import com.taltanix.daijia.consumer.client29.widget.ProgressHUD;

public class FillMessageActivity extends BaseActivity implements FillMessageViewInterface {
    @Bind(R.id.fill_name)
    EditText edit_name;
    @Bind(R.id.tuijianma)
    EditText tuijianma;
    @Bind(R.id.txt_sir)
    TextView txt_sir;
    @Bind(R.id.txt_miss)
    TextView txt_girl;
    @Bind(R.id.boy)
    ImageView boy;
    @Bind(R.id.girl)
    ImageView girl;
    @Bind(R.id.fill_queding)
    Button queding;
    @Bind(R.id.backAction)
    RelativeLayout backAction;
    @Bind(R.id.boy_container)
    LinearLayout boy_container;
    @Bind(R.id.girl_container)
    LinearLayout girl_container;
    /**
     * name and gender start empty, but gender is set to 0 in onCreate before the presenter or any
     * listener exists.
     */
    String name = "";
    String gender = "";
    String introducer;
    ProgressHUD dialog;
    FillMessagePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fill_message);
        ButterKnife.bind(this);
        // The two images act as a radio pair: picking a container swaps both icons and sets gender
        // to 0 for the first and 1 for the second.
        boy.setImageResource(R.mipmap.boy);
        girl.setImageResource(R.mipmap.girl_unselect);
        gender = "0";
        mPresenter = new FillMessagePresenter(this, this);
        boy_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boy.setImageResource(R.mipmap.boy);
                girl.setImageResource(R.mipmap.girl_unselect);
                gender = "0";
            }
        });
        girl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boy.setImageResource(R.mipmap.boy_unselect);
                girl.setImageResource(R.mipmap.girl);
                gender = "1";
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read on every press, so introducer holds the typed text even
                // when validation stops at a blank name. A blank name goes to the presenter, and a
                // non-blank referral code is checked by the presenter first. Only a blank referral
                // code goes straight to the result.
                name = edit_name.getText().toString();
                introducer = tuijianma.getText().toString();
                if (StringUtils.isBlank(name)) {
                    mPresenter.showHalfFill();
                } else if (StringUtils.isNotBlank(introducer)) {
                    mPresenter.checkIntroducer(introducer);
                } else {
                    intentToLogin();
                }
            }
        });
        backAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showFillHalfDialog() {
        new AlertDialog.Builder(FillMessageActivity.this)
                .setTitle(getResources().getString(R.string.notify_info))
                .setMessage(getResources().getString(R.string.please_write_name))
                .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showNotExistIntroducerDialog() {
        // Skipping the dialog while the activity is finishing avoids showing a window for an
        // activity that is going away.
        if (!isFinishing()) {
            Dialog ad = new AlertDialog.Builder(FillMessageActivity.this)
                    .setTitle(getResources().getString(R.string.notify_info))
                    .setMessage(getResources().getString(R.string.no_referrer))
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FillMessageActivity.this.intentToLogin();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            ad.show();
        }
    }

    @Override
    public void intentToLogin() {
        // setResult does not launch LoginActivity. The Intent only carries the extras back to
        // whichever activity started this one for a result, and finish then closes this screen.
        Intent intent = new Intent(FillMessageActivity.this, LoginActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("gender", gender);
        intent.putExtra("introducer", introducer);
        FillMessageActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showLoading() {
        // The shown progress indicator is kept in the dialog field so it can be reached after this
        // method returns.
        dialog = ProgressHUD.show(this, getResources().getString(R.string.loading), false, false, null);
    }
}
