/*
 * Sends a rating for a rental order, made of a grade and a content text, with the order id and the
 * fixed key.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.RentEstimateContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RentEstimateModelImp implements RentEstimateContract.RentEstimateModel {
    /**
     * grade is a double passed as given; no range check or trimming of content happens here.
     */
    @Override
    public Observable<Object> rate(long orderId, double grade, String content) {
        return Api.getInstance()
                .zuCheService
                .rateRentOrder(orderId, grade, content, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
