/*
 * Declares placing a rental order: the presenter and model each take a RentParameter, the model's
 * Observable carries an untyped result, and the view shows and dismisses loading and is told when
 * creation succeeded.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentParameter;

import rx.Observable;

public interface CreateOrderContract {

    public interface CreateOrderModel extends BaseModel {

        Observable<Object> createOrder(RentParameter rentParameter);

    }

    public interface CreateOrderView extends BaseView {

        void createSucceed();

        void showLoading();

        void dismissLoading();
    }

    public abstract class Presenter extends BasePresenter<CreateOrderModel, CreateOrderView> {
        public abstract void createOrder(RentParameter rentParameter);
    }

}
