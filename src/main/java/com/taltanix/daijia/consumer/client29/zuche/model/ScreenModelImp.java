/*
 * Fetches the rental property list, and the screen options for one property id, from the rental
 * service. Each request is subscribed on the IO scheduler and observed on the Android main thread.
 * Each result passes through RxSchedulers.sTransformer2, typed by its element, to give the List
 * that the method returns.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel {
    @Override
    public Observable<List<RentProperty>> queryAllProperty() {
        return Api.getInstance().zuCheService
                .queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentProperty>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RentScreen>> queryRentScreen(long pid) {
        // pid is passed to the service unchanged, together with the app key; no range check is
        // made here.
        return Api.getInstance().zuCheService
                .queryRentScreen("YOUR_APP_KEY",pid)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentScreen>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
