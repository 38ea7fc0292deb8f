/*
 * Declares paying for a rent order. The model has three payment calls, each taking an order id and
 * an amount: payment, wxPay returning a JSONObject, and alipay returning an APay with a url. It
 * can also load an order by id. The presenter pays by an int type and an amount, and the view gets
 * the order and a success callback.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.APay;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {
    public abstract class Presenter extends BasePresenter<PayModel, PayView> {
        public abstract void pay(int payType, double preMoney);

        public abstract void queryOrderById(long id);
    }

    public interface PayModel extends BaseModel {
        Observable<Object> payment(long orderId, double money);

        Observable<JSONObject> wxPay(long orderId, double money);

        Observable<APay> alipay(long orderId, double money);

        Observable<RentOrder> queryRentOrderById(long id);

    }

    interface PayView extends BaseView {

        void showLoading();

        void dismissLoading();

        void paySucceed();

        void setOrderInfo(RentOrder rentOrder);
    }
}
