/*
 * Backs the order details contract with two per-order requests: cancelling an order and fetching a
 * RentStore for it. Both pass the order id and the fixed key to zuCheService, then subscribe on
 * IO, apply sTransformer and observe on the main thread.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel {

    /**
     * Emits Object, so subscribers only learn whether the cancel succeeded or raised an error.
     */
    @Override
    public Observable<Object> cancelRentOrder(long orderId) {
        return Api.getInstance().zuCheService.cancelRentOrder(orderId, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The response is a whole RentStore, so a caller wanting a number reads that store's phone or
     * telephone field.
     */
    @Override
    public Observable<RentStore> queryPhone(long orderId) {
        return Api.getInstance().zuCheService.queryPhone(orderId, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
