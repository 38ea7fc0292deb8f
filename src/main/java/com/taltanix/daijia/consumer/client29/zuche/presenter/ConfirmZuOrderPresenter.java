/*
 * Submits a rental order through the CreateOrderModel. It shows a loading state while the request
 * runs and reports success or the error message to the view.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.CreateOrderContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentParameter;

import rx.Observer;

public class ConfirmZuOrderPresenter extends CreateOrderContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void createOrder(RentParameter parameter) {
        // A null parameter is ignored. No loading is shown and no message appears.
        if(parameter != null){
            mView.showLoading();
            mRxManager.add(((CreateOrderContract.CreateOrderModel)mModel)
                    .createOrder(parameter)
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.dismissLoading();
                            mView.showMsg(ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            mView.dismissLoading();
                            mView.createSucceed();
                        }

                    }));
        }
    }
}
