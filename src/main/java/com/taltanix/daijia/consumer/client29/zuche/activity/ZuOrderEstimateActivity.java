/*
 * Rating screen for a rental order. It opens with five stars and reads the order id from the
 * "rent_order_id" extra. On confirm it sends the id, the star count and the comment text to the
 * presenter. When the presenter reports success through rateSucceed, the screen posts a refresh on
 * RxBus, then closes the order details screen and itself.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.rxbus.RxBus;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.widget.RatingBar;
import com.taltanix.daijia.consumer.client29.zuche.contract.RentEstimateContract;
import com.taltanix.daijia.consumer.client29.zuche.model.RentEstimateModelImp;
import com.taltanix.daijia.consumer.client29.zuche.presenter.RentEstimatePresenter;

public class ZuOrderEstimateActivity extends MVPActivity<RentEstimatePresenter, RentEstimateModelImp> implements RentEstimateContract.RentEstimateView {
    @Bind(R.id.rating)
    RatingBar ratingBar;
    @Bind(R.id.et_content)
    EditText etContent;
    private long orderId;
    @OnClick(R.id.ensure)
    void rate(){
        mPresenter.rate(orderId,ratingBar.getStarMark(),etContent.getText().toString());
    }
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        ratingBar.setStarMark(5);
        // Falls back to 0 when the extra is missing, and rate would then send 0 as the order id.
        orderId = getIntent().getLongExtra("rent_order_id",0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zu_order_estimate;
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
    public void rateSucceed() {
        // Sent with code 1, so only RxBus subscribers listening for that code receive this refresh
        // message.
        RxBus.getDefault().post(1,"refresh rent order");
        ToastUtil.showMessage(this, getString(R.string.evaluate_success));
        // Asks AppManager to finish ZuOrderDetailsActivity as well, so finishing this screen does
        // not go back to the details of the order just rated.
        AppManager.getAppManager().finishActivity(ZuOrderDetailsActivity.class);
        finish();
    }
}
