/*
 * Declares actions on a rent order's detail screen: queryPhone loads the RentStore of an order by
 * id, cancelRentOrder cancels it with an untyped result, and the view shows loading and is told
 * when the cancel succeeded.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import rx.Observable;

public interface ZuOrderDetailsContract {
    public interface OrderDetailsModel extends BaseModel {

        /**
         * Returns the whole store record, not only a number.
         */
        Observable<RentStore> queryPhone(long orderId);

        Observable<Object> cancelRentOrder(long orderId);

    }

    public interface OrderDetailsView extends BaseView {

        void cancelSucceed();

        void showLoading();

        void dismissLoading();
    }

    public abstract class Presenter extends BasePresenter<OrderDetailsModel, OrderDetailsView> {

        public abstract void queryPhone(long orderId);

        public abstract void cancelRentOrder(long orderId);

    }

}
