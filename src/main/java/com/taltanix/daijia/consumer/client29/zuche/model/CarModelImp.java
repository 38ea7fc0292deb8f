/*
 * Wraps two rental service calls for browsing cars: queryRentCar fetches one page of cars matching
 * optional filters, and queryRealName returns a RealNameResult for a phone. Both go through the
 * Api singleton's zuCheService and add the fixed key argument. Each call subscribes on the IO
 * scheduler, passes through RxSchedulers.sTransformer() and observes on the Android main thread,
 * so subscribers may update views directly.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel {
    /**
     * The six filter Longs, shopId, lat and lng are boxed so a caller can pass null, and Screen's
     * getters turn its -1 defaults into such nulls. page and rows are primitive and are always
     * sent. Arguments are forwarded by position, so their order must match the service method
     * exactly.
     */
    @Override
    public Observable<Page<RentCar>> queryRentCar(Long typeId,
                                                  Long brandId,
                                                  Long displacementId,
                                                  Long transmissionId,
                                                  Long price,
                                                  Long seat,
                                                  int page,
                                                  int rows, Long shopId,
                                                  Double lat, Double lng
    ) {
        return Api.getInstance()
                .zuCheService
                .queryRentCar(typeId, brandId,
                        displacementId,
                        transmissionId,
                        price,
                        seat,
                        page,
                        rows,
                        shopId,
                        lat,
                        lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the phone and the key; the subscriber receives the transformed RealNameResult on
     * the main thread.
     */
    @Override
    public Observable<RealNameResult> queryRealName(String phone) {

        return Api.getInstance()
                .zuCheService
                .queryRealName(phone, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
