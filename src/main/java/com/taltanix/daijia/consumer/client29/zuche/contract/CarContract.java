/*
 * Declares the rental car list. The model loads a Page of RentCar filtered by brand, type,
 * displacement, transmission, seat, city and shop ids near a position, and it also looks up
 * real-name status by a type string. The presenter adds the real-name query to MorePresenter
 * paging, and the view shows loading and receives an int flag.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.MorePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.MoreView;
import com.taltanix.daijia.consumer.client29.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;

import rx.Observable;

/**
 * 租车model
 */
public interface CarContract {

    public interface CarModel extends BaseModel {
        /**
         * The filter ids and coordinates are boxed types, so null may be passed for any of them.
         */
        Observable<Page<RentCar>> queryRentCar(Long brandId, Long typeId, Long displacementId, Long transmissionId, Long SeatId
                , Long cityId, int page, int pageSize, Long shopId, Double lat, Double lng);

        Observable<RealNameResult> queryRealName(String type);
    }

    public interface CarView extends MoreView<RentCar> {
        void showLoading();

        void dismissLoading();

        void realNameResult(int flag);
    }

    public abstract class Presenter extends MorePresenter<CarModel, CarView> {

        public abstract void queryRealName(String params);
    }
}
