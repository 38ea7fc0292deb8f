/*
 * Handles two actions on a rental order's details. It cancels the order with a loading state and
 * reports the outcome, and it fetches the store for an order so that its phone number is kept in
 * shopPhone. Errors from either call go to the view as a message.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import rx.Observer;

public class OrderDetailsPresenter extends ZuOrderDetailsContract.Presenter {
    /**
     * This is read directly by callers. It stays null until queryPhone delivers a non-null store,
     * and a later failure keeps the old value.
     */
    public String shopPhone;

    @Override
    public void onStart() {

    }

    @Override
    public void cancelRentOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(((ZuOrderDetailsContract.OrderDetailsModel) mModel)
                .cancelRentOrder(orderId)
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
                    public void onNext(Object object) {
                        mView.dismissLoading();
                        mView.cancelSucceed();
                    }
                }));
    }

    @Override
    public void queryPhone(long orderId) {
        // This runs without a loading indicator, and a successful lookup does not notify the view.
        mRxManager.add(((ZuOrderDetailsContract.OrderDetailsModel) mModel)
                .queryPhone(orderId)
                .subscribe(new Observer<RentStore>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(RentStore s) {
                        if (s != null) {
                            shopPhone = s.phone;
                        }
                    }
                }));
    }
}
