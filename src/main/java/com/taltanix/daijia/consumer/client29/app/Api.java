/*
 * Wraps every HTTP call the client makes. Each public method fills an ordered parameter map and
 * hands it to get, post or straight to send, which runs execute on a pooled daemon thread. deliver
 * then parses the reply and posts success, error or connErr to the main thread. The callback's
 * interface decides whether doSuccess gets the data element, its text or a boolean. The mode
 * decides whether data is unwrapped or the whole body is passed on. Requests run in parallel, so
 * replies can arrive in a different order than the calls.
 */
package com.taltanix.daijia.consumer.client29.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 客户端接口: 每个方法发一个请求, 在子线程联网, 结果在主线程回调.
 * 服务器返回 {"code":0,"message":"...","data":...}: code 为 0 时把 data 交给 doSuccess,
 * 否则把 message 交给 doError; 连不上服务器或返回不是接口数据时调 connErr.
 */
public class Api {

    /**
     * Tag for the two error logs: failed requests in send and replies without a code field in
     * deliver.
     */
    private static final String TAG = "Api";

    /** 主服务: 会员、公司、设置、代驾、通知、优惠券、常用地址、加油 */
    public static final String HOST_MAIN = "http://main.example/api";
    /** 业务服务: 专车、货运、跑腿 */
    public static final String HOST_SERVICE = "http://service.example/api";
    /** 专线服务 */
    public static final String HOST_BRANCH = "http://branch.example/api";

    /**
     * Used as both connect and read timeout in milliseconds, so a call can wait 15 s to connect
     * and then up to 15 s for each read of the reply.
     */
    private static final int TIMEOUT = 15000;

    /** 回调 data 元素 */
    public interface ApiCallbackJson1 {
        /**
         * In DATA mode this gets the data element, or JsonNull when the reply has no data field;
         * in BODY or BODY_OK mode it gets null, since the body is carried only as text.
         */
        void doSuccess(JsonElement data);

        /**
         * Gets the reply's "message", or "msg" when message is missing or JSON null; null when
         * neither field is present.
         */
        void doError(String message);

        /**
         * Called for IO failures, timeouts, any HTTP status other than 200, and replies that are
         * not a JSON object with a code field.
         */
        void connErr();
    }

    /** 回调 data 的文本(字符串原样, 对象和数组为其 JSON 文本) */
    public interface ApiCallbackJSON2 {
        /**
         * In DATA mode a string data arrives without quotes, a number or boolean as its text, an
         * object or array as JSON text, and a missing or null data as the text "null"; in BODY and
         * BODY_OK modes it is the whole reply.
         */
        void doSuccess(String data);

        void doError(String message);

        void connErr();
    }

    /** 回调布尔型的 data */
    public interface ApiCallbackJSON3 {
        /**
         * True only when data is a JSON primitive that reads as true, such as boolean true or the
         * string "true"; null data, objects, arrays and BODY-mode calls give false.
         */
        void doSuccess(boolean data);

        void doError(String message);

        void connErr();
    }

    /** data 交给回调(默认) */
    private static final int DATA = 0;
    /** 整个返回体交给回调, 由调用者自己看 code */
    private static final int BODY = 1;
    /** code 为 0 时整个返回体交给回调 */
    private static final int BODY_OK = 2;

    /**
     * Created by the first getInstance and kept for the life of the process.
     */
    private static Api instance;

