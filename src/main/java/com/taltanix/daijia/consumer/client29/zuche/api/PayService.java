/*
 * Declares the form-encoded payment calls, whose paths resolve against the base URL that Api uses
 * for PayService. The two pay methods send the order group id as orderGroupId and the Java
 * parameter payed under the key amount, while prePay sends id and payed.
 */
package com.taltanix.daijia.consumer.client29.zuche.api;

import com.taltanix.daijia.consumer.client29.http.EmResult;
import com.taltanix.daijia.consumer.client29.zuche.entry.APay;
import com.google.gson.JsonElement;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PayService {
    @FormUrlEncoded
    @POST("api/rentpay/zuchePrePay")
    Observable<EmResult<APay>> alipayPay(@Field("orderGroupId") long orderGroupId, @Field("amount") double payed);

    @FormUrlEncoded
    @POST("api/rentpay/wx/prepay")
    Observable<EmResult<JsonElement>> wxPay(@Field("orderGroupId") long orderGroupId, @Field("amount") double payed);

    @FormUrlEncoded
    @POST("api/rentpay/prePay")
    Observable<EmResult<Object>> prePay(@Field("id") long id, @Field("payed") double payed);
}
