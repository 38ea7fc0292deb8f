/*
 * Declares rating a rent order: presenter and model take the order id, a double rating value and
 * text content, the model returns an untyped Observable, and the view shows loading and is told
 * when the rating succeeded.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;

import rx.Observable;

public interface RentEstimateContract {
    public interface RentEstimateModel extends BaseModel {
        Observable<Object> rate(long orderId, double rateVal, String content);
    }

    public interface RentEstimateView extends BaseView {
        void rateSucceed();

        void showLoading();

        void dismissLoading();
    }

    public abstract class Presenter extends BasePresenter<RentEstimateModel, RentEstimateView> {

        public abstract void rate(long orderId, double rateVal, String content);

    }

}
