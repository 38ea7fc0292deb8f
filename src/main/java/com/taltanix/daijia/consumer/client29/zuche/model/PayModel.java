/*
 * Runs the payment requests for a rental order and fetches an order by id. wxPay, alipay and
 * payment call payService with an order id and an amount, while queryRentOrderById calls
 * zuCheService. Each chain subscribes on the IO scheduler, applies RxSchedulers.sTransformer() and
 * observes on the Android main thread.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.APay;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PayModel {
    /**
     * The map step sits before observeOn, so the JsonElement becomes an org.json JSONObject before
     * results move to the main thread. Printing the Gson tree with toString and parsing that text
     * again is how the conversion is done.
     */
    @Override
    public Observable<JSONObject> wxPay(long orderId, double money) {
        return Api.getInstance()
                .payService
                .wxPay(orderId, money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        // If parsing throws JSONException, the stack trace is printed and null is
                        // emitted as a normal value rather than an error, so subscribers must
                        // handle a null JSONObject.
                        JSONObject result = null;
                        try {
                            result = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the APay result as the transformer produces it, with no conversion step as in wxPay.
     */
    @Override
    public Observable<APay> alipay(long orderId, double money) {
        return Api.getInstance()
                .payService
                .alipayPay(orderId, money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls prePay with the same order id and money pair; the Object result carries only success
     * or failure.
     */
    @Override
    public Observable<Object> payment(long orderId, double money) {
        return Api.getInstance()
                .payService
                .prePay(orderId, money)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Here the key comes first and the id second, unlike the other requests in this class.
     */
    @Override
    public Observable<RentOrder> queryRentOrderById(long id) {
        return Api.getInstance()
                .zuCheService
                .queryRentOrderById("YOUR_APP_KEY", id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
