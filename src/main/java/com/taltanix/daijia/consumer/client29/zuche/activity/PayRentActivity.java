/*
 * Shows a rental order's payable amount and lets the user pick a payment channel before paying. On
 * create it reads the order id from the launching intent and asks the presenter to load that
 * order. The presenter answers through setOrderInfo, which fills the price labels and sets money.
 * toPay later sends money together with PAY_TYPE, which the radio group listener keeps current. On
 * paySucceed it posts a refresh event, asks AppManager to finish ZuOrderDetailsActivity and then
 * finishes itself.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.rxbus.RxBus;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.client29.zuche.model.PayModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.PayPresenter;

public class PayRentActivity extends MVPActivity<PayPresenter,PayModel>implements PayContract.PayView ,
        RadioGroup.OnCheckedChangeListener {


    @Bind(R.id.tvPreText)
    TextView tvPreText;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.rg_pay)
    RadioGroup rgPay;
    @Bind(R.id.tv_pre)
    TextView tvPre;

    /**
     * Starts at 1, the value onCheckedChanged gives the R.id.wx option, so paying without touching
     * the radio group sends 1.
     */
    private int PAY_TYPE = 1;  //付款
    private double money;  //实际需要付款金额


    @OnClick(R.id.zu_ensure) void toPay(){
        mPresenter.pay(PAY_TYPE, SysUtil.df(money,2));
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        // A missing extra yields 0, which is still passed on to the presenter.
        long rentId = getIntent().getLongExtra("rent_order_id",0);

        mPresenter.setActivity(this);
        mPresenter.queryOrderById(rentId);

        rgPay.setOnCheckedChangeListener(this);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_rent;
    }


    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void paySucceed() {
        showMsg(getString(R.string.pay_succeed));
        RxBus.getDefault().post(1,"refresh rent order");
        AppManager.getAppManager().finishActivity(ZuOrderDetailsActivity.class);
        finish();
    }

    @Override
    public void setOrderInfo(RentOrder rentOrder) {
        if (rentOrder == null){
            showMsg("数据异常");
            return;
        }

        tvTotal.setText("\u00a5 "+ SysUtil.d2s(rentOrder.totalFee,"0.00"));
        // Without ve data the full total is the amount that gets paid.
        money = rentOrder.totalFee;
        if (rentOrder.ve != null){
            tvPreText.setText("需刷信用卡预授权 \u00a5"+SysUtil.d2s(rentOrder.ve.pregrant,"0.00"));

            if (rentOrder.payType == 1){
                tvPre.setText("\u00a5 "+SysUtil.d2s(rentOrder.totalFee,"0.00"));
            }else {
                // Any payType other than 1 pays only a share of the total, with proportion read as
                // a percent: proportion 30 on a total of 200.00 gives money 60.00.
                money = rentOrder.ve.proportion*rentOrder.totalFee*0.01;
                tvPre.setText("\u00a5 "+SysUtil.d2s(money,"0.00"));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // An id outside the three options leaves PAY_TYPE unchanged.
        if (i == R.id.wx){
            PAY_TYPE = 1;
        }else if (i == R.id.alipay){
            PAY_TYPE = 2;
        }else if (i == R.id.balance){
            PAY_TYPE = 3;
        }
    }

}
