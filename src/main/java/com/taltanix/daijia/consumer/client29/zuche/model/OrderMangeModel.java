/*
 * Fetches the passenger's rental orders one page at a time for the order management contract. The
 * passenger is identified by both phone and passengerId.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {
    /**
     * page and rows go straight to queryRentOrders. The model keeps no cursor, so the caller
     * tracks which page comes next.
     */
    @Override
    public Observable<Page<RentOrder>> getOrders(String phone, long passengerId, int page, int rows) {
        return Api.getInstance()
                .zuCheService
                .queryRentOrders(phone, passengerId, page, rows, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
