/*
 * Loads rental stores near a city and coordinate as a paged result, subscribed on IO and observed
 * on the Android main thread.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel implements StoreContract.SCModel {
    @Override
    public Observable<Page<RentStore>> queryStore(String city, double lat, double lng) {
        // This uses sTransformer typed to Page<RentStore>, not sTransformer2, so callers get the
        // paged wrapper instead of a bare list. The app key is the last argument of this service
        // call.
        return Api.getInstance().zuCheService
                .queryRentShops(city, lat, lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentStore>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
