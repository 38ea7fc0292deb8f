/*
 * Issues three independent rental service requests: creating an order from a RentParameter,
 * fetching the RentConfig settings, and finding a shop near a position in a named city. Each call
 * goes through Api.getInstance().zuCheService and appends the fixed key. Each then subscribes on
 * RxJava's IO scheduler, passes through RxSchedulers.sTransformer() and observes on the Android
 * main thread. Unlike the other models here, it implements no contract interface and holds no
 * state.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EModel {
    /**
     * Unpacks every RentParameter field into a positional argument, so the caller must fill the
     * parameter first; unset fields go out as 0, 0.0 or null. The argument order does not follow
     * the field order (takeCarWay and backCarWay come first), and it must match the service method
     * exactly. Swapping two doubles such as takeCarFee and backCarFee would still compile but send
     * the wrong values. The Object result only signals success or failure.
     */
    public Observable<Object> createRentOrder(RentParameter parameter) {
        return Api.getInstance()
                .zuCheService
                .createRentOrder(parameter.takeCarWay
                        , parameter.backCarWay,
                        parameter.rentTime,
                        parameter.shopId,
                        parameter.shopName,
                        parameter.category,
                        parameter.bookTime,
                        parameter.passengerId,
                        parameter.passengerName,
                        parameter.passengerPhone,
                        parameter.passengerPhoneUse,
                        parameter.companyId,
                        parameter.companyName,
                        parameter.gasFee,
                        parameter.noDeductible,
                        parameter.driverFee,
                        parameter.safetySeatFee,
                        parameter.insurance,
                        parameter.remoteBackFee,
                        parameter.gpsFee,
                        parameter.peccancyFee,
                        parameter.memo,
                        parameter.rentFee,
                        parameter.totalFee,
                        parameter.startLng,
                        parameter.startLat,
                        parameter.endLng,
                        parameter.endLat,
                        parameter.startAddress,
                        parameter.endAddress,
                        parameter.vehicle,
                        parameter.takeCarFee, parameter.backCarFee, parameter.takeCarDis,
                        parameter.backCarDis, parameter.counterFee, parameter.payType
                        , "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no input besides the key and emits the RentConfig after the transformer has handled
     * the response.
     */
    public Observable<RentConfig> getRentSetting() {
        return Api.getInstance()
                .zuCheService
                .getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends lat, lng and cityName in that order; the result is a single RentStore, not a list.
     */
    public Observable<RentStore> queryRentShop(double lat, double lng, String cityName) {
        return Api.getInstance()
                .zuCheService
                .queryNearShop(lat, lng, cityName, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
