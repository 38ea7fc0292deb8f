/*
 * Submits a score and text for a rent order through the model. The loading indicator closes on
 * either outcome, and rateSucceed is called when the server replies.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.RentEstimateContract;

import rx.Observer;

public class RentEstimatePresenter extends RentEstimateContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void rate(long rentOrder,double score,String text) {
        mView.showLoading();
        mRxManager.add(((RentEstimateContract.RentEstimateModel)mModel).rate(rentOrder,score,text)
        .subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            // The reply body is ignored; any onNext value counts as a successful rating.
            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.rateSucceed();
            }
        }));
    }
}
