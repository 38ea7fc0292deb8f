/*
 * Queries rental stores for a city name and coordinates through the model and shows the rows of
 * the returned page in the view, with the usual loading indicator and error message.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import rx.Observer;

public class StorePresenter extends StoreContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void queryStore(String cityName, double lat, double lng) {
        mView.showLoading();
        // Only the rows of the Page reach the view; no other field of the Page is read here.
        mRxManager.add(((StoreContract.SCModel) mModel).queryStore(cityName, lat, lng)
                .subscribe(new Observer<Page<RentStore>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<RentStore> rentStorePage) {
                        mView.dismissLoading();
                        // A null page or null rows shows a fixed message instead of calling
                        // showStore, while an empty rows list still goes through to the view.
                        if (rentStorePage == null || rentStorePage.rows == null) {
                            mView.showMsg("数据异常");
                            return;
                        }
                        ((StoreContract.SCView) mView).showStore(rentStorePage.rows);
                    }
                }));
    }
}