    /**
     * Every callback is posted here, so doSuccess, doError and connErr run on the main thread
     * whichever pool thread finished the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses an idle thread or starts a new one, so calls run in parallel and their
     * callbacks can come back in a different order than the calls; daemon threads do not hold the
     * JVM open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Api");
            t.setDaemon(true);
            return t;
        }
    });

    private Api() {
    }

    /**
     * Synchronized, so threads racing on the first call still share one instance and one executor.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    // ------------------------------------------------------------ 公司、设置、版本

    /** 获取所属公司(整个返回体交给调用者) */
    public void getCompany(Context context, long companyId, double lat, double lng, boolean isLogin, ApiCallbackJSON2 callback) {
        // BODY mode: doSuccess gets the raw reply even when code is not 0, so the caller must read
        // code itself; only a reply without a code field goes to connErr.
        Map<String, Object> params = params();
        params.put("companyId", companyId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("isLogin", isLogin);
        get(HOST_MAIN + "/company/getCompany", params, BODY, callback);
    }

    /** 检查更新(返回体即 CheckUpdateResult) */
    public void checkUpdate(Context context, int versionCode, ApiCallbackJSON2 callback) {
        // BODY_OK mode: a nonzero code goes to doError with the message, while code 0 passes the
        // whole reply rather than its data.
        Map<String, Object> params = params();
        params.put("versionCode", versionCode);
        // deviceType is fixed here; the caller supplies only its version code.
        params.put("deviceType", "android");
        get(HOST_MAIN + "/app/checkUpdate", params, BODY_OK, callback);
    }

    // ------------------------------------------------------------ 会员

    /** 发送验证码, data 为 "newMember" 或 "oldMember" */
    public void sendVerifyCode(String phone, double lat, double lng, ApiCallbackJSON2 callback) {
        // Posted as a form body, with lat and lng sent as decimal text, e.g. 30.5 becomes "30.5";
        // the data string reaches doSuccess without JSON quotes, so it can be compared with
        // "newMember" directly.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("lat", lat);
        params.put("lng", lng);
        post(HOST_MAIN + "/member/sendVerifyCode", params, callback);
    }

    /**
     * Posts phone and code; on code 0 doSuccess gets data as text, otherwise doError gets the
     * server message.
     */
    public void checkCode(String phone, String code, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("code", code);
        post(HOST_MAIN + "/member/checkCode", params, callback);
    }

    /** 登录/注册, data 为会员信息 */
    public void loginNow(String phone, String code, String appVersion, String name, String gender, String introducer, ApiCallbackJSON2 callback) {
        // A null name, gender or introducer is left out of the form, because encode skips null
        // values.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("code", code);
        params.put("appVersion", appVersion);
        params.put("name", name);
        params.put("gender", gender);
        params.put("introducer", introducer);
        post(HOST_MAIN + "/member/login", params, callback);
    }

    /**
     * Posts the device clientId together with the phone to the main service.
     */
    public void bindDevice(String clientId, String phone, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("clientId", clientId);
        params.put("phone", phone);
        post(HOST_MAIN + "/member/bindDevice", params, callback);
    }

    /**
     * GET, so phone goes in the query string that join adds to the URL.
     */
    public void loadMemberInfo(String phone, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        get(HOST_MAIN + "/member/loadMemberInfo", params, callback);
    }

    /**
     * Sends the same single parameter as loadMemberInfo, to a different path on the main service.
     */
    public void memberInfo(String phone, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        get(HOST_MAIN + "/member/memberInfo", params, callback);
    }

    /** 账户明细, data 为分页 */
    public void queryMyAccount(String phone, String page, ApiCallbackJson1 callback) {
        // page is a String and is sent as given; doSuccess receives the data element for the
        // caller to parse.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("page", page);
        get(HOST_MAIN + "/member/queryMyAccount", params, callback);
    }

    /** 银联充值, data 为交易流水号 */
    public void unionpayRecharge(String phone, Double money, ApiCallbackJSON2 callback) {
        // money is boxed, so a null amount is dropped from the form instead of being sent.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("money", money);
        post(HOST_MAIN + "/member/unionpay/recharge", params, callback);
    }

    /**
     * Posts the phone and the platform name exactly as given.
     */
    public void shareSuccess(String phone, String platform, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("platform", platform);
        post(HOST_MAIN + "/member/shareSuccess", params, callback);
    }

    /**
     * Posts every applicant field to memberApplyByApp; null ones are omitted.
     */
    public void memberApplyByApp(String phone, String name, String memo, String type, String agencyName, String email, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("name", name);
        params.put("memo", memo);
        params.put("type", type);
        params.put("agencyName", agencyName);
        params.put("email", email);
        post(HOST_MAIN + "/member/memberApplyByApp", params, callback);
    }

    /** 推荐人是否存在, data 为 true/false */
    public void checkIntroducer(String phone, ApiCallbackJSON2 callback) {
        // Through ApiCallbackJSON2 a boolean data arrives as the text "true" or "false", not as a
        // boolean.
        Map<String, Object> params = params();
        params.put("phone", phone);
        get(HOST_MAIN + "/member/checkIntroducer", params, callback);
    }

    // ------------------------------------------------------------ 发票

    public void queryReceipt(String phone, String page, ApiCallbackJson1 callback) {
        // GET with phone and page as text; doSuccess gets the data element.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("page", page);
        get(HOST_MAIN + "/receipt/queryReceipt", params, callback);
    }

    /**
     * money and remark are strings sent unchanged in the form body.
     */
    public void createReceipt(String phone, String money, String remark, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("money", money);
        params.put("remark", remark);
        post(HOST_MAIN + "/receipt/createReceipt", params, callback);
    }

    /** 可开票金额, 没有时 data 为 null */
    public void queryMemberAlreadyMoney(String phone, ApiCallbackJSON2 callback) {
        // A null or missing data reaches doSuccess as the text "null", not as a Java null.
        Map<String, Object> params = params();
        params.put("phone", phone);
        get(HOST_MAIN + "/receipt/queryMemberAlreadyMoney", params, callback);
    }

    // ------------------------------------------------------------ 通知、活动、优惠券

    public void pageNotice(long memberId, int page, ApiCallbackJson1 callback) {
        // memberId and page are primitives, so both always appear in the query.
        Map<String, Object> params = params();
        params.put("memberId", memberId);
        params.put("page", page);
        get(HOST_MAIN + "/notice/pageNotice", params, callback);
    }

    /**
     * The query carries passenger, activity key, service type and position; a null acKey or
     * serviceType is dropped.
     */
    public void queryActivityByService(long passengerId, String acKey, String serviceType, double lat, double lng, ApiCallbackJson1 callback) {
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("acKey", acKey);
        params.put("serviceType", serviceType);
        params.put("lat", lat);
        params.put("lng", lng);
        get(HOST_MAIN + "/activity/queryActivityByService", params, callback);
    }

    /** 我的优惠券(分页) */
    public void queryCoupons(String phone, int page, int size, ApiCallbackJson1 callback) {
        // page and size are sent as numbers in the query string.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("page", page);
        params.put("size", size);
        get(HOST_MAIN + "/coupon/queryCoupons", params, callback);
    }

    /** 某项服务可用的优惠券, url 为该服务的地址 */
    public void queryAllCoupons(String url, long passengerId, ApiCallbackJson1 callback) {
        // url is a service base that gets "/queryAllCoupons" appended; e.g. base B gives
        // "B/queryAllCoupons", so a base ending in a slash would give a double slash.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        get(url + "/queryAllCoupons", params, callback);
    }

    /** 跑腿某类型可用的优惠券 */
    public void queryPAOTUICoupons(String url, long passengerId, long typeId, ApiCallbackJson1 callback) {
        // Same path as queryAllCoupons, with typeId added after passengerId.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("typeId", typeId);
        get(url + "/queryAllCoupons", params, callback);
    }

    // ------------------------------------------------------------ 常用地址、常用路线、收藏司机

    public void queryAddress(long memberId, ApiCallbackJson1 callback) {
        // Lists the member's saved addresses; data is passed on as a JsonElement.
        Map<String, Object> params = params();
        params.put("memberId", memberId);
        get(HOST_MAIN + "/address/queryAddress", params, callback);
    }

    /**
     * Posts name, address, owner, position and type in that order; type is a plain int.
     */
    public void saveAddress(String name, String address, long memberId, double lat, double lng, int type, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("name", name);
        params.put("address", address);
        params.put("memberId", memberId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("type", type);
        post(HOST_MAIN + "/address/saveAddress", params, callback);
    }

    /**
     * Posts the owner and the id of the address to remove.
     */
    public void removeAddress(long passengerId, long addressId, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("addressId", addressId);
        post(HOST_MAIN + "/address/removeAddress", params, callback);
    }

    /** 保存货运常用路线, waypoints 为途经点的 JSON */
    public void saveRoadLine(long passengerId, String waypoints, String addressName, ApiCallbackJson1 callback) {
        // waypoints is sent as a single form value and URL-encoded as a whole, so its JSON
        // punctuation is escaped.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("waypoints", waypoints);
        params.put("addressName", addressName);
        post(HOST_SERVICE + "/freight/saveRoadLine", params, callback);
    }

    /**
     * GET to the service host, not the main host.
     */
    public void findRoadLine(long passengerId, ApiCallbackJson1 callback) {
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        get(HOST_SERVICE + "/freight/findRoadLine", params, callback);
    }

    /**
     * Deletes by route id through POST; data reaches doSuccess as a JsonElement.
     */
    public void deleteRoadLine(long id, ApiCallbackJson1 callback) {
        Map<String, Object> params = params();
        params.put("id", id);
        post(HOST_SERVICE + "/freight/deleteRoadLine", params, callback);
    }

    /** 收藏司机 */
    public void addUsuallyEmploy(long employId, Long passengerId, String type, ApiCallbackJSON2 callback) {
        // passengerId is boxed, so a null value is left out of the form.
        Map<String, Object> params = params();
        params.put("employId", employId);
        params.put("passengerId", passengerId);
        params.put("type", type);
        post(HOST_MAIN + "/member/addUsuallyEmploy", params, callback);
    }

    /**
     * employId is boxed and dropped when null.
     */
    public void deleteUsuallyEmploy(long passengerId, Long employId, String serviceType, ApiCallbackJson1 callback) {
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("employId", employId);
        params.put("serviceType", serviceType);
        post(HOST_MAIN + "/member/deleteUsuallyEmploy", params, callback);
    }

    /**
     * status and the position go in the query together with the service type.
     */
    public void queryMyEmploys(long passengerId, String serviceType, int status, double lat, double lng, ApiCallbackJson1 callback) {
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("serviceType", serviceType);
        params.put("status", status);
        params.put("lat", lat);
        params.put("lng", lng);
        get(HOST_MAIN + "/member/queryMyEmploys", params, callback);
    }

    // ------------------------------------------------------------ 附近司机

    /** 附近代驾司机 */
    public void queryDriver(String lat, String lng, ApiCallbackJson1 callback) {
        // lat and lng are strings here and are sent exactly as passed.
        Map<String, Object> params = params();
        params.put("lat", lat);
        params.put("lng", lng);
        get(HOST_MAIN + "/daijia/queryDriver", params, callback);
    }

    /** 附近跑腿司机 */
    public void queryErrandDriver(Context context, long companyId, double lat, double lng, ApiCallbackJson1 callback) {
        // GET to the errand path on the service host.
        Map<String, Object> params = params();
        params.put("companyId", companyId);
        params.put("lat", lat);
        params.put("lng", lng);
        get(HOST_SERVICE + "/errand/queryDriver", params, callback);
    }

    /** 附近货运司机 */
    public void findDrivers(double lat, double lng, long truckTypeId, ApiCallbackJson1 callback) {
        // truckTypeId follows the position in the query.
        Map<String, Object> params = params();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("truckTypeId", truckTypeId);
        get(HOST_SERVICE + "/freight/findDrivers", params, callback);
    }

    /** 附近专车司机 */
    public void queryNearZhuancheDriver(double lng, double lat, long carTypeId, ApiCallbackJson1 callback) {
        // Takes lng before lat, unlike most methods here; swapping the arguments sends each
        // coordinate under the other's name.
        Map<String, Object> params = params();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("carTypeId", carTypeId);
        get(HOST_SERVICE + "/zhuanche/queryNearDriver", params, callback);
    }

    /** 附近专车司机(新版) */
    public void zcQueryNearEmploys(double lng, double lat, ApiCallbackJson1 callback) {
        // Same lng-first argument order as queryNearZhuancheDriver.
        Map<String, Object> params = params();
        params.put("lng", lng);
        params.put("lat", lat);
        get(HOST_SERVICE + "/zhuanche/v4up/queryNearEmploys", params, callback);
    }

    // ------------------------------------------------------------ 类型、价格

    /** 跑腿类型 */
    public void getPtOrderType(Context context, long companyId, ApiCallbackJson1 callback) {
        // GET with the company id only.
        Map<String, Object> params = params();
        params.put("companyId", companyId);
        get(HOST_SERVICE + "/errand/getOrderType", params, callback);
    }

    /** 货车类型 */
    public void findTruckType(long companyId, double lat, double lng, String acKey, ApiCallbackJson1 callback) {
        // The query carries company, position and acKey; a null acKey is omitted.
        Map<String, Object> params = params();
        params.put("companyId", companyId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("acKey", acKey);
        get(HOST_SERVICE + "/freight/findTruckType", params, callback);
    }

    /** 专车车型(返回体即 CarResult) */
    public void zcQueryCarTypes(long companyId, ApiCallbackJSON2 callback) {
        // BODY_OK mode: a nonzero code goes to doError, and code 0 passes the whole body.
        Map<String, Object> params = params();
        params.put("companyId", companyId);
        get(HOST_SERVICE + "/zhuanche/v4up/queryCarTypes", params, BODY_OK, callback);
    }

    /** 按区域估价 */
    public void getPrice(long areaId, int time, double mileage, ApiCallbackJSON2 callback) {
        // Prices by area id; time and mileage are passed through unchanged.
        Map<String, Object> params = params();
        params.put("areaId", areaId);
        params.put("time", time);
        params.put("mileage", mileage);
        get(HOST_MAIN + "/area/getPrice", params, callback);
    }

    /** 代驾估价 */
    public void getDaijiaPrice(long passengerId, double startLat, double startLng, int time, double mileage, ApiCallbackJSON2 callback) {
        // Keyed by passenger and start position instead of area, on the daijia path of the main
        // host.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("time", time);
        params.put("mileage", mileage);
        get(HOST_MAIN + "/daijia/getPrice", params, callback);
    }

    /**
     * Same three parameters as getPrice, sent to the freight path on the service host.
     */
    public void getFreightPrice(long areaId, int time, double mileage, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("areaId", areaId);
        params.put("time", time);
        params.put("mileage", mileage);
        get(HOST_SERVICE + "/freight/getPrice", params, callback);
    }

    /**
     * Same three parameters, sent to the errand path on the service host.
     */
    public void getPtPrice(Context context, long areaId, int time, double mileage, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("areaId", areaId);
        params.put("time", time);
        params.put("mileage", mileage);
        get(HOST_SERVICE + "/errand/getPrice", params, callback);
    }

    /**
     * Unlike the other price calls, this one returns a JsonElement through ApiCallbackJson1.
     */
    public void zcGetPrice(long areaId, int travelTime, double mileage, String passengerPhone, String serviceType, ApiCallbackJson1 callback) {
        Map<String, Object> params = params();
        params.put("areaId", areaId);
        params.put("travelTime", travelTime);
        params.put("mileage", mileage);
        params.put("passengerPhone", passengerPhone);
        params.put("serviceType", serviceType);
        get(HOST_SERVICE + "/zhuanche/v4up/getPrice", params, callback);
    }

    /** 专线价格 */
    public void getZxPrice(long lineId, ApiCallbackJson1 callback) {
        // Sends a single lineId to the branch host.
        Map<String, Object> params = params();
        params.put("lineId", lineId);
        get(HOST_BRANCH + "/zhuanxian/getPrice", params, callback);
    }

    // ------------------------------------------------------------ 专线

    public void queryLines(int page, int rows, String keyword, ApiCallbackJson1 callback) {
        // A null keyword is dropped, and the query then carries only page and rows.
        Map<String, Object> params = params();
        params.put("page", page);
        params.put("rows", rows);
        params.put("keyword", keyword);
        get(HOST_BRANCH + "/zhuanxian/queryLines", params, callback);
    }

    /** 推荐线路(整个返回体交给调用者) */
    public void findLineByCompany(long companyId, String city, ApiCallbackJSON2 callback) {
        // BODY mode: the whole reply reaches doSuccess whatever its code.
        Map<String, Object> params = params();
        params.put("companyId", companyId);
        params.put("city", city);
        get(HOST_BRANCH + "/zhuanxian/findLineByCompany", params, BODY, callback);
    }

    // ------------------------------------------------------------ 下单

    /** 专车下单 */
    public void create(long memberId, String memberName, String memberMobile, long companyId, String companyName,
                       long carTypeId, String channelName, String startAddress, double startLat, double startLng,
                       String endAddress, double endLat, double endLng, long serverTime, double budgetPay,
                       double startPrice, double mileagePrice, double travelTimePrice, long travelTime, double mileage,
                       String startDetailed, String endDetailed, String customerMobile, long couponId,
                       ApiCallbackJSON2 callback) {
        // Primitive fields such as couponId and serverTime are always sent, 0 included; only null
        // strings drop out.
        Map<String, Object> params = params();
        params.put("memberId", memberId);
        params.put("memberName", memberName);
        params.put("memberMobile", memberMobile);
        params.put("companyId", companyId);
        params.put("companyName", companyName);
        params.put("carTypeId", carTypeId);
        params.put("channelName", channelName);
        params.put("startAddress", startAddress);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("endAddress", endAddress);
        params.put("endLat", endLat);
        params.put("endLng", endLng);
        params.put("serverTime", serverTime);
        params.put("budgetPay", budgetPay);
        params.put("startPrice", startPrice);
        params.put("mileagePrice", mileagePrice);
        params.put("travelTimePrice", travelTimePrice);
        params.put("travelTime", travelTime);
        params.put("mileage", mileage);
        params.put("startDetailed", startDetailed);
        params.put("endDetailed", endDetailed);
        params.put("customerMobile", customerMobile);
        params.put("couponId", couponId);
        // A plain urlencoded POST, since no files are attached.
        post(HOST_SERVICE + "/zhuanche/create", params, callback);
    }

    /** 代驾下单 */
    public void createDaijia(long passengerId, String passengerName, String passengerPhone, long companyId,
                             String channelName, String startAddress, double startLat, double startLng,
                             String endAddress, double endLat, double endLng, long serverTime, double budgetPay,
                             long couponId, String startDetailed, String endDetailed, String customerMobile,
                             ApiCallbackJSON2 callback) {
        // Same address and time fields as create, keyed by passenger instead of member.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("companyId", companyId);
        params.put("channelName", channelName);
        params.put("startAddress", startAddress);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("endAddress", endAddress);
        params.put("endLat", endLat);
        params.put("endLng", endLng);
        params.put("serverTime", serverTime);
        params.put("budgetPay", budgetPay);
        params.put("couponId", couponId);
        params.put("startDetailed", startDetailed);
        params.put("endDetailed", endDetailed);
        params.put("customerMobile", customerMobile);
        post(HOST_MAIN + "/daijia/create", params, callback);
    }

    /** 货运下单, waypoints 为各装卸地址的 JSON */
    public void createFreightOrder(String passengerName, String passengerPhone, long truckTypeId, String carCategory,
                                   String waypoints, long serverTime, double startPrice, double mileage,
                                   int runTime, double runTimePrice, double budgetPay, long passengerId,
                                   long companyId, String companyName, String memo, boolean needMove,
                                   boolean needReceipt, boolean needReturnMoney, double payMount,
                                   double mileagePrice, int jianmianMoney, double tip, String payDetail,
                                   long couponId, ApiCallbackJSON2 callback) {
        // Booleans go as "true" or "false" and doubles as their decimal text.
        Map<String, Object> params = params();
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("truckTypeId", truckTypeId);
        params.put("carCategory", carCategory);
        params.put("waypoints", waypoints);
        params.put("serverTime", serverTime);
        params.put("startPrice", startPrice);
        params.put("mileage", mileage);
        params.put("runTime", runTime);
        params.put("runTimePrice", runTimePrice);
        params.put("budgetPay", budgetPay);
        params.put("passengerId", passengerId);
        params.put("companyId", companyId);
        params.put("companyName", companyName);
        params.put("memo", memo);
        params.put("needMove", needMove);
        params.put("needReceipt", needReceipt);
        params.put("needReturnMoney", needReturnMoney);
        params.put("payMount", payMount);
        params.put("mileagePrice", mileagePrice);
        params.put("jianmianMoney", jianmianMoney);
        params.put("tip", tip);
        params.put("payDetail", payDetail);
        params.put("couponId", couponId);
        post(HOST_SERVICE + "/freight/create", params, callback);
    }

    /** 跑腿下单(余额/签单/到付), files 为物品图片 */
    public void createPtOrder(long passengerId, String passengerName, String passengerPhone, long companyId,
                              String companyName, String channelName, String startAddress, double startLat,
                              double startLng, String endAddress, double endLat, double endLng, long serverTime,
                              double startPrice, double mileagePrice, double travelTimePrice, double mileage,
                              int travelTime, double budgetPay, long couponId, List<File> files, long typeId,
                              String content, String startPhone, String endPhone, String weight, String buyNeeds,
                              String goodsCash, String thanksCash, String addServices, String tips,
                              String startDetailed, String endDetailed, boolean prePay, String payType,
                              ApiCallbackJson1 callback) {
        // The fields shared with createPtOnlineOrder come from ptParams, and prePay and payType
        // are appended after them.
        Map<String, Object> params = ptParams(passengerId, passengerName, passengerPhone, companyId, companyName,
                channelName, startAddress, startLat, startLng, endAddress, endLat, endLng, serverTime, startPrice,
                mileagePrice, travelTimePrice, mileage, travelTime, budgetPay, couponId, typeId, content, startPhone,
                endPhone, weight, buyNeeds, goodsCash, thanksCash, addServices, tips, startDetailed, endDetailed);
        params.put("prePay", prePay);
        params.put("payType", payType);
        // Calls send directly so that the files reach execute: a non-empty list makes a multipart
        // body, while null or empty gives a plain form.
        send("POST", HOST_SERVICE + "/errand/v2/orders/create", params, files, DATA, callback);
    }

    /** 跑腿下单并在线支付, data 为所选支付方式要的支付信息 */
    public void createPtOnlineOrder(long passengerId, String passengerName, String passengerPhone, long companyId,
                                    String companyName, String channelName, String startAddress, double startLat,
                                    double startLng, String endAddress, double endLat, double endLng, long serverTime,
                                    double startPrice, double mileagePrice, double travelTimePrice, double mileage,
                                    int travelTime, double budgetPay, long couponId, List<File> files, long typeId,
                                    String content, String startPhone, String endPhone, String weight, String buyNeeds,
                                    String goodsCash, String thanksCash, String addServices, String tips,
                                    String startDetailed, String endDetailed, String payType, double totalMoney,
                                    double couponMoney, ApiCallbackJSON2 callback) {
        // Built on the same ptParams map, then payType, totalMoney and couponMoney are appended.
        Map<String, Object> params = ptParams(passengerId, passengerName, passengerPhone, companyId, companyName,
                channelName, startAddress, startLat, startLng, endAddress, endLat, endLng, serverTime, startPrice,
                mileagePrice, travelTimePrice, mileage, travelTime, budgetPay, couponId, typeId, content, startPhone,
                endPhone, weight, buyNeeds, goodsCash, thanksCash, addServices, tips, startDetailed, endDetailed);
        params.put("payType", payType);
        params.put("totalMoney", totalMoney);
        params.put("couponMoney", couponMoney);
        // Multipart when files are given, urlencoded otherwise; the data text goes to doSuccess.
        send("POST", HOST_SERVICE + "/errand/v2/orders/createOnline", params, files, DATA, callback);
    }

    private Map<String, Object> ptParams(long passengerId, String passengerName, String passengerPhone, long companyId,
                                         String companyName, String channelName, String startAddress, double startLat,
                                         double startLng, String endAddress, double endLat, double endLng,
                                         long serverTime, double startPrice, double mileagePrice,
                                         double travelTimePrice, double mileage, int travelTime, double budgetPay,
                                         long couponId, long typeId, String content, String startPhone,
                                         String endPhone, String weight, String buyNeeds, String goodsCash,
                                         String thanksCash, String addServices, String tips, String startDetailed,
                                         String endDetailed) {
        // Insertion order here becomes the order of the form fields or multipart parts.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("companyId", companyId);
        params.put("companyName", companyName);
        params.put("channelName", channelName);
        params.put("startAddress", startAddress);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("endAddress", endAddress);
        params.put("endLat", endLat);
        params.put("endLng", endLng);
        params.put("serverTime", serverTime);
        params.put("startPrice", startPrice);
        params.put("mileagePrice", mileagePrice);
        params.put("travelTimePrice", travelTimePrice);
        params.put("mileage", mileage);
        params.put("travelTime", travelTime);
        params.put("budgetPay", budgetPay);
        params.put("couponId", couponId);
        params.put("typeId", typeId);
        params.put("content", content);
        params.put("startPhone", startPhone);
        params.put("endPhone", endPhone);
        params.put("weight", weight);
        params.put("buyNeeds", buyNeeds);
        params.put("goodsCash", goodsCash);
        params.put("thanksCash", thanksCash);
        params.put("addServices", addServices);
        params.put("tips", tips);
        params.put("startDetailed", startDetailed);
        params.put("endDetailed", endDetailed);
        return params;
    }

    /** 专车下单(新版), cars 为各车型的 JSON, host 为专车服务地址 */
    public void zcCreate(long passengerId, String passengerPhone, String passengerName, String userPhone,
                         long companyId, String companyName, String channelName, long serverTime,
                         String startAddress, double startLat, double startLng, String endAddress, double endLat,
                         double endLng, int travelTime, double mileage, boolean prePay, String memo,
                         String flightNo, String carNo, String serviceTypeId, String cars, String host,
                         double couponMoney, ApiCallbackJson1 callback) {
        // host is a base without the "/api" segment, which the post call appends; e.g. host H
        // gives "H/api/zhuanche/v4up/create".
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("passengerPhone", passengerPhone);
        params.put("passengerName", passengerName);
        params.put("userPhone", userPhone);
        params.put("companyId", companyId);
        params.put("companyName", companyName);
        params.put("channelName", channelName);
        params.put("serverTime", serverTime);
        params.put("startAddress", startAddress);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("endAddress", endAddress);
        params.put("endLat", endLat);
        params.put("endLng", endLng);
        params.put("travelTime", travelTime);
        params.put("mileage", mileage);
        params.put("prePay", prePay);
        params.put("memo", memo);
        params.put("flightNo", flightNo);
        params.put("carNo", carNo);
        params.put("serviceTypeId", serviceTypeId);
        params.put("cars", cars);
        params.put("couponMoney", couponMoney);
        post(host + "/api/zhuanche/v4up/create", params, callback);
    }

    // ------------------------------------------------------------ 订单列表、详情

    public void findDaijiaOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        get(HOST_MAIN + "/daijia/findOrders", pageParams(passengerId, page, rows), callback);
    }

    /**
     * Paged list from the v4up zhuanche path; like the other order lists it builds its query with
     * pageParams.
     */
    public void findOrdersV4up(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        get(HOST_SERVICE + "/zhuanche/v4up/findOrders", pageParams(passengerId, page, rows), callback);
    }

    /**
     * Freight orders, on the service host.
     */
    public void findFreightOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        get(HOST_SERVICE + "/freight/findOrders", pageParams(passengerId, page, rows), callback);
    }

    /**
     * Errand orders, under the v2 path of the service host.
     */
    public void findPaotuiOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        get(HOST_SERVICE + "/errand/v2/orders/findOrders", pageParams(passengerId, page, rows), callback);
    }

