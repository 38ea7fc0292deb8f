/*
 * Declares the Retrofit calls for the rental features: store, car, property and rule lookups,
 * real-name records, order creation, listing, rating and cancelling, payment requests, the app
 * setting and file upload. Each method returns an RxJava Observable of the parsed response. Api
 * builds this interface against its gateway base URL, so every relative path below resolves there.
 * GET methods send their arguments as query parameters, and POST methods send them as form fields
 * or multipart parts.
 */
package com.taltanix.daijia.consumer.client29.zuche.api;

import com.taltanix.daijia.consumer.client29.http.EmResult;
import com.taltanix.daijia.consumer.client29.http.EmResult2;
import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.client29.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.entry.Rule;
import com.google.gson.JsonElement;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Parameter keys are sent exactly as written and are case-sensitive: queryAllProperty,
 * queryRentCar and uploadFile use appKey, while the other methods use appkey. Boxed parameters,
 * such as the Long filters and Double coordinates of queryRentCar, may be null. Retrofit then
 * leaves that query parameter out, so a null typeId means the request carries no typeId key at
 * all. Primitive parameters are always sent. List results come either as EmResult<Page<...>>,
 * where page and rows select the slice, or as EmResult2<...>, whose calls take no paging
 * arguments.
 */
public interface ZuCheService {

    /**
     * 获取租车类型列表
     */
    @GET("api/rentcontent/selectContentByPid")
    Observable<EmResult2<RentScreen>> queryRentScreen(@Query("appkey") String appkey, @Query("pid") long pid);

    /**
     * 获取门店列表
     *
     * @param city city
     * @param lat  lat
     * @param lng  lng
     */
    @GET("api/rentshop/selectRentshops")
    Observable<EmResult<Page<RentStore>>> queryRentShops(@Query("city") String city, @Query("lat") double lat, @Query("lng") double lng, @Query("appkey") String appkey);

    /**
     * 查询所有属性值
     */
    @GET("api/rentcontent/selectAllProperty")
    Observable<EmResult2<RentProperty>> queryAllProperty(@Query("appKey") String appKey);

    /**
     * 查询门店
     */
    @GET("api/rentshop/selectRentshop")
    Observable<EmResult<RentStore>> queryPhone(@Query("id") long id,
                                               @Query("appkey") String appkey);

    /**
     * 查询附近门店
     */
    @GET("api/rentshop/selectRentshopsNear")
    Observable<EmResult<RentStore>> queryNearShop(@Query("lat") double lat,
                                                  @Query("lng") double lng,
                                                  @Query("city") String city,
                                                  @Query("appkey") String appkey);

    /**
     * 查询车辆 适合租车筛选
     *
     * @param typeId         类型
     * @param brandId        品牌
     * @param displacementId 排量
     * @param transmissionId 变速箱
     * @param price          价格
     * @param seat           座位
     * @param page           page
     * @param rows           rows
     */
    @GET("api/rentcar/findVehicleByparams")
    Observable<EmResult<Page<RentCar>>> queryRentCar(@Query("typeId") Long typeId,
                                                     @Query("brandId") Long brandId,
                                                     @Query("displacementId") Long displacementId,
                                                     @Query("transmissionId") Long transmissionId,
                                                     @Query("price") Long price,
                                                     @Query("seat") Long seat,
                                                     @Query("page") int page,
                                                     @Query("rows") int rows,
                                                     @Query("shopId") Long shopId,
                                                     @Query("lat") Double lat,
                                                     @Query("lng") Double lng,
                                                     @Query("appKey") String appkey);

    /**
     * Looks up the stored real-name record by phone number. The insertInforMation call below
     * submits one, with its three photo fields passed as plain strings, unlike the multipart
     * uploadFile.
     */
    @GET("api/information/selectByPhone")
    Observable<EmResult<RealNameResult>> queryRealName(@Query("phone") String phone, @Query("appkey") String appkey);

    /**
     * Each argument becomes one field of an application/x-www-form-urlencoded body, and a null
     * String argument is left out of the body rather than sent empty. createRentOrder below
     * follows the same rule: its primitive ids, times and fees are always sent, each double turned
     * into text. Under Retrofit's default toString conversion, a totalFee of 100 goes out as
     * 100.0.
     */
    @FormUrlEncoded
    @POST("api/information/insertInforMation")
    Observable<EmResult<Object>> insertInforMation(
            @Field("phone") String phone,
            @Field("name") String name,
            @Field("idcard") String idcard,
            @Field("drivernumber") String drivernumber,
            @Field("idcardpositivephoto") String idcardpositivephoto,
            @Field("idcardbackphoto") String idcardbackphoto,
            @Field("driverphoto") String driverphoto,
            @Field("appkey") String appkey
    );

