/*
 * Declares the paged list of rent orders: the model returns one Page of RentOrder for a where
 * string, consumer id, page number and limit, while the presenter and view add nothing to
 * MorePresenter and MoreView.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.MorePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.MoreView;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;

import rx.Observable;

/**
 * 我的租车订单
 */
public interface OrderManageContract {
    public abstract class Presenter extends MorePresenter<OrderMangeModel, OrderMangeView> {

    }

    interface OrderMangeView extends MoreView<RentOrder> {

    }

    interface OrderMangeModel extends BaseModel {
        Observable<Page<RentOrder>> getOrders(String where, long consumerId, int page, int limit);
    }
}
