package com.taltanix.daijia.consumer.client29.app;

import com.taltanix.daijia.consumer.client29.params.ApiResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 主服务的 Retrofit 接口(由 RetrofitUtils.create 生成), 结果为 ApiResult
 */
public interface ApiService {

    /** 应用设置: 分享、关于、电话、开通的服务、支付方式、车型等 */
    @GET("/app/loadAppSetting")
    void loadAppSetting(@Query("acKey") String acKey, @Query("lat") double lat, @Query("lng") double lng,
                        @Query("companyId") Long companyId, Callback<ApiResult> callback);

    /** 微信充值预付, data 为微信支付参数 */
    @FormUrlEncoded
    @POST("/member/wx/recharge")
    void wxPrepay(@Field("phone") String phone, @Field("deviceType") String deviceType, @Field("money") Double money,
                  Callback<ApiResult> callback);

    /** 支付宝充值预付, data 为支付宝订单串 */
    @FormUrlEncoded
    @POST("/member/alipay/recharge")
    void aliPrepay(@Field("phone") String phone, @Field("deviceType") String deviceType, @Field("money") Double money,
                   Callback<ApiResult> callback);

    /** 绑定推送设备 */
    @FormUrlEncoded
    @POST("/member/bindDevice")
    void bindDevice(@Field("phone") String phone, @Field("deviceType") String deviceType, @Field("cid") String cid,
                    @Field("appKey") String appKey, @Field("timestamp") String timestamp, @Field("token") String token,
                    Callback<ApiResult> callback);
}
