/*
 * Declares choosing a rental store: presenter and model take a city name and a latitude and
 * longitude, and the model returns a Page of RentStore. The view's showStore takes a plain List,
 * so the stores must be taken out of the page before display.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import java.util.List;

import rx.Observable;

public interface StoreContract {

    public abstract class Presenter extends BasePresenter<SCModel, SCView> {
        public abstract void queryStore(String city, double lat, double lng);
    }

    interface SCModel extends BaseModel {

        Observable<Page<RentStore>> queryStore(String city, double lat, double lng);
    }

    /**
     * 选择租车门店
     */
    interface SCView extends BaseView {

        void showLoading();

        void dismissLoading();

        void showStore(List<RentStore> rentStoreList);
    }
}
