/*
 * Lets the user score and comment on a gas order and submit it. onCreate gathers the passenger's
 * profile from preferences and the Member store, reads the order details from the intent, and
 * creates the presenter. Tapping ensure sends the star score, the text and the stored values to
 * GasReviewPresenter.gasReview. The presenter reports back through showMsg, loading and
 * dismissLoading.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.gas.presenter.GasReviewPresenter;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasReviewView;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.widget.LoadingDialog;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

public class OilEvaluateActivity extends BaseActivity implements GasReviewView {

    @Bind(R.id.tv_station_name) TextView stationName;
    @Bind(R.id.pay_money) TextView tvMoney;
    @Bind(R.id.evaluation) StarBar starBar;
    @Bind(R.id.et_content) EditText etContent;
    /**
     * These fields are filled once in onCreate and only read when ensure submits.
     */
    private long mGasId;
    private String mServiceNo;
    private String mOrderNum;
    private String mGasName;
    private String passengerName;
    private String passengerPhone;
    private String passengerPhoto;

    private GasReviewPresenter presenter;

    /**
     * The text is sent as typed, which may be an empty string.
     */
    @OnClick(R.id.ensure) void ensure() {
        float score = starBar.getStarMark();
        String content = etContent.getText().toString();
        presenter.gasReview(mGasId,mGasName,mOrderNum,mServiceNo,passengerName,passengerPhone,passengerPhoto,score,content);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_evaluate);
        ButterKnife.bind(this);
        // memberID defaults to 0 when it is absent. If findOne returns null, the name stays a
        // single space and the photo stays null.
        long passengerId = getMyPreferences().getLong("memberID", 0);
        passengerName = " ";
        Member member = Member.findOne(passengerId);
        if (member != null) {
            passengerName = member.memberName;
            passengerPhoto = member.memberHead;
        }
        // The phone falls back to an empty string. Missing string extras below come back null, and
        // a missing mGasId or realMoney comes back 0.
        passengerPhone = getMyPreferences().getString("phone","");
        mGasId = getIntent().getLongExtra("mGasId",0);
        mGasName = getIntent().getStringExtra("mGasName");
        mServiceNo = getIntent().getStringExtra("mServiceNo");
        mOrderNum = getIntent().getStringExtra("mOrderNum");
        double payMoney = getIntent().getDoubleExtra("realMoney", 0);
        stationName.setText(mGasName);
        tvMoney.setText(SysUtil.d2s(payMoney,"0.00"));
        starBar.setStep(true);
        // The bar starts at five stars until the user changes it.
        starBar.setStarMark(5);
        presenter = new GasReviewPresenter(this);
    }

    @Override public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    /**
     * The dialog is created lazily in loading and reused on later calls.
     */
    private LoadingDialog loadingDialog;

    @Override public void loading() {
        // Dialogs are not shown once the activity is finishing, since its window may already be
        // going away.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // The isShowing check keeps repeated loading calls from showing the dialog twice.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            }
        }
    }

    @Override public void dismissLoading() {
        // The null check covers dismissLoading being called before loading ever created the
        // dialog.
        if (!isFinishing() && loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
