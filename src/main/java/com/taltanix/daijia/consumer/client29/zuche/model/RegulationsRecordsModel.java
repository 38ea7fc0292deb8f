/*
 * Fetches the list of RentRecord entries for one passenger through zuCheService. It subscribes on
 * IO and observes on the Android main thread.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {
    /**
     * Uses RxSchedulers.sTransformer2() rather than sTransformer(), as RuleModel also does for its
     * list result. The key comes before passengerId in the arguments.
     */
    @Override
    public Observable<List<RentRecord>> queryRentRecords(long passengerId) {
        return Api.getInstance()
                .zuCheService
                .queryRegulationsRecords("YOUR_APP_KEY", passengerId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
