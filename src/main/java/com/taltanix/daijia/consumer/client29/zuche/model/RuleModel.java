/*
 * Loads rental rule categories as a list of Rule objects, each carrying its notice entries.
 * Results are observed on the Android main thread.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.Rule;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RuleModel implements RuleContract.RuleModel {
    @Override
    public Observable<List<Rule>> queryRules() {
        // The category id 4 is fixed in the call, so every call asks for the same category;
        // sTransformer2() is used, as for the other list result.
        return Api.getInstance()
                .zuCheService
                .selectCategoryByPid(4, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