    /**
     * 创建租车订单
     */
    @FormUrlEncoded
    @POST("api/rentorder/neworder")
    Observable<EmResult<Object>> createRentOrder(
            @Field("takeCarWay") int takeCarWay,
            @Field("backCarWay") int backCarWay,
            @Field("rentTime") long rentTime,
            @Field("shopId") long shopId,
            @Field("shopName") String shopName,
            @Field("category") String category,
            @Field("bookTime") long bookTime,
            @Field("passengerId") long passengerId,
            @Field("passengerName") String passengerName,
            @Field("passengerPhone") String passengerPhone,
            @Field("passengerPhoneUse") String passengerPhoneUse,
            @Field("companyId") long companyId,
            @Field("companyName") String companyName,
            @Field("gasFee") double gasFee,
            @Field("noDeductible") double noDeductible,
            @Field("driverFee") double driverFee,
            @Field("safetySeatFee") double safetySeatFee,
            @Field("insurance") double insurance,
            @Field("remoteBackFee") double remoteBackFee,
            @Field("gpsFee") double gpsFee,
            @Field("peccancyFee") double peccancyFee,
            @Field("memo") String memo,
            @Field("rentFee") double rentFee,
            @Field("totalFee") double totalFee,
            @Field("startLng") double startLng,
            @Field("startLat") double startLat,
            @Field("endLng") double endLng,
            @Field("endLat") double endLat,
            @Field("startAddress") String startAddress,
            @Field("endAddress") String endAddress,
            @Field("vehicle") long vehicle,
            @Field("takeCarFee") double takeCarFee,
            @Field("backCarFee") double backCarFee,
            @Field("takeCarDis") double takeCarDis,
            @Field("backCarDis") double backCarDis,
            @Field("counterFee") double counterFee,
            @Field("payType") int payType,
            @Field("appkey") String appkey);

    /**
     * 租车条例
     */
    @GET("api/rentnotice/selectCategoryByTopType")
    Observable<EmResult2<Rule>> selectCategoryByPid(@Query("topType") int topType, @Query("appkey") String appkey);

    /**
     * 租车订单列表
     */
    @GET("api/rentorder/selectRentOrders")
    Observable<EmResult<Page<RentOrder>>> queryRentOrders(
            @Query("plateNoOrPassengerPhone") String plateNoOrPassengerPhone,
            @Query("passengerId") long passengerId,
            @Query("page") int page,
            @Query("rows") int rows,
            @Query("appkey") String appkey);

    /**
     * 查询租车订单详情
     */
    @GET("api/rentorder/selectRentOrder")
    Observable<EmResult<RentOrder>> queryRentOrderById(@Query("appkey") String appkey, @Query("id") long id);

    /**
     * 订单评分
     */
    @FormUrlEncoded
    @POST("api/rentorder/rate")
    Observable<EmResult<Object>> rateRentOrder(
            @Field("id") long id,
            @Field("score") double score,
            @Field("scoreMemo") String scoreMemo,
            @Field("appkey") String appkey
    );

    /**
     * 查询违章记录通过账户 list
     */
    @GET("api/rentorder/selectPeccancysByPassengerId")
    Observable<EmResult2<RentRecord>> queryRegulationsRecords(@Query("appkey") String appkey, @Query("passengerId") long passengerId);

    /**
     * 取消租车订单
     */
    @FormUrlEncoded
    @POST("api/rentorder/cancel")
    Observable<EmResult<Object>> cancelRentOrder(@Field("id") long id, @Field("appkey") String appkey);

    /**
     * 预支付
     */
    @FormUrlEncoded
    @POST("rentorder/zuchePrePay")
    Observable<EmResult<String>> alipayPay(@Field("id") long id, @Field("payed") double payed);

    /**
     * 支付报文
     */
    @FormUrlEncoded
    @POST("/rentorder/prepay")
    Observable<EmResult<JsonElement>> wxPay(@Field("id") long id, @Field("payed") double payed);

    /**
     * Posts the same id and payed fields as alipayPay and wxPay above, but receives an untyped
     * Object payload. These three paths lack the api/ prefix used elsewhere. The wxPay path starts
     * with a slash, which Retrofit resolves from the host root; because the gateway base URL that
     * Api uses has no path of its own, that gives the same address as without the slash.
     * PayService declares endpoints with the same names that send orderGroupId and amount instead.
     */
    @FormUrlEncoded
    @POST("rentorder/prePay")
    Observable<EmResult<Object>> prePay(@Field("id") long id, @Field("payed") double payed);

    /**
     * Fetches the rental app setting for the given key as a single RentConfig.
     */
    @GET("api/rentappsetting/selectByRentAppSettingId")
    Observable<EmResult<RentConfig>> getRentConfig(@Query("appkey") String appkey);

    /**
     * Uploads a file through the gateway and receives the result wrapped in EmResult, whereas
     * PhotoService.uploadFile posts to its own base URL and parses PhotoResult directly. The
     * appKey part is named. The MultipartBody.Part carries its own Content-Disposition with a name
     * and filename, so Retrofit requires its Part annotation to have no name.
     */
    @Multipart
    @POST("fileupload/upload")
    Observable<EmResult<PhotoResult>> uploadFile(@Part("appKey") RequestBody appKey,
                                                 @Part MultipartBody.Part file);

}