    /**
     * Line orders, on the branch host.
     */
    public void findZhuanXianOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        get(HOST_BRANCH + "/zhuanxian/findOrders", pageParams(passengerId, page, rows), callback);
    }

    /**
     * Rental orders, on the main host.
     */
    public void findZuCheOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        get(HOST_MAIN + "/zuche/findOrders", pageParams(passengerId, page, rows), callback);
    }

    /**
     * Puts passengerId, page and rows in that order; queryGasOrders uses it too.
     */
    private Map<String, Object> pageParams(long passengerId, int page, int rows) {
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("page", page);
        params.put("rows", rows);
        return params;
    }

    /** 订单详情, url 为各服务的查询地址 */
    public void findOne(String url, long orderId, ApiCallbackJson1 callback) {
        // url is the full endpoint; only orderId is added as a query parameter.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        get(url, params, callback);
    }

    // ------------------------------------------------------------ 支付

    /** 下单后在线预付(微信/支付宝), url 为支付地址 */
    public void prepay(String url, long orderId, double budgetPay, ApiCallbackJSON2 callback) {
        // url is the full pay endpoint; orderId and budgetPay are posted.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("budgetPay", budgetPay);
        post(url, params, callback);
    }

    /** 下单后余额或签单预付 */
    public void balanceOrSignPrepay(String url, long orderId, long passengerId, String payType, ApiCallbackJSON2 callback) {
        // url is the full endpoint; payType is sent as the caller gives it.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("passengerId", passengerId);
        params.put("payType", payType);
        post(url, params, callback);
    }

    /** 代驾银联预付, data 为交易流水号 */
    public void djUnionpayPrepay(long orderId, ApiCallbackJSON2 callback) {
        // Fixed daijia path on the main host; only the order id is posted.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(HOST_MAIN + "/daijia/unionpay/prepay", params, callback);
    }

    /** 专车在线预付(按订单组) */
    public void zcPrepay(String url, long orderGroupId, double amount, String groupType, ApiCallbackJSON2 callback) {
        // Keyed by order group rather than a single order; url is the full endpoint.
        Map<String, Object> params = params();
        params.put("orderGroupId", orderGroupId);
        params.put("amount", amount);
        params.put("groupType", groupType);
        post(url, params, callback);
    }

    public void zcBalanceOrSignPrepay(String url, long orderGroupId, long passengerId, String payType, String groupType, ApiCallbackJSON2 callback) {
        // Group counterpart of balanceOrSignPrepay, with groupType added.
        Map<String, Object> params = params();
        params.put("orderGroupId", orderGroupId);
        params.put("passengerId", passengerId);
        params.put("payType", payType);
        params.put("groupType", groupType);
        post(url, params, callback);
    }

    public void zcUnionpayPrepay(long orderGroupId, double amount, String groupType, ApiCallbackJSON2 callback) {
        // Fixed v4up path on the service host.
        Map<String, Object> params = params();
        params.put("orderGroupId", orderGroupId);
        params.put("amount", amount);
        params.put("groupType", groupType);
        post(HOST_SERVICE + "/zhuanche/v4up/unionpay/prepay", params, callback);
    }

    /** 结算时取费用明细, url 为服务地址 */
    public void clientPayData(String url, long orderId, ApiCallbackJSON2 callback) {
        // url is a service base that gets "/clientPayData" appended.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        get(url + "/clientPayData", params, callback);
    }

    /** 订单是否已结清 */
    public void checkTask(String url, long orderId, ApiCallbackJSON3 callback) {
        // With ApiCallbackJSON3, doSuccess gets false for anything other than a true data, so a
        // missing data also counts as false.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        get(url + "/checkTask", params, callback);
    }

    /** 结算后在线支付(微信/支付宝), url 为支付地址 */
    public void afterPay(String url, long orderId, ApiCallbackJSON2 callback) {
        // url is the full endpoint; only orderId is posted.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(url, params, callback);
    }

    /** 结算后银联支付, data 为交易流水号 */
    public void unionpay(String url, long orderId, ApiCallbackJSON2 callback) {
        // The same single-field post as afterPay, to the caller's url.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(url, params, callback);
    }

    /** 结算后余额或签单支付 */
    public void finishTask(Context context, String url, long orderId, String payType, ApiCallbackJSON2 callback) {
        // "/finishTask" is appended to url, unlike afterPay and unionpay, which take the full
        // endpoint.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("payType", payType);
        post(url + "/finishTask", params, callback);
    }

    // ------------------------------------------------------------ 加油

    public void queryBrand(ApiCallbackJSON2 callback) {
        get(HOST_MAIN + "/gas/queryBrand", params(), callback);
    }

    /**
     * Every filter goes in the query; a null brand or gasNum is dropped, and privilege is sent as
     * "true" or "false".
     */
    public void queryGasStation(String brand, String gasNum, boolean privilege, double lat, double lng, int page, int rows, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("brand", brand);
        params.put("gasNum", gasNum);
        params.put("privilege", privilege);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", page);
        params.put("rows", rows);
        get(HOST_MAIN + "/gas/queryGasStation", params, callback);
    }

    /**
     * GET by station id.
     */
    public void queryByGasStationId(long gasStationId, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("gasStationId", gasStationId);
        get(HOST_MAIN + "/gas/queryByGasStationId", params, callback);
    }

    /**
     * Paged reviews of a single station.
     */
    public void queryMoreEvaluate(long gasStationId, int page, int rows, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("gasStationId", gasStationId);
        params.put("page", page);
        params.put("rows", rows);
        get(HOST_MAIN + "/gas/queryMoreEvaluate", params, callback);
    }

    /**
     * Sends the passenger and station ids in the query.
     */
    public void queryGasDiscount(long passengerId, long gasStationId, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("gasStationId", gasStationId);
        get(HOST_MAIN + "/gas/queryGasDiscount", params, callback);
    }

    /** 加油余额支付, data 为 {"orderNum":...} */
    public void gasPaymentOrder(long passengerId, long gasStationId, String gasNum, String gunNo, double money,
                                double realMoney, double discountMoney, long couponId, ApiCallbackJSON2 callback) {
        // Balance payment path; the three other gas payments post the same gasParams to different
        // paths.
        post(HOST_MAIN + "/gas/balance/pay", gasParams(passengerId, gasStationId, gasNum, gunNo, money, realMoney, discountMoney, couponId), callback);
    }

    public void gasPayWxOrder(long passengerId, long gasStationId, String gasNum, String gunNo, double money,
                              double realMoney, double discountMoney, long couponId, ApiCallbackJSON2 callback) {
        // Same fields as gasPaymentOrder, posted to the wx prepay path.
        post(HOST_MAIN + "/gas/wx/prepay", gasParams(passengerId, gasStationId, gasNum, gunNo, money, realMoney, discountMoney, couponId), callback);
    }

    public void gasPayAlipayOrder(long passengerId, long gasStationId, String gasNum, String gunNo, double money,
                                  double realMoney, double discountMoney, long couponId, ApiCallbackJSON2 callback) {
        // Same fields, posted to the alipay prepay path.
        post(HOST_MAIN + "/gas/alipay/prepay", gasParams(passengerId, gasStationId, gasNum, gunNo, money, realMoney, discountMoney, couponId), callback);
    }

    public void gasPayunionPayOrder(long passengerId, long gasStationId, String gasNum, String gunNo, double money,
                                    double realMoney, double discountMoney, long couponId, ApiCallbackJSON2 callback) {
        // Same fields, posted to the unionpay prepay path.
        post(HOST_MAIN + "/gas/unionpay/prepay", gasParams(passengerId, gasStationId, gasNum, gunNo, money, realMoney, discountMoney, couponId), callback);
    }

    private Map<String, Object> gasParams(long passengerId, long gasStationId, String gasNum, String gunNo, double money,
                                          double realMoney, double discountMoney, long couponId) {
        // The money fields are doubles and go as decimal text, e.g. 200.0 becomes "200.0".
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("gasStationId", gasStationId);
        params.put("gasNum", gasNum);
        params.put("gunNo", gunNo);
        params.put("money", money);
        params.put("realMoney", realMoney);
        params.put("discountMoney", discountMoney);
        params.put("couponId", couponId);
        return params;
    }

    public void gasReview(long gasStationId, String gasStationName, String orderNum, String serviceNo, String passengerName,
                          String passengerPhone, String passengerHead, double score, String content, ApiCallbackJSON2 callback) {
        // Posts the review; score is a double, so 4.5 goes as "4.5".
        Map<String, Object> params = params();
        params.put("gasStationId", gasStationId);
        params.put("gasStationName", gasStationName);
        params.put("orderNum", orderNum);
        params.put("serviceNo", serviceNo);
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("passengerHead", passengerHead);
        params.put("score", score);
        params.put("content", content);
        post(HOST_MAIN + "/gas/review", params, callback);
    }

    /**
     * Reuses pageParams, so the gas order list takes the same page and rows fields as the order
     * lists.
     */
    public void queryGasOrders(long passengerId, int page, int rows, ApiCallbackJSON2 callback) {
        get(HOST_MAIN + "/gas/queryGasOrders", pageParams(passengerId, page, rows), callback);
    }

    // ------------------------------------------------------------ 请求

    private static Map<String, Object> params() {
        // LinkedHashMap keeps put order, so fields appear in the query or body in the order the
        // caller added them; putting a key twice keeps its first position with the last value.
        return new LinkedHashMap<>();
    }

    private void get(String url, Map<String, Object> params, Object callback) {
        // GET in DATA mode, with no files.
        send("GET", url, params, null, DATA, callback);
    }

    private void get(String url, Map<String, Object> params, int mode, Object callback) {
        // GET with a chosen mode, used by the BODY and BODY_OK calls.
        send("GET", url, params, null, mode, callback);
    }

    private void post(String url, Map<String, Object> params, Object callback) {
        // POST through here is always DATA mode and never multipart; file uploads call send
        // directly.
        send("POST", url, params, null, DATA, callback);
    }

    /** 在子线程发出请求, 把结果按回调的类型交回主线程 */
    private void send(final String method, final String url, final Map<String, Object> params, final List<File> files,
                      final int mode, final Object callback) {
        // Network IO and JSON parsing both run on the pool thread; only the callback is posted to
        // the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = execute(method, url, params, files);
                } catch (IOException e) {
                    // Reached for connection errors, timeouts and the non-200 status that execute
                    // turns into an IOException.
                    Log.e(TAG, method + " " + url + " --> " + e);
                    connErr(callback);
                    return;
                }
                // Reached only with a body read from a 200 reply.
                deliver(body, mode, callback);
            }
        });
    }

    private String execute(String method, String url, Map<String, Object> params, List<File> files) throws IOException {
        // Built for every method: GET appends it to the URL, and POST writes it as the body unless
        // files make it multipart.
        String query = encode(params);
        boolean multipart = files != null && !files.isEmpty();
        String target = url;
        // With no non-null parameters, the GET URL stays as given, without a trailing "?".
        if ("GET".equals(method) && query.length() > 0) {
            target = join(url, query);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                // Must be set before getOutputStream is called for the body.
                conn.setDoOutput(true);
                OutputStream out;
                if (multipart) {
                    // The boundary is "----Api" followed by the current millisecond count.
                    String boundary = "----Api" + System.currentTimeMillis();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    out = conn.getOutputStream();
                    writeMultipart(out, boundary, params, files);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    out = conn.getOutputStream();
                    // An empty query posts a zero-length body.
                    out.write(query.getBytes("UTF-8"));
                }
                // Closing the stream finishes the body before getResponseCode waits for the reply.
                out.close();
            }
            // Any status other than 200, including other 2xx codes such as 204, is thrown as an
            // IOException and ends in connErr, so error bodies are never parsed.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Reads to end of stream in 4096-byte chunks and keeps the whole reply in memory.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return buf.toString("UTF-8");
        } finally {
            // Also runs when the status check throws.
            conn.disconnect();
        }
    }

    /**
     * e.g. "U" with "a=1" gives "U?a=1", "U?x=2" gives "U?x=2&a=1", and "U?" or "U?x=2&" get the
     * query appended directly.
     */
    private static String join(String url, String query) {
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Builds key=value pairs joined by '&' in map order, skipping null values; e.g. {keyword:"a
     * b", page:2, city:null} gives "keyword=a+b&page=2".
     */
    private static String encode(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder uses form encoding: a space becomes "+", and non-ASCII text becomes
            // percent-escaped UTF-8 bytes.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Writes a text part for each non-null parameter, then a part for each file, then the closing
     * delimiter; each part opens with "--" and the boundary and ends with CRLF.
     */
    private static void writeMultipart(OutputStream out, String boundary, Map<String, Object> params, List<File> files) throws IOException {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        // Every file goes under the field name "files", with only the file's own name, without its
        // directory, as the filename.
        for (File file : files) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"files\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // File bytes are copied raw in 4096-byte chunks.
            FileInputStream in = new FileInputStream(file);
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter has "--" both before and after the boundary.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    /** 解析返回体并回调 */
    private void deliver(String body, int mode, final Object callback) {
        JsonObject json;
        try {
            // Malformed text throws a runtime exception that is caught below; a valid array,
            // string or number is not an object and also leaves json null.
            JsonElement element = new JsonParser().parse(body);
            json = element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            json = null;
        }
        // Such replies are handled like network failures, so callers see connErr rather than
        // doError.
        if (json == null || !json.has("code")) {
            Log.e(TAG, "not an api reply: " + body);
            connErr(callback);
            return;
        }
        // getAsInt also accepts a numeric string, so "code":"0" counts as 0.
        int code = json.get("code").getAsInt();
        // BODY is checked before the code, so a nonzero code still reaches doSuccess with the full
        // body.
        if (mode == BODY) {
            success(callback, body, null);
            return;
        }
        if (code != 0) {
            String message = text(json.get("message"));
            if (message == null) {
                // Fallback field; message stays null when neither field is present.
                message = text(json.get("msg"));
            }
            error(callback, message);
            return;
        }
        // BODY_OK passes the body only after code 0 has been confirmed.
        if (mode == BODY_OK) {
            success(callback, body, null);
            return;
        }
        JsonElement data = json.get("data");
        if (data == null) {
            // A reply with no data field is handled as JSON null.
            data = JsonNull.INSTANCE;
        }
        // e.g. data "newMember" gives newMember without quotes, 12.5 gives "12.5", {"a":1} gives
        // its JSON text, and null data gives "null".
        String str = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        success(callback, str, data);
    }

    /**
     * Returns null for an absent or JSON-null element, the unquoted value for a primitive, and
     * JSON text for an object or array.
     */
    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Both forms are carried so that each callback type takes its own: Json1 takes data, JSON2
     * takes str, and JSON3 reads data as a boolean.
     */
    private void success(final Object callback, final String str, final JsonElement data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A callback implementing none of the three interfaces gets nothing; one
                // implementing several gets only the first match in this order.
                if (callback instanceof ApiCallbackJson1) {
                    ((ApiCallbackJson1) callback).doSuccess(data);
                } else if (callback instanceof ApiCallbackJSON2) {
                    ((ApiCallbackJSON2) callback).doSuccess(str);
                } else if (callback instanceof ApiCallbackJSON3) {
                    ((ApiCallbackJSON3) callback).doSuccess(data != null && data.isJsonPrimitive() && data.getAsBoolean());
                }
            }
        });
    }

    /**
     * Same dispatch order as success, run on the main thread.
     */
    private void error(final Object callback, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof ApiCallbackJson1) {
                    ((ApiCallbackJson1) callback).doError(message);
                } else if (callback instanceof ApiCallbackJSON2) {
                    ((ApiCallbackJSON2) callback).doError(message);
                } else if (callback instanceof ApiCallbackJSON3) {
                    ((ApiCallbackJSON3) callback).doError(message);
                }
            }
        });
    }

    /**
     * Same dispatch, passing no details; the cause appears only in the log.
     */
    private void connErr(final Object callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof ApiCallbackJson1) {
                    ((ApiCallbackJson1) callback).connErr();
                } else if (callback instanceof ApiCallbackJSON2) {
                    ((ApiCallbackJSON2) callback).connErr();
                } else if (callback instanceof ApiCallbackJSON3) {
                    ((ApiCallbackJSON3) callback).connErr();
                }
            }
        });
    }

    // ---- viewsacc ----

    /** 绑定优惠券(券号+密码) */
    public void bindingCoupon(String phone, String number, String password, ApiCallbackJSON2 callback) {
        // Posts the phone, coupon number and password.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("number", number);
        params.put("password", password);
        post(HOST_MAIN + "/coupon/binding", params, callback);
    }

    /** 活动列表(分页, 第一页为1), data 为分页 */
    public void queryEvent(long passengerId, int page, String acKey, double lat, double lng, ApiCallbackJson1 callback) {
        // page, position and acKey go in the query string.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("page", page);
        params.put("acKey", acKey);
        params.put("lat", lat);
        params.put("lng", lng);
        get(HOST_MAIN + "/activity/queryActivity", params, callback);
    }

    /** 意见反馈 */
    public void feedback(String phone, String content, ApiCallbackJSON2 callback) {
        // Posts the phone and the feedback text.
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("content", content);
        post(HOST_MAIN + "/member/feedback", params, callback);
    }

    /** 收费标准, data 为各区域计价规则的数组 */
    public void queryServiceCharge(long companyId, double lat, double lng, ApiCallbackJson1 callback) {
        // Sends the company and position in the query.
        Map<String, Object> params = params();
        params.put("companyId", companyId);
        params.put("lat", lat);
        params.put("lng", lng);
        get(HOST_MAIN + "/area/serviceCharge", params, callback);
    }

    // ---- viewsord ----

    /** 取消专车订单 */
    public void cancelZhuanche(long orderId, String passengerName, String cause, ApiCallbackJSON2 callback) {
        // Posts the order id, the passenger name and the cause.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("passengerName", passengerName);
        params.put("cause", cause);
        post(HOST_SERVICE + "/zhuanche/cancel", params, callback);
    }

    /** 取消代驾订单 */
    public void cancelDaijia(long orderId, String cause, ApiCallbackJSON2 callback) {
        // Posts the order id and the cause.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("cause", cause);
        post(HOST_MAIN + "/daijia/cancel", params, callback);
    }

    /** 取消货运订单 */
    public void cancelFreight(long orderId, String cause, ApiCallbackJSON2 callback) {
        // The same two fields, sent to the freight path.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("cause", cause);
        post(HOST_SERVICE + "/freight/cancel", params, callback);
    }

    /** 修改跑腿订单状态(取消为 "cancel"), operator 为操作人 */
    public void updatePaotuiStatus(long orderId, String action, String operator, String cause, ApiCallbackJSON2 callback) {
        // action and operator are sent as passed, together with the cause.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("action", action);
        params.put("operator", operator);
        params.put("cause", cause);
        post(HOST_SERVICE + "/errand/v2/orders/updateStatus", params, callback);
    }

    /** 取消专线订单 */
    public void cancelZhuanxian(long orderId, String cause, long passengerId, String passengerName, String passengerPhone,
                                ApiCallbackJSON2 callback) {
        // Also posts the passenger's id, name and phone.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("cause", cause);
        params.put("passengerId", passengerId);
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        post(HOST_BRANCH + "/zhuanxian/cancel", params, callback);
    }

    /** 催一催(专车) */
    public void cuiyicuiZhuanche(long orderId, ApiCallbackJSON2 callback) {
        // Each cuiyicui call posts only the order id; they differ only in host and path.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(HOST_SERVICE + "/zhuanche/cuiyicui", params, callback);
    }

    /** 催一催(代驾) */
    public void cuiyicuiDaijia(long orderId, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(HOST_MAIN + "/daijia/cuiyicui", params, callback);
    }

    /** 催一催(货运) */
    public void cuiyicuiFreight(long orderId, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(HOST_SERVICE + "/freight/cuiyicui", params, callback);
    }

    /** 催一催(跑腿) */
    public void cuiyicuiPaotui(long orderId, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(HOST_SERVICE + "/errand/v2/orders/cuiyicui", params, callback);
    }

    /** 催一催(专线) */
    public void cuiyicuiZhuanxian(long orderId, ApiCallbackJSON2 callback) {
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        post(HOST_BRANCH + "/zhuanxian/cuiyicui", params, callback);
    }

    /** 代驾、专车司机的位置 {lat, lng, carNumber} */
    public void getDriverPlace(long employId, ApiCallbackJson1 callback) {
        // GET by employId on the main host.
        Map<String, Object> params = params();
        params.put("employId", employId);
        get(HOST_MAIN + "/driver/getDriverPlace", params, callback);
    }

    /** 货运司机的位置 */
    public void getFreightDriverPlace(long employId, ApiCallbackJson1 callback) {
        // Same single field, sent to the freight path on the service host.
        Map<String, Object> params = params();
        params.put("employId", employId);
        get(HOST_SERVICE + "/freight/getDriverPlace", params, callback);
    }

    /** 跑腿司机的位置 */
    public void getPtDriverPlace(long employId, ApiCallbackJson1 callback) {
        // Same single field, sent to the errand path.
        Map<String, Object> params = params();
        params.put("employId", employId);
        get(HOST_SERVICE + "/errand/getDriverPlace", params, callback);
    }

    /** 专线司机的位置 */
    public void getZxDriverPlace(long employId, ApiCallbackJson1 callback) {
        // Same single field, sent to the branch host.
        Map<String, Object> params = params();
        params.put("employId", employId);
        get(HOST_BRANCH + "/zhuanxian/getDriverPlace", params, callback);
    }

    /** 专车行程分享地址, data 为文件服务器上的相对路径 */
    public void getShareLineUrl(long orderId, ApiCallbackJSON2 callback) {
        // Through ApiCallbackJSON2 the relative path arrives as plain text.
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        get(HOST_SERVICE + "/zhuanche/getShareLineUrl", params, callback);
    }

    /** 评价专车订单 */
    public void reviewZhuanche(long orderId, double score, String content, ApiCallbackJSON2 callback) {
        // reviewParams supplies orderId, score and content.
        post(HOST_SERVICE + "/zhuanche/review", reviewParams(orderId, score, content), callback);
    }

    /** 评价代驾订单 */
    public void reviewDaijia(long employId, String phone, long orderId, double score, String content, ApiCallbackJSON2 callback) {
        // employId and phone are appended after the three shared review fields.
        Map<String, Object> params = reviewParams(orderId, score, content);
        params.put("employId", employId);
        params.put("phone", phone);
        post(HOST_MAIN + "/daijia/review", params, callback);
    }

    /** 评价货运订单 */
    public void reviewFreight(long orderId, double score, String content, ApiCallbackJSON2 callback) {
        // Shared review fields, sent to the freight path.
        post(HOST_SERVICE + "/freight/review", reviewParams(orderId, score, content), callback);
    }

    /** 评价跑腿订单 */
    public void reviewPaotui(long orderId, double score, String content, ApiCallbackJSON2 callback) {
        // Shared review fields, sent to the v2 errand path.
        post(HOST_SERVICE + "/errand/v2/orders/review", reviewParams(orderId, score, content), callback);
    }

    /** 评价专线订单 */
    public void reviewZhuanxian(long orderId, double score, String content, ApiCallbackJSON2 callback) {
        // Shared review fields, sent to the branch host.
        post(HOST_BRANCH + "/zhuanxian/review", reviewParams(orderId, score, content), callback);
    }

    /**
     * Used by every review method; callers may add more fields after these three.
     */
    private Map<String, Object> reviewParams(long orderId, double score, String content) {
        Map<String, Object> params = params();
        params.put("orderId", orderId);
        params.put("score", score);
        params.put("content", content);
        return params;
    }

    /** 司机收到的客户评价(分页, data 为 Page) */
    public void queryDriverEvaluation(long driverId, int page, int size, ApiCallbackJson1 callback) {
        // Paged with page and size, unlike the order lists, which use rows.
        Map<String, Object> params = params();
        params.put("driverId", driverId);
        params.put("page", page);
        params.put("size", size);
        get(HOST_MAIN + "/daijia/queryEvaluation", params, callback);
    }

    /** 指定司机的代驾下单, 返回同 createDaijia */
    public void createDaijiaByDriver(long passengerId, String passengerName, String passengerPhone, long companyId,
                                     String channelName, String startAddress, double startLat, double startLng,
                                     long serverTime, long couponId, long employId, ApiCallbackJSON2 callback) {
        // Sends no end address or budget, unlike createDaijia, and adds the employId of the chosen
        // driver.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("companyId", companyId);
        params.put("channelName", channelName);
        params.put("startAddress", startAddress);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("serverTime", serverTime);
        params.put("couponId", couponId);
        params.put("employId", employId);
        post(HOST_MAIN + "/daijia/createByDriver", params, callback);
    }

    /** 专线下单, zxType 为 pinche(按人)、baoche(按车)、jihuo(寄货) */
    public void createZhuanxian(long passengerId, String passengerName, String passengerPhone, long lineId,
                                String zxType, int number, long serverTime, String startAddress, double startLat,
                                double startLng, String endAddress, double endLat, double endLng, double budgetPay,
                                String memo, ApiCallbackJSON2 callback) {
        // zxType is sent as given, and number, a plain int, is always included.
        Map<String, Object> params = params();
        params.put("passengerId", passengerId);
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("lineId", lineId);
        params.put("zxType", zxType);
        params.put("number", number);
        params.put("serverTime", serverTime);
        params.put("startAddress", startAddress);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("endAddress", endAddress);
        params.put("endLat", endLat);
        params.put("endLng", endLng);
        params.put("budgetPay", budgetPay);
        params.put("memo", memo);
        post(HOST_BRANCH + "/zhuanxian/create", params, callback);
    }
}
